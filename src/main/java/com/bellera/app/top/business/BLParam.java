/*
 * Downloads of terminal parameters arrive as one JSON string, and this code turns it into DAO
 * table rows, shared preferences and static header values on BaseActivity. insertParamInfo is the
 * entry point: on a BackgroundDBTask it clears the device profile and every parameter table, then
 * calls insertData, which walks the top-level JSON sections in a fixed order and inserts one model
 * object per section. Each section is written only when the DAO reports zero rows for it, so the
 * clearing must come first. Success or failure is reported through the SplashCallBack,
 * SplashManager's API status and, on failure, an SOS message. The small helpers resolve host
 * names, read bundled asset JSON and report whether any parameters are stored.
 */
package com.bellera.app.top.business;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.Misc;
import com.bellera.app.top.business.models.ParamInfo;
import com.bellera.app.top.business.models.ScreenTimerBuffer;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Fee;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Settlement;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.splash.SplashCallBack;
import com.bellera.app.top.uilayer.splash.SplashManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class BLParam {
    /**
     * Wraps the host in an https URL only to let URL parsing pull out the host part, so a value
     * such as "host.example:8443" resolves "host.example" with the port dropped. The DNS lookup
     * blocks, which is why insertData calls this only from the background task. An unknown host or
     * an unparsable URL is logged and gives "", and that empty string is what gets stored as the
     * IP.
     */
    public static String getIp(String host) {
        try {
            URL url = new URL("https://" + host + "/");
            InetAddress address = InetAddress.getByName(url.getHost());
            return address.getHostAddress();
        } catch (UnknownHostException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (MalformedURLException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return "";
    }

    /**
     * Returns as soon as the task is queued, and the caller learns the outcome only through
     * callBack or SplashManager status. respCode and duration are passed through to insertData,
     * which uses them only to label the status message.
     */
    public static void insertParamInfo(final DAO dao, final Activity activity, final String paramResponse, final String respCode, final String duration, final SplashCallBack callBack) {

        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                // The device profile is cleared here because deleteAllParams leaves it alone, and
                // insertData's count checks would otherwise skip or branch differently for it.
                dao.deleteAllDeviceProfile();
                deleteAllParams(dao);
                // Runs on the task's background thread, so the SplashCallBack inside insertData is
                // invoked from that thread as well.
                insertData(activity, dao, paramResponse, respCode, duration, callBack);
                return null;
            }

            // Nothing is done after execution; every result is already reported from inside
            // insertData.
            @Override
            public void onPostExecute(Object result) {
            }
        }.execute();
    }

    /**
     * Clears ten parameter tables but not the device profile or the stored raw param info, which
     * are replaced elsewhere in this class.
     */
    public static void deleteAllParams(DAO dao) {
        dao.deleteAllReceipt();
        dao.deleteAllFee();
        dao.deleteAllTip();
        dao.deleteAllSettlement();
        dao.deleteAllTransactionInfo();
        dao.deleteAllHostConfig();
        dao.deleteValueAdd();
        dao.deleteIntegData();
        dao.deleteScreenTimerData();
        dao.deleteMiscInfo();
    }

    /**
     * Loads the bundled "paramV1.json" asset as UTF-8 text, giving a response in the same shape
     * insertData parses. The buffer is sized from available() and filled with a single read. Any
     * IOException is logged and turns into null.
     */
    public static String getJsonFromAssets(Context context) {
        String json = null;
        try {
            InputStream inputStream = context.getAssets().open("paramV1.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
            return null;
        }
        return json;
    }

    /**
     * Same loading steps as getJsonFromAssets, applied to "demo_videos.json". Null means the asset
     * could not be opened or read.
     */
    public static String getDemoVideoJsonFromAssets(Context context) {
        String json = null;
        try {
            InputStream inputStream = context.getAssets().open("demo_videos.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
            return null;
        }
        return json;
    }

    /**
     * Each section is optional: a missing key skips that table and leaves it empty, while present
     * sections are copied field by field with optString, which yields "" for absent keys. Nested
     * flags written as the string "1" (or "2" for settlement mode) decide which dependent fields
     * are copied, so the inactive fields keep the model's defaults. Any exception, including an
     * unparsable response, jumps to the outer catch. Tables written before the failure keep their
     * rows, because nothing here rolls them back.
     */
    private static void insertData(Activity activity, DAO dao, String response, final String respCode, final String duration, final SplashCallBack mSplashCallBack) {
        try {
            Utils.logPrint('E', "Started to insert Data");
            // A response that is not a JSON object throws here, before any table is touched, and
            // goes straight to the failure path.
            JSONObject jsonObject = new JSONObject(response);

            if (dao.getReceiptCount() == 0) {
                if (jsonObject.has("RECEIPT")) {
                    JSONObject receiptObject = jsonObject.getJSONObject("RECEIPT");
                    Receipt receipt = new Receipt();
                    receipt.setHEADER1(receiptObject.optString("h1"));
                    receipt.setHEADER2(receiptObject.optString("h2"));
                    receipt.setHEADER3(receiptObject.optString("h3"));
                    receipt.setHEADER4(receiptObject.optString("h4"));
                    // The four header lines are also pushed into static BaseActivity state, so
                    // screens can use them without reading the Receipt table.
                    BaseActivity.setHeader1(receiptObject.optString("h1"));
                    BaseActivity.setHeader2(receiptObject.optString("h2"));
                    BaseActivity.setHeader3(receiptObject.optString("h3"));
                    BaseActivity.setHeader4(receiptObject.optString("h4"));
                    receipt.setMERCHANT_COPY(BLUtils.getMerchantCopy(receiptObject.optString("MR_C")));
                    receipt.setCUSTOMER_COPY(BLUtils.getCustomerCopy(receiptObject.optString("CR_C")));
                    receipt.setDisclaimer(receiptObject.optString("DIS"));
                    // Footers are set to "" explicitly when the key is absent, so the stored row
                    // has a value for every footer field.
                    if (receiptObject.has("f1")) {
                        receipt.setFOOTER1(receiptObject.optString("f1"));
                    } else {
                        receipt.setFOOTER1("");
                    }
                    if (receiptObject.has("f2")) {
                        receipt.setFOOTER2(receiptObject.optString("f2"));
                    } else {
                        receipt.setFOOTER2("");
                    }
                    dao.insertReceipt(receipt);
                }
            }

            if (dao.getTipCount() == 0) {
                if (jsonObject.has("TIP_TAX")) {
                    JSONObject tipObject = jsonObject.getJSONObject("TIP_TAX");
                    Tip tip = new Tip();
                    tip.setTIP(tipObject.optString("TIP"));
                    // Tip type, suggestion switches and maximums are copied only when TIP is
                    // exactly "1"; any other value stores just the TIP flag.
                    if (tipObject.has("TIP") && tipObject.optString("TIP").equals("1")) {
                        tip.setTIP_TYP(tipObject.optString("TIP_TYP"));
                        tip.setTIP_SUG_PAP(tipObject.optString("TS_PAP"));
                        tip.setTIP_SUG_POS(tipObject.optString("TS_POS"));
                        tip.setTIP_PER(tipObject.optString("MAX_TP"));
                        tip.setTIP_AMOUNT(tipObject.optString("MAX_TA"));
                        // && binds tighter than ||, so the four suggestion values are kept when
                        // either the pay-at-pump or POS switch is "1". For example, TIP="1",
                        // TS_PAP="0", TS_POS="1" still stores S1 through S4.
                        if (tipObject.has("TS_PAP") && tipObject.optString("TS_PAP").equals("1") || tipObject.has("TS_POS") && tipObject.optString("TS_POS").equals("1")) {
                            tip.setSUG_1(tipObject.optString("S1"));
                            tip.setSUG_2(tipObject.optString("S2"));
                            tip.setSUG_3(tipObject.optString("S3"));
                            tip.setSUG_4(tipObject.optString("S4"));
                        }
                    }
                    tip.setTAX(tipObject.optString("TAX"));
                    // Tax rates and labels follow the same rule, copied only when TAX is "1".
                    if (tipObject.has("TAX") && tipObject.optString("TAX").equals("1")) {
                        tip.setSTATE_TAX(tipObject.optString("STAX"));
                        tip.setLOCAL_TAX(tipObject.optString("LTAX"));
                        tip.setTAX1_LABL(tipObject.optString("TAX1_LABL"));
                        tip.setTAX2_LABL(tipObject.optString("TAX2_LABL"));
                    }
                    dao.insertTip(tip);
                }
            }
            // The transaction section has no conditional fields; every key is copied as it stands,
            // with "" for missing ones.
            if (dao.getTransactionInfoCount() == 0) {
                if (jsonObject.has("TRANSACTION")) {
                    JSONObject transactionObject = jsonObject.getJSONObject("TRANSACTION");
                    TransactionInfo transactionInfo = new TransactionInfo();
                    transactionInfo.setTX_TYPE(transactionObject.optString("TX_TYP"));
                    transactionInfo.setTX_MODE(transactionObject.optString("TX_MODE"));
                    transactionInfo.setAVS(transactionObject.optString("AVS"));
                    transactionInfo.setCARD_TYPE(transactionObject.optString("CRD_TYP"));
                    transactionInfo.setCARD_SCHEME(transactionObject.optString("CRD_SCH"));
                    transactionInfo.setMCVV(transactionObject.optString("MCVV"));
                    transactionInfo.setSIG_LINE(transactionObject.optString("SL"));
                    transactionInfo.setCRD_TYP_CSH_BAK(transactionObject.optString("CRD_TYP_CSH_BAK"));
                    transactionInfo.setCRD_TYP_PIN(transactionObject.optString("CRD_TYP_PIN"));
                    transactionInfo.setPIN_BYPS_DB(transactionObject.optString("PIN_BYPS_DB"));
                    dao.insertTransactionInfo(transactionInfo);
                }
            }
            if (dao.getSettlementCount() == 0) {
                if (jsonObject.has("SETL")) {
                    JSONObject settlementObject = jsonObject.getJSONObject("SETL");
                    Settlement settlement = new Settlement();
                    settlement.setSETTLEMENT_MODE(settlementObject.optString("SM"));
                    // Two-level gate: AU_SM is read only when SM is "2", and the automatic
                    // schedule (AU_ST, PR, RT, RM) only when AU_SM is also "1". With SM="1" the
                    // row holds nothing but SETTLEMENT_MODE.
                    if (settlementObject.has("SM") && settlementObject.optString("SM").equals("2")) {
                        settlement.setAUTO_SETTLEMENT_MODE(settlementObject.optString("AU_SM"));
                        if (settlementObject.has("AU_SM") && settlementObject.optString("AU_SM").equals("1")) {
                            settlement.setAUTOMATIC_SETTLEMENT(settlementObject.optString("AU_ST"));
                            settlement.setPRINT_REPORT(settlementObject.optString("PR"));
                            settlement.setSETTLEMENT_TIMES(settlementObject.optString("RT"));
                            settlement.setSETTLEMENT_MIN(settlementObject.optString("RM"));
                        }
                    }
                    dao.insertSettlement(settlement);
                }
            }

            if (dao.getFeeCount() == 0) {
                if (jsonObject.has("FEE")) {
                    JSONObject feeObject = jsonObject.getJSONObject("FEE");
                    Fee fee = new Fee();
                    fee.setFEE(feeObject.optString("FEE"));
                    //CONV FEE Information
                    if (feeObject.has("FEE") && feeObject.optString("FEE").equals("1")) {
                        fee.setFEE_TYPE(feeObject.optString("F_TYP"));
                        if (feeObject.has("F_TYP") && feeObject.optString("F_TYP").equals("1")) {
                            fee.setFEE_PER(feeObject.optString("CF_PER"));
                            fee.setFEE_AMOUNT(feeObject.optString("CF_AMT"));
                            fee.setTX_AMT_PER(feeObject.optString("CF_TX_AMT"));
                            fee.setDISPLAY_LABEL(feeObject.optString("CF_DL"));
                            fee.setDISCLOSE_FEE_CUS(feeObject.optString("CF_DFC"));
                            fee.setAPPLY_FEE_TIP(feeObject.optString("CF_AFT"));
                            fee.setMERCH_CAN_RM_FEE(feeObject.optString("CF_MCR"));
                            fee.setAPPLY_FEE_DEBIT_CRD(feeObject.optString("CF_AFD"));
                            fee.setPASSWORD_PRT_RM_OPTION(feeObject.optString("CF_PPR"));
                            fee.setTAX_ON_FEE(feeObject.optString("TAX_ON_FEE"));
                        }

                        // SUR Fee Information
                        else if (feeObject.has("F_TYP") && feeObject.optString("F_TYP").equals("2")) {
                            fee.setSUR_FEE_PER(feeObject.optString("SR_PER_C"));
                            fee.setSUR_AMOUNT(feeObject.optString("SR_AMT_C"));
                            fee.setSR_TX_AMT(feeObject.optString("SR_TX_AMT"));
                            fee.setSUR_DISPLAY_LABEL_CREDIT(feeObject.optString("SR_DL_C"));
                            fee.setSUR_DISCLOSE_FEE_CUS(feeObject.optString("SR_DF_CUS"));
                            fee.setAPPLY_SUR_TIP(feeObject.optString("SR_AS_T"));
                            fee.setSUR_MERCH_CAN_RM_FEE(feeObject.optString("SR_MCR"));
                            fee.setSUR_PASSWORD_PRT_RM_OPTION(feeObject.optString("SR_PPR"));
                            fee.setSUR_DEBIT_FEE_PER(feeObject.optString("SR_PER_D"));
                            fee.setSUR_DEBIT_AMOUNT(feeObject.optString("SR_AMT_D"));
                            fee.setSUR_DISPLAY_LABEL_DEBIT(feeObject.optString("SR_DL_D"));
                        }

                        //DCE Fee Information
                        else if (feeObject.has("F_TYP") && feeObject.optString("F_TYP").equals("3")) {
                            fee.setD_PER_CR(feeObject.optString("D_PER_CR"));
                            fee.setD_AMT_CR(feeObject.optString("D_AMT_CR"));
                            fee.setD_DL_F(feeObject.optString("D_DL_F"));
                            fee.setD_DL_D(feeObject.optString("D_DL_D"));
                            fee.setSVC_DBT(feeObject.optString("SVC_DBT"));
                            fee.setD_AFT(feeObject.optString("D_AFT"));
                            fee.setD_PER_DDA(feeObject.optString("D_PER_DDA"));
                            fee.setD_AMT_DDA(feeObject.optString("D_AMT_DDA"));
                        } else if (feeObject.has("F_TYP") && feeObject.optString("F_TYP").equals("4")) {
                            fee.setFEE_PER(feeObject.optString("CC_PER"));
                            fee.setFEE_AMOUNT(feeObject.optString("CC_AMT"));
                            fee.setAPPLY_FEE_TIP(feeObject.optString("CC_AFT"));
                            fee.setTAX_ON_FEE(feeObject.optString("CC_TAX_ON_FEE"));
                            fee.setCC_SB(feeObject.optString("CC_SB"));
                        } else if (feeObject.has("F_TYP") && feeObject.optString("F_TYP").equals("5")) {
                            fee.setFEE_PER(feeObject.optString("RP_PER"));
                            fee.setFEE_AMOUNT(feeObject.optString("RP_AMT"));
                            fee.setDISPLAY_LABEL(feeObject.optString("RP_DL"));
                            fee.setAPPLY_FEE_TIP(feeObject.optString("RP_AFT"));
                            fee.setTAX_ON_FEE(feeObject.optString("RP_TAX_ON_FEE"));
                            fee.setRP_SH_DIS(feeObject.optString("RP_SH_DIS"));
                            fee.setRP_DIS_TXT(feeObject.optString("RP_TXT_DIS"));
                            fee.setRP_UN(feeObject.optString("RP_UN"));
                            fee.setRP_PWD(feeObject.optString("RP_PWD"));
                            fee.setRP_GT(feeObject.optString("RP_GT"));
                        }
                    }
                    dao.insertFee(fee);
                }
            }

            // With an empty table the profile is inserted from whatever DP holds. With an existing
            // row it is replaced only when TPN, APP_SGN, MODEL and BUILD are all present, so a
            // partial DP never overwrites a complete stored profile.
            if (dao.getDeviceProfileCount() == 0) {
                if (jsonObject.has("DP")) {
                    JSONObject deviceProfileObject = jsonObject.getJSONObject("DP");
                    insertDeviceProfileData(deviceProfileObject, dao);
                    // On a pin pad slave the master's TPN is saved to preferences. getString
                    // throws when TPN is missing, and that sends the whole load to the failure
                    // path even though the profile row was already inserted.
                    if (Utils.isPinPadSlave(activity)) {
                        CommonAppPreference sharedPref = new CommonAppPreference(activity);
                        sharedPref.putString("masterTPN", deviceProfileObject.getString("TPN"));
                    }
                }
            } else {
                if (jsonObject.has("DP")) {
                    JSONObject deviceProfileObject = jsonObject.getJSONObject("DP");
                    if (deviceProfileObject.has("TPN") && deviceProfileObject.has("APP_SGN") &&
                            deviceProfileObject.has("MODEL") && deviceProfileObject.has("BUILD")) {
                        dao.deleteAllDeviceProfile();
                        insertDeviceProfileData(deviceProfileObject, dao);
                        if (Utils.isPinPadSlave(activity)) {
                            CommonAppPreference sharedPref = new CommonAppPreference(activity);
                            sharedPref.putString("masterTPN", deviceProfileObject.getString("TPN"));
                        }
                    }
                }
            }

            if (dao.getHostConfigCount() == 0) {
                if (jsonObject.has("HOST_CONFIG")) {
                    JSONObject configObject = jsonObject.getJSONObject("HOST_CONFIG");
                    HostConfig hostConfig = new HostConfig();
                    hostConfig.setTxn_url(configObject.optString("TXN_URL"));
                    hostConfig.setTxn_port(configObject.optString("TXN_PORT"));
                    hostConfig.setStream_url(configObject.optString("STEAM_URL"));
                    hostConfig.setStream_port(configObject.optString("STEAM_PORT"));
                    hostConfig.setPortal_url(configObject.optString("PORTAL_URL"));
                    hostConfig.setPortal_port(configObject.optString("PORTAL_PORT"));

                    // Each of the three URL fields is resolved to an IP now, one blocking lookup
                    // each, and a failed lookup stores "" for that IP. That is why these lines run
                    // after the URL setters.
                    hostConfig.setTxn_ip(getIp(hostConfig.getTxn_url()));
                    hostConfig.setStream_ip(getIp(hostConfig.getStream_url()));
                    hostConfig.setPortal_ip(getIp(hostConfig.getPortal_url()));
                    hostConfig.setSENSEPASS_URL(configObject.optString("SENSEPASS_URL"));
                    hostConfig.setSOCKET_SENSEPASS_URL(configObject.optString("SOCKET_SENSEPASS_URL"));
                    hostConfig.setPAGO_URL(configObject.optString("PAGO_URL"));
                    dao.insertHostConfig(hostConfig);
                }
            }

            if (dao.getValueAddCount() == 0) {
                // optJSONObject yields null both when VAL_ADD is missing and when it is not an
                // object, so either case skips the table without throwing.
                JSONObject valueAddJSON = jsonObject.optJSONObject("VAL_ADD");
                if (valueAddJSON != null) {
                    ValueAdd valueAdd = new ValueAdd();
                    valueAdd.setCUS_SURV(valueAddJSON.optString("CUS_SURV"));
                    valueAdd.setSUR_Q(valueAddJSON.optString("SUR_Q"));
                    valueAdd.setTAG_TX(valueAddJSON.optString("TAG_TX"));
                    valueAdd.setTAG_LABL(valueAddJSON.optString("TAG_LABL"));

                    dao.insertValueAdd(valueAdd);
                }
            }
            if (dao.getIntegDataCount() == 0) {
                if (jsonObject.has("INTEG")) {
                    JSONObject integObject = jsonObject.optJSONObject("INTEG");
                    if (integObject != null) {
                        Integration integration = new Integration();
                        integration.setTYP_INTG(integObject.optString("TYP_INTG"));
                        integration.setSPIN_MODE(integObject.optString("SPIN_MODE"));
                        // Optional keys are mapped to "" through has() checks, so absent proxy,
                        // heartbeat and similar values are stored as empty strings.
                        integration.setSPIN_PROXY_URL(integObject.has("PROXY_URL") ? integObject.optString("PROXY_URL") : "");
                        integration.setSPIN_PROXY_PORT(integObject.has("PROXY_PORT") ? integObject.optString("PROXY_PORT") : "");
                        integration.setSPIN_PROXY_HB(integObject.has("HB_INTR") ? integObject.optString("HB_INTR") : "");
                        integration.setREG_ID(integObject.optString("REG_ID"));
                        integration.setSEN_PASS(integObject.has("SEN_PASS") ? integObject.optString("SEN_PASS") : "");
                        // The client, merchant and branch IDs are stored only when SEN_PASS is "1"
                        // and SEN_PASS_TYP is also "1".
                        if (integObject.has("SEN_PASS") && integObject.optString("SEN_PASS").equals("1")) {
                            integration.setSEN_PASS_TYP(integObject.optString("SEN_PASS_TYP"));
                            if (integObject.has("SEN_PASS_TYP") && integObject.optString("SEN_PASS_TYP").equals("1")) {
                                integration.setCLNT_ID(integObject.optString("CLNT_ID"));
                                integration.setCLNT_SERT_ID(integObject.optString("CLNT_SERT_ID"));
                                integration.setMRCHNT_ID(integObject.optString("MRCHNT_ID"));
                                integration.setBRNCH_ID(integObject.optString("BRNCH_ID"));
                            }
                        }
                        integration.setCRYPTO_PAGO(integObject.has("CRYPTO_PAGO") ? integObject.optString("CRYPTO_PAGO") : "");
                        // The crypto payment fields follow the same two-level rule with
                        // CRYPTO_PAGO and PAGO_TYP. PAGO_ASSET is read with optInt, so a missing
                        // or non-numeric value becomes 0.
                        if (integObject.has("CRYPTO_PAGO") && integObject.optString("CRYPTO_PAGO").equals("1")) {
                            integration.setPAGO_TYP(integObject.optString("PAGO_TYP"));
                            if (integObject.has("PAGO_TYP") && integObject.optString("PAGO_TYP").equals("1")) {
                                integration.setPAGO_STORE_ID(integObject.optString("PAGO_STORE_ID"));
                                integration.setPAGO_ASSET(integObject.optInt("PAGO_ASSET"));
                                integration.setPAGO_MRCHNT_ID(integObject.optString("PAGO_MRCHNT_ID"));
                                integration.setPAGO_POS_ID(integObject.optString("PAGO_POS_ID"));
                            }
                        }
                        integration.setZCRDT_TERMNL_NO(integObject.has("ZCRDT_TERMNL_NO") ? integObject.optString("ZCRDT_TERMNL_NO") : "");
                        integration.setZCRDT_PSW_ID(integObject.has("ZCRDT_PSW_ID") ? integObject.optString("ZCRDT_PSW_ID") : "");
                        integration.setZCRDT_PINPAD_ID(integObject.has("ZCRDT_PINPAD_ID") ? integObject.optString("ZCRDT_PINPAD_ID") : "");
                        integration.setGIFT_HOST(integObject.has("GIFT_HOST") ? integObject.optString("GIFT_HOST") : "");

                        if (integObject.has("GIFT_HOST") && integObject.optString("GIFT_HOST").equals("1")) {

                            integration.setGIFT_HOST_TYP(integObject.optString("GIFT_HOST_TYP"));
                            // Both gift host types fill the same TID and ID fields from different
                            // keys. Type "1" reads GIFT_HOST_TID and GIFT_HOST_ID, type "2" reads
                            // the _STS_ variants and also sets MID, and any other type stores only
                            // GIFT_HOST_TYP.
                            if (integObject.has("GIFT_HOST_TYP") && integObject.optString("GIFT_HOST_TYP").equals("1")) {
                                integration.setGIFT_HOST_TID(integObject.optString("GIFT_HOST_TID"));
                                integration.setGIFT_HOST_ID(integObject.optString("GIFT_HOST_ID"));
                            } else if (integObject.has("GIFT_HOST_TYP") && integObject.optString("GIFT_HOST_TYP").equals("2")) {
                                integration.setGIFT_HOST_TID(integObject.optString("GIFT_HOST_STS_TID"));
                                integration.setGIFT_HOST_ID(integObject.optString("GIFT_HOST_STS_ID"));
                                integration.setGIFT_HOST_MID(integObject.optString("GIFT_HOST_STS_MID"));
                            }
                        }
                        dao.insertIntegData(integration);
                        //******* Save Spin Params into Preference **********
                        CommonAppPreference sharedPref = new CommonAppPreference(activity);
                        // The SPIN settings are copied to preferences so they can be read without
                        // a DAO query. They are written only when the integration row itself was
                        // inserted in this call.
                        sharedPref.putString("TYP_INTG", integObject.optString("TYP_INTG"));
                        sharedPref.putString("SPIN_MODE", integObject.optString("SPIN_MODE"));
                        // optString already gives "" for a missing key, so these preference values
                        // match the has() defaults used for the database row.
                        sharedPref.putString("SPIN_PROXY_URL", integObject.optString("PROXY_URL"));
                        sharedPref.putString("SPIN_PROXY_PORT", integObject.optString("PROXY_PORT"));
                        sharedPref.putString("SPIN_PROXY_HB", integObject.optString("HB_INTR"));
                        sharedPref.putString("REG_ID", integObject.optString("REG_ID"));
                    }
                }
            }


            // Timer values use optInt, so an absent or non-numeric key becomes 0 in the stored
            // row.
            if (dao.getScreenTimerDataCount() == 0) {
                if (jsonObject.has("MISC")) {
                    JSONObject miscObject = jsonObject.optJSONObject("MISC");
                    if (miscObject != null) {
                        ScreenTimer screenTimer = new ScreenTimer();
                        screenTimer.setIDLE_SCREEN_TIMER(miscObject.optInt("SC_IDL_TIMER"));
                        screenTimer.setCOMMNICATION_TIME_OUT(miscObject.optInt("COM_TIMOUT"));
                        screenTimer.setTRANSACTION_TIME_OUT(miscObject.optInt("TRW_TIME"));
                        screenTimer.setPOPUP_TIME_OUT(miscObject.optInt("WARN_MSG"));
                        screenTimer.setSLEEP_TIME(miscObject.optInt("DSL_TIMER"));
                        screenTimer.setAPP_DOWNLOAD_TIMER(miscObject.optInt("APP_DOWNLOAD_TIMER"));
                        screenTimer.setRKL_GROUP_SL_TYP(miscObject.optString("RKL_GROUP_SL_TYP"));
                        // RKL_GROUP_SL_TYP selects a single dependent field: "1" stores
                        // RKL_GROUP_SL and "2" stores RKL_GROUP_SL_TXT. Any other value, or one
                        // that Utils.checkStringValue rejects, stores neither.
                        if (Utils.checkStringValue(screenTimer.getRKL_GROUP_SL_TYP()) && screenTimer.getRKL_GROUP_SL_TYP().equalsIgnoreCase("1")) {
                            screenTimer.setRKL_GROUP_SL(miscObject.optString("RKL_GROUP_SL"));
                        } else if (Utils.checkStringValue(screenTimer.getRKL_GROUP_SL_TYP()) && screenTimer.getRKL_GROUP_SL_TYP().equalsIgnoreCase("2")) {
                            screenTimer.setRKL_GROUP_SL_TXT(miscObject.optString("RKL_GROUP_SL_TXT"));
                        }
                        screenTimer.setSTTL_TME_OT(miscObject.optInt("STTL_TME_OT"));
                        screenTimer.setSOS_TYP(miscObject.optString("SOS_TYP"));
                        screenTimer.setGPRS_APP_DW(miscObject.optString("GPRS_APP_DW"));
                        dao.insertScreenTimerData(screenTimer);
                        // Takes five of the timer values from the same MISC keys as the stored
                        // ScreenTimer row.
                        ScreenTimerBuffer screenTimerBuffer = new ScreenTimerBuffer();
                        screenTimerBuffer.setScreenTimeOut(miscObject.optInt("SC_IDL_TIMER"));
                        screenTimerBuffer.setScreenPopOut(miscObject.optInt("WARN_MSG"));
                        screenTimerBuffer.setSleepTime(miscObject.optInt("DSL_TIMER"));
                        screenTimerBuffer.setAppDownloadTime(miscObject.optInt("APP_DOWNLOAD_TIMER"));
                        screenTimerBuffer.setSettlementTimeout(miscObject.optInt("STTL_TME_OT"));
                    }
                }
            }

            // Only on a pin pad master model, the raw response and a checksum from
            // CryptClass.fileToMD5 are kept. The previous param info is deleted first so the new
            // copy replaces it. This runs whether or not the sections above wrote anything.
            if (Utils.isPinPadMaster(Utils.getModel())) {
                String checksum = CryptClass.fileToMD5(response);
                try {
                    ParamInfo paramInfo = new ParamInfo();
                    paramInfo.setParamData(response);
                    paramInfo.setParamCheckSum(checksum);
                    dao.deleteParamInfo();
                    dao.insertParamString(paramInfo);
                } catch (Exception ex) {
                    throw ex;
                }
            }

            //************** EMV Param ***********
            try {
                // EMV limits, fallback, country and currency codes, CAPK and terminal action codes
                // are copied as strings, so the Misc row stores exactly the text that was
                // downloaded.
                if (dao.getMiscCount() == 0) {
                    if (jsonObject.has("EMV")) {
                        JSONObject emvObject = jsonObject.optJSONObject("EMV");
                        if (emvObject != null) {
                            Misc misc = new Misc();
                            misc.setCTX_LT(emvObject.optString("CTX_LT"));
                            misc.setC_NON_DCE_LT(emvObject.optString("C_NON_DCE_LT"));
                            misc.setCDCE_LT(emvObject.optString("CDCE_LT"));
                            misc.setFALL_BCK(emvObject.optString("FALL_BCK"));
                            misc.setFAL_CNT(emvObject.optString("FAL_CNT"));
                            misc.setPIN_BYPS_CR(emvObject.optString("PIN_BYPS_CR"));
                            misc.setCNTRY_CDE(emvObject.optString("CNTRY_CDE"));
                            misc.setCRNCY_CDE(emvObject.optString("CRNCY_CDE"));
                            misc.setCRNCY_EXP(emvObject.optString("CRNCY_EXP"));
                            misc.setCAPK(emvObject.optString("CAPK"));
                            misc.setTERMINAL_CAPABILITY(emvObject.optString("TER_CAP"));
                            misc.setKERNAL_CONFIG(emvObject.optString("KER_CON"));
                            misc.setCVM_CAP_CVM_REQ(emvObject.optString("CVM_CAP_REQ"));
                            misc.setCVM_CAP_NO_CVM_REQ(emvObject.optString("CVM_CAP_NO_REQ"));
                            misc.setTAC_DEFAULT(emvObject.optString("TAC_DEFAULT"));
                            misc.setTAC_DENIAL(emvObject.optString("TAC_DENIAL"));
                            misc.setTAC_ONLINE(emvObject.optString("TAC_ONLINE"));
                            misc.setDRL(emvObject.optString("DRL"));
                            misc.setDRL_LIMIT(emvObject.optString("DRL_LIMIT"));
                            //********************** Auto App Selection *************************************
                            if (emvObject.optString("AUT_AID_SEL") != null) {
                                // An empty AUT_AID_SEL, which is also what a missing key yields,
                                // is stored as "0". Otherwise the value is kept and the US debit
                                // flag is derived from AUT_AID_OPTN. For example, AUT_AID_SEL="1"
                                // with AUT_AID_OPTN="1" gives "1", and with the option absent it
                                // gives "0".
                                if (emvObject.optString("AUT_AID_SEL").isEmpty()) {
                                    misc.setAUT_AID_SEL("0");
                                } else {
                                    misc.setAUT_AID_SEL(emvObject.optString("AUT_AID_SEL"));
                                    if (emvObject.optString("AUT_AID_OPTN").equalsIgnoreCase("1")) {
                                        misc.setAUT_AID_SEL_US_DEBIT("1");
                                    } else {
                                        misc.setAUT_AID_SEL_US_DEBIT("0");
                                    }
                                }

                            } else {
                                misc.setAUT_AID_SEL("0");
                            }
                            //********************** Auto App Selection *************************************
                            dao.insertMisc(misc);
                        }
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
            //************** EMV Param ***********

            if (Utils.isPinPadSlave(activity)) {
                // A slave pin pad tells its connected host, through the SPIN connector, that
                // parameters are in place before reporting final status.
                LocalSpinConnector.sendInterimResponse("Parameters initialized.");
            }

            // A caller with a callback gets "Success". Without one, the TPN is read back from the
            // stored device profile and pushed into BaseActivity instead.
            if (mSplashCallBack != null) {
                Utils.logPrint('I', "json response received");
                mSplashCallBack.getStatus("Success");
            } else {
                BaseActivity.setDeviceTPNNumber(dao.getDeviceProfile().getTPN());
            }

            // The "PinPad:" prefix is used unless Utils.checkStringValue accepts both respCode and
            // duration. For example, respCode="" labels the status "PinPad:Param downloaded
            // successfully".
            String message = Utils.checkStringValue(respCode) && Utils.checkStringValue(duration) ? "Param downloaded successfully" : "PinPad:Param downloaded successfully";
            SplashManager.getInstance().updateAPIStatus(activity, respCode, message, duration, "", "PARAM");
        } catch (Exception ex) {
            // Any exception from parsing or from the DAO lands here. The raw response, the
            // exception text and the chosen message are bundled into the SOS payload.
            Log.e("PARAM-EXP", "--" + ex.getMessage());
            JSONObject jsonObject = new JSONObject();
            String message = Utils.checkStringValue(respCode) && Utils.checkStringValue(duration) ? "Param download failed" : "PinPad:Param download failed";
            try {
                jsonObject.put("ResponseData", response);
                jsonObject.put("Error", ex.toString());
                jsonObject.put("Message", message);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            AsosManager.getInstance().sendSos(activity, "PARAM_INIT_FAIL", jsonObject);
            SplashManager.getInstance().updateAPIStatus(activity, respCode, message, duration, "", "PARAM");
            if (mSplashCallBack != null) {
                // The callback receives the localized failure string rather than "Success", and
                // callers can tell the two outcomes apart by that text.
                mSplashCallBack.getStatus(activity.getResources().getString(R.string.param_init_failed));
            }
        }
    }


    /**
     * Writes the four profile fields, each "" when its key is absent. The callers decide whether
     * to clear the table first.
     */
    private static void insertDeviceProfileData(JSONObject deviceProfileObject, DAO dao) throws Exception {
        DeviceProfile deviceProfile = new DeviceProfile();
        deviceProfile.setTPN(deviceProfileObject.optString("TPN"));
        deviceProfile.setAPP_SGN(deviceProfileObject.optString("APP_SGN"));
        deviceProfile.setMODEL(deviceProfileObject.optString("MODEL"));
        deviceProfile.setBUILD(deviceProfileObject.optString("BUILD"));
        dao.insertDeviceProfile(deviceProfile);
    }

    /**
     * True when any of eight parameter tables has at least one row. Device profile, screen timer,
     * EMV misc and raw param info rows are not counted, so a store holding only those reports
     * false.
     */
    public static boolean getParamAvailableFlag(DAO dao) {
        return (dao.getReceiptCount() > 0 || dao.getFeeCount() > 0 || dao.getTipCount() > 0 ||
                dao.getSettlementCount() > 0 || dao.getTransactionInfoCount() > 0 ||
                dao.getHostConfigCount() > 0 || dao.getValueAddCount() > 0 || dao.getIntegDataCount() > 0);

    }
}
