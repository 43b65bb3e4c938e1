/*
 * Checks ScreenTimeOut's static timeouts and timer through the screens that use them. One test
 * lets the home screen load the parameters and then has SleepTimer write the sleep timeout to the
 * system display setting. Another drives a dialog countdown with ScreenTimerBuffer, and the third
 * has the reports screen close itself after one idle timeout. Time moves only when the paused main
 * looper is idled, so each wait is exact. The timeouts are static fields, so tearDown stops the
 * timer thread and puts back the values saved when the test object was built.
 */
package com.bellera.app.top.device.screenTimeOut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.TestSupport;
import com.bellera.app.top.business.models.ScreenTimerBuffer;
import com.bellera.app.top.uilayer.home.UIHomeActivity;
import com.bellera.app.top.uilayer.reports.UIReportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenTimeOutTest {

    /**
     * Values saved before any test changes these static fields; tearDown writes them back.
     */
    private final long screenTimeOut = ScreenTimeOut.SCREEN_TIME_OUT;
    private final int sleepTime = ScreenTimeOut.SLEEP_TIME;
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    @After
    public void tearDown() {
        // Stopping the timer keeps it from firing on the looper during a later test.
        ScreenTimeOut.getInstance().stopScreenTimeOutThread();
        ScreenTimeOut.SCREEN_TIME_OUT = screenTimeOut;
        ScreenTimeOut.SLEEP_TIME = sleepTime;
    }

    @Test
    public void sleepTimeOutFromTheParametersReachesTheDisplaySetting() throws Exception {
        // Values the parameter file doesn't hold, so what is read below came from it.
        ScreenTimeOut.SCREEN_TIME_OUT = 1000;
        // Set before the home screen starts, so the 30000 read below can only have come from the
        // loaded parameters.
        ScreenTimeOut.SLEEP_TIME = 1000;
        UIHomeActivity home = TestSupport.startHome();
        // The parameter load replaces the 1000 ms set above with 30000 ms.
        assertEquals(30000, ScreenTimeOut.SCREEN_TIME_OUT);
        SleepTimer sleepTimer = new SleepTimer(home);
        Boolean[] reported = new Boolean[1];
        sleepTimer.setSleepTimerListener(status -> reported[0] = status);
        // The listener is called during this call, with true once the setting is written.
        sleepTimer.setSleepTimeOutFromParam();
        assertEquals(Boolean.TRUE, reported[0]);
        // DSL_TIMER is 300 s.
        assertEquals(300000, Settings.System.getInt(home.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void dialogCountdownShowsSecondsLeftAndReportsTheEnd() {
        // As BLParam applies SC_IDL_TIMER, in seconds.
        new ScreenTimerBuffer().setScreenTimeOut(5);
        // A plain text view is enough; the countdown only sets its text.
        AppCompatTextView timeLeft = new AppCompatTextView(RuntimeEnvironment.getApplication());
        Boolean[] ended = new Boolean[1];
        ScreenTimeOut.getInstance().setLifeTimeDialog(timeLeft, status -> ended[0] = status);
        main.idle();
        // The first tick shows the full 5 seconds right away, padded to two digits.
        assertEquals("05 S", timeLeft.getText().toString());
        main.idleFor(Duration.ofSeconds(4));
        // After 4 simulated seconds, one second is left and the end has not been reported.
        assertEquals("01 S", timeLeft.getText().toString());
        assertNull(ended[0]);
        main.idleFor(Duration.ofSeconds(1));
        // The fifth second ends the countdown and reports true.
        assertEquals(Boolean.TRUE, ended[0]);
    }

    @Test
    public void idleReportsScreenClosesOneTimeOutAfterTheLastAction() throws Exception {
        UIHomeActivity home = TestSupport.startHome();
        // The click starts the reports screen, which is then built from that intent so its own
        // timer runs.
        home.findViewById(R.id.home_reports).performClick();
        UIReportActivity report = Robolectric.buildActivity(UIReportActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // One second short of the timeout, so the screen is still open here.
        main.idleFor(Duration.ofMillis(ScreenTimeOut.SCREEN_TIME_OUT - 1000));
        // Clear restarts the timer (stop, then start).
        report.findViewById(R.id.arm_clearBtn).performClick();
        // A second wait one second short of the timeout brings the total past one full timeout.
        // The screen being still open shows that Clear restarted the timer.
        main.idleFor(Duration.ofMillis(ScreenTimeOut.SCREEN_TIME_OUT - 1000));
        assertFalse(report.isFinishing());
        main.idleFor(Duration.ofSeconds(1));
        assertTrue(report.isFinishing());
        // When the timer finishes the screen, it sets result code 1.
        assertEquals(1, shadowOf(report).getResultCode());
    }
}
