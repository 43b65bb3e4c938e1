package com.bellera.app.top.business.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Requests to the payment gateway at the portal URL and port of the stored HostConfig. Every
 * answer reaches its RetrofitCallBack on the main thread.
 */
public class NetworkCall {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Used while no HostConfig with a portal URL is stored, e.g. after a failed parameter load,
     * so that status and SOS reports still go out.
     */
    public static String defaultBaseUrl = "http://127.0.0.1:8085/";

    private static NetworkCall networkCall;

    private Context context;
    private String baseUrl = null;
    private GatewayApi api = null;

    /**
     * The instance is shared; the context given last is the one whose stored HostConfig is read.
     */
    public static synchronized NetworkCall getInstance(Context context) {
        if (networkCall == null) {
            networkCall = new NetworkCall();
        }
        networkCall.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return networkCall;
    }

    public void getBatchGroupApi(String tpn, String summaryKey, String detailsKey, String sortBy, String sortOrder, boolean isClosedBatch, RetrofitCallBack callBack) {
        enqueue(getApi().getBatchGroup(tpn, summaryKey, detailsKey, sortBy, sortOrder, isClosedBatch), callBack);
    }

    public void getTippedBatchApi(String tpn, String tipType, boolean isClosedBatch, String tipAmount, RetrofitCallBack callBack) {
        enqueue(getApi().getTippedBatch(tpn, tipType, isClosedBatch, tipAmount), callBack);
    }

    /**
     * requestJson holds tpnBatchNumber, txnType, maskedPan and approvalCode. A 2xx answer's body
     * is a TransactionFetchModel, or empty (204) when nothing matches.
     */
    public void getTxnDetailsApi(String tpn, String requestJson, RetrofitCallBack callBack) {
        enqueue(getApi().getTxnDetails(tpn, RequestBody.create(JSON, requestJson)), callBack);
    }

    public void updateApiStatus(String statusJson, RetrofitCallBack callBack) {
        enqueue(getApi().updateApiStatus(RequestBody.create(JSON, statusJson)), callBack);
    }

    public void sendSosApi(String sosJson, RetrofitCallBack callBack) {
        enqueue(getApi().sendSos(RequestBody.create(JSON, sosJson)), callBack);
    }

    /**
     * For reports whose answer is only logged (API status, SOS).
     */
    public static RetrofitCallBack logAnswer(final String apiName) {
        return new RetrofitCallBack() {
            @Override
            public void onSuccess(int responseCode, Object o) {
                Utils.logPrint('I', apiName + " sent " + responseCode);
            }

            @Override
            public void onFailure(int responseCode, Object o) {
                Utils.logPrint('E', apiName + " failed " + responseCode + " " + o);
            }
        };
    }

    private <T> void enqueue(Call<T> call, final RetrofitCallBack callBack) {
        Utils.logPrint('I', "NetworkCall request: " + call.request().url());
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                Utils.logPrint('I', "NetworkCall response: " + response.code() + " " + call.request().url());
                if (response.isSuccessful()) {
                    callBack.onSuccess(response.code(), response);
                } else {
                    callBack.onFailure(response.code(), response);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Utils.logPrint('E', "NetworkCall failed: " + call.request().url() + " " + t);
                callBack.onFailure(0, t);
            }
        });
    }

    /**
     * The base URL is read from the stored HostConfig on every request, so new parameters take
     * effect at once; the Retrofit service is rebuilt only when it changes.
     */
    private synchronized GatewayApi getApi() {
        String url = getBaseUrl();
        if (api == null || !url.equals(baseUrl)) {
            baseUrl = url;
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build()
                    .create(GatewayApi.class);
        }
        return api;
    }

    private String getBaseUrl() {
        HostConfig hostConfig = new DAO(context).getHostConfig();
        if (hostConfig == null || hostConfig.getPortal_url() == null || hostConfig.getPortal_url().trim().isEmpty()) {
            return defaultBaseUrl;
        }
        return hostUrl(hostConfig.getPortal_url(), hostConfig.getPortal_port());
    }

    /**
     * E.g. host "127.0.0.1" and port "8085" give "http://127.0.0.1:8085/"; a host with its scheme
     * keeps it, and a blank port adds none.
     */
    public static String hostUrl(String host, String port) {
        String url = host.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        String portText = port == null ? "" : port.trim();
        return url + (portText.isEmpty() ? "" : ":" + portText) + "/";
    }
}
