/*
 * Runs the notification service under Robolectric with a store-name extra and counts the "Notif
 * c'est ok" lines it logs under tag "TAG", one per answered push. The second test also counts
 * Volley NetworkDispatcher threads before and after two starts, to show that repeated starts share
 * one request queue.
 */
package com.elvevo.elvevo.controller.utils;

import android.content.Intent;

import com.android.volley.NetworkDispatcher;
import com.elvevo.elvevo.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ServiceNotifTest {

    /** Started as a host would: one push per admin token of get_token.php, each answered as sent. */
    @Test
    public void theServicePushesEveryAdmin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceNotif.class)
                .putExtra("nomP", "Librairie du Fleuve");
        // startCommand(0, 1) passes no flags and start id 1, as a first start would.
        Robolectric.buildService(ServiceNotif.class, intent).create().startCommand(0, 1);

        Wait.until(() -> ShadowLog.getLogsForTag("TAG").stream()
                .filter(log -> log.msg.equals("Notif c'est ok")).count() == 2);
    }

    /** Started twice, the service sends its four pushes through one request queue: its threads don't pile up. */
    @Test
    public void theServiceKeepsOneRequestQueue() {
        long threads = volleyThreads();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceNotif.class)
                .putExtra("nomP", "Librairie du Fleuve");
        ServiceController<ServiceNotif> service = Robolectric.buildService(ServiceNotif.class, intent).create();
        service.startCommand(0, 1);
        service.startCommand(0, 2);

        Wait.until(() -> ShadowLog.getLogsForTag("TAG").stream()
                .filter(log -> log.msg.equals("Notif c'est ok")).count() == 4);
        // A Volley request queue starts four dispatcher threads by default, so one queue serving
        // both starts adds exactly 4; a queue per start would add 8.
        assertEquals(threads + 4, volleyThreads());
    }

    /**
     * Counts live threads that are Volley NetworkDispatcher instances; it is read before the
     * service exists, so threads left over from other tests cancel out.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
