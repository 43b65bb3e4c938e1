package com.bellera.app.top.device.tap_on_phone;

import com.bellera.app.top.TestSupport;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapReadyListener;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.home.UIHomeActivity;
import com.bellera.app.top.utility.local_db.DAO;
import com.cardtek.softpos.SoftPosService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Job8ScratchRun {
    @Test
    public void run() throws Exception {
        UIHomeActivity home = TestSupport.startHome();
        System.out.println("HOME: " + TestSupport.homeStatus(home).replace('\n', '/'));
        CardTapManager m = new CardTapManager(home);
        m.setCardTapReadyListener(new CardTapReadyListener() {
            public void onCardReadyToTap(SoftPosService s) { System.out.println("  -> onCardReadyToTap"); }
            public void onTapInitError(int c, String msg) { System.out.println("  -> onTapInitError " + c + " " + msg); }
        });
        System.out.println("SDK version " + m.getSoftPosSDKVersion(home) + ", NFC " + new NFCHelper().deviceHasNfc(home) + "/" + new NFCHelper().isNfcTurnOn(home));
        String[] tpns = {BaseActivity.getDeviceTPNNumber(), BaseActivity.getDeviceTPNNumber()};
        for (String t : tpns) { System.out.println("initialize TPN=" + t); m.initializeSoftPOS(); }
        m.unRegisterService(); System.out.println("unRegisterService");
        for (String t : new String[]{"", "1234567", "TPN-99-0001"}) {
            BaseActivity.setDeviceTPNNumber(t); System.out.println("initialize TPN='" + t + "'"); m.initializeSoftPOS();
        }
        BaseActivity.setDeviceTPNNumber("TPN999000001");
        DAO dao = new DAO(home); HostConfig h = dao.getHostConfig(); h.setTxn_url(""); dao.deleteAllHostConfig(); dao.insertHostConfig(h);
        System.out.println("initialize with TXN_URL empty"); m.initializeSoftPOS();
        h.setTxn_url("127.0.0.1"); dao.deleteAllHostConfig(); dao.insertHostConfig(h);
        com.bellera.app.top.business.models.parameters.ScreenTimer st = dao.getScreenTimerData(); st.setCOMMNICATION_TIME_OUT(0); dao.deleteScreenTimerData(); dao.insertScreenTimerData(st);
        System.out.println("initialize with COM_TIMOUT 0"); m.initializeSoftPOS();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("TOP")) if (l.msg.startsWith("NFC--") || l.msg.startsWith("TPN")) System.out.println("   log " + l.msg.replace('\n', ' '));
    }
}
