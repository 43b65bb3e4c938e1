package com.bellera.app.top.uilayer.uibatch;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.business.models.batch_report.RPBatchProfiles;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.Utils;

import retrofit2.Response;

/**
 * Fetches the terminal's batch reports from the gateway for the device TPN.
 */
public class BatchManager {

    /**
     * The open batch, or the most recent closed one, with its summary by summaryApiKey and its
     * details by detailsApiKey, sorted by sortBy in sortOrder ("ASC" or "DESC").
     */
    public static void getBatchGroupData(Context context, String summaryApiKey, String detailsApiKey, String sortBy, String sortOrder, boolean isClosedBatch, BatchCallBack callBack) {
        Utils.logPrint('I', "getBatchGroupData summary=" + summaryApiKey + " details=" + detailsApiKey + " closed=" + isClosedBatch);
        NetworkCall.getInstance(context).getBatchGroupApi(BaseActivity.getDeviceTPNNumber(), summaryApiKey, detailsApiKey, sortBy, sortOrder, isClosedBatch, getRetrofitCallBack(BatchProfiles.class, callBack));
    }

    /**
     * tipType "tip" gives the tipped transactions, "untipgroup" the untipped ones. A non-empty
     * tipAmount keeps only the transactions with that tip.
     */
    public static void getTippedBatchData(Activity activity, String tipType, boolean isClosedBatch, String tipAmount, BatchCallBack callBack) {
        Utils.logPrint('I', "getTippedBatchData tipType=" + tipType + " closed=" + isClosedBatch);
        NetworkCall.getInstance(activity).getTippedBatchApi(BaseActivity.getDeviceTPNNumber(), tipType, isClosedBatch, tipAmount, getRetrofitCallBack(RPBatchProfiles.class, callBack));
    }

    /**
     * A 2xx answer gives its body when it is of the expected type, else null; an error answer
     * gives its Response; no answer gives null.
     */
    private static RetrofitCallBack getRetrofitCallBack(final Class<?> modelClass, final BatchCallBack callBack) {
        return new RetrofitCallBack() {
            @Override
            public void onSuccess(int responseCode, Object o) {
                Object body = ((Response<?>) o).body();
                callBack.getData(modelClass.isInstance(body) ? body : null);
            }

            @Override
            public void onFailure(int responseCode, Object o) {
                callBack.getData(o instanceof Response ? o : null);
            }
        };
    }
}
