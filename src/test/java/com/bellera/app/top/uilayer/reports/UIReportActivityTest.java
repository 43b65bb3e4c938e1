/*
 * Drives the report picker opened from the home screen's Reports button, pressing Next against a
 * test gateway and checking either the report screen it starts or the toast it shows. Helpers
 * expand option groups, tick the tip filter boxes and choose the most recent closed batch. answer
 * clears old toasts, runs the action and turns the looper until an activity start or a toast
 * appears, then requires the loading dialog to be closed. shown builds the report screen from the
 * started intent and reads its text. Tests change the device TPN held in BaseActivity to get
 * empty, missing or unknown batches, so tearDown puts back the value saved in setUp.
 */
package com.bellera.app.top.uilayer.reports;

import static com.bellera.app.top.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bellera.app.top.R;
import com.bellera.app.top.TestSupport;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.custom_view.filter_view.FilterTipView;
import com.bellera.app.top.uilayer.home.UIHomeActivity;
import com.bellera.app.top.utility.local_db.DAO;

import gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UIReportActivityTest {

    private UIHomeActivity home;
    private GatewayServer gateway;
    /**
     * The device TPN before any test changes it; it is a static value in BaseActivity, so without
     * the restore a changed TPN would reach the next test.
     */
    private String tpn;

    @Before
    public void setUp() throws Exception {
        home = TestSupport.startHome();
        gateway = TestSupport.startGateway(home);
        tpn = BaseActivity.getDeviceTPNNumber();
    }

    @After
    public void tearDown() {
        BaseActivity.setDeviceTPNNumber(tpn);
        // ScreenTimeOut is a singleton; stopping its thread keeps the idle timer of one test from
        // running into the next.
        ScreenTimeOut.getInstance().stopScreenTimeOutThread();
        gateway.stop();
    }

    /** The report picker as the home screen's Reports button starts it. */
    private UIReportActivity openReports() {
        home.findViewById(R.id.home_reports).performClick();
        // Under Robolectric the started activity is only recorded, so the intent is checked and
        // then used to build the screen, carrying whatever extras the home screen set.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UIReportActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UIReportActivity.class, intent).setup().get();
    }

    /** Opens the option group and clicks the option row with that label. */
    private static void pickOption(UIReportActivity report, int group, String label) {
        ExpandableListView list = report.findViewById(R.id.arm_reportsExpandable);
        // Clicking an expanded group header would collapse it, so only a collapsed group is
        // clicked.
        if (!list.isGroupExpanded(group)) {
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        }
        // Lets the list lay out the child rows before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Only rows laid out as list children are searched, and a row matches only if it is a
        // TextView whose text equals the label exactly.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView && label.equals(((TextView) row).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no option row " + label);
    }

    /** Clicks a filter box: 0 tipped, 1 untipped, 2 non-cash. */
    private static void tickFilter(UIReportActivity report, int box) {
        FilterTipView filters = report.findViewById(R.id.arm_reportTipView);
        // A hidden box fails here, which is how the last test sees the stored tip setting take
        // effect.
        assertEquals(View.VISIBLE, filters.getChildAt(box).getVisibility());
        filters.getChildAt(box).performClick();
    }

    private static void pickMostRecentBatch(UIReportActivity report) {
        // Closed scope first, then the most-recent card; the options label must then read "Most
        // Recent Batch".
        report.findViewById(R.id.arm_closedBatchRadio).performClick();
        report.findViewById(R.id.vbo_mostRecentCard).performClick();
        assertEquals("Most Recent Batch", ((TextView) report.findViewById(R.id.arm_optionsTxt)).getText().toString());
    }

    /** Presses Next: the started report screen's intent, or the toast's text. */
    private static Object next(UIReportActivity report) throws InterruptedException {
        return answer(report, () -> report.findViewById(R.id.arm_nextBtn).performClick());
    }

    private static Object answer(UIReportActivity report, Runnable action) throws InterruptedException {
        // Clears any earlier toast so only one raised by this action counts.
        ShadowToast.reset();
        action.run();
        Object[] result = new Object[1];
        // The assignments inside the condition keep whichever answer came first; on each poll a
        // started activity is checked before the toast.
        assertTrue(idleUntil(() -> (result[0] = shadowOf(report).getNextStartedActivity()) != null
                || (result[0] = ShadowToast.getTextOfLatestToast()) != null));
        // Every Next here raises a dialog, and it must be closed again whether the fetch ends in a
        // report or a toast.
        assertFalse("loader left up", ShadowDialog.getLatestDialog().isShowing());
        return result[0];
    }

    /** The text the report screen shows for the intent. */
    private static String shown(Object intent) {
        UIBatchReportActivity batch = Robolectric.buildActivity(UIBatchReportActivity.class, (Intent) intent).setup().get();
        return ((TextView) batch.findViewById(R.id.abr_reportTxt)).getText().toString();
    }

    @Test
    public void reportsButtonFetchesTheOpenBatchAndShowsIt() throws Exception {
        UIReportActivity report = openReports();
        assertEquals("Open Batch", ((TextView) report.findViewById(R.id.arm_optionsTxt)).getText().toString());
        Intent intent = (Intent) next(report);
        assertFalse(intent.getBooleanExtra("isNonCashOnly", true));
        String text = shown(intent);
        // Figures from the test gateway's open batch 43: the batch total 129.41 minus the fee
        // total 3.01 gives the 126.40 without fee.
        for (String line : new String[]{"Open Batch 43", "Transactions: 7", "Batch Total: 129.41", "Tip Total: 11.00",
                "Fee Total: 3.01", "Total w/o Fee: 126.40", "Cash: 1 (15.00)", "Alternative: 1 (25.66)",
                "SALE             4      86.33", "RETURN           1       4.12",
                "#4    SALE         CASH               15.00 Tip 0.00", "#7    RETURN       VISA     1111       4.00 Tip 0.00"}) {
            assertTrue(text, text.contains(line));
        }
        // Each transaction line starts with "#" after a newline, so splitting on "\n#" gives one
        // piece more than the line count: 7 lines give 8 pieces.
        assertEquals(text, 7, text.split("\\n#").length - 1);
    }

    @Test
    public void batchScopeAndOptionsReachTheReport() throws Exception {
        UIReportActivity report = openReports();
        pickMostRecentBatch(report);
        pickOption(report, 0, "By Card Type");
        pickOption(report, 1, "Sales");
        // By Card Type gives one total line per card, and Sales leaves out the auth shown as #3
        // after Clear.
        String text = shown(next(report));
        for (String line : new String[]{"Closed Batch 42", "Batch Total: 88.80", "Cash: 1 (18.00)", "AMEX             1      70.80",
                "VISA             1      40.00", "#1    SALE         AMEX     0005      60.00 Tip 9.00", "#2    SALE"}) {
            assertTrue(text, text.contains(line));
        }
        assertFalse(text, text.contains("#3"));
        // Clear goes back to the first option of each group: summary by type, all transactions.
        report.findViewById(R.id.arm_clearBtn).performClick();
        text = shown(next(report));
        assertTrue(text, text.contains("AUTH             1      40.00") && text.contains("#3    AUTH"));
    }

    @Test
    public void tipFiltersComeBeforeTheGroupedReport() throws Exception {
        UIReportActivity report = openReports();
        pickOption(report, 1, "Returns");
        tickFilter(report, 0);
        Intent intent = (Intent) next(report);
        // The tipped box sends tipType "tip"; the tipped summary counts 3 transactions, 72.00 with
        // 11.00 in tips.
        assertEquals("tip", intent.getStringExtra("tipType"));
        String text = shown(intent);
        assertTrue(text, text.contains("Tipped Transactions\nBatch 43\nTransactions: 3\nAmount Total: 72.00\nTip Total: 11.00"));
        // The untipped report follows, so this click leaves the tipped box unticked: 2
        // transactions totalling 47.40.
        tickFilter(report, 1);
        text = shown(next(report));
        assertTrue(text, text.contains("Untipped Transactions\nBatch 43\nTransactions: 2\nAmount Total: 47.40\nTip Total: 0.00"));
        // Unticking leaves no filter, and the tick has put the options back to "default": all lines.
        tickFilter(report, 1);
        text = shown(next(report));
        assertTrue(text, text.contains("#1") && text.contains("#7"));
        // Picking an option unticks the filters.
        tickFilter(report, 0);
        pickOption(report, 1, "Returns");
        text = shown(next(report));
        assertTrue(text, text.contains("#7    RETURN") && !text.contains("#1"));
        // Non-cash: the grouped report without the cash line.
        tickFilter(report, 2);
        intent = (Intent) next(report);
        assertTrue(intent.getBooleanExtra("isNonCashOnly", false));
        text = shown(intent);
        // #5 stays and #4, the cash sale, is gone.
        assertTrue(text, text.contains("Non-Cash Transactions") && text.contains("#5") && !text.contains("#4"));
        // With several ticked, tipped comes first, then untipped.
        FilterTipView filters = report.findViewById(R.id.arm_reportTipView);
        filters.setTippedCheckBox(true);
        filters.setUnTipCheckBox(true);
        assertEquals("tip", ((Intent) next(report)).getStringExtra("tipType"));
        filters.setTippedCheckBox(false);
        // With only the untipped box ticked the extra is "untipgroup".
        assertEquals("untipgroup", ((Intent) next(report)).getStringExtra("tipType"));

        // With tips off in the stored parameters only the non-cash box shows.
        DAO dao = new DAO(home);
        Tip tip = dao.getTip();
        // The stored row is replaced rather than updated: every tip row is deleted and the edited
        // copy inserted.
        tip.setTIP("0");
        dao.deleteAllTip();
        dao.insertTip(tip);
        // A freshly opened report screen reads the changed parameters; the one already open is not
        // checked.
        filters = openReports().findViewById(R.id.arm_reportTipView);
        assertEquals(View.GONE, filters.getChildAt(0).getVisibility());
        assertEquals(View.GONE, filters.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, filters.getChildAt(2).getVisibility());
    }

    @Test
    public void emptyBatchesAndGatewayErrorsAreToasted() throws Exception {
        UIReportActivity report = openReports();
        // The test gateway has an empty open batch for TPN100, answered with a toast instead of a
        // report.
        BaseActivity.setDeviceTPNNumber("TPN100");
        assertEquals("No transactions", next(report));
        tickFilter(report, 0);
        // The tipped filter has its own empty-batch message.
        assertEquals("No transactions to report", next(report));
        // Non-cash needs a cash or alternative payment, whatever the total.
        pickMostRecentBatch(report);
        // TPN100's most recent closed batch still opens a report.
        assertTrue(next(report) instanceof Intent);
        tickFilter(report, 2);
        assertEquals("No transactions for the selected criteria", next(report));
        BaseActivity.setDeviceTPNNumber("TPN200");
        report.findViewById(R.id.arm_openBatchRadio).performClick();
        // TPN200 has no open batch; the message names the TPN, with or without the untipped
        // filter.
        assertEquals("No open batch for TPN TPN200", next(report));
        tickFilter(report, 1);
        assertEquals("No open batch for TPN TPN200", next(report));
        BaseActivity.setDeviceTPNNumber("TPN404");
        // TPN404 is unknown to the gateway, and that message is toasted.
        assertEquals("Unknown TPN: TPN404", next(report));
        // a manager made without a listener shows the same
        assertEquals("Unknown TPN: TPN404", answer(report, () -> new ReportManager(report).getTippedBatchReport("tip", false, "Report", "")));
    }

    @Test
    public void idleTimeoutAndKeysCloseTheScreen() throws Exception {
        // The idle limit in milliseconds.
        long timeout = ScreenTimeOut.SCREEN_TIME_OUT;
        UIReportActivity report = openReports();
        // One second short of the limit, so the screen is still open for the fetch below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(timeout - 1000));
        // A failed fetch starts the idle time again.
        BaseActivity.setDeviceTPNNumber("TPN200");
        assertEquals("No open batch for TPN TPN200", next(report));
        // Another limit minus one second after the restart: the screen stays open although more
        // than the limit has passed since it opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(timeout - 1000));
        assertFalse(report.isFinishing());
        // Two more seconds pass the restarted limit by one second; the screen finishes with result
        // code 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(report.isFinishing());
        assertEquals(1, shadowOf(report).getResultCode());

        // Back to the saved TPN so the ENTER fetch below finds a batch.
        BaseActivity.setDeviceTPNNumber(tpn);
        report = openReports();
        UIReportActivity shown = report;
        // ENTER acts like Next and starts the batch report screen.
        Intent intent = (Intent) answer(report, () -> shown.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        assertEquals(UIBatchReportActivity.class.getName(), intent.getComponent().getClassName());
        // DEL closes the screen with result code 0, while BACK below gives 1, the same code as the
        // timeout.
        report.onKeyUp(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertTrue(report.isFinishing());
        assertEquals(0, shadowOf(report).getResultCode());
        report = openReports();
        report.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(report.isFinishing());
        assertEquals(1, shadowOf(report).getResultCode());
    }
}
