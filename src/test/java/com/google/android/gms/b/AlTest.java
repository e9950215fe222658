/*
 * Robolectric tests that build an al over a map of client keys to clients, add calls to it with
 * a(...), then call b() or a() and check each call's status and the one-line count that
 * a(PrintWriter) writes. Clients are dynamic proxies that answer every method with a given binder.
 * Binder subclasses either record linkToDeath and unlinkToDeath or report themselves dead, so
 * death notification can be fired by hand.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlTest {
    private final Api.ClientKey<?> key = new Api.ClientKey<>();
    private final Map<Api.ClientKey<?>, Api.Client> clients = new HashMap<>();
    /**
     * The second test puts clients into this map only after this line, and its assertions depend
     * on them, so the tracker must see later changes to the map.
     */
    private final al tracker = new al(clients);

    /** A client whose service binder is this one; al calls nothing else on it. */
    private static Api.Client client(final IBinder binder) {
        // Every method on the proxy returns the binder, including equals and hashCode. A call to
        // either would throw ClassCastException, so the proxy is only stored as a map value and
        // never compared or hashed.
        return (Api.Client) Proxy.newProxyInstance(Api.Client.class.getClassLoader(),
                new Class<?>[]{Api.Client.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return binder;
                    }
                });
    }

    private String dump() {
        StringWriter out = new StringWriter();
        tracker.a(new PrintWriter(out, true));
        // trim removes the trailing line separator so the expected text can be compared as one
        // line.
        return out.toString().trim();
    }

    @Test
    public void lostConnectionFailsEveryTrackedCallAndCompletedCallsLeave() {
        uk<Result> plain = new uk<>(null);
        ui.a_2<Result> withId = new ui.a_2<>(key, 7);
        // The dump shows only a count, so two different calls give size 2.
        tracker.a(plain);
        tracker.a(withId);
        assertEquals("mUnconsumedApiCalls.size()=2", dump());

        // Afterwards each call must hold code 8 (CommonStatusCodes.INTERNAL_ERROR) with the
        // lost-connection message, and the count must fall to 0.
        tracker.b();

        for (uk<?> call : new uk<?>[]{plain, withId}) {
            Status status = call.getStatus();
            assertEquals(8, status.getStatusCode());
            assertEquals("The connection to Google Play services was lost", status.getStatusMessage());
        }
        assertEquals("mUnconsumedApiCalls.size()=0", dump());
    }

    @Test
    public void disconnectKeepsPendingCallsWithoutIdAndLinksCallsWithIdToBinderDeath() {
        final List<IBinder.DeathRecipient> linked = new ArrayList<>();
        final List<IBinder.DeathRecipient> unlinked = new ArrayList<>();
        final Binder binder = new Binder() {
            @Override
            public void linkToDeath(DeathRecipient recipient, int flags) {
                linked.add(recipient);
            }

            @Override
            public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
                unlinked.add(recipient);
                return true;
            }
        };
        clients.put(key, client(binder));
        final Api.ClientKey<?> deadKey = new Api.ClientKey<>();
        // Its isBinderAlive returns false, which makes orphaned, added under deadKey, the call
        // expected to be canceled at once.
        clients.put(deadKey, client(new Binder() {
            @Override
            public boolean isBinderAlive() {
                return false;
            }
        }));
        uk<Result> pending = new uk<>(null);
        uk<Result> canceled = new uk<>(null);
        // e() is called before the call is added, and answered is given status 0 before it is
        // added; neither is expected to remain after a() or to link a recipient.
        canceled.e();
        ui.a_2<Result> sent = new ui.a_2<>(key, 7);
        ui.a_2<Result> answered = new ui.a_2<>(key, 8);
        ui.a_2<Result> orphaned = new ui.a_2<>(deadKey, 9);
        answered.d(new Status(0));
        tracker.a(pending);
        tracker.a(canceled);
        tracker.a(sent);
        tracker.a(answered);
        tracker.a(orphaned);

        // Traced outcome of a(): of the five calls only pending stays counted, only sent links a
        // recipient (linked has size 1), and orphaned ends with CANCELED, which is 16.
        tracker.a();

        assertEquals("mUnconsumedApiCalls.size()=1", dump());
        assertEquals(1, linked.size());
        // A call whose client's binder is dead is canceled at once.
        assertEquals(CommonStatusCodes.CANCELED, orphaned.getStatus().getStatusCode());
        // Firing the recorded recipient must unlink exactly that recipient, so both lists hold the
        // same single entry.
        linked.get(0).binderDied();
        assertEquals(linked, unlinked);
        // The pending call kept no listener, so failing it no longer removes it.
        tracker.b();
        assertEquals(8, pending.getStatus().getStatusCode());
        // b() gives pending code 8, yet the count stays 1.
        assertEquals("mUnconsumedApiCalls.size()=1", dump());
    }
}
