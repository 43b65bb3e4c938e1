/*
 * Checks the pin pad's ticket lookup by approval code against a gateway server started for the
 * test. A matching code yields the ticket's fields, an unknown code yields the not-found string,
 * and a changed masterTPN yields the unknown-error string with the response code. Each lookup
 * turns the main looper until a listener callback has stored an answer.
 */
package com.bellera.app.top.uilayer.pinpad;

import static com.bellera.app.top.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellera.app.top.R;
import com.bellera.app.top.TestSupport;
import com.bellera.app.top.business.models.TransactionFetchModel;
import com.bellera.app.top.uilayer.home.UIHomeActivity;
import com.bellera.app.top.utility.CommonAppPreference;

import gateway.GatewayServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ReprintLookupTest {

    @After
    public void tearDown() throws Exception {
        // @After runs even when an assertion failed, so the link set up through
        // PinPadLinkTest.startHome is undone after every test.
        PinPadLinkTest.resetLink();
    }

    /** The transactions found, as "type invoice amount batch", or the failure text. */
    private static Object lookup(UIHomeActivity home, String approvalCode) throws InterruptedException {
        // Holds a List<String> from onSuccess or a String from onFailure; null means no answer
        // yet, which is what idleUntil waits on.
        AtomicReference<Object> result = new AtomicReference<>();
        new PinPadManager(home, new PinPadManager.onTxnDataListener() {
            public void onSuccess(ArrayList<TransactionFetchModel.DataBean> found) {
                List<String> list = new ArrayList<>();
                for (TransactionFetchModel.DataBean bean : found) {
                    // Example: a ticket with invoice 3, amount 40.0 in batch 43 becomes "TICKET 3
                    // 40.0 43".
                    list.add(bean.getType() + " " + bean.getInvoiceNumber() + " " + bean.getAmount() + " " + bean.getBatchNumber());
                }
                result.set(list);
            }

            public void onFailure(String response) {
                result.set(response);
            }

            // A timeout stores nothing, so the idleUntil assertion below fails the test.
            public void onTimeOut() {
            }
        }).fetchTicketTxnFromServer(approvalCode);
        assertTrue(idleUntil(() -> result.get() != null));
        return result.get();
    }

    @Test
    public void ticketIsFoundByApprovalCode() throws Exception {
        // TYP_INTG is "2" while the parameters load: the pin pad keeps their TPN as masterTPN
        UIHomeActivity home = PinPadLinkTest.startHome("2");
        GatewayServer gateway = TestSupport.startGateway(home);
        try {
            // B42003 is also an auth in another batch: only the ticket is asked for
            assertEquals(List.of("TICKET 3 40.0 43"), lookup(home, "B42003"));
            // An approval code with no transaction reaches onFailure with the not-found string.
            assertEquals(home.getString(R.string.txndatanotfound), lookup(home, "Z99999"));
            // Changing the stored masterTPN after the parameters loaded changes the next lookup;
            // the gateway's 404 is reported through the unknown-error string with the code
            // appended.
            new CommonAppPreference(home).putString("masterTPN", "TPN404");
            assertEquals(home.getString(R.string.unknown_error_occurred) + " responseCode::404", lookup(home, "B42003"));
        } finally {
            // Stopped in finally so a failed assertion doesn't leave the server running for later
            // tests.
            gateway.stop();
        }
    }
}
