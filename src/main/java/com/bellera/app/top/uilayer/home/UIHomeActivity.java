/*
 * Runs the home screen: onCreate draws a first status, registers the three network receivers and
 * hands the bundled parameter JSON to BLParam, which calls getStatus back. On success the TPN is
 * stored and startTerminal reads TYP_INTG and SPIN_MODE from preferences to start the SPIN HTTP
 * server, the tunnel or the pin-pad server, with this activity as the LocalSpinConnector listener.
 * Requests then come in through onSuccess, onFailure, onBusy and onCmdListener, each answered
 * through LocalSpinConnector's static send methods. The status is kept as separate parts so any
 * one can change alone while showStatus rebuilds the whole text.
 */
package com.bellera.app.top.uilayer.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.BLParam;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.device.internet_service.InternetEventListener;
import com.bellera.app.top.device.network.cellular.MobilDataReceiver;
import com.bellera.app.top.device.network.ethernet.EthernetReceiver;
import com.bellera.app.top.device.network.wifi.WifiChangeReceiver;
import com.bellera.app.top.device.printer.PrintReceipt;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.reports.UIReportActivity;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.splash.SplashCallBack;
import com.bellera.app.top.uilayer.uibatch.BatchManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import retrofit2.Response;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start: loads the bundled parameters, then sets the terminal going as they say (SPIN over
 * HTTP or the proxy tunnel, or the pin-pad link) and shows the status of parameters, link and
 * network.
 */
public class UIHomeActivity extends BaseActivity implements SplashCallBack, LocalSpinConnector.onReqListener {

    /**
     * Milliseconds to wait after the tunnel drops before connectTunnel is tried again; every
     * further disconnect schedules one more attempt.
     */
    private static final long RECONNECT_DELAY = 5000;

    private TextView statusTxt;
    private DAO dao;
    private LocalSpinConnector spinConnector;
    private final WifiChangeReceiver wifiChangeReceiver = new WifiChangeReceiver();
    private final EthernetReceiver ethernetReceiver = new EthernetReceiver();
    private final MobilDataReceiver mobilDataReceiver = new MobilDataReceiver();
    private String paramStatus = "Loading parameters";
    private String linkStatus = "Link off";
    /**
     * A LinkedHashMap keeps the network lines in the order each kind was first reported; a later
     * report for the same name replaces its line in place.
     */
    private final Map<String, String> networkStates = new LinkedHashMap<>();
    /**
     * Stays empty until the first request or command, and showStatus leaves it out while empty.
     */
    private String spinStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        statusTxt = findViewById(R.id.home_status);
        findViewById(R.id.home_reports).setOnClickListener(v -> startActivity(new Intent(this, UIReportActivity.class)));
        // Drawn before any receiver or parameter result can arrive, so the screen starts with
        // "Loading parameters" and "Link off".
        showStatus();
        registerNetworkReceivers();
        dao = new DAO(this);
        long start = SystemClock.elapsedRealtime();
        String param = BLParam.getJsonFromAssets(this);
        // The time taken by the asset read goes in as milliseconds, as a string, with the code
        // "200"; this activity is the callback that receives getStatus.
        BLParam.insertParamInfo(dao, this, param, "200", String.valueOf(SystemClock.elapsedRealtime() - start), this);
    }

    @Override
    protected void onDestroy() {
        // Each receiver was registered once in onCreate; unregistering one that is not registered
        // would throw IllegalArgumentException.
        unregisterReceiver(wifiChangeReceiver);
        unregisterReceiver(ethernetReceiver);
        unregisterReceiver(mobilDataReceiver);
        super.onDestroy();
    }

    private void registerNetworkReceivers() {
        // One filter serves all three receivers, so every connectivity change reaches each of
        // them.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiChangeReceiver.setInternetEventListener(networkListener("Wi-Fi"));
        ethernetReceiver.setInternetEventListener(networkListener("Ethernet"));
        mobilDataReceiver.setInternetEventListener(networkListener("Mobile data"));
        registerReceiver(wifiChangeReceiver, filter);
        registerReceiver(ethernetReceiver, filter);
        registerReceiver(mobilDataReceiver, filter);
    }

    /**
     * Each receiver reports only its own kind of network, so each gets its own line.
     */
    private InternetEventListener networkListener(String name) {
        return new InternetEventListener() {
            @Override
            public void onNetworkConnected(String networkType) {
                // The name is kept in the value so showStatus can print the map values alone, e.g.
                // "Wi-Fi connected"; networkType is not used.
                networkStates.put(name, name + " connected");
                showStatus();
            }

            @Override
            public void onNetworkNotConnected() {
                networkStates.put(name, name + " not connected");
                showStatus();
            }
        };
    }

    /**
     * BLParam reports here from its background task; the TPN is read back from the table it wrote,
     * before BLParam reports the status to the gateway.
     */
    @Override
    public void getStatus(String status) {
        if ("Success".equals(status)) {
            // This runs on BLParam's thread before the post below, so the TPN is already set when
            // startTerminal and connectTunnel read it.
            setDeviceTPNNumber(dao.getDeviceProfile().getTPN());
        }
        runOnUiThread(() -> {
            if ("Success".equals(status)) {
                paramStatus = "Parameters loaded, TPN " + getDeviceTPNNumber();
                startTerminal();
            } else {
                // On any other status the text itself is shown and startTerminal is never called,
                // so no link is started.
                paramStatus = status;
            }
            showStatus();
        });
    }

    /**
     * INTEG TYP_INTG "1" is SPIN, with SPIN_MODE "1" over HTTP and "2" over the proxy tunnel;
     * TYP_INTG "2" is the pin-pad link.
     */
    private void startTerminal() {
        CommonAppPreference preference = new CommonAppPreference(this);
        String integrationType = preference.getString("TYP_INTG", "");
        String spinMode = preference.getString("SPIN_MODE", "");
        // A connector is made even when nothing is started: with TYP_INTG other than "1" or "2",
        // or SPIN_MODE other than "1" or "2", linkStatus stays "Link off".
        spinConnector = new LocalSpinConnector(this);
        if (integrationType.equals("1")) {
            setSpinMode(true);
            setSpinType(spinMode);
            if (spinMode.equals("1")) {
                spinConnector.startServer(this);
                linkStatus = "SPIN on port 9000";
            } else if (spinMode.equals("2")) {
                connectTunnel();
                linkStatus = "SPIN tunnel connecting";
            }
        } else if (integrationType.equals("2")) {
            setPinPadMode(true);
            setSpinType("2");
            spinConnector.startPinPadServer(this);
            linkStatus = "Pin pad link on port 9001";
        }
    }

    private void connectTunnel() {
        CommonAppPreference preference = new CommonAppPreference(this);
        // Sends the TPN stored in getStatus and the REG_ID preference, e.g.
        // "TPN=123&RegisterId=45"; each reconnect sends the same text again.
        spinConnector.connectTunnelSocket("TPN=" + getDeviceTPNNumber() + "&RegisterId=" + preference.getString("REG_ID", ""), this);
    }

    private void showStatus() {
        StringBuilder text = new StringBuilder(paramStatus).append("\n").append(linkStatus);
        for (String state : networkStates.values()) {
            text.append("\n").append(state);
        }
        if (!spinStatus.isEmpty()) {
            text.append("\n").append(spinStatus);
        }
        // Example after parameters load over Wi-Fi and one sale: the parameter line, "SPIN on port
        // 9000", "Wi-Fi connected" and "Request Sale, answered", one per line.
        statusTxt.setText(text);
    }

    private void showSpin(String text) {
        // Callers may be on any thread; runOnUiThread posts the change, or runs it at once when
        // already on the main thread.
        runOnUiThread(() -> {
            spinStatus = text;
            showStatus();
        });
    }

    @Override
    public void onSuccess() {
        // The parsed request is moved into spinBuffer before any answer is built; the checks below
        // go in order, so a getParam flag wins over printer, and printer over TransType.
        LocalSpinConnector.spinBuffer = LocalSpinConnector.spinTempBuffer;
        JSONObject request = LocalSpinConnector.spinBuffer;
        // optString gives "" when TransType is absent, so such a request falls to the last branch
        // and is answered normally.
        String transType = request.optString("TransType");
        if (request.optBoolean("getParam")) {
            showSpin("Request GetParam, answered");
            LocalSpinConnector.sendGetParamResponse();
        } else if (request.optBoolean(SpinConstants.printer)) {
            // Printing is tried only on models Utils.isWizorPOSModel accepts; any other model gets
            // the printer error answer.
            if (Utils.isWizorPOSModel(Utils.getModel())) {
                new PrintReceipt(this, request.optString(SpinConstants.printerData), Utils.getModel()).triggerPrinter();
                showSpin("Request Printer, printed");
                LocalSpinConnector.sendPrinterResponse();
            } else {
                showSpin("Request Printer, no printer");
                LocalSpinConnector.sendPrinterErrorResponse("Printer not available");
            }
        } else if (transType.equalsIgnoreCase("Settle")) {
            // The batch is fetched asynchronously and the request is answered from the callback,
            // with the profiles or with the gateway's error message.
            BatchManager.getBatchGroupData(this, "default", "default", "invoiceNumber", "ASC", false, resp -> {
                if (resp instanceof BatchProfiles) {
                    showSpin("Request Settle, batch sent");
                    // The answer is written off the main thread, as Android wants for sockets.
                    new Thread(() -> LocalSpinConnector.sendSettlementResponse((BatchProfiles) resp)).start();
                } else {
                    String message = gatewayMessage(resp);
                    showSpin("Request Settle, " + message);
                    LocalSpinConnector.sendErrorResponse(message);
                }
            });
        } else {
            showSpin("Request " + transType + ", answered");
            LocalSpinConnector.sendResponse();
        }
    }

    private String gatewayMessage(Object resp) {
        try {
            // Expects a retrofit Response whose error body is JSON with a "message" field; another
            // object, a null or empty body, or JSON without that field all end in the generic
            // text.
            return new JSONObject(((Response) resp).errorBody().string()).getString("message");
        } catch (Exception e) {
            return getString(R.string.unknown_error_occurred);
        }
    }

    @Override
    public void onFailure() {
        showSpin("Bad request");
        // A request that could not be read is answered through the printer error sender with
        // "Invalid Request".
        LocalSpinConnector.sendPrinterErrorResponse("Invalid Request");
    }

    /**
     * LocalSpinConnector answers the busy request itself, on its own exchange.
     */
    @Override
    public void onBusy() {
        showSpin("Busy");
    }

    /**
     * Commands come from the paired master: Unpair Pin Pad forgets the pairing, UpdateApp marks an
     * update as available.
     */
    @Override
    public void onCmdListener(JSONObject cmdObj) {
        CommonAppPreference preference = new CommonAppPreference(this);
        String command = cmdObj.optString("Command");
        if (command.equalsIgnoreCase("Unpair Pin Pad")) {
            // Command is checked first, so a message that carries both an unpair command and
            // UpdateApp only unpairs.
            preference.clearAllPinPadData();
        } else if (cmdObj.optString("UpdateApp").equalsIgnoreCase("true")) {
            preference.putBoolean("appUploadAvailable", true);
            // Replaced so the status reads "Command UpdateApp, done" even when Command was empty.
            command = "UpdateApp";
        }
        showSpin("Command " + command + ", done");
        // Every command is answered "done", also one that matched neither case and changed
        // nothing.
        LocalSpinConnector.sendCommandResponse("done");
    }

    @Override
    public void onNetworkDisconnect() {
        runOnUiThread(() -> {
            linkStatus = "SPIN tunnel disconnected";
            showStatus();
            // Posted to the main looper, so connectTunnel runs there five seconds later.
            new Handler(Looper.getMainLooper()).postDelayed(this::connectTunnel, RECONNECT_DELAY);
        });
    }

    @Override
    public void onNetworkConnect() {
        runOnUiThread(() -> {
            linkStatus = "SPIN tunnel connected";
            showStatus();
        });
    }
}
