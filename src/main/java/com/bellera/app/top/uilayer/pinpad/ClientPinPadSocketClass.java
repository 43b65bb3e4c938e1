package com.bellera.app.top.uilayer.pinpad;

import android.content.Context;
import android.util.Base64;

import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Client side of the raw pin-pad link: connects to the pin pad's socket server on port 9001
 * (LocalSpinConnector.startPinPadServer), writes the data as given and reads the replies as they
 * come. Replies are frames that start with '#':
 * "#RespInterimResp=c" (onInterimResp), "#RespApprovalResp=c" (onApprovalResp) and the final
 * "#Resp payload". A final frame ends at the next '#' (e.g. "#ETX"), when the peer closes, or when
 * the peer has been silent for a moment. The final payload is an encrypted {"xmp":{...}} or plain
 * xmp XML; a ResultCode other than "0" ends in onDecline, anything else in onSuccess(payload), also
 * a payload this end cannot decrypt (an unpaired pin pad answers under the cleared key).
 */
public class ClientPinPadSocketClass {

    public interface onDataListener {
        void onSuccess(String response);

        void onApprovalResp(String response);

        void onInterimResp(String response);

        void onDecline();

        void onFailure(String response);
    }

    public static final int PORT = 9001;
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    // a frame with no '#' after it is taken as whole after this much silence
    private static final int IDLE_TIME = 300;
    // no reply at all for this long fails the request; longer than a customer transaction
    private static final int READ_TIMEOUT = 180 * 1000;
    private static final String ACK = "Command Received.";
    private static final String ETX = "ETX";

    private static Socket socket;
    private final onDataListener dataListener;
    // the pin pad acknowledged the request ("Command Received.")
    private boolean acknowledged;

    public ClientPinPadSocketClass(onDataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Sends on its own thread and reports through the listener.
     */
    public void processTxn(String ip, String data, Context context) {
        new Thread(() -> {
            if (!Utils.checkStringValue(ip)) {
                dataListener.onFailure("IP address required");
                return;
            }
            Socket pinPadSocket = new Socket();
            socket = pinPadSocket;
            try {
                pinPadSocket.connect(new InetSocketAddress(ip, PORT), CONNECT_TIMEOUT);
                pinPadSocket.setSoTimeout(IDLE_TIME);
                OutputStream out = pinPadSocket.getOutputStream();
                out.write(data.getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                Utils.logPrint('I', "pin pad request sent to " + ip);
                readReplies(pinPadSocket, context);
            } catch (IOException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                dataListener.onFailure(e.getMessage() != null ? e.getMessage() : "Connect exception");
            } finally {
                close(pinPadSocket);
            }
        }).start();
    }

    private void readReplies(Socket pinPadSocket, Context context) throws IOException {
        InputStream in = pinPadSocket.getInputStream();
        StringBuilder pending = new StringBuilder();
        byte[] buffer = new byte[2048];
        acknowledged = false;
        long lastData = System.currentTimeMillis();
        while (true) {
            int ret;
            try {
                ret = in.read(buffer);
            } catch (SocketTimeoutException e) {
                // peer silent: a frame still open is whole
                if (takeFrame(pending, context)) {
                    return;
                }
                if (System.currentTimeMillis() - lastData > READ_TIMEOUT) {
                    dataListener.onFailure("Time out");
                    return;
                }
                continue;
            }
            if (ret == -1) {
                if (takeFrame(pending, context)) {
                    return;
                }
                if (acknowledged) {
                    dataListener.onSuccess(ACK);
                } else {
                    dataListener.onFailure("No response");
                }
                return;
            }
            lastData = System.currentTimeMillis();
            pending.append(new String(buffer, 0, ret, StandardCharsets.ISO_8859_1));
            // every '#' closes the frame before it
            int hash;
            while ((hash = pending.indexOf("#")) >= 0) {
                String frame = pending.substring(0, hash);
                pending.delete(0, hash + 1);
                if (!frame.isEmpty() && handleFrame(frame, context)) {
                    return;
                }
            }
        }
    }

    /**
     * Takes the frame still open, if any, as whole. Returns true once the final reply was reported.
     */
    private boolean takeFrame(StringBuilder pending, Context context) {
        if (pending.length() == 0) {
            return false;
        }
        String frame = pending.toString();
        pending.setLength(0);
        return handleFrame(frame, context);
    }

    /**
     * Returns true once the final reply was reported, false to keep reading.
     */
    private boolean handleFrame(String frame, Context context) {
        Utils.logPrint('I', "pin pad frame:::" + frame);
        if (frame.startsWith("RespInterimResp=")) {
            dataListener.onInterimResp(frame.substring("RespInterimResp=".length()));
            return false;
        }
        if (frame.startsWith("RespApprovalResp=")) {
            dataListener.onApprovalResp(frame.substring("RespApprovalResp=".length()));
            return false;
        }
        if (frame.startsWith("Resp")) {
            String payload = frame.substring("Resp".length());
            String resultCode = getResultCode(payload, context);
            if (!resultCode.isEmpty() && !resultCode.equals("0")) {
                dataListener.onDecline();
            } else {
                dataListener.onSuccess(payload);
            }
            return true;
        }
        acknowledged = acknowledged || frame.trim().equals(ACK);
        // ETX, the "Command Received." ack and heartbeats are not replies
        if (!frame.equals(ETX)) {
            Utils.logPrint('I', "pin pad text ignored:::" + frame);
        }
        return false;
    }

    /**
     * The ResultCode of a final payload: "" when it has none or cannot be read.
     */
    private static String getResultCode(String payload, Context context) {
        String text = payload.trim();
        if (text.startsWith("<")) {
            int start = text.indexOf("<ResultCode>");
            int end = text.indexOf("</ResultCode>");
            if (start >= 0 && end > start) {
                return text.substring(start + "<ResultCode>".length(), end).trim();
            }
            return "";
        }
        try {
            CommonAppPreference preferences = new CommonAppPreference(context);
            String decrypted = CryptClass.decryptByPlainMasterKey(text, preferences.getString("serverPubKey", ""));
            if (!Utils.checkStringValue(decrypted)) {
                return "";
            }
            JSONObject jsonObject = new JSONObject(new String(Base64.decode(decrypted, Base64.DEFAULT), StandardCharsets.UTF_8));
            JSONObject xmp = jsonObject.optJSONObject("xmp");
            return xmp != null ? xmp.optString("ResultCode", "") : "";
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return "";
        }
    }

    private static void close(Socket pinPadSocket) {
        try {
            pinPadSocket.close();
        } catch (IOException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Closes the socket of the last request, if still open.
     */
    public static void closeSocket() {
        Socket pinPadSocket = socket;
        if (pinPadSocket != null && !pinPadSocket.isClosed()) {
            close(pinPadSocket);
        }
    }
}
