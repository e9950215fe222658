// Stand-in for Play services internals (not served under this name): told the id of a call whose
// result is in, or whose service died, once its client has let it go.
package com.google.android.gms.common.api;

public interface o {
    void a(Integer callId);
}
