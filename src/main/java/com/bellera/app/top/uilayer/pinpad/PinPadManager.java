/*
 * Links the app to a paired pin pad and to the transaction server. fetchTicketTxnFromServer builds
 * a ticket lookup request keyed by approval code and posts it through NetworkCall with the stored
 * masterTPN. It reports the parsed transaction list or an error string to the onTxnDataListener
 * given at construction. sendUpdateAppCommand and unPairPinPad each wrap a small JSON command as
 * {"request": {...}}, encrypt it with the stored serverPubKey through CryptClass, and send it with
 * ClientPinPadSocketClass to the stored pinPadIpAddress, framed as "Command=<cipher>#ETX". All of
 * these read their settings from a CommonAppPreference built on the held context.
 */
package com.bellera.app.top.uilayer.pinpad;

import okhttp3.ResponseBody;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.TransactionFetchModel;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.status.StatusUpdateInterface;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.google.gson.Gson;

import retrofit2.Response;

import java.util.ArrayList;

import org.json.JSONObject;

public class PinPadManager {
    /**
     * Used for preferences and string resources; unPairPinPad also casts it to Activity, so that
     * method needs an Activity here.
     */
    Context context;
    /**
     * Receives the results of fetchTicketTxnFromServer; only the two-argument constructor sets it.
     */
    onTxnDataListener onTxnDataListener;

    public PinPadManager(Context context) {
        this.context = context;
    }

    public PinPadManager(Context context, PinPadManager.onTxnDataListener onTxnDataListener) {
        this.context = context;
        this.onTxnDataListener = onTxnDataListener;
    }

    public interface onTxnDataListener{

        void onSuccess(ArrayList<TransactionFetchModel.DataBean> dataBeanArrayList);

        void onFailure(String response);

        void onTimeOut();
    }

    /**
     * Results come back only through onTxnDataListener. A parsed body goes to onSuccess. A null
     * body reports the txndatanotfound string, a read or parse error reports the stack trace text,
     * and a server-side failure reports the unknown error string plus the response code.
     */
    public void fetchTicketTxnFromServer(String approvalCode) {
        getReprintRequest(approvalCode,new StatusUpdateInterface() {
            @Override
            public void getData(Object object) {
                // getReprintRequest passes a JSONObject on both of its paths, so this branch runs
                // on every call.
                if (object instanceof JSONObject) {
                    JSONObject hashObject = (JSONObject) object;
                    CommonAppPreference commonAppPreference = new CommonAppPreference(context);
                    // The terminal number comes from the masterTPN preference, and the request
                    // body is the JSON text of the lookup object.
                    NetworkCall.getInstance(context).getTxnDetailsApi(commonAppPreference.getString("masterTPN", ""), hashObject.toString(), new RetrofitCallBack() {
                        @Override
                        public void onSuccess(int responseCode, Object o) {
                            // If the callback object is not a Retrofit Response, neither listener
                            // method is called.
                            if(o instanceof Response){
                                if(((Response) o).body()!=null){
                                    try {
                                        // The body is read once as a string and parsed by Gson
                                        // into TransactionFetchModel. Any read or parse error goes
                                        // to the catch below, and the data list is passed on
                                        // exactly as the model holds it.
                                        TransactionFetchModel model=new Gson().fromJson(((ResponseBody)((Response) o).body()).string(),TransactionFetchModel.class);
                                        onTxnDataListener.onSuccess(model.getData());
                                    } catch (Exception e) {
                                        onTxnDataListener.onFailure(Utils.stackTraceToString(e));
                                        Utils.logPrint('E',Utils.stackTraceToString(e));
                                    }
                                }else{
                                    onTxnDataListener.onFailure(context.getString(R.string.txndatanotfound));
                                }
                            }
                        }

                        @Override
                        public void onFailure(int responseCode, Object o) {
                            onTxnDataListener.onFailure(context.getString(R.string.unknown_error_occurred)+" responseCode::"+responseCode);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the ticket lookup with batch number and masked PAN left empty, so only the approval
     * code varies. It hands the object to the callback synchronously, so the caller's network call
     * starts on the same thread. In the catch, the callback still receives whatever fields were
     * put before the error.
     */
    private void getReprintRequest(String approvalCode, StatusUpdateInterface statusUpdateInterface) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tpnBatchNumber", "");
            jsonObject.put("txnType", "ticket");
            jsonObject.put("maskedPan", "");
            jsonObject.put("approvalCode", approvalCode);
            Utils.logPrint('I', "Reprint req " + jsonObject.toString());
            statusUpdateInterface.getData(jsonObject);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            statusUpdateInterface.getData(jsonObject);
        }
    }

    /**
     * Sends only when all of these hold: TYP_INTG is set and equals "2", pin pad mode is on,
     * securePairFlag is true, and this device model is a pin pad master. If any check fails, the
     * method returns without sending and without touching appUploadAvailable.
     */
    public void sendUpdateAppCommand() {
        try {
            CommonAppPreference mPrefs = new CommonAppPreference(context);
            if (Utils.checkStringValue(mPrefs.getString("TYP_INTG", ""))) {
                if (mPrefs.getString("TYP_INTG", "").equalsIgnoreCase("2")) {
                    if (BaseActivity.getPinPadMode()) {
                        if (mPrefs.getBoolean("securePairFlag", false)) {
                            if (Utils.isPinPadMaster(Utils.getModel())) {
                                JSONObject paramCmndObj = new JSONObject();
                                JSONObject cmndObj = new JSONObject();
                                cmndObj.put("UpdateApp", "true");
                                paramCmndObj.put("request", cmndObj);
                                // The command {"request":{"UpdateApp":"true"}} is encrypted with
                                // serverPubKey before framing.
                                String reqCmnd = CryptClass.encryptByPlainMasterKey(paramCmndObj.toString(), mPrefs.getString("serverPubKey", ""));
                                new ClientPinPadSocketClass(new ClientPinPadSocketClass.onDataListener() {
                                    @Override
                                    public void onSuccess(String response) {
                                        // A successful send clears appUploadAvailable. Decline and
                                        // failure both set it back to true.
                                        mPrefs.putBoolean("appUploadAvailable", false);
                                        Utils.logPrint('I', "UpdateApp command sent");
                                    }

                                    @Override
                                    public void onApprovalResp(String response) {

                                    }

                                    @Override
                                    public void onInterimResp(String response) {
                                    }

                                    @Override
                                    public void onDecline() {
                                        mPrefs.putBoolean("appUploadAvailable", true);
                                        Utils.logPrint('I', "UpdateApp send command failed");
                                    }

                                    @Override
                                    public void onFailure(String response) {
                                        mPrefs.putBoolean("appUploadAvailable", true);
                                        Utils.logPrint('I', "UpdateApp send command failed");
                                    }
                                }).processTxn(mPrefs.getString("pinPadIpAddress", ""), ("Command=" + reqCmnd) + "#ETX", context);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors from building, encrypting or sending are only logged; no flag changes on this
            // path.
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Runs on a new thread so the encryption and socket work stay off the caller's thread, and
     * every UI step is posted with runOnUiThread. Nothing happens unless serverPubKey is set. If
     * context is not an Activity, the cast throws, and the catch below only logs it.
     */
    public void unPairPinPad() {
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        new Thread(() -> {
            try {
                JSONObject paramCmndObj = new JSONObject();
                JSONObject cmndObj = new JSONObject();
                cmndObj.put("Command", "Unpair Pin Pad");
                paramCmndObj.put("request", cmndObj);
                Utils.logPrint('I', "paramCmnd.toString():::" + paramCmndObj.toString());
                if (Utils.checkStringValue(commonAppPreference.getString("serverPubKey", ""))) {
                    ProgressLoader progressLoader=new ProgressLoader((Activity) context);
                    ((Activity)context).runOnUiThread(()->{
                        // The loader is shown only while the activity is still alive. The
                        // callbacks below still call closeProgressDialog on it.
                        if (!((Activity)context).isFinishing() && !((Activity)context).isDestroyed()) {
                            progressLoader.showProgressDialog();
                            progressLoader.setProgressDescription("Unpairing pin pad. Please wait...");
                        }
                    });
                    String reqCmnd = CryptClass.encryptByPlainMasterKey(paramCmndObj.toString(), commonAppPreference.getString("serverPubKey", ""));
                    ClientPinPadSocketClass clientSocketClass = new ClientPinPadSocketClass(new ClientPinPadSocketClass.onDataListener() {
                        @Override
                        public void onSuccess(String response) {
                            ((Activity)(context)).runOnUiThread(() -> {
                                if (progressLoader != null)
                                    progressLoader.closeProgressDialog();
                                ClientPinPadSocketClass.closeSocket();

                            });
                            Utils.logPrint('I', "pinpad unpaired");
                        }

                        @Override
                        public void onApprovalResp(String response) {

                        }

                        @Override
                        public void onInterimResp(String response) {

                        }

                        @Override
                        public void onDecline() {
                            ((Activity)(context)).runOnUiThread(() -> {
                                if (progressLoader != null)
                                    progressLoader.closeProgressDialog();
                            });
                            Utils.logPrint('I', "pinpad unpair failed::");
                            ClientPinPadSocketClass.closeSocket();
                        }

                        @Override
                        public void onFailure(String response) {
                            ((Activity)(context)).runOnUiThread(() -> {
                                if (progressLoader != null)
                                    progressLoader.closeProgressDialog();
                            });
                            Utils.logPrint('I', "pinpad unpair failed::");
                            ClientPinPadSocketClass.closeSocket();
                        }
                    });
                    clientSocketClass.processTxn(commonAppPreference.getString("pinPadIpAddress", ""), ("Command=" + reqCmnd) + "#ETX", context);
                    // Local pairing data is cleared and pin pad, spin mode and the local spin
                    // server are turned off once processTxn returns, whichever callback fires.
                    commonAppPreference.clearAllPinPadData();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseActivity.setPinPadMode(false);
                            BaseActivity.setSpinMode(false);
                            LocalSpinConnector.stopServer();
                        }
                    });
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }).start();
    }
}
