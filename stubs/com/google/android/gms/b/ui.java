// Stand-in for Play services internals (not served under this name): API calls made through a
// client.
package com.google.android.gms.b;

import com.google.android.gms.common.api.g;

public final class ui {
    private ui() {
    }

    /** A call made through the client of this key. */
    public static class a_2<R extends g> extends uk<R> {
        private final com.google.android.gms.common.api.a_2.d<?> clientKey;

        public a_2(com.google.android.gms.common.api.a_2.d<?> clientKey, Integer id) {
            super(id);
            this.clientKey = clientKey;
        }

        public com.google.android.gms.common.api.a_2.d<?> b() {
            return clientKey;
        }
    }
}
