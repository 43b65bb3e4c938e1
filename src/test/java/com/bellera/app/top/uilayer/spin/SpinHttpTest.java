package com.bellera.app.top.uilayer.spin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.bellera.app.top.TestSupport;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.home.UIHomeActivity;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.utility.CommonAppPreference;

import gateway.GatewayServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class SpinHttpTest {

    /**
     * Stored as serverPubKey in the encrypted test; the same string encrypts the requests and
     * decrypts the answers.
     */
    private static final String KEY = "pairing-key";

    private UIHomeActivity home;
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        home = TestSupport.startHome();
        gateway = TestSupport.startGateway(home);
        // Outcome values the sale answer reads; A41001 comes back as AuthCode.
        BaseActivity.setRSPCode("00");
        BaseActivity.setAppCode("A41001");
        BaseActivity.setInvoiceNumber("12");
        BaseActivity.setDisplayMsg("APPROVED");
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private static CompletableFuture<String> sendAsync(String query) {
        // The blocking request runs off the test thread, which must stay free to turn the main
        // looper.
        return CompletableFuture.supplyAsync(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:9000/?" + query).openConnection();
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                // Failures come back as text, so a failed request shows in the assertion message
                // instead of as an exception from get.
                return "failed: " + e;
            }
        });
    }

    /** Sends the query to the terminal's SPIN server while the main looper turns, and reads the answer. */
    private static String send(String query) throws Exception {
        CompletableFuture<String> answer = sendAsync(query);
        // idleUntil's result is not checked; get then waits for the request to finish, either with
        // an answer or with the failure text after the read timeout.
        TestSupport.idleUntil(answer::isDone);
        return answer.get();
    }

    private static String transaction(String request) throws Exception {
        // The body is wrapped in <request> tags and URL encoded as the TerminalTransaction value.
        return send("TerminalTransaction=" + URLEncoder.encode("<request>" + request + "</request>", "UTF-8"));
    }

    private static String decrypt(String cipher) {
        // The decrypted value is Base64 text, decoded here to the JSON answer.
        return new String(Base64.decode(CryptClass.decryptByPlainMasterKey(cipher, KEY), Base64.DEFAULT));
    }

    @Test
    public void saleIsAnsweredFromTheTransactionState() throws Exception {
        String answer = transaction("<PaymentType>Credit</PaymentType><TransType>Sale</TransType><Amount>10.00</Amount><RefId>R1</RefId><RegisterId>7</RegisterId><TPN>TPN999000001</TPN>");
        assertTrue(answer, answer.contains("<RefId>R1</RefId>"));
        assertTrue(answer, answer.contains("<AuthCode>A41001</AuthCode>"));
        assertTrue(answer, answer.contains("<Message>Approved</Message>"));
        // The home screen's status text records that the sale request was answered.
        assertTrue(TestSupport.idleUntil(() -> TestSupport.homeStatus(home).contains("Request Sale, answered")));
    }

    @Test
    public void getParamPrinterAndSettleGetTheirSendersAndFreeTheTerminal() throws Exception {
        String getParam = transaction("<GetParam MMS_TPN=\"\"/><RegisterId>7</RegisterId>");
        assertTrue(getParam, getParam.contains("<MMS_TPN perm=\"W\" value=\"TPN999000001\"/>"));

        File paper = File.createTempFile("printer", ".txt");
        // The printed output is read back from the file named by this property.
        System.setProperty("printer.file", paper.getPath());
        // With this device model the print succeeds; with the Robolectric model below it is
        // answered with ResultCode 1, "Printer not available".
        ShadowBuild.setModel("WIZARPOS Q2");
        String printed = transaction("<RefId>R3</RefId><RegisterId>7</RegisterId><TPN>TPN999000001</TPN><printer width=\"24\"><L>Hello</L><BR/></printer>");
        assertTrue(printed, printed.contains("<ResultCode>0</ResultCode><Message>Success</Message>"));
        assertTrue(Files.readString(paper.toPath()).contains("Hello"));
        ShadowBuild.setModel("robolectric");
        String noPrinter = transaction("<RefId>R4</RefId><printer width=\"24\"><L>Hello</L></printer>");
        assertTrue(noPrinter, noPrinter.contains("<ResultCode>1</ResultCode><Message>Printer not available</Message>"));

        String settle = transaction("<TransType>Settle</TransType><RefId>R2</RefId><RegisterId>7</RegisterId><TPN>TPN999000001</TPN>");
        assertTrue(settle, settle.contains("<Message>Success</Message>"));
        // BatchNum 43 and TrnsCnt 7 match the test gateway's open batch.
        assertTrue(settle, settle.contains("BatchNum=43"));
        assertTrue(settle, settle.contains("<TransReport>App=DvPayLite,TrnsCnt=7"));
    }

    @Test
    public void encryptedRequestAndCommandAreAnsweredEncryptedThenXmlAgain() throws Exception {
        // With serverPubKey set, a JSON request encrypted with it is answered encrypted, with the
        // reply under "xmp".
        new CommonAppPreference(home).putString("serverPubKey", KEY);
        String request = CryptClass.encryptByPlainMasterKey("{\"request\":{\"PaymentType\":\"Credit\",\"TransType\":\"Sale\",\"Amount\":\"5.00\",\"RefId\":\"J1\",\"RegisterId\":\"7\"}}", KEY);
        JSONObject sale = new JSONObject(decrypt(send("TerminalTransaction=" + URLEncoder.encode(request, "UTF-8")))).getJSONObject("xmp");
        assertEquals("Sale", sale.getString("TransType"));
        assertEquals("0", sale.getString("ResultCode"));

        // a settle the gateway fails is answered as declined
        gateway.stop();
        // RSP code 05 with the gateway stopped: the settle answer carries ResultCode 1.
        BaseActivity.setRSPCode("05");
        String settle = CryptClass.encryptByPlainMasterKey("{\"request\":{\"PaymentType\":\"Credit\",\"TransType\":\"Settle\",\"RefId\":\"J2\",\"RegisterId\":\"7\"}}", KEY);
        JSONObject failed = new JSONObject(decrypt(send("TerminalTransaction=" + URLEncoder.encode(settle, "UTF-8")))).getJSONObject("xmp");
        assertEquals("1", failed.getString("ResultCode"));
        gateway = TestSupport.startGateway(home);

        // Cleared first so the assertion shows the UpdateApp command setting it.
        new CommonAppPreference(home).putBoolean("appUploadAvailable", false);
        String command = CryptClass.encryptByPlainMasterKey("{\"request\":{\"UpdateApp\":\"true\"}}", KEY);
        JSONObject done = new JSONObject(decrypt(send("Command=" + URLEncoder.encode(command, "UTF-8")))).getJSONObject("xmp");
        assertEquals("done", done.getString("Command"));
        assertTrue(new CommonAppPreference(home).getBoolean("appUploadAvailable", false));

        // A plain XML request after the encrypted ones is still answered as XML.
        String xml = transaction("<PaymentType>Credit</PaymentType><TransType>Sale</TransType><RefId>X1</RefId><RegisterId>7</RegisterId><TPN>TPN999000001</TPN>");
        assertTrue(xml, xml.contains("<RefId>X1</RefId>"));
    }

    @Test
    public void badRequestsGetAnErrorAndABusyTerminalAnswersBoth() throws Exception {
        // An unknown query key and an unclosed request tag both get "Invalid Request".
        assertTrue(send("Foo=bar").contains("<ResultCode>1</ResultCode><Message>Invalid Request</Message>"));
        assertTrue(transaction("<RefId>R4").contains("<Message>Invalid Request</Message>"));

        // The settle waits for the gateway's answer on the main looper, which is not turned yet.
        gateway.stop();
        CompletableFuture<String> settle = sendAsync("TerminalTransaction=" + URLEncoder.encode("<request><TransType>Settle</TransType><RefId>S1</RefId><RegisterId>7</RegisterId><TPN>TPN999000001</TPN></request>", "UTF-8"));
        // Gives the settle time to reach the server before the second request.
        Thread.sleep(1000);
        // Answered without the looper turning, which shows the busy reply doesn't wait on the
        // pending settle.
        String busy = sendAsync("TerminalTransaction=x").get();
        assertTrue(busy, busy.contains("<Message>Service Busy</Message>"));
        assertFalse(settle.isDone());
        // Turning the looper lets the settle finish with its own RefId.
        TestSupport.idleUntil(settle::isDone);
        assertTrue(settle.get(), settle.get().contains("<RefId>S1</RefId>"));
        // Restarted so tearDown has a running server to stop.
        gateway = TestSupport.startGateway(home);
    }
}
