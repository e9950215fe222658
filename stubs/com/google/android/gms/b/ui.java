// Stand-in for Play services internals (not served under this name): API calls made through a
// client.
package com.google.android.gms.b;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;

public final class ui {
    private ui() {
    }

    /** A call made through the client of this key. */
    public static class a_2<R extends Result> extends uk<R> {
        private final Api.ClientKey<?> clientKey;

        public a_2(Api.ClientKey<?> clientKey, Integer id) {
            super(id);
            this.clientKey = clientKey;
        }

        public Api.ClientKey<?> b() {
            return clientKey;
        }
    }
}
