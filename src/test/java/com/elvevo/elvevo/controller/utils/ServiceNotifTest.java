package com.elvevo.elvevo.controller.utils;

import android.content.Intent;

import com.elvevo.elvevo.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServiceNotifTest {

    /** Started as a host would: one push per admin token of get_token.php, each answered as sent. */
    @Test
    public void theServicePushesEveryAdmin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceNotif.class)
                .putExtra("nomP", "Librairie du Fleuve");
        Robolectric.buildService(ServiceNotif.class, intent).create().startCommand(0, 1);

        Wait.until(() -> ShadowLog.getLogsForTag("TAG").stream()
                .filter(log -> log.msg.equals("Notif c'est ok")).count() == 2);
    }
}
