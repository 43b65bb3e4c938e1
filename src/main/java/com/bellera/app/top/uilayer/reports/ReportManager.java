/*
 * Fetches a tipped or untipped batch report for a host activity and, when the report has
 * transactions, opens UIBatchReportActivity with it. getTippedBatchReport shows a loader, asks
 * BatchManager for the data and handles the callback. A RPBatchProfiles with a positive
 * transaction count opens the report page through intentToReportPageTipped. Any other outcome
 * calls the ResponseListener's onFetchFail and shows a toast. The launch goes through the held
 * activity, so the result returns to it with request code 2.
 */
package com.bellera.app.top.uilayer.reports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.batch_report.RPBatchProfiles;
import com.bellera.app.top.uilayer.uibatch.BatchCallBack;
import com.bellera.app.top.uilayer.uibatch.BatchManager;
import com.bellera.app.top.utility.Utils;

import retrofit2.Response;

import org.json.JSONObject;

public class ReportManager {

    private Activity activity;
    private ResponseListener responseListener = null;

    public ReportManager(Activity activity, ResponseListener responseListener) {
        this.activity = activity;
        this.responseListener = responseListener;
    }

    /**
     * Installs a no-op listener so that the onFetchFail calls in the callback never meet a null
     * listener.
     */
    public ReportManager(Activity activity) {
        this.responseListener = () -> { };
        this.activity = activity;
    }

    private void intentToReportPageTipped(Context context, RPBatchProfiles obj, String tipType){
        Intent intent = new Intent(context, UIBatchReportActivity.class);
        intent.putExtra("intentBatchTipped", obj);
        intent.putExtra("tipType", tipType);
        // Request code 2 matches the one UIReportActivity uses for its grouped report page; the
        // result is delivered to the held activity, not to the passed context.
        activity.startActivityForResult(intent, 2);
    }

    public void getTippedBatchReport(final String tipType, boolean isClosedBatch, String title, String tipAmount) {
        final AlertDialog alertDialog = Utils.showLoader(activity, title, activity.getResources().getString(R.string.please_wait_msg));
        BatchManager.getTippedBatchData(activity, tipType, isClosedBatch, tipAmount, new BatchCallBack() {
            @Override
            public void getData(Object resp) {
                // The loader is dismissed first so that it closes on every outcome, including the
                // exception path.
                alertDialog.dismiss();
                try {
                    if (resp instanceof RPBatchProfiles) {
                        RPBatchProfiles obj = (RPBatchProfiles) resp;
                        if (obj != null) {
                            // Zero transactions count as a failure: the listener is told and no
                            // page opens.
                            if (obj.getTotal_transactions()>0) {
                                intentToReportPageTipped(activity, obj, tipType);
                            } else {
                                responseListener.onFetchFail();
                                Toast.makeText(activity, activity.getResources().getString(R.string.no_trans_report), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            responseListener.onFetchFail();
                            Toast.makeText(activity, activity.getResources().getString(R.string.no_trans_report), Toast.LENGTH_SHORT).show();
                        }
                    }  else {

                        // This fires before the error body is read, so the catch does not fire it
                        // again for an exception below.
                        responseListener.onFetchFail();
                        // Any response that is not a RPBatchProfiles is cast to a Retrofit
                        // Response; if it is some other type, the cast throws and the catch shows
                        // the parse-failure toast.
                        Response respObj = (Response) resp;
                        if (respObj != null && respObj.errorBody() != null) {
                            String responseStr = respObj.errorBody().string();
                            JSONObject responseBody = new JSONObject(responseStr);

                            // The server's own text is shown when the error JSON carries a message
                            // field; otherwise a generic error text is shown.
                            if (responseBody.has("message")) {
                                String msg = responseBody.getString("message");
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    if (resp instanceof RPBatchProfiles)
                        responseListener.onFetchFail();
                    Toast.makeText(activity, activity.getResources().getString(R.string.unabletoparseresponse), Toast.LENGTH_SHORT).show();
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        });
    }
}
