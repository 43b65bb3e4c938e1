/*
 * Stores the terminal's parameter groups in a local SQLite database and reads some of them back as
 * model objects. Each group has an insert that copies the model's getters into ContentValues keyed
 * by column name, plus a count and a delete-all; the receipt, tip, device profile, host config and
 * screen timer groups also have a read that turns the first row back into a model through firstRow
 * and text. All instances share one static DBHelper per application context, and its onCreate
 * builds every table from TABLES. The column names in TABLES, the insert keys and the read keys
 * must therefore stay identical. Because insert always appends, a writer keeps one row per table
 * by deleting a group's rows before inserting the new one.
 */
package com.bellera.app.top.utility.local_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.Misc;
import com.bellera.app.top.business.models.ParamInfo;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Fee;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Settlement;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.models.parameters.ValueAdd;

/**
 * The parameter tables in the local SQLite database: one table per model, one TEXT column per
 * model field. A parameter load writes one row per table; the reads return that row, or null
 * when the table is empty.
 */
public class DAO {

    /**
     * Name of the database file in the app's private database directory. Changing it opens a new,
     * empty file, which holds no parameters until they are inserted again.
     */
    private static final String DB_NAME = "top_params.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
     * rebuilds every table. onCreate runs only for a new file, so a column added to TABLES reaches
     * existing installs only through such a raise. Lowering it reaches SQLiteOpenHelper's default
     * onDowngrade, which throws.
     */
    private static final int DB_VERSION = 1;

    /**
     * Table names. Each must be the first entry of its row in TABLES, since onCreate takes
     * table[0] as the name and the methods below query by these constants.
     */
    private static final String RECEIPT = "receipt";
    private static final String TIP = "tip";
    private static final String TRANSACTION_INFO = "transaction_info";
    private static final String SETTLEMENT = "settlement";
    private static final String FEE = "fee";
    private static final String DEVICE_PROFILE = "device_profile";
    private static final String HOST_CONFIG = "host_config";
    private static final String VALUE_ADD = "value_add";
    private static final String INTEGRATION = "integration";
    private static final String SCREEN_TIMER = "screen_timer";
    private static final String MISC = "misc";
    private static final String PARAM_INFO = "param_info";

    /**
     * Each table name followed by its columns.
     */
    private static final String[][] TABLES = {
            {RECEIPT, "HEADER1", "HEADER2", "HEADER3", "HEADER4", "FOOTER1", "FOOTER2", "MERCHANT_COPY",
                    "CUSTOMER_COPY", "DISCLAIMER"},
            {TIP, "TIP", "TIP_TYP", "TIP_SUG_PAP", "TIP_SUG_POS", "TIP_PER", "TIP_AMOUNT", "SUG_1", "SUG_2",
                    "SUG_3", "SUG_4", "TAX", "STATE_TAX", "LOCAL_TAX", "TAX1_LABL", "TAX2_LABL"},
            {TRANSACTION_INFO, "TX_TYPE", "TX_MODE", "AVS", "CARD_TYPE", "CARD_SCHEME", "MCVV", "SIG_LINE",
                    "CRD_TYP_CSH_BAK", "CRD_TYP_PIN", "PIN_BYPS_DB"},
            {SETTLEMENT, "SETTLEMENT_MODE", "AUTO_SETTLEMENT_MODE", "AUTOMATIC_SETTLEMENT", "PRINT_REPORT",
                    "SETTLEMENT_TIMES", "SETTLEMENT_MIN"},
            {FEE, "FEE", "FEE_TYPE", "FEE_PER", "FEE_AMOUNT", "TX_AMT_PER", "DISPLAY_LABEL", "DISCLOSE_FEE_CUS",
                    "APPLY_FEE_TIP", "MERCH_CAN_RM_FEE", "APPLY_FEE_DEBIT_CRD", "PASSWORD_PRT_RM_OPTION", "TAX_ON_FEE",
                    "SUR_FEE_PER", "SUR_AMOUNT", "SR_TX_AMT", "SUR_DISPLAY_LABEL_CREDIT", "SUR_DISCLOSE_FEE_CUS",
                    "APPLY_SUR_TIP", "SUR_MERCH_CAN_RM_FEE", "SUR_PASSWORD_PRT_RM_OPTION", "SUR_DEBIT_FEE_PER",
                    "SUR_DEBIT_AMOUNT", "SUR_DISPLAY_LABEL_DEBIT", "D_PER_CR", "D_AMT_CR", "D_DL_F", "D_DL_D",
                    "SVC_DBT", "D_AFT", "D_PER_DDA", "D_AMT_DDA", "CC_SB", "RP_SH_DIS", "RP_DIS_TXT", "RP_UN",
                    "RP_PWD", "RP_GT"},
            {DEVICE_PROFILE, "TPN", "APP_SGN", "MODEL", "BUILD"},
            {HOST_CONFIG, "TXN_URL", "TXN_PORT", "TXN_IP", "STREAM_URL", "STREAM_PORT", "STREAM_IP", "PORTAL_URL",
                    "PORTAL_PORT", "PORTAL_IP", "SENSEPASS_URL", "SOCKET_SENSEPASS_URL", "PAGO_URL"},
            {VALUE_ADD, "CUS_SURV", "SUR_Q", "TAG_TX", "TAG_LABL"},
            {INTEGRATION, "TYP_INTG", "SPIN_MODE", "SPIN_PROXY_URL", "SPIN_PROXY_PORT", "SPIN_PROXY_HB", "REG_ID",
                    "SEN_PASS", "SEN_PASS_TYP", "CLNT_ID", "CLNT_SERT_ID", "MRCHNT_ID", "BRNCH_ID", "CRYPTO_PAGO",
                    "PAGO_TYP", "PAGO_STORE_ID", "PAGO_ASSET", "PAGO_MRCHNT_ID", "PAGO_POS_ID", "ZCRDT_TERMNL_NO",
                    "ZCRDT_PSW_ID", "ZCRDT_PINPAD_ID", "GIFT_HOST", "GIFT_HOST_TYP", "GIFT_HOST_TID", "GIFT_HOST_ID",
                    "GIFT_HOST_MID"},
            {SCREEN_TIMER, "IDLE_SCREEN_TIMER", "COMMNICATION_TIME_OUT", "TRANSACTION_TIME_OUT", "POPUP_TIME_OUT",
                    "SLEEP_TIME", "APP_DOWNLOAD_TIMER", "STTL_TME_OT", "RKL_GROUP_SL_TYP", "RKL_GROUP_SL",
                    "RKL_GROUP_SL_TXT", "SOS_TYP", "GPRS_APP_DW"},
            {MISC, "CTX_LT", "C_NON_DCE_LT", "CDCE_LT", "FALL_BCK", "FAL_CNT", "PIN_BYPS_CR", "CNTRY_CDE",
                    "CRNCY_CDE", "CRNCY_EXP", "CAPK", "TERMINAL_CAPABILITY", "KERNAL_CONFIG", "CVM_CAP_CVM_REQ",
                    "CVM_CAP_NO_CVM_REQ", "TAC_DEFAULT", "TAC_DENIAL", "TAC_ONLINE", "DRL", "DRL_LIMIT", "AUT_AID_SEL",
                    "AUT_AID_SEL_US_DEBIT"},
            {PARAM_INFO, "PARAM_DATA", "PARAM_CHECKSUM"},
    };

    /**
     * One helper for the app, so every DAO shares one connection; a new application (as each
     * Robolectric test has) gets a new helper.
     */
    private static DBHelper dbHelper;

    /**
     * The helper this instance took at construction. It stays in use for this DAO even if a later
     * DAO, built with another application context, replaces the static one.
     */
    private final DBHelper helper;

    public DAO(Context context) {
        // Uses the application context so the helper does not hold an activity. A context whose
        // getApplicationContext returns null is used as it is.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The lock on DAO.class makes the check and the replacement of dbHelper one step. Two
        // threads building DAOs at once therefore end up with the same helper instead of two.
        synchronized (DAO.class) {
            // Compares by identity, so a different application context object gets a new helper.
            // The old helper stays with any DAO that already holds it.
            if (dbHelper == null || dbHelper.context != appContext) {
                dbHelper = new DBHelper(appContext);
            }
            helper = dbHelper;
        }
    }

    private SQLiteDatabase db() {
        // getWritableDatabase opens the file on the first call, running onCreate or onUpgrade as
        // needed, and returns the same open database on later calls. That first call can do disk
        // work and schema changes, and it throws SQLiteException when the database cannot be
        // opened for writing.
        return helper.getWritableDatabase();
    }

    private int count(String table) {
        // queryNumEntries runs a COUNT(*) and returns a long, which is cast to int here. For
        // example, it gives 0 for an empty table and 2 when insert ran twice with no delete
        // between.
        return (int) DatabaseUtils.queryNumEntries(db(), table);
    }

    private void deleteAll(String table) {
        // A null where clause deletes every row. AUTOINCREMENT keeps _id counting up from the
        // highest value used, so new rows never reuse the ids of deleted ones.
        db().delete(table, null, null);
    }

    private void insert(String table, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 on a failure such as an unknown
        // column, without throwing. The result is not passed on, so a failed write shows up only
        // as a later read returning null or the earlier row.
        db().insert(table, null, values);
    }

    /**
     * The first row of the table, or null when it is empty; the caller closes it.
     */
    private Cursor firstRow(String table) {
        // A null column list selects every column, and the limit "1" stops after one row. No ORDER
        // BY is given, so the returned row is well defined only while the table holds a single
        // row.
        Cursor cursor = db().query(table, null, null, null, null, null, null, "1");
        // moveToFirst is false on an empty result. The cursor is then closed here, so callers,
        // which only check for null, never have to close an empty one.
        if (cursor.moveToFirst()) {
            return cursor;
        }
        cursor.close();
        return null;
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the row lacks the column, so
        // a key that differs from TABLES fails here instead of giving null. A stored SQL NULL
        // comes back as null.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    // ---------------- Receipt ----------------

    public void insertReceipt(Receipt receipt) {
        // Each key must be a column of the receipt row in TABLES, or the insert fails. The receipt
        // must not be null, since its getters are called at once.
        ContentValues values = new ContentValues();
        values.put("HEADER1", receipt.getHEADER1());
        values.put("HEADER2", receipt.getHEADER2());
        values.put("HEADER3", receipt.getHEADER3());
        values.put("HEADER4", receipt.getHEADER4());
        values.put("FOOTER1", receipt.getFOOTER1());
        values.put("FOOTER2", receipt.getFOOTER2());
        values.put("MERCHANT_COPY", receipt.getMERCHANT_COPY());
        values.put("CUSTOMER_COPY", receipt.getCUSTOMER_COPY());
        // The model's getter is getDisclaimer while the column is DISCLAIMER; getReceipt maps it
        // back through setDisclaimer.
        values.put("DISCLAIMER", receipt.getDisclaimer());
        // Appends a row and keeps any existing ones; getReceipt reads only the first row of the
        // table.
        insert(RECEIPT, values);
    }

    public Receipt getReceipt() {
        // A null cursor means the table is empty. Returning null lets callers tell a missing
        // receipt from one with blank fields.
        Cursor cursor = firstRow(RECEIPT);
        if (cursor == null) {
            return null;
        }
        // The finally block closes the cursor both on the return and when a missing column throws.
        try {
            Receipt receipt = new Receipt();
            receipt.setHEADER1(text(cursor, "HEADER1"));
            receipt.setHEADER2(text(cursor, "HEADER2"));
            receipt.setHEADER3(text(cursor, "HEADER3"));
            receipt.setHEADER4(text(cursor, "HEADER4"));
            receipt.setFOOTER1(text(cursor, "FOOTER1"));
            receipt.setFOOTER2(text(cursor, "FOOTER2"));
            receipt.setMERCHANT_COPY(text(cursor, "MERCHANT_COPY"));
            receipt.setCUSTOMER_COPY(text(cursor, "CUSTOMER_COPY"));
            receipt.setDisclaimer(text(cursor, "DISCLAIMER"));
            return receipt;
        } finally {
            cursor.close();
        }
    }

    public int getReceiptCount() {
        return count(RECEIPT);
    }

    public void deleteAllReceipt() {
        deleteAll(RECEIPT);
    }

    // ---------------- Tip ----------------

    public void insertTip(Tip tip) {
        ContentValues values = new ContentValues();
        // TIP and TIP_SUG_PAP hold the flags TipManager compares with "1": TIP turns tipping on,
        // and TIP_SUG_PAP turns on the suggestions printed on paper.
        values.put("TIP", tip.getTIP());
        values.put("TIP_TYP", tip.getTIP_TYP());
        values.put("TIP_SUG_PAP", tip.getTIP_SUG_PAP());
        values.put("TIP_SUG_POS", tip.getTIP_SUG_POS());
        values.put("TIP_PER", tip.getTIP_PER());
        values.put("TIP_AMOUNT", tip.getTIP_AMOUNT());
        values.put("SUG_1", tip.getSUG_1());
        values.put("SUG_2", tip.getSUG_2());
        values.put("SUG_3", tip.getSUG_3());
        values.put("SUG_4", tip.getSUG_4());
        values.put("TAX", tip.getTAX());
        values.put("STATE_TAX", tip.getSTATE_TAX());
        values.put("LOCAL_TAX", tip.getLOCAL_TAX());
        values.put("TAX1_LABL", tip.getTAX1_LABL());
        values.put("TAX2_LABL", tip.getTAX2_LABL());
        insert(TIP, values);
    }

    public Tip getTip() {
        // An empty table gives null, which TipManager.tipIsAvailable treats as tip off.
        Cursor cursor = firstRow(TIP);
        if (cursor == null) {
            return null;
        }
        try {
            Tip tip = new Tip();
            // Values come back as the stored text, so a flag written as "1" reads back as "1" and
            // TipManager's checks see the value the insert wrote.
            tip.setTIP(text(cursor, "TIP"));
            tip.setTIP_TYP(text(cursor, "TIP_TYP"));
            tip.setTIP_SUG_PAP(text(cursor, "TIP_SUG_PAP"));
            tip.setTIP_SUG_POS(text(cursor, "TIP_SUG_POS"));
            tip.setTIP_PER(text(cursor, "TIP_PER"));
            tip.setTIP_AMOUNT(text(cursor, "TIP_AMOUNT"));
            tip.setSUG_1(text(cursor, "SUG_1"));
            tip.setSUG_2(text(cursor, "SUG_2"));
            tip.setSUG_3(text(cursor, "SUG_3"));
            tip.setSUG_4(text(cursor, "SUG_4"));
            tip.setTAX(text(cursor, "TAX"));
            tip.setSTATE_TAX(text(cursor, "STATE_TAX"));
            tip.setLOCAL_TAX(text(cursor, "LOCAL_TAX"));
            tip.setTAX1_LABL(text(cursor, "TAX1_LABL"));
            tip.setTAX2_LABL(text(cursor, "TAX2_LABL"));
            return tip;
        } finally {
            cursor.close();
        }
    }

    public int getTipCount() {
        return count(TIP);
    }

    public void deleteAllTip() {
        deleteAll(TIP);
    }

    // ---------------- TransactionInfo ----------------

    public void insertTransactionInfo(TransactionInfo transactionInfo) {
        // Transaction settings are only written, counted and deleted in this class; no method here
        // builds a TransactionInfo from the table.
        ContentValues values = new ContentValues();
        values.put("TX_TYPE", transactionInfo.getTX_TYPE());
        values.put("TX_MODE", transactionInfo.getTX_MODE());
        values.put("AVS", transactionInfo.getAVS());
        values.put("CARD_TYPE", transactionInfo.getCARD_TYPE());
        values.put("CARD_SCHEME", transactionInfo.getCARD_SCHEME());
        values.put("MCVV", transactionInfo.getMCVV());
        values.put("SIG_LINE", transactionInfo.getSIG_LINE());
        values.put("CRD_TYP_CSH_BAK", transactionInfo.getCRD_TYP_CSH_BAK());
        values.put("CRD_TYP_PIN", transactionInfo.getCRD_TYP_PIN());
        values.put("PIN_BYPS_DB", transactionInfo.getPIN_BYPS_DB());
        insert(TRANSACTION_INFO, values);
    }

    public int getTransactionInfoCount() {
        return count(TRANSACTION_INFO);
    }

    public void deleteAllTransactionInfo() {
        deleteAll(TRANSACTION_INFO);
    }

    // ---------------- Settlement ----------------

    public void insertSettlement(Settlement settlement) {
        ContentValues values = new ContentValues();
        // Written, counted and deleted like the transaction settings; no method here reads them
        // back.
        values.put("SETTLEMENT_MODE", settlement.getSETTLEMENT_MODE());
        values.put("AUTO_SETTLEMENT_MODE", settlement.getAUTO_SETTLEMENT_MODE());
        values.put("AUTOMATIC_SETTLEMENT", settlement.getAUTOMATIC_SETTLEMENT());
        values.put("PRINT_REPORT", settlement.getPRINT_REPORT());
        values.put("SETTLEMENT_TIMES", settlement.getSETTLEMENT_TIMES());
        values.put("SETTLEMENT_MIN", settlement.getSETTLEMENT_MIN());
        insert(SETTLEMENT, values);
    }

    public int getSettlementCount() {
        return count(SETTLEMENT);
    }

    public void deleteAllSettlement() {
        deleteAll(SETTLEMENT);
    }

    // ---------------- Fee ----------------

    public void insertFee(Fee fee) {
        ContentValues values = new ContentValues();
        // The 37 fee and surcharge fields go in one by one. The order of the puts does not matter,
        // but each name must match a column in the fee row of TABLES.
        values.put("FEE", fee.getFEE());
        values.put("FEE_TYPE", fee.getFEE_TYPE());
        values.put("FEE_PER", fee.getFEE_PER());
        values.put("FEE_AMOUNT", fee.getFEE_AMOUNT());
        values.put("TX_AMT_PER", fee.getTX_AMT_PER());
        values.put("DISPLAY_LABEL", fee.getDISPLAY_LABEL());
        values.put("DISCLOSE_FEE_CUS", fee.getDISCLOSE_FEE_CUS());
        values.put("APPLY_FEE_TIP", fee.getAPPLY_FEE_TIP());
        values.put("MERCH_CAN_RM_FEE", fee.getMERCH_CAN_RM_FEE());
        values.put("APPLY_FEE_DEBIT_CRD", fee.getAPPLY_FEE_DEBIT_CRD());
        values.put("PASSWORD_PRT_RM_OPTION", fee.getPASSWORD_PRT_RM_OPTION());
        values.put("TAX_ON_FEE", fee.getTAX_ON_FEE());
        values.put("SUR_FEE_PER", fee.getSUR_FEE_PER());
        values.put("SUR_AMOUNT", fee.getSUR_AMOUNT());
        values.put("SR_TX_AMT", fee.getSR_TX_AMT());
        values.put("SUR_DISPLAY_LABEL_CREDIT", fee.getSUR_DISPLAY_LABEL_CREDIT());
        values.put("SUR_DISCLOSE_FEE_CUS", fee.getSUR_DISCLOSE_FEE_CUS());
        values.put("APPLY_SUR_TIP", fee.getAPPLY_SUR_TIP());
        values.put("SUR_MERCH_CAN_RM_FEE", fee.getSUR_MERCH_CAN_RM_FEE());
        values.put("SUR_PASSWORD_PRT_RM_OPTION", fee.getSUR_PASSWORD_PRT_RM_OPTION());
        values.put("SUR_DEBIT_FEE_PER", fee.getSUR_DEBIT_FEE_PER());
        values.put("SUR_DEBIT_AMOUNT", fee.getSUR_DEBIT_AMOUNT());
        values.put("SUR_DISPLAY_LABEL_DEBIT", fee.getSUR_DISPLAY_LABEL_DEBIT());
        values.put("D_PER_CR", fee.getD_PER_CR());
        values.put("D_AMT_CR", fee.getD_AMT_CR());
        values.put("D_DL_F", fee.getD_DL_F());
        values.put("D_DL_D", fee.getD_DL_D());
        values.put("SVC_DBT", fee.getSVC_DBT());
        values.put("D_AFT", fee.getD_AFT());
        values.put("D_PER_DDA", fee.getD_PER_DDA());
        values.put("D_AMT_DDA", fee.getD_AMT_DDA());
        values.put("CC_SB", fee.getCC_SB());
        values.put("RP_SH_DIS", fee.getRP_SH_DIS());
        values.put("RP_DIS_TXT", fee.getRP_DIS_TXT());
        values.put("RP_UN", fee.getRP_UN());
        values.put("RP_PWD", fee.getRP_PWD());
        values.put("RP_GT", fee.getRP_GT());
        insert(FEE, values);
    }

    public int getFeeCount() {
        return count(FEE);
    }

    public void deleteAllFee() {
        deleteAll(FEE);
    }

    // ---------------- DeviceProfile ----------------

    public void insertDeviceProfile(DeviceProfile deviceProfile) {
        ContentValues values = new ContentValues();
        values.put("TPN", deviceProfile.getTPN());
        values.put("APP_SGN", deviceProfile.getAPP_SGN());
        values.put("MODEL", deviceProfile.getMODEL());
        values.put("BUILD", deviceProfile.getBUILD());
        insert(DEVICE_PROFILE, values);
    }

    public DeviceProfile getDeviceProfile() {
        Cursor cursor = firstRow(DEVICE_PROFILE);
        if (cursor == null) {
            return null;
        }
        try {
            DeviceProfile deviceProfile = new DeviceProfile();
            deviceProfile.setTPN(text(cursor, "TPN"));
            deviceProfile.setAPP_SGN(text(cursor, "APP_SGN"));
            deviceProfile.setMODEL(text(cursor, "MODEL"));
            deviceProfile.setBUILD(text(cursor, "BUILD"));
            return deviceProfile;
        } finally {
            cursor.close();
        }
    }

    public int getDeviceProfileCount() {
        return count(DEVICE_PROFILE);
    }

    public void deleteAllDeviceProfile() {
        deleteAll(DEVICE_PROFILE);
    }

    // ---------------- HostConfig ----------------

    public void insertHostConfig(HostConfig hostConfig) {
        ContentValues values = new ContentValues();
        // The model's getters mix lower-case names such as getTxn_url with upper-case ones such as
        // getSENSEPASS_URL, while every column name is upper case.
        values.put("TXN_URL", hostConfig.getTxn_url());
        values.put("TXN_PORT", hostConfig.getTxn_port());
        values.put("TXN_IP", hostConfig.getTxn_ip());
        values.put("STREAM_URL", hostConfig.getStream_url());
        values.put("STREAM_PORT", hostConfig.getStream_port());
        values.put("STREAM_IP", hostConfig.getStream_ip());
        values.put("PORTAL_URL", hostConfig.getPortal_url());
        values.put("PORTAL_PORT", hostConfig.getPortal_port());
        values.put("PORTAL_IP", hostConfig.getPortal_ip());
        values.put("SENSEPASS_URL", hostConfig.getSENSEPASS_URL());
        values.put("SOCKET_SENSEPASS_URL", hostConfig.getSOCKET_SENSEPASS_URL());
        values.put("PAGO_URL", hostConfig.getPAGO_URL());
        insert(HOST_CONFIG, values);
    }

    public HostConfig getHostConfig() {
        // URLs, ports and IPs all come back as text, ports included, so a caller that needs a
        // number parses it itself.
        Cursor cursor = firstRow(HOST_CONFIG);
        if (cursor == null) {
            return null;
        }
        try {
            HostConfig hostConfig = new HostConfig();
            hostConfig.setTxn_url(text(cursor, "TXN_URL"));
            hostConfig.setTxn_port(text(cursor, "TXN_PORT"));
            hostConfig.setTxn_ip(text(cursor, "TXN_IP"));
            hostConfig.setStream_url(text(cursor, "STREAM_URL"));
            hostConfig.setStream_port(text(cursor, "STREAM_PORT"));
            hostConfig.setStream_ip(text(cursor, "STREAM_IP"));
            hostConfig.setPortal_url(text(cursor, "PORTAL_URL"));
            hostConfig.setPortal_port(text(cursor, "PORTAL_PORT"));
            hostConfig.setPortal_ip(text(cursor, "PORTAL_IP"));
            hostConfig.setSENSEPASS_URL(text(cursor, "SENSEPASS_URL"));
            hostConfig.setSOCKET_SENSEPASS_URL(text(cursor, "SOCKET_SENSEPASS_URL"));
            hostConfig.setPAGO_URL(text(cursor, "PAGO_URL"));
            return hostConfig;
        } finally {
            cursor.close();
        }
    }

    public int getHostConfigCount() {
        return count(HOST_CONFIG);
    }

    public void deleteAllHostConfig() {
        deleteAll(HOST_CONFIG);
    }

    // ---------------- ValueAdd ----------------

    public void insertValueAdd(ValueAdd valueAdd) {
        ContentValues values = new ContentValues();
        values.put("CUS_SURV", valueAdd.getCUS_SURV());
        values.put("SUR_Q", valueAdd.getSUR_Q());
        values.put("TAG_TX", valueAdd.getTAG_TX());
        values.put("TAG_LABL", valueAdd.getTAG_LABL());
        insert(VALUE_ADD, values);
    }

    public int getValueAddCount() {
        return count(VALUE_ADD);
    }

    public void deleteValueAdd() {
        deleteAll(VALUE_ADD);
    }

    // ---------------- Integration ----------------

    public void insertIntegData(Integration integration) {
        ContentValues values = new ContentValues();
        // TYP_INTG is stored here as a column. Utils.isPinPadSlave reads a TYP_INTG from the
        // preference file instead, not from this table.
        values.put("TYP_INTG", integration.getTYP_INTG());
        values.put("SPIN_MODE", integration.getSPIN_MODE());
        values.put("SPIN_PROXY_URL", integration.getSPIN_PROXY_URL());
        values.put("SPIN_PROXY_PORT", integration.getSPIN_PROXY_PORT());
        values.put("SPIN_PROXY_HB", integration.getSPIN_PROXY_HB());
        values.put("REG_ID", integration.getREG_ID());
        values.put("SEN_PASS", integration.getSEN_PASS());
        values.put("SEN_PASS_TYP", integration.getSEN_PASS_TYP());
        values.put("CLNT_ID", integration.getCLNT_ID());
        values.put("CLNT_SERT_ID", integration.getCLNT_SERT_ID());
        values.put("MRCHNT_ID", integration.getMRCHNT_ID());
        values.put("BRNCH_ID", integration.getBRNCH_ID());
        values.put("CRYPTO_PAGO", integration.getCRYPTO_PAGO());
        values.put("PAGO_TYP", integration.getPAGO_TYP());
        values.put("PAGO_STORE_ID", integration.getPAGO_STORE_ID());
        // String.valueOf turns the asset value into text for the TEXT column, while the other
        // integration fields are put as they are.
        values.put("PAGO_ASSET", String.valueOf(integration.getPAGO_ASSET()));
        values.put("PAGO_MRCHNT_ID", integration.getPAGO_MRCHNT_ID());
        values.put("PAGO_POS_ID", integration.getPAGO_POS_ID());
        values.put("ZCRDT_TERMNL_NO", integration.getZCRDT_TERMNL_NO());
        values.put("ZCRDT_PSW_ID", integration.getZCRDT_PSW_ID());
        values.put("ZCRDT_PINPAD_ID", integration.getZCRDT_PINPAD_ID());
        values.put("GIFT_HOST", integration.getGIFT_HOST());
        values.put("GIFT_HOST_TYP", integration.getGIFT_HOST_TYP());
        values.put("GIFT_HOST_TID", integration.getGIFT_HOST_TID());
        values.put("GIFT_HOST_ID", integration.getGIFT_HOST_ID());
        values.put("GIFT_HOST_MID", integration.getGIFT_HOST_MID());
        insert(INTEGRATION, values);
    }

    /**
     * Integration data is written, counted and deleted in this class; no method here builds an
     * Integration from the row.
     */
    public int getIntegDataCount() {
        return count(INTEGRATION);
    }

    public void deleteIntegData() {
        deleteAll(INTEGRATION);
    }

    // ---------------- ScreenTimer ----------------

    public void insertScreenTimerData(ScreenTimer screenTimer) {
        ContentValues values = new ContentValues();
        // The time-outs are turned to text with String.valueOf, so 30 is stored as "30".
        // getScreenTimerData reads it back with getInt, and SQLite converts the text back to 30.
        values.put("IDLE_SCREEN_TIMER", String.valueOf(screenTimer.getIDLE_SCREEN_TIMER()));
        values.put("COMMNICATION_TIME_OUT", String.valueOf(screenTimer.getCOMMNICATION_TIME_OUT()));
        values.put("TRANSACTION_TIME_OUT", String.valueOf(screenTimer.getTRANSACTION_TIME_OUT()));
        values.put("POPUP_TIME_OUT", String.valueOf(screenTimer.getPOPUP_TIME_OUT()));
        values.put("SLEEP_TIME", String.valueOf(screenTimer.getSLEEP_TIME()));
        values.put("APP_DOWNLOAD_TIMER", String.valueOf(screenTimer.getAPP_DOWNLOAD_TIMER()));
        values.put("STTL_TME_OT", String.valueOf(screenTimer.getSTTL_TME_OT()));
        values.put("RKL_GROUP_SL_TYP", screenTimer.getRKL_GROUP_SL_TYP());
        values.put("RKL_GROUP_SL", screenTimer.getRKL_GROUP_SL());
        values.put("RKL_GROUP_SL_TXT", screenTimer.getRKL_GROUP_SL_TXT());
        values.put("SOS_TYP", screenTimer.getSOS_TYP());
        values.put("GPRS_APP_DW", screenTimer.getGPRS_APP_DW());
        insert(SCREEN_TIMER, values);
    }

    /**
     * Only the time-outs are read back; 0 where the stored text is not a number.
     */
    public ScreenTimer getScreenTimerData() {
        Cursor cursor = firstRow(SCREEN_TIMER);
        if (cursor == null) {
            return null;
        }
        try {
            ScreenTimer screenTimer = new ScreenTimer();
            // getInt converts the stored text to a number, and a NULL column also reads as 0.
            screenTimer.setIDLE_SCREEN_TIMER(cursor.getInt(cursor.getColumnIndexOrThrow("IDLE_SCREEN_TIMER")));
            screenTimer.setCOMMNICATION_TIME_OUT(cursor.getInt(cursor.getColumnIndexOrThrow("COMMNICATION_TIME_OUT")));
            screenTimer.setTRANSACTION_TIME_OUT(cursor.getInt(cursor.getColumnIndexOrThrow("TRANSACTION_TIME_OUT")));
            screenTimer.setPOPUP_TIME_OUT(cursor.getInt(cursor.getColumnIndexOrThrow("POPUP_TIME_OUT")));
            screenTimer.setSLEEP_TIME(cursor.getInt(cursor.getColumnIndexOrThrow("SLEEP_TIME")));
            screenTimer.setAPP_DOWNLOAD_TIMER(cursor.getInt(cursor.getColumnIndexOrThrow("APP_DOWNLOAD_TIMER")));
            screenTimer.setSTTL_TME_OT(cursor.getInt(cursor.getColumnIndexOrThrow("STTL_TME_OT")));
            return screenTimer;
        } finally {
            cursor.close();
        }
    }

    public int getScreenTimerDataCount() {
        return count(SCREEN_TIMER);
    }

    public void deleteScreenTimerData() {
        deleteAll(SCREEN_TIMER);
    }

    // ---------------- Misc (EMV) ----------------

    public void insertMisc(Misc misc) {
        ContentValues values = new ContentValues();
        // EMV settings are written as given; in this class only the count and the delete touch the
        // misc table afterwards.
        values.put("CTX_LT", misc.getCTX_LT());
        values.put("C_NON_DCE_LT", misc.getC_NON_DCE_LT());
        values.put("CDCE_LT", misc.getCDCE_LT());
        values.put("FALL_BCK", misc.getFALL_BCK());
        values.put("FAL_CNT", misc.getFAL_CNT());
        values.put("PIN_BYPS_CR", misc.getPIN_BYPS_CR());
        values.put("CNTRY_CDE", misc.getCNTRY_CDE());
        values.put("CRNCY_CDE", misc.getCRNCY_CDE());
        values.put("CRNCY_EXP", misc.getCRNCY_EXP());
        values.put("CAPK", misc.getCAPK());
        values.put("TERMINAL_CAPABILITY", misc.getTERMINAL_CAPABILITY());
        values.put("KERNAL_CONFIG", misc.getKERNAL_CONFIG());
        values.put("CVM_CAP_CVM_REQ", misc.getCVM_CAP_CVM_REQ());
        values.put("CVM_CAP_NO_CVM_REQ", misc.getCVM_CAP_NO_CVM_REQ());
        values.put("TAC_DEFAULT", misc.getTAC_DEFAULT());
        values.put("TAC_DENIAL", misc.getTAC_DENIAL());
        values.put("TAC_ONLINE", misc.getTAC_ONLINE());
        values.put("DRL", misc.getDRL());
        values.put("DRL_LIMIT", misc.getDRL_LIMIT());
        values.put("AUT_AID_SEL", misc.getAUT_AID_SEL());
        values.put("AUT_AID_SEL_US_DEBIT", misc.getAUT_AID_SEL_US_DEBIT());
        insert(MISC, values);
    }

    public int getMiscCount() {
        return count(MISC);
    }

    public void deleteMiscInfo() {
        deleteAll(MISC);
    }

    // ---------------- ParamInfo ----------------

    public void insertParamString(ParamInfo paramInfo) {
        // Stores the raw parameter data next to its checksum. This class gives the table only an
        // insert and a delete, with no count or read.
        ContentValues values = new ContentValues();
        values.put("PARAM_DATA", paramInfo.getParamData());
        values.put("PARAM_CHECKSUM", paramInfo.getParamCheckSum());
        insert(PARAM_INFO, values);
    }

    public void deleteParamInfo() {
        deleteAll(PARAM_INFO);
    }

    /**
     * Creates every table in TABLES; an upgrade drops and recreates them, since a parameter
     * load refills them.
     */
    private static class DBHelper extends SQLiteOpenHelper {

        /**
         * Kept so the DAO constructor can tell whether the static helper was built for the current
         * application context.
         */
        private final Context context;

        DBHelper(Context context) {
            // A null CursorFactory selects the default cursors. The file is not opened here but on
            // the first getWritableDatabase call, in DAO.db.
            super(context, DB_NAME, null, DB_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // For param_info this builds: CREATE TABLE param_info (_id INTEGER PRIMARY KEY
            // AUTOINCREMENT, PARAM_DATA TEXT, PARAM_CHECKSUM TEXT). The column names go into the
            // SQL exactly as written in TABLES.
            for (String[] table : TABLES) {
                // _id is the only column not listed in TABLES. Every other column is TEXT, so
                // numeric parameters are stored as their text.
                StringBuilder sql = new StringBuilder("CREATE TABLE " + table[0] + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (int i = 1; i < table.length; i++) {
                    sql.append(", ").append(table[i]).append(" TEXT");
                }
                db.execSQL(sql.append(")").toString());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (String[] table : TABLES) {
                // IF EXISTS lets the loop run even when a table listed in TABLES was missing from
                // the old file. A table that is no longer in TABLES is not dropped by this loop.
                db.execSQL("DROP TABLE IF EXISTS " + table[0]);
            }
            // Recreates the tables empty, so the stored parameters are gone until they are
            // inserted again.
            onCreate(db);
        }
    }
}
