/*
 * Handles the terminal side of the pin pad link in two ways. processTxn sends one HTTP GET to port
 * 9001 at a stored address and reports the body or a failure label to onTxnListener. run waits on
 * the shared static ServerSocket, which startListening must open first, and accepts one connection
 * into the static socket. It then polls that connection and either decrypts a command for
 * onCmndListener or splits pairing messages for onPairingReceiver. sendResp and sendInterimResp
 * write framed replies on that same static socket. Each constructor sets a single listener, so an
 * instance can report only for the method that uses it, and every callback runs on a background
 * thread.
 */
package com.bellera.app.top.uilayer.pinpad;

import android.content.Context;
import android.util.Base64;

import com.bellera.app.top.R;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.locks.LockSupport;

public class ServerSocketClass {
    public interface onDataReceiver {
        void onSuccess(String response);

        void onFailure(String response);
    }

    public interface onCmndListener {
        void onSuccess(String response);

        void onFailure(String response);
    }

    public interface onTxnListener {
        void onSuccess(String response);

        void onFailure(String response);
    }

    public interface onPairingReceiver {
        void onSuccess(String response);

        void onFailure(String response);

        void onInterimResp(String response);
    }

    /**
     * Only the listener matching the constructor used is non-null.
     */
    onDataReceiver onDataReceiver;
    onCmndListener onCmndListener;
    onTxnListener onTxnListener;
    onPairingReceiver onPairingReceiver;

    public ServerSocketClass(ServerSocketClass.onDataReceiver onDataReceiver) {
        this.onDataReceiver = onDataReceiver;
    }

    public ServerSocketClass(onCmndListener onCmndListener) {
        this.onCmndListener = onCmndListener;
    }

    public ServerSocketClass(onPairingReceiver onPairingReceiver) {
        this.onPairingReceiver = onPairingReceiver;
    }

    public ServerSocketClass(onTxnListener onTxnListener) {
        this.onTxnListener = onTxnListener;
    }

    /**
     * Static, so it is shared by all instances. It holds the connection accepted last by run,
     * which the static send methods write to.
     */
    static Socket socket;
    /**
     * Holds the text of the latest poll and is reset to empty on a poll with no data. Its value
     * after the loop decides whether a failure is reported.
     */
    String received = "";
    /**
     * Used as a poll count, not a duration. Idle polls park 1 ms each, so about 60000 idle polls,
     * roughly a minute of silence, end the loop.
     */
    int SOCKET_TIMEOUT = 60 * 1000;
    /**
     * Exact failure text for an unreachable device, public so callers can compare against it.
     */
    public static final String connectException = "ConnectException";
    private static ServerSocket serverSocket;

    /**
     * Reports only to onTxnListener, which only the onTxnListener constructor sets. The request
     * runs on a new thread.
     */
    public void processTxn(Context context, String data, String cmndKey) {
        new Thread(() -> {
            CommonAppPreference commonAppPreference = new CommonAppPreference(context);
            String ipAddr = "";
            // Print commands go to the master address; every other command key goes to the pin pad
            // address.
            if (cmndKey.equalsIgnoreCase("PrintCommand=")) {
                ipAddr = commonAppPreference.getString("masterIpAddr", "");
            } else {
                ipAddr = commonAppPreference.getString("pinPadIpAddress", "");
            }
            Utils.logPrint('I', "ipAddr:::" + ipAddr);
            if (Utils.checkStringValue(ipAddr)) {
                HttpURLConnection urlConnection = null;
                try {
                    //Build URL from the stored IP address and the fixed port
                    String urlReq = "http://" + ipAddr + ":9001/?" + cmndKey + URLEncoder.encode(data, "UTF-8");
                    Utils.logPrint('I', "urlReq:::" + urlReq);
                    // With cmndKey "Command=" and data "a b#ETX", the query becomes
                    // "Command=a+b%23ETX", because URLEncoder encodes the space and the hash.
                    URL url = new URL(urlReq);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    // The connect wait is 10 s and the read wait 60 s. A timeout is a
                    // SocketTimeoutException, which reaches the generic catch and is reported as
                    // "Exception".
                    urlConnection.setConnectTimeout(10 * 1000);
                    urlConnection.setReadTimeout(60 * 1000);
                    urlConnection.connect();
                    int status = urlConnection.getResponseCode();
                    Utils.logPrint('I', "status:::" + status);
                    if (status == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = urlConnection.getInputStream();

                        //Read response of the device.
                        InputStreamReader isReader = new InputStreamReader(inputStream);
                        StringBuffer sBuffer = new StringBuffer();
                        // Reads one character at a time until end of stream, decoding with the
                        // platform default charset.
                        int value = isReader.read();
                        while (value != -1) {
                            char current = (char) value;
                            sBuffer.append(current);
                            value = isReader.read();
                        }
                        onTxnListener.onSuccess(sBuffer.toString());
                    } else {
                        // Any status other than 200 is reported with its code, for example "status
                        // error::500".
                        onTxnListener.onFailure("status error::" + status);
                    }
                } catch(FileNotFoundException e){
                    Utils.logPrint('E',Utils.stackTraceToString(e));
                    // An error status that surfaces as FileNotFoundException is reported as
                    // "FilenotFound".
                    onTxnListener.onFailure("FilenotFound");
                } catch(ConnectException | NoRouteToHostException e){
                    // Exception thrown when the device can't be reached.
                    Utils.logPrint('E',Utils.stackTraceToString(e));
                    onTxnListener.onFailure(connectException);
                }catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                    onTxnListener.onFailure("Exception");
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            } else {
                // Without a usable address, no connection is attempted and the ipaddreq string is
                // reported.
                onTxnListener.onFailure(context.getString(R.string.ipaddreq));
            }
        }).start();
    }

    /**
     * timeout is the accept wait in milliseconds, where 0 waits indefinitely. cmndFlag chooses
     * between command handling (onCmndListener) and pairing handling (onPairingReceiver).
     */
    public void run(Context context, int timeout, boolean cmndFlag) {
        new Thread(() -> {

            try {
                // If startListening never opened a socket, this block is skipped. The check below
                // then reports failure unless received still holds text from an earlier call.
                if (serverSocket != null) {
                    serverSocket.setSoTimeout(timeout);
                    Utils.logPrint('I', "ready to accept");

                    // Blocks until a peer connects or the accept timeout expires; expiry goes to
                    // the SocketTimeoutException handler.
                    socket = serverSocket.accept();
                    socket.setKeepAlive(true);
                    for (int i = 0; (i <= SOCKET_TIMEOUT) && (!socket.isClosed()); i++) {
                        int count = 0;
                        // available() counts the bytes readable without blocking, so the read
                        // returns at once. On an empty poll it reads into a zero-length buffer.
                        count = socket.getInputStream().available();
                        byte[] buffer = new byte[count];
                        socket.getInputStream().read(buffer);
                        if (count > 0) {
                            received = new String(buffer);
                        } else {
                            received = "";
                            // SOCKET_TIMEOUT polls of 1 ms each
                            LockSupport.parkNanos(1000000);
                        }
                        Utils.logPrint('I', "str = " + received);
                        if (Utils.checkStringValue(received)) {
                            if (cmndFlag) {
                                if (Utils.checkStringValue(received)) {
                                    CommonAppPreference mPrefs = new CommonAppPreference(context);
                                    // The payload is decrypted with serverPubKey, then
                                    // Base64-decoded. The peer gets "Command Received." before the
                                    // listener runs.
                                    String decryptedReq = CryptClass.decryptByPlainMasterKey(received, mPrefs.getString("serverPubKey", ""));
                                    decryptedReq = new String(Base64.decode(decryptedReq, Base64.DEFAULT));
                                    Utils.logPrint('I', "decryptedReq:::" + decryptedReq);
                                    socket.getOutputStream().write("Command Received.".getBytes());
                                    onCmndListener.onSuccess(decryptedReq);
                                } else {
                                    onCmndListener.onFailure("no data");
                                }
                                // Closing the socket ends the loop through its isClosed check, and
                                // received stays non-empty, so no failure follows.
                                socket.close();
                            } else {
                                // For "#InterimResp=abc#payload", the split gives ["",
                                // "InterimResp=abc", "payload"]. Index 0 is skipped, "abc" (text
                                // after the 12-character marker) goes to onInterimResp, and
                                // "payload" goes to onSuccess. Input without "#" is ignored and
                                // polling continues.
                                if (received.contains("#")) {
                                    String[] arrSplit = received.split("#");
                                    for (int j = 1; j < arrSplit.length; j++) {
                                        if (arrSplit[j].contains("InterimResp=")) {
                                            onPairingReceiver.onInterimResp(arrSplit[j].substring(arrSplit[j].indexOf("InterimResp=") + 12));
                                        } else {
                                            onPairingReceiver.onSuccess(arrSplit[j]);
                                            // Returning here skips both closes and the final
                                            // check, so the socket stays open for sendResp and
                                            // sendInterimResp.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    socket.close();
                }
                // Because empty polls reset received, a loop that ends on an empty poll reports
                // "no data" or "Time out".
                if (!(Utils.checkStringValue(received))) {
                    if (cmndFlag) {
                        onCmndListener.onFailure("no data");
                    } else {
                        onPairingReceiver.onFailure("Time out");
                    }
                }
            } catch (SocketTimeoutException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                if (cmndFlag) {
                    onCmndListener.onFailure("Socket timeout");
                } else {
                    onPairingReceiver.onFailure("Socket timeout");
                }
            } catch (IOException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                if (cmndFlag) {
                    onCmndListener.onFailure("Connect exception");
                } else {
                    onPairingReceiver.onFailure("Connect exception");
                }
                try {
                    if (socket != null && socket.isConnected()) {
                        socket.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Writes on the connection last accepted by run and does nothing when there is none. The frame
     * is "#RespInterimResp=<data>#ETX".
     */
    public static void sendInterimResp(String respParamObj) {
        try {
            if (socket != null && socket.isConnected()) {
                Utils.logPrint('I', "respParamObj:::" + respParamObj);
                OutputStream outputStream = socket.getOutputStream();
                outputStream.write(("#RespInterimResp=" + respParamObj + "#ETX").getBytes());
                outputStream.flush();
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Same target socket as sendInterimResp, framed as "#Resp<data>#ETX". Errors are only logged.
     */
    public static void sendResp(String respObj) {
        try {
            if (socket != null && socket.isConnected()) {
                Utils.logPrint('I', "respObj:::" + respObj);
                socket.getOutputStream().write(("#Resp" + respObj + "#ETX").getBytes());
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Opens a socket only when none exists or the old one is closed. Otherwise Port is ignored and
     * the existing socket is kept.
     */
    public static void startListening(int Port) {
        try {
            if (serverSocket == null) {
                Utils.logPrint('I', "start listening");
                serverSocket = new ServerSocket(Port);
                serverSocket.setReuseAddress(true);
            } else if ((serverSocket != null) && (serverSocket.isClosed())) {
                Utils.logPrint('I', "open and start listening");
                serverSocket = new ServerSocket(Port);
                serverSocket.setReuseAddress(true);
            }
        } catch (Exception e) {
            // On failure, any socket held in the field is closed, so the next call sees it closed
            // and opens a new one.
            Utils.logPrint('E', Utils.stackTraceToString(e));
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (Exception ex) {
                    Utils.logPrint('E', Utils.stackTraceToString(ex));
                }
            }
        }
    }

    /**
     * The field keeps the closed socket, which lets startListening detect it and reopen.
     */
    public static void closeServerSocket() {
        Utils.logPrint('I', "closeServerSocket::::");
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }

    }
}
