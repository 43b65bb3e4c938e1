package com.bellera.app.top.business.tap_on_phone.host_config;

import android.content.Context;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.utility.local_db.DAO;

/**
 * Host settings the tap-on-phone kernel is configured with before it starts. The transaction host
 * (HOST_CONFIG TXN_URL and TXN_PORT) and the communication time-out (MISC COM_TIMOUT) come from the
 * stored parameters; the attestation key and acquirer id, which the parameters do not carry, from
 * resources. Settings not stored give "" or 0, which the kernel refuses.
 */
public class TopHostManager {

    private final Context context;
    private final HostConfig hostConfig;
    private final ScreenTimer screenTimer;

    /**
     * CardTapManager builds it without a context, so the process's application is used.
     */
    public TopHostManager() {
        context = getApplication();
        DAO dao = new DAO(context);
        hostConfig = dao.getHostConfig();
        screenTimer = dao.getScreenTimerData();
    }

    private static Context getApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception exception) {
            throw new IllegalStateException("no application", exception);
        }
    }

    /**
     * E.g. TXN_URL "127.0.0.1" and TXN_PORT "8085" give "http://127.0.0.1:8085/"; no TXN_URL gives "".
     */
    public String getHostUrl() {
        String host = getHostName();
        return host.isEmpty() ? "" : NetworkCall.hostUrl(host, hostConfig.getTxn_port());
    }

    public String getSafetyNetApiKey() {
        return context.getString(R.string.top_safety_net_api_key);
    }

    public String getAcquirerId() {
        return context.getString(R.string.top_acquirer_id);
    }

    /**
     * The host connection time-out in seconds.
     */
    public int getTimeOut() {
        return screenTimer == null ? 0 : screenTimer.getCOMMNICATION_TIME_OUT();
    }

    public String getHostName() {
        return hostConfig == null || hostConfig.getTxn_url() == null ? "" : hostConfig.getTxn_url().trim();
    }
}
