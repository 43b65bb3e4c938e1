package com.bellera.app.top.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellera.app.top.R;
import com.bellera.app.top.TestSupport;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.splash.SplashCallBack;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.DAO;

import gateway.GatewayServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The parameter load and the rules it rests on. Status and SOS reports go to the gateway stand-in
 * on a free port (the stored HostConfig, or NetworkCall's default while none is stored).
 */
@RunWith(RobolectricTestRunner.class)
public class BLParamTest {

    private Activity activity;
    private DAO dao;
    private GatewayServer gateway;
    /**
     * Holds the static NetworkCall value found at setUp, so that tearDown can restore it after
     * this class has repointed it.
     */
    private String defaultBaseUrl;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dao = new DAO(activity);
        gateway = GatewayServer.start(0, "stubs/gateway/transactions.json");
        defaultBaseUrl = NetworkCall.defaultBaseUrl;
        NetworkCall.defaultBaseUrl = "http://127.0.0.1:" + gateway.getPort() + "/";
    }

    @After
    public void tearDown() {
        NetworkCall.defaultBaseUrl = defaultBaseUrl;
        gateway.stop();
    }

    /** Loads as the start does; returns what the SplashCallBack got. */
    private String load(String json, String respCode) throws InterruptedException {
        AtomicReference<String> status = new AtomicReference<>();
        // The callback may fire only after the main looper turns, so idleUntil turns it in 20 ms
        // steps and gives up after 15 s, which fails with "no callback".
        BLParam.insertParamInfo(dao, activity, json, respCode, "5", status::set);
        assertTrue("no callback", TestSupport.idleUntil(() -> status.get() != null));
        return status.get();
    }

    /**
     * Reads the first row's value straight from top_params.db, for columns the DAO getters do not
     * expose. A null result means the column was left NULL, while an empty table fails the
     * assertion instead.
     */
    private String column(String table, String column) {
        try (SQLiteDatabase db = activity.openOrCreateDatabase("top_params.db", 0, null);
             Cursor cursor = db.rawQuery("SELECT " + column + " FROM " + table, null)) {
            assertTrue(table + " empty", cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    /**
     * Indexes follow the order in which the gateway recorded the reports.
     */
    private JSONObject report(List<String> reports, int index) throws Exception {
        return new JSONObject(reports.get(index));
    }

    /** The messages of the status reports, in any order (the requests run in parallel). */
    private List<String> statusMessages() throws Exception {
        List<String> messages = new ArrayList<>();
        for (String status : gateway.getStatusReports()) {
            messages.add(new JSONObject(status).getString("message"));
        }
        return messages;
    }

    @Test
    public void bundledParametersLoadAndStatusReachesGateway() throws Exception {
        JSONObject param = new JSONObject(BLParam.getJsonFromAssets(activity));
        param.getJSONObject("HOST_CONFIG").put("PORTAL_PORT", String.valueOf(gateway.getPort()));

        assertEquals("Success", load(param.toString(), "200"));
        assertEquals("BELLERA TEST STORE", dao.getReceipt().getHEADER1());
        assertEquals("BELLERA TEST STORE", BaseActivity.getHeader1());
        assertEquals("TPN999000001", dao.getDeviceProfile().getTPN());
        assertEquals("127.0.0.1", dao.getHostConfig().getTxn_ip());
        assertEquals("7", new CommonAppPreference(activity).getString("REG_ID", ""));
        assertTrue(BLParam.getParamAvailableFlag(dao));
        assertNotNull(BLParam.getDemoVideoJsonFromAssets(activity));

        // The status report is posted off the test thread, so the test waits for it before reading
        // index 0.
        assertTrue(TestSupport.idleUntil(() -> gateway.getStatusReports().size() == 1));
        JSONObject status = report(gateway.getStatusReports(), 0);
        assertEquals("PARAM", status.getString("apiName"));
        assertEquals("Param downloaded successfully", status.getString("message"));
    }

    @Test
    public void brokenParametersFailWithSosAndStatus() throws Exception {
        // A good load first fills RECEIPT, so the flag checked below shows that the failed load
        // emptied the tables rather than leaving them untouched.
        assertEquals("Success", load("{RECEIPT:{h1:'OLD'}}", "200"));
        String failed = activity.getString(R.string.param_init_failed);
        assertEquals(failed, load("{\"RECEIPT\": {\"h1\": ", "200"));
        // The tables were cleared before the failed parse.
        assertFalse(BLParam.getParamAvailableFlag(dao));

        // One status report comes from each load, but only the failed load sends an SOS, and that
        // SOS carries the raw response text in ResponseData.
        assertTrue(TestSupport.idleUntil(() -> gateway.getStatusReports().size() == 2 && gateway.getSosReports().size() == 1));
        JSONObject sos = report(gateway.getSosReports(), 0);
        assertEquals("PARAM_INIT_FAIL", sos.getString("event"));
        assertEquals("Param download failed", sos.getJSONObject("payload").getString("Message"));
        assertEquals("{\"RECEIPT\": {\"h1\": ", sos.getJSONObject("payload").getString("ResponseData"));
        // statusMessages is used because the two status reports may arrive in either order.
        assertTrue(statusMessages().contains("Param download failed"));

        // Without a response code the messages carry the pin-pad prefix.
        assertEquals(failed, load("not json", ""));
        assertTrue(TestSupport.idleUntil(() -> gateway.getStatusReports().size() == 3));
        assertTrue(statusMessages().contains("PinPad:Param download failed"));
    }

    /**
     * insertParamInfo clears the tables before each load, so these rules are reached through the
     * private insertData that it runs.
     */
    @Test
    public void sectionsFillOnlyEmptyTablesAndOnlyWholeDpReplacesProfile() throws Exception {
        // getDeclaredMethod needs the exact parameter types to find the private method, and
        // setAccessible is what allows the invoke calls below.
        Method insertData = BLParam.class.getDeclaredMethod("insertData", Activity.class, DAO.class,
                String.class, String.class, String.class, SplashCallBack.class);
        insertData.setAccessible(true);
        assertEquals("Success", load("{RECEIPT:{h1:'OLD'},DP:{TPN:'T1'}}", "200"));

        // Traced against the first load: RECEIPT is already filled, so 'NEW' is dropped and the
        // count stays 1. The tip table was empty, so TIP_TAX fills it. This DP lacks BUILD, so the
        // profile keeps T1.
        insertData.invoke(null, activity, dao, "{RECEIPT:{h1:'NEW'},TIP_TAX:{TIP:'0'},DP:{TPN:'T2',APP_SGN:'A',MODEL:'M'}}", "200", "5", (SplashCallBack) s -> { });
        assertEquals("OLD", dao.getReceipt().getHEADER1());
        assertEquals(1, dao.getReceiptCount());
        assertEquals("0", dao.getTip().getTIP());
        assertEquals("T1", dao.getDeviceProfile().getTPN());

        // With BUILD present alongside APP_SGN and MODEL, DP replaces the stored profile, and
        // there is still a single row.
        insertData.invoke(null, activity, dao, "{DP:{TPN:'T3',APP_SGN:'A',MODEL:'M',BUILD:'B'}}", "200", "5", (SplashCallBack) s -> { });
        assertEquals("T3", dao.getDeviceProfile().getTPN());
        assertEquals(1, dao.getDeviceProfileCount());
    }

    @Test
    public void gatedFieldsStoredOnlyWhenTheirFlagIsOn() throws Exception {
        // With TIP '0', TIP_TYP and the suggestions stay NULL even though TS_POS is '1'. TAX '1'
        // lets STAX be stored as STATE_TAX. FEE '0' leaves FEE_TYPE NULL, and SM '1' leaves
        // AUTO_SETTLEMENT_MODE NULL.
        load("{TIP_TAX:{TIP:'0',TIP_TYP:'1',TS_POS:'1',S1:'15',TAX:'1',STAX:'5'},"
                + "FEE:{FEE:'0',F_TYP:'1',CF_PER:'3'},SETL:{SM:'1',AU_SM:'1',AU_ST:'1'}}", "200");
        assertNull(column("tip", "TIP_TYP"));
        assertNull(column("tip", "SUG_1"));
        assertEquals("5", column("tip", "STATE_TAX"));
        assertNull(column("fee", "FEE_TYPE"));
        assertNull(column("settlement", "AUTO_SETTLEMENT_MODE"));

        // Either suggestion channel stores the suggestions; fee type 2 reads only surcharge keys.
        load("{TIP_TAX:{TIP:'1',TIP_TYP:'1',TS_PAP:'0',TS_POS:'1',S1:'15',TAX:'0',STAX:'5'},"
                + "FEE:{FEE:'1',F_TYP:'2',CF_PER:'3',SR_PER_C:'4'},SETL:{SM:'2',AU_SM:'0',AU_ST:'1'}}", "200");
        // TIP '1' with TS_POS '1' stores S1 even though TS_PAP is '0'. TAX '0' leaves STATE_TAX
        // NULL. SM '2' stores AU_SM, but because AU_SM is '0', AU_ST is not stored.
        assertEquals("1", column("tip", "TIP_TYP"));
        assertEquals("15", column("tip", "SUG_1"));
        assertNull(column("tip", "STATE_TAX"));
        assertEquals("2", column("fee", "FEE_TYPE"));
        assertNull(column("fee", "FEE_PER"));
        assertEquals("4", column("fee", "SUR_FEE_PER"));
        assertEquals("0", column("settlement", "AUTO_SETTLEMENT_MODE"));
        assertNull(column("settlement", "AUTOMATIC_SETTLEMENT"));

        // Both suggestion channels are '0', so SUG_1 is NULL. Fee type 1 reads CF_PER and ignores
        // SR_PER_C. AU_SM '1' lets AU_ST be stored as AUTOMATIC_SETTLEMENT.
        load("{TIP_TAX:{TIP:'1',TS_PAP:'0',TS_POS:'0',S1:'15'},"
                + "FEE:{FEE:'1',F_TYP:'1',CF_PER:'3',SR_PER_C:'4'},SETL:{SM:'2',AU_SM:'1',AU_ST:'1'}}", "200");
        assertNull(column("tip", "SUG_1"));
        assertEquals("3", column("fee", "FEE_PER"));
        assertNull(column("fee", "SUR_FEE_PER"));
        assertEquals("1", column("settlement", "AUTOMATIC_SETTLEMENT"));
    }

    @Test
    public void paramAvailableFlagCountsOnlyTheEightSectionTables() throws Exception {
        assertFalse(BLParam.getParamAvailableFlag(dao));
        // DP, MISC and EMV rows alone leave the flag off, so those tables are not among the ones
        // it counts.
        load("{DP:{TPN:'T1'},MISC:{SOS_TYP:'1'},EMV:{CTX_LT:'1'}}", "200");
        assertFalse(BLParam.getParamAvailableFlag(dao));
        // A load holding only VAL_ADD turns the flag on, which places VAL_ADD's table among the
        // counted ones.
        load("{VAL_ADD:{CUS_SURV:'0'}}", "200");
        assertTrue(BLParam.getParamAvailableFlag(dao));
    }
}
