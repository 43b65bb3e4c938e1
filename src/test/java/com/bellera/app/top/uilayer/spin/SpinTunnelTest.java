package com.bellera.app.top.uilayer.spin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellera.app.top.TestSupport;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.home.UIHomeActivity;
import com.bellera.app.top.utility.CommonAppPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * SPIN over the proxy tunnel (spin type 2): a server socket on this machine plays the proxy, the
 * home screen is the listener, as the start sets it up for SPIN_MODE "2".
 */
@RunWith(RobolectricTestRunner.class)
public class SpinTunnelTest {

    private static final String EOT = "\u0004";
    private static final String HELLO = "TPN=TPN999000001&RegisterId=7";
    private static final String GET_PARAM = "<request><RegisterId>7</RegisterId><GetParam MMS_TPN=\"\"/></request>";

    private ServerSocket proxy;
    private Socket link;
    private UIHomeActivity home;

    @Before
    public void startHome() throws Exception {
        home = TestSupport.startHome();
        proxy = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        proxy.setSoTimeout(15000);
        CommonAppPreference preference = new CommonAppPreference(home);
        preference.putString("SPIN_PROXY_URL", "127.0.0.1");
        preference.putString("SPIN_PROXY_PORT", String.valueOf(proxy.getLocalPort()));
        BaseActivity.setSpinType("2");
    }

    @After
    public void close() throws Exception {
        if (link != null) {
            link.close();
        }
        TestSupport.idleUntil(() -> !LocalSpinConnector.socketConnected);
        proxy.close();
    }

    @Test
    public void tunnelSendsOpeningTextAndHeartbeatAndAnswersRequest() throws Exception {
        new CommonAppPreference(home).putString("SPIN_PROXY_HB", "1");
        connect();
        assertEquals(HELLO, readFrame());
        assertTrue(TestSupport.idleUntil(() -> TestSupport.homeStatus(home).contains("SPIN tunnel connected")));
        assertTrue(TestSupport.idleUntil(this::arrived));
        assertEquals("Command:TerminalHeartbeat", readFrame());

        send(GET_PARAM + EOT + EOT);
        String answer = readFrame();
        assertTrue(answer, answer.contains("<MMS_TPN perm=\"W\" value=\"TPN999000001\"/>"));
        assertTrue(TestSupport.idleUntil(() -> TestSupport.homeStatus(home).contains("Request GetParam, answered")));
    }

    @Test
    public void framedRequestsAreAnsweredWholeOrSplit() throws Exception {
        String sale = "<request><PaymentType>Credit</PaymentType><TransType>Sale</TransType><Amount>12.50</Amount>"
                + "<RefId>R100</RefId><RegisterId>7</RegisterId><TPN>TPN999000001</TPN><TransNum>1</TransNum></request>";
        connect();
        readFrame();
        send(sale + EOT + EOT);
        String answer = readFrame();
        assertTrue(answer, answer.contains("<RefId>R100</RefId>"));

        String split = sale.replace("R100", "R101");
        send(split.substring(0, 60));
        Thread.sleep(300);
        send(split.substring(60) + EOT + EOT);
        answer = readFrame();
        assertTrue(answer, answer.contains("<RefId>R101</RefId>"));
    }

    @Test
    public void disconnectIsShownAndTunnelReconnects() throws Exception {
        connect();
        readFrame();
        link.close();
        assertTrue(TestSupport.idleUntil(() -> TestSupport.homeStatus(home).contains("SPIN tunnel disconnected")));
        accept();
        assertEquals(HELLO, readFrame());

        // A request the parser refuses is answered as invalid, and the terminal is not left busy.
        send("<request><Amount>1</request>" + EOT + EOT);
        String answer = readFrame();
        assertTrue(answer, answer.contains("<Message>Invalid Request</Message>"));
        send(GET_PARAM + EOT + EOT);
        answer = readFrame();
        assertTrue(answer, answer.contains("<GetParam MMS_TPN=\"\">"));
    }

    /** The tunnel as the start opens it for SPIN_MODE "2", with the home screen as listener. */
    private void connect() throws Exception {
        new LocalSpinConnector(home).connectTunnelSocket(HELLO, home);
        accept();
    }

    /** Waits for the terminal to connect to the proxy, turning the main looper for a reconnect. */
    private void accept() throws Exception {
        Thread acceptor = new Thread(() -> {
            try {
                link = proxy.accept();
                link.setSoTimeout(15000);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        acceptor.start();
        assertTrue(TestSupport.idleUntil(() -> !acceptor.isAlive()));
    }

    private boolean arrived() {
        try {
            return link.getInputStream().available() > 0;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void send(String text) throws Exception {
        link.getOutputStream().write(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Reads one frame up to the terminal's \u0004, which is not returned. */
    private String readFrame() throws Exception {
        InputStream in = link.getInputStream();
        StringBuilder frame = new StringBuilder();
        int c;
        while ((c = in.read()) != 0x04) {
            if (c == -1) {
                throw new AssertionError("EOF after " + frame);
            }
            frame.append((char) c);
        }
        return frame.toString();
    }
}
