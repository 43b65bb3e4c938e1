/*
 * Checks CardTapManager's setup of the SoftPosService payment kernel and the NFC checks in
 * NFCHelper. Each initializeSoftPOS call reports through the listener set in setUp, either ready
 * with the service or an error code with its text. initialize gathers those reports as one string.
 * The kernel's registration is kept across calls and tests, so setUp unregisters first. Whether a
 * later call with no TPN is ready shows whether an earlier error kept or dropped the registration.
 * storeHost rewrites the stored host configuration and communication timeout that initialization
 * reads.
 */
package com.bellera.app.top.device.tap_on_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.bellera.app.top.R;
import com.bellera.app.top.TestSupport;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapReadyListener;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.home.UIHomeActivity;
import com.bellera.app.top.utility.local_db.DAO;
import com.cardtek.softpos.SoftPosService;
import com.cardtek.softpos.kernel.BeepType;
import com.cardtek.softpos.results.SoftPosError;
import com.cardtek.softpos.utils.SoftPosInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardTapManagerTest {

    /**
     * Expected texts for codes 100, 101 and 104, compared exactly with what the listener and
     * getErrorMessage give.
     */
    private static final String MSG_100 = "כרגע הפעולה שלך לא יכולה להמשיך";
    private static final String MSG_101 = "השירות אינו זמין אנא נסה שוב מאוחר יותר";
    private static final String MSG_104 = "כרגע הפעולה שלך לא יכולה להמשיך...";

    /**
     * One entry per listener call, in order.
     */
    private final List<String> reports = new ArrayList<>();
    private UIHomeActivity home;
    private CardTapManager manager;
    /**
     * The service last passed to onCardReadyToTap, kept so it can be unregistered later.
     */
    private SoftPosService readyService;

    @Before
    public void setUp() throws Exception {
        home = TestSupport.startHome();
        manager = new CardTapManager(home);
        manager.setCardTapReadyListener(new CardTapReadyListener() {
            @Override
            public void onCardReadyToTap(SoftPosService softPosService) {
                readyService = softPosService;
                reports.add("ready");
            }

            @Override
            public void onTapInitError(int errorCode, String errorMsg) {
                reports.add(errorCode + " " + errorMsg);
            }
        });
        // the kernel's registration outlives the app, so each test starts unregistered
        manager.unRegisterService();
    }

    /**
     * The reports are read right after initializeSoftPOS returns, so the test relies on the
     * callbacks happening inside that call. Joining with " | " makes two callbacks fail an equals
     * against a single report.
     */
    private String initialize(String tpn) {
        BaseActivity.setDeviceTPNNumber(tpn);
        reports.clear();
        manager.initializeSoftPOS();
        return String.join(" | ", reports);
    }

    /**
     * Rewrites the stored host configuration and screen timer rows with a new transaction URL and
     * communication timeout. Deleting before inserting leaves one row of each for initialization
     * to read.
     */
    private void storeHost(String txnUrl, int comTimeOut) {
        DAO dao = new DAO(home);
        HostConfig hostConfig = dao.getHostConfig();
        hostConfig.setTxn_url(txnUrl);
        dao.deleteAllHostConfig();
        dao.insertHostConfig(hostConfig);
        ScreenTimer screenTimer = dao.getScreenTimerData();
        screenTimer.setCOMMNICATION_TIME_OUT(comTimeOut);
        dao.deleteScreenTimerData();
        dao.insertScreenTimerData(screenTimer);
    }

    @Test
    public void readyAfterRegistrationWithTheStoredTpnThenReadyAtOnce() {
        // The stored TPN TPN999000001 registers. The log shows it turned into a merchant id padded
        // with three leading zeros to 000TPN999000001 and a terminal id of its last eight
        // characters, 99000001.
        assertEquals("ready", initialize(BaseActivity.getDeviceTPNNumber()));
        String log = ShadowLog.getLogsForTag("TOP").toString();
        assertTrue(log.contains("NFC--mid--000TPN999000001") && log.contains("NFC--tid--99000001"));
        // The kernel's URL, connection timeout and host response timeout are taken from the stored
        // parameters.
        assertEquals("http://127.0.0.1:8085/", SoftPosInfo.getUrl());
        assertEquals(30, SoftPosInfo.getConnectionTimeoutSec());
        assertEquals(60000, SoftPosInfo.getL2HostResponseTimeoutMs());
        // registered: no registration is asked for, so the TPN is not needed
        assertEquals("ready", initialize(""));
    }

    @Test
    public void errorsReachTheListenerWithTheirText() {
        String initError = "0 " + home.getString(R.string.tap_init_error);
        // An empty TPN and the seven-character 1234567 both fail before the kernel is asked, with
        // code 0 and the tap_init_error text.
        assertEquals(initError, initialize(""));
        assertEquals(initError, initialize("1234567"));
        // A TPN that passes the local check reaches the kernel, which rejects it with code 100.
        assertEquals("100 " + MSG_100, initialize("TPN-99-0001"));

        // 104 with internal 9/22 gets the replacement text once
        manager.printSoftPosError("test", new SoftPosError(104, "raw", 9, 22, "blocked"));
        // After printSoftPosError has seen code 104 with internal codes 9 and 22, the next lookup
        // of 104 gives the replacement text once; the following lookup gives MSG_104 again.
        assertEquals("המכשיר נחסם בגלל החלפה, אנא הקש על נסה שוב פעם אחת", manager.getErrorMessage(104, "raw"));
        assertEquals(MSG_104, manager.getErrorMessage(104, "raw"));
        // A code with no text of its own returns the message it was given.
        assertEquals("raw", manager.getErrorMessage(105, "raw"));

        assertTrue(CardTapManager.isSuccessBeep(BeepType.SUCCESS));
        assertFalse(CardTapManager.isSuccessBeep(BeepType.FAILURE));
    }

    @Test
    public void errors100And101KeepTheRegistrationOthersAndUnregisterForgetIt() {
        String tpn = BaseActivity.getDeviceTPNNumber();
        String initError = "0 " + home.getString(R.string.tap_init_error);
        assertEquals("ready", initialize(tpn));

        // An empty transaction URL gives 101. The registration survives, so the next call with no
        // TPN is still ready.
        storeHost("", 30);
        assertEquals("101 " + MSG_101, initialize(tpn));
        storeHost("127.0.0.1", 30);
        assertEquals("ready", initialize(""));

        // A communication timeout of 0 gives 104. This time the registration is dropped, so a call
        // with no TPN fails with the init error.
        storeHost("127.0.0.1", 0);
        assertEquals("104 " + MSG_104, initialize(tpn));
        storeHost("127.0.0.1", 30);
        assertEquals(initError, initialize(""));

        assertEquals("ready", initialize(tpn));
        manager.unRegisterService();
        assertEquals(initError, initialize(""));

        assertEquals("ready", initialize(tpn));
        // Unregistering the service from onCardReadyToTap also drops the registration.
        manager.unRegisterTheExistingPosService(readyService);
        assertEquals(initError, initialize(""));
    }

    @Test
    public void nfcPresenceAndState() {
        NFCHelper nfcHelper = new NFCHelper();
        // The NFC feature is declared and the adapter exists but is off, so presence and state are
        // checked separately.
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(home);
        shadowOf(adapter).setEnabled(false);
        assertTrue(nfcHelper.deviceHasNfc(home));
        assertFalse(nfcHelper.isNfcTurnOn(home));
        shadowOf(adapter).setEnabled(true);
        assertTrue(nfcHelper.isNfcTurnOn(home));
    }

    @Test
    public void noNfc() {
        NFCHelper nfcHelper = new NFCHelper();
        // With no NFC hardware, isNfcTurnOn also returns false instead of failing.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        assertFalse(nfcHelper.deviceHasNfc(home));
        assertFalse(nfcHelper.isNfcTurnOn(home));
    }
}
