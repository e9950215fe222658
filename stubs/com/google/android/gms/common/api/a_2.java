// Stand-in for Play services internals (not served under this name): an API, whose clients are
// found by their keys.
package com.google.android.gms.common.api;

import android.os.IBinder;

public final class a_2 {
    private a_2() {
    }

    /** The key of a client of an API. */
    public static final class d<C extends f> {
    }

    /** A client, connected to its service through a binder. */
    public interface f {
        /** The service's binder, or null when there is none. */
        IBinder h();
    }
}
