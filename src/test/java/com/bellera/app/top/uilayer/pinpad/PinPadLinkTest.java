/*
 * Checks the socket link between the terminal and a pin pad on port 9001 and the encryption of its
 * messages. LocalSpinConnector serves the pin pad end; ServerSocketClass and
 * ClientPinPadSocketClass send commands and receive replies. Messages are framed as a prefix such
 * as Command= or #Resp, then text encrypted with the pairing key, then #ETX. Events records every
 * listener call and can answer a message it receives. Both servers keep static state, so tearDown
 * closes ServerSocketClass's socket and resetLink stops LocalSpinConnector and resets its fields
 * and the BaseActivity modes before the next test.
 */
package com.bellera.app.top.uilayer.pinpad;

import static com.bellera.app.top.TestSupport.homeStatus;
import static com.bellera.app.top.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.bellera.app.top.R;
import com.bellera.app.top.TestSupport;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.home.UIHomeActivity;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.utility.CommonAppPreference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PinPadLinkTest {

    /**
     * Stored as serverPubKey by pair. The app and the test encrypt with it, so each can read the
     * other's messages.
     */
    static final String KEY = "pairing-key";
    /**
     * Plain text of the update request that several tests encrypt and send.
     */
    private static final String UPDATE = "{\"request\":{\"UpdateApp\":\"true\"}}";

    /** What the link's listeners are told; a message received is answered with sendResp(answer). */
    static class Events extends CopyOnWriteArrayList<String> implements ServerSocketClass.onTxnListener,
            ServerSocketClass.onPairingReceiver, ServerSocketClass.onCmndListener, ClientPinPadSocketClass.onDataListener {
        /**
         * When set, onSuccess sends this back through the static sendResp, so an Events can play
         * the answering side. A copy-on-write list lets socket threads add entries while the test
         * thread polls the size.
         */
        String answer;

        public void onSuccess(String response) {
            add("success " + response);
            if (answer != null) {
                ServerSocketClass.sendResp(answer);
            }
        }

        public void onFailure(String response) {
            add("failure " + response);
        }

        public void onInterimResp(String response) {
            add("interim " + response);
        }

        public void onApprovalResp(String response) {
            add("approval " + response);
        }

        public void onDecline() {
            add("decline");
        }
    }

    /**
     * The home screen, paired, started with TYP_INTG as given ("" starts no link): the bundled
     * parameters say SPIN, so their setting is put back (told on the main looper before the start).
     */
    static UIHomeActivity startHome(String integrationType) throws InterruptedException {
        // The app's preferences live in top_app_preference, so the listener below watches that
        // file.
        Context context = RuntimeEnvironment.getApplication();
        pair(context);
        CommonAppPreference preference = new CommonAppPreference(context);
        SharedPreferences preferences = context.getSharedPreferences("top_app_preference", Context.MODE_PRIVATE);
        // Whenever something stores a TYP_INTG other than the given value, the listener writes the
        // given value back. Its own write fires it again with the equal value, so it stops there.
        SharedPreferences.OnSharedPreferenceChangeListener keep = (changed, key) -> {
            if ("TYP_INTG".equals(key) && !integrationType.equals(changed.getString(key, ""))) {
                preference.putString("TYP_INTG", integrationType);
            }
        };
        // Registered before the start so that the parameter load inside startHome is overridden.
        preferences.registerOnSharedPreferenceChangeListener(keep);
        preference.putString("TYP_INTG", integrationType);
        try {
            return TestSupport.startHome();
        } finally {
            // Unregistered in finally so the override ends with the start, even if the start
            // fails.
            preferences.unregisterOnSharedPreferenceChangeListener(keep);
        }
    }

    static void pair(Context context) {
        CommonAppPreference preference = new CommonAppPreference(context);
        // The key, the pin pad address and the secure-pair flag together mark the terminal as
        // paired.
        preference.putString("serverPubKey", KEY);
        preference.putString("pinPadIpAddress", "127.0.0.1");
        preference.putBoolean("securePairFlag", true);
    }

    /** Stops both pin-pad servers on 9001 and puts back the static link state. */
    static void resetLink() throws Exception {
        // Read by reflection because the socket field is private and static.
        ServerSocket server = (ServerSocket) field("serverSocket").get(null);
        if (server != null) {
            server.close();
        }
        LocalSpinConnector.stopServer();
        // the reader thread restarts the raw server on the closed socket and ends
        Thread.sleep(300);
        // Clearing these static fields lets the next test start a server on port 9001 again.
        field("serverSocket").set(null, null);
        field("pinpadServerStarted").set(null, false);
        field("connectionAccepted").set(null, false);
        field("isJsonReq").set(null, false);
        LocalSpinConnector.isProcessStarted = false;
        BaseActivity.setPinPadMode(false);
        BaseActivity.setSpinMode(false);
        BaseActivity.setSpinType("");
    }

    /**
     * Opens a private static field of LocalSpinConnector for reading and writing.
     */
    private static Field field(String name) throws NoSuchFieldException {
        Field field = LocalSpinConnector.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * decryptByPlainMasterKey gives Base64 text, which is decoded and read as UTF-8.
     */
    static String decrypt(String cipher) {
        return new String(Base64.decode(CryptClass.decryptByPlainMasterKey(cipher, KEY), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Reads one byte at a time until the text ends with end or the stream closes. Each byte
     * becomes one char, as in ISO-8859-1. The 10-second timeout makes a missing reply fail the
     * test instead of hanging it.
     */
    private static String readUntil(Socket socket, String end) throws Exception {
        socket.setSoTimeout(10000);
        InputStream in = socket.getInputStream();
        StringBuilder text = new StringBuilder();
        for (int b; !text.toString().endsWith(end) && (b = in.read()) >= 0; ) {
            text.append((char) b);
        }
        return text.toString();
    }

    @After
    public void tearDown() throws Exception {
        // ServerSocketClass's socket is closed first, then the LocalSpinConnector side is reset.
        ServerSocketClass.closeServerSocket();
        resetLink();
    }

    @Test
    public void updateAppCommandReachesThePinPadAndIsAnswered() throws Exception {
        ShadowBuild.setModel("WIZARPOS Q2");
        // TYP_INTG 2 starts the pin pad link, which the status then reports on port 9001.
        UIHomeActivity home = startHome("2");
        assertTrue(homeStatus(home), homeStatus(home).contains("Pin pad link on port 9001"));
        CommonAppPreference preference = new CommonAppPreference(home);
        // the pin pad takes the next connection after answering, also when its listener is still
        // busy as the answer closes the connection
        for (int i = 0; i < 3; i++) {
            // From the second round on, a proxy forwards each request call to home and then sleeps
            // 300 ms, so the listener is still busy when the answer closes the connection.
            if (i == 1) {
                new LocalSpinConnector((LocalSpinConnector.onReqListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{LocalSpinConnector.onReqListener.class}, (proxy, method, args) -> {
                            Object result = method.invoke(home, args);
                            Thread.sleep(300);
                            return result;
                        }));
            }
            // Set before each command. A successful UpdateApp clears it, which is what the wait
            // below looks for.
            preference.putBoolean("appUploadAvailable", true);
            new PinPadManager(home).sendUpdateAppCommand();
            // The same command succeeds in all three rounds, which shows the server accepts a new
            // connection after each answer.
            assertTrue(idleUntil(() -> !preference.getBoolean("appUploadAvailable", true)
                    && homeStatus(home).contains("Command UpdateApp, done")));
        }
        // no pin pad listening: the update stays pending
        resetLink();
        // With pin pad mode on and nothing listening on 9001, the send fails and the flag stays
        // set.
        BaseActivity.setPinPadMode(true);
        new PinPadManager(home).sendUpdateAppCommand();
        assertTrue(idleUntil(() -> preference.getBoolean("appUploadAvailable", false)));
    }

    @Test
    public void unpairSendsTheCommandAndForgetsThePairing() throws Exception {
        // A plain Activity starts no link, so the test can own port 9001 itself.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pair(activity);
        BaseActivity.setPinPadMode(true);
        BaseActivity.setSpinMode(true);
        BaseActivity.setSpinType("2");
        // the pin pad end here: in one process the pairing is gone before LocalSpinConnector reads it
        try (ServerSocket pinPad = new ServerSocket(9001)) {
            // The command is sent to the paired address on port 9001, where the test's socket
            // accepts it.
            new PinPadManager(activity).unPairPinPad();
            try (Socket socket = pinPad.accept()) {
                // The request arrives as Command=, the cipher, then #ETX; the middle part is cut
                // out and decrypted.
                String request = readUntil(socket, "#ETX");
                assertEquals("{\"request\":{\"Command\":\"Unpair Pin Pad\"}}",
                        decrypt(request.substring("Command=".length(), request.length() - "#ETX".length())));
                // The reply is framed with #Resp and written as ISO-8859-1 bytes, matching how
                // readUntil reads them.
                String reply = CryptClass.encryptByPlainMasterKey("{\"xmp\":{\"Command\":\"done\"}}", KEY);
                socket.getOutputStream().write(("#Resp" + reply).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        // Waits until the progress dialog has closed and pin pad mode is off, which marks the end
        // of the unpair.
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !ShadowAlertDialog.getLatestAlertDialog().isShowing() && !BaseActivity.getPinPadMode()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unpairing pin pad. Please wait...", shadowOf(dialog).getMessage().toString());
        assertFalse(BaseActivity.getSpinMode());
        CommonAppPreference preference = new CommonAppPreference(activity);
        // Both stored strings must be empty, so their concatenation is "".
        assertEquals("", preference.getString("serverPubKey", "") + preference.getString("pinPadIpAddress", ""));
        assertFalse(preference.getBoolean("securePairFlag", false));
    }

    @Test
    public void httpCommandReachesThePinPadServer() throws Exception {
        // "" starts no link, so the test starts LocalSpinConnector itself.
        UIHomeActivity home = startHome("");
        BaseActivity.setPinPadMode(true);
        BaseActivity.setSpinType("1");
        LocalSpinConnector pinPad = new LocalSpinConnector(home);
        // a SPIN server left by an earlier test would keep this one from starting
        pinPad.stopSpin(home);
        // With spin type 1 and pin pad mode on, this starts the pin pad server that processTxn
        // reaches.
        pinPad.startServer(home);
        Events events = new Events();
        ServerSocketClass sender = new ServerSocketClass((ServerSocketClass.onTxnListener) events);
        // The encrypted request goes out with the Command= prefix.
        sender.processTxn(home, CryptClass.encryptByPlainMasterKey(UPDATE, KEY), "Command=");
        assertTrue(idleUntil(() -> events.size() == 1));
        // The reply is encrypted; removing the "success " label and decrypting gives JSON whose
        // xmp.Command is done.
        String answer = decrypt(events.get(0).substring("success ".length()));
        assertEquals("done", new JSONObject(answer).getJSONObject("xmp").getString("Command"));
        // Handling UpdateApp on the server side sets the pending flag in the shared preferences.
        assertTrue(new CommonAppPreference(home).getBoolean("appUploadAvailable", false));
        // a print command goes to the master's address, which is not stored
        sender.processTxn(home, "x", "PrintCommand=");
        assertTrue(idleUntil(() -> events.size() == 2));
        // PrintCommand= goes to the master's address, which was never stored, so the failure
        // carries the ipaddreq text.
        assertEquals("failure " + home.getString(R.string.ipaddreq), events.get(1));
        LocalSpinConnector.stopServer();
        sender.processTxn(home, "x", "Command=");
        assertTrue(idleUntil(() -> events.size() == 3));
        // Once the server is stopped, the connection is refused and the failure carries
        // connectException.
        assertEquals("failure " + ServerSocketClass.connectException, events.get(2));
    }

    @Test
    public void listeningSocketTakesPairingReplyAndCommand() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        pair(context);
        Events events = new Events();
        ServerSocketClass.startListening(9001);
        // Listens with a 5000 ms timeout for pairing replies from a connected pin pad.
        new ServerSocketClass((ServerSocketClass.onPairingReceiver) events).run(context, 5000, false);
        try (Socket peer = new Socket("127.0.0.1", 9001)) {
            // An interim reply loses its #RespInterimResp= framing (AAA reaches onInterimResp),
            // while the final #RespBBB reaches onSuccess with only the # removed, as RespBBB.
            peer.getOutputStream().write("#RespInterimResp=AAA".getBytes());
            // the final reply comes once the pin pad has paired
            Thread.sleep(300);
            peer.getOutputStream().write("#RespBBB".getBytes());
            assertTrue(idleUntil(() -> events.size() == 2));
            assertEquals(List.of("interim AAA", "success RespBBB"), events);
            // Both static senders write to the connected peer: the interim reply is framed
            // #RespInterimResp=...#ETX and the final one #Resp...#ETX.
            ServerSocketClass.sendInterimResp("x");
            ServerSocketClass.sendResp("y");
            assertEquals("#RespInterimResp=x#ETX#Respy#ETX", readUntil(peer, "#Respy#ETX"));
        }
        // a command from ClientPinPadSocketClass; the answer's ResultCode tells success from decline
        for (String resultCode : new String[]{"0", "1"}) {
            // The server answers with ResultCode 0, then with 1. The client reports 0 as success
            // with the whole encrypted answer and 1 as a decline.
            Events server = new Events();
            server.answer = CryptClass.encryptByPlainMasterKey("{\"xmp\":{\"ResultCode\":\"" + resultCode + "\"}}", KEY);
            new ServerSocketClass((ServerSocketClass.onCmndListener) server).run(context, 5000, true);
            Events client = new Events();
            new ClientPinPadSocketClass(client).processTxn("127.0.0.1", CryptClass.encryptByPlainMasterKey(UPDATE, KEY), context);
            assertTrue(idleUntil(() -> client.size() == 1));
            // The server side hands its listener the decrypted request.
            assertEquals(List.of("success " + UPDATE), server);
            assertEquals(resultCode.equals("0") ? "success " + server.answer : "decline", client.get(0));
        }
    }

    @Test
    public void encryptionRoundTrip() {
        String cipher = CryptClass.encryptByPlainMasterKey(UPDATE, KEY);
        assertEquals(UPDATE, decrypt(cipher));
        // The cipher contains no #, so it cannot be confused with the #Resp and #ETX framing.
        assertFalse(cipher.contains("#"));
        // Encrypting the same text twice gives different ciphers, so tests compare decrypted text,
        // never ciphers.
        assertNotEquals(cipher, CryptClass.encryptByPlainMasterKey(UPDATE, KEY));
        assertNotEquals(UPDATE, new String(Base64.decode(CryptClass.decryptByPlainMasterKey(cipher, "other"), Base64.DEFAULT)));
        // A string that is not a cipher decrypts to "" rather than throwing.
        assertEquals("", CryptClass.decryptByPlainMasterKey("Command=", KEY));
    }
}
