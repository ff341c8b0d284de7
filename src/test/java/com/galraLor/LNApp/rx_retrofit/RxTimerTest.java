/*
 * Checks RxTimer's one-shot timer and its repeating interval in real time. runFor sleeps in 10 ms
 * steps and drains the main looper each time, so callbacks posted to the main thread reach the
 * record action. That action appends each callback's number to fired.
 */
package com.galraLor.LNApp.rx_retrofit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RxTimerTest {
    private final List<Long> fired = new ArrayList<>();
    private final RxTimer.RxAction record = new RxTimer.RxAction() {
        @Override
        public void action(long number) {
            fired.add(number);
        }
    };

    /** Runs the main looper for ms of real time, or until count actions fired. */
    private void runFor(long ms, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // Stops at whichever comes first: the deadline or the wanted count. For example,
        // runFor(100, 1) returns after about 100 ms with nothing fired while the 200 ms timer is
        // pending.
        while (System.currentTimeMillis() < end && fired.size() < count) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void timerFiresOnceAfterItsDelay() throws InterruptedException {
        new RxTimer().timer(200, record);
        runFor(100, 1);
        assertEquals(0, fired.size());
        // Waits up to 5 s for the first firing. Then it allows another 300 ms for a second firing
        // that must not come, and the one value must be 0.
        runFor(5000, 1);
        runFor(300, 2);
        assertEquals("[0]", fired.toString());
    }

    @Test
    public void intervalFiresEachPeriodUntilCancelled() throws InterruptedException {
        RxTimer timer = new RxTimer();
        timer.interval(50, record);
        runFor(5000, 3);
        // After cancel, 200 ms more (four 50 ms periods) must add nothing. The last value n - 1
        // shows the numbers count up from 0, one per firing.
        timer.cancel();
        int n = fired.size();
        runFor(200, n + 1);
        assertTrue(n >= 3);
        assertEquals(n, fired.size());
        assertEquals(n - 1, (long) fired.get(n - 1));
    }
}
