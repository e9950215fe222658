package com.google.android.gms.b;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks calls in a weak, synchronized set; the debug dump reports its size as the count of
 * unconsumed calls.
 */
public class al {
    public static final Status a;
    private static final uk<?>[] NO_CALLS;
    final Set<uk<?>> b;
    private final b removeWhenDone;
    private final Map<Api.ClientKey<?>, Api.Client> clients;

    public al(Map<Api.ClientKey<?>, Api.Client> map) {
        // Weak keys let a call drop out once nothing else holds it. The synchronized wrapper
        // covers single add and remove operations; the loops iterate over toArray snapshots
        // instead.
        this.b = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap()));
        this.removeWhenDone = new b() {
            @Override
            public void a(uk<?> apiCall) {
                // Whenever removeWhenDone is invoked, the call leaves the tracking set.
                al.this.b.remove(apiCall);
            }
        };
        this.clients = map;
    }

    /**
     * Three cases: if d() is true, attach a recipient without linking; if the binder is null or
     * dead, report right away to the callback, if there is one; otherwise link the recipient to
     * binder death.
     */
    private static void linkToDeath(uk<?> apiCall, com.google.android.gms.common.api.o callback, IBinder binder) {
        if (apiCall.d()) {
            apiCall.a(new DeathReporter(apiCall, callback, binder));
        } else if (binder == null || !binder.isBinderAlive()) {
            apiCall.a(null);
            apiCall.e();
            if (callback != null) {
                callback.a(apiCall.a());
            }
        } else {
            DeathReporter recipient = new DeathReporter(apiCall, callback, binder);
            apiCall.a(recipient);
            try {
                // linkToDeath throws RemoteException when the binder is already dead, so that case
                // is reported the same way as a dead binder.
                binder.linkToDeath(recipient, 0);
            } catch (RemoteException e) {
                apiCall.e();
                if (callback != null) {
                    callback.a(apiCall.a());
                }
            }
        }
    }

    public void a() {
        // The loop goes over a snapshot because it removes entries from the set; NO_CALLS is only
        // the empty array used as the toArray type.
        for (uk apiCall : this.b.toArray(NO_CALLS)) {
            apiCall.a(null);
            if (apiCall.a() == null) {
                if (apiCall.f()) {
                    this.b.remove(apiCall);
                }
            } else {
                apiCall.h();
                // This requires the call to be a ui.a_2 whose b() key is present in clients.
                linkToDeath(apiCall, null, this.clients.get(((ui.a_2) apiCall).b()).getServiceBrokerBinder());
                this.b.remove(apiCall);
            }
        }
    }

    /**
     * removeWhenDone is handed to the call so that when it is invoked the call removes itself
     * from b.
     */
    void a(uk<? extends Result> apiCall) {
        this.b.add(apiCall);
        apiCall.a(this.removeWhenDone);
    }

    public void a(PrintWriter writer) {
        writer.append(" mUnconsumedApiCalls.size()=").println(this.b.size());
    }

    /**
     * Applies the shared status a to every tracked call.
     */
    public void b() {
        for (uk apiCall : this.b.toArray(NO_CALLS)) {
            apiCall.d(a);
        }
    }

    static {
        a = new Status(8, "The connection to Google Play services was lost");
        NO_CALLS = new uk[0];
    }

    // Reports the call's result once it completes or its binder dies, then unlinks from the binder.
    private static class DeathReporter implements IBinder.DeathRecipient, b {
        /**
         * Weak references keep this recipient from holding the call, callback or binder alive, so
         * each one is checked before use.
         */
        private final WeakReference<com.google.android.gms.common.api.o> callback;
        private final WeakReference<uk<?>> apiCall;
        private final WeakReference<IBinder> binder;

        private DeathReporter(uk<?> apiCall, com.google.android.gms.common.api.o callback, IBinder binder) {
            this.callback = new WeakReference<>(callback);
            this.apiCall = new WeakReference<>(apiCall);
            this.binder = new WeakReference<>(binder);
        }

        private void report() {
            uk apiCall = this.apiCall.get();
            com.google.android.gms.common.api.o callback = this.callback.get();
            if (callback != null && apiCall != null) {
                callback.a(apiCall.a());
            }
            IBinder binder = this.binder.get();
            if (binder != null) {
                // Unlinking stops further death notices and releases the binder's hold on this
                // recipient.
                binder.unlinkToDeath(this, 0);
            }
        }

        @Override
        public void a(uk<?> apiCall) {
            report();
        }

        @Override
        public void binderDied() {
            report();
        }
    }

    interface b {
        void a(uk<?> apiCall);
    }
}
