package com.elvevo.elvevo;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the main looper run until a condition holds, for jobs that wait on the backend stand-in.
 */
public final class Wait {

    private Wait() {
    }

    public static void until(BooleanSupplier condition) {
        // Polls every 20 ms for at most 20 s, running the main looper each time so results posted
        // by background jobs are handled.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after idling, so a condition met by already pending work returns without
            // sleeping.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // With the interrupt flag kept, each later sleep throws at once, so polling
                // continues without pausing until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in 20 s");
    }
}
