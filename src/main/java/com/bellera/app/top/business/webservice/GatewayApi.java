package com.bellera.app.top.business.webservice;

import com.bellera.app.top.business.models.batch_report.RPBatchProfiles;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The payment gateway's endpoints used by NetworkCall.
 */
public interface GatewayApi {

    // Open batch, or the most recent closed one, with totals, summary and details
    @GET("api/v1/batch/group")
    Call<BatchProfiles> getBatchGroup(@Query("tpn") String tpn, @Query("summary") String summaryKey,
                                      @Query("details") String detailsKey, @Query("sortBy") String sortBy,
                                      @Query("sortOrder") String sortOrder, @Query("closed") boolean isClosedBatch);

    // Tipped ("tip") or untipped ("untipgroup") transactions of the batch
    @GET("api/v1/batch/tipped")
    Call<RPBatchProfiles> getTippedBatch(@Query("tpn") String tpn, @Query("tipType") String tipType,
                                         @Query("closed") boolean isClosedBatch, @Query("tipAmount") String tipAmount);

    // Transactions matching an approval code; 204 when none match
    @POST("api/v1/transactions/search")
    Call<ResponseBody> getTxnDetails(@Query("tpn") String tpn, @Body RequestBody request);

    @POST("api/v1/status")
    Call<ResponseBody> updateApiStatus(@Body RequestBody status);

    @POST("api/v1/sos")
    Call<ResponseBody> sendSos(@Body RequestBody sos);
}
