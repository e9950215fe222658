// Stand-in for Play services internals (not served under this name): a pending API call, with
// members as al calls them.
package com.google.android.gms.b;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class uk<R extends Result> {
    private final Integer id;
    private al.b listener;
    private Status status;

    /** id may be null: only a call that was sent with an id is reported by it. */
    public uk(Integer id) {
        this.id = id;
    }

    /** The call's id, or null when it has none. */
    public Integer a() {
        return id;
    }

    /** Sets the one listener told when the call completes; null clears it. */
    void a(al.b listener) {
        this.listener = listener;
    }

    /** Whether the call has its result. */
    public boolean d() {
        return status != null;
    }

    /** Completes the call with this failure, unless it has its result already. */
    public void d(Status failure) {
        if (status != null) {
            return;
        }
        status = failure;
        if (listener != null) {
            listener.a(this);
        }
    }

    /** Cancels the call: it completes with the status CANCELED. */
    public void e() {
        d(new Status(CommonStatusCodes.CANCELED));
    }

    /** Whether the call is over: it has its result, which canceling gives it too. */
    public boolean f() {
        return d();
    }

    /** Drops the caller's result callback; this stand-in keeps none. */
    public void h() {
    }

    /** The status the call completed with, or null while it is pending. */
    public Status getStatus() {
        return status;
    }
}
