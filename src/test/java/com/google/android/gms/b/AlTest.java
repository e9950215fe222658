package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.g;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlTest {
    private final a_2.d<?> key = new a_2.d<>();
    private final Map<a_2.d<?>, a_2.f> clients = new HashMap<>();
    private final al tracker = new al(clients);

    private String dump() {
        StringWriter out = new StringWriter();
        tracker.a(new PrintWriter(out, true));
        return out.toString().trim();
    }

    @Test
    public void lostConnectionFailsEveryTrackedCallAndCompletedCallsLeave() {
        uk<g> plain = new uk<>(null);
        ui.a_2<g> withId = new ui.a_2<>(key, 7);
        tracker.a(plain);
        tracker.a(withId);
        assertEquals("mUnconsumedApiCalls.size()=2", dump());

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
        clients.put(key, new a_2.f() {
            public IBinder h() {
                return binder;
            }
        });
        final a_2.d<?> deadKey = new a_2.d<>();
        clients.put(deadKey, new a_2.f() {
            public IBinder h() {
                return new Binder() {
                    @Override
                    public boolean isBinderAlive() {
                        return false;
                    }
                };
            }
        });
        uk<g> pending = new uk<>(null);
        uk<g> canceled = new uk<>(null);
        canceled.e();
        ui.a_2<g> sent = new ui.a_2<>(key, 7);
        ui.a_2<g> answered = new ui.a_2<>(key, 8);
        ui.a_2<g> orphaned = new ui.a_2<>(deadKey, 9);
        answered.d(new Status(0));
        tracker.a(pending);
        tracker.a(canceled);
        tracker.a(sent);
        tracker.a(answered);
        tracker.a(orphaned);

        tracker.a();

        assertEquals("mUnconsumedApiCalls.size()=1", dump());
        assertEquals(1, linked.size());
        // A call whose client's binder is dead is canceled at once.
        assertEquals(CommonStatusCodes.CANCELED, orphaned.getStatus().getStatusCode());
        linked.get(0).binderDied();
        assertEquals(linked, unlinked);
        // The pending call kept no listener, so failing it no longer removes it.
        tracker.b();
        assertEquals(8, pending.getStatus().getStatusCode());
        assertEquals("mUnconsumedApiCalls.size()=1", dump());
    }
}
