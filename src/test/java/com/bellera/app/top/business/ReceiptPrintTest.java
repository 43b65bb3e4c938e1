/*
 * Checks the printed receipt from transaction state to printer output. Each test sets the static
 * transaction fields on BaseActivity. printReceipt then builds the receipt JSON with
 * BLFrameJsonTxnPrint from the DAO's stored Receipt and Tip for the current model, and print
 * passes that JSON to PrintReceipt, which writes into the file named by the printer.file system
 * property. setUp points that property at a new temporary file before anything prints, and
 * tearDown puts the old value back. The fields are static and outlive each step, so every test
 * starts from setCreditSale and changes only what it checks; later steps inherit earlier changes.
 */
package com.bellera.app.top.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellera.app.top.TestSupport;
import com.bellera.app.top.business.models.TxnConstant;
import com.bellera.app.top.device.printer.PrintReceipt;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.home.UIHomeActivity;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The receipt built from the transaction state and the stored Receipt/Tip, printed through
 * PrintReceipt and BLprinter on the printer stand-in, read back from its file.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPrintTest {

    /**
     * Receives the printer output; it is created fresh for each test and deleted in tearDown.
     */
    private File printerFile;
    /**
     * Earlier printer.file value, or null if it was unset; tearDown uses it so the redirect does
     * not leak into other test classes.
     */
    private String oldPrinterFile;
    private UIHomeActivity home;

    @Before
    public void setUp() throws Exception {
        printerFile = File.createTempFile("printer", ".txt");
        oldPrinterFile = System.setProperty("printer.file", printerFile.getPath());
        home = TestSupport.startHome();
        // printReceipt passes Utils.getModel() on every call, and creditSalePrintsOnWizarOnly
        // changes the model midway, so the model is read at print time rather than fixed here.
        ShadowBuild.setModel("WIZARPOS Q2");
        setCreditSale();
    }

    @After
    public void tearDown() {
        // clearProperty is needed when there was no earlier value, because System.setProperty
        // throws on a null value.
        if (oldPrinterFile == null) System.clearProperty("printer.file");
        else System.setProperty("printer.file", oldPrinterFile);
        printerFile.delete();
    }

    @Test
    public void creditSalePrintsOnWizarOnly() throws Exception {
        String printed = printReceipt();
        // Each expected text is matched together with its trailing newline, so it must end the
        // printed line. The four-line entry checks that, with the tip line on, Sub Total is
        // followed by blank Tip Amt and Total fields. The 16-digit card number from setCreditSale
        // prints with only its first six and last four digits.
        for (String line : new String[]{"BELLERA TEST STORE", "SALE", "Invoice: 12", "VISA 411111******1111",
                "Entry: Chip", "Base Amt: $10.00\nSub Total : $10.00\nTip Amt: __________\nTotal : __________",
                "Tip Suggestion: 15% 18% 20% 25%", "Approval: 123456", "Resp Code: 00", "I agree to pay the above total",
                "THANK YOU", "PLEASE COME AGAIN"}) {
            assertTrue(line + " in\n" + printed, printed.contains(line + "\n"));
        }
        // Response code 00 from setCreditSale counts as approved, so no declined banner prints.
        assertFalse(printed, printed.contains("DECLINED"));

        // The auto settlement status goes through the same print path but does not use the stored
        // receipt.
        assertTrue(print(BLFrameJsonTxnPrint.getAutoSettlementPrintJson("FAILED").toString())
                .contains("Auto settlement Failed"));

        // After the model change the same stored receipt leaves the file empty, so printing
        // depends on the model.
        ShadowBuild.setModel("KOZEN P12");
        assertEquals("", printReceipt());
    }

    @Test
    public void tipLineAndPartialApproval() throws Exception {
        // declined without tip line: the given tip and the sum print, no approval
        BaseActivity.setTipLine("0");
        // With the tip line off there is no Sub Total and there are no blank fields. The given tip
        // and the sum print in their place: $10.00 + $2.00 = $12.00.
        BaseActivity.setTipAmount("$2.00");
        BaseActivity.setSummedAmount("$12.00");
        // An empty approved amount with response code 05 prints the declined banner and leaves out
        // the agreement text.
        BaseActivity.setApprovedAmnt("");
        BaseActivity.setRSPCode("05");
        BaseActivity.setDisplayMsg("DO NOT HONOR");
        String printed = printReceipt();
        assertTrue(printed, printed.contains("Base Amt: $10.00\nTip Amt: $2.00\nTotal : $12.00\n"));
        assertTrue(printed, printed.contains("* DECLINED *"));
        assertFalse(printed, printed.contains("I agree"));

        // a tip line that is not a number leaves nothing to print
        BaseActivity.setTipLine("");
        // print empties the file first, so "" means nothing at all was written for this receipt.
        assertEquals("", printReceipt());

        // a partial approval prints what is due and drops the tip line
        setCreditSale();
        // $6.00 approved of the $10.00 sale leaves $4.00 due. Total shows the approved amount, not
        // the summed one.
        BaseActivity.setApprovedAmnt("$6.00");
        BaseActivity.setDueAmnt("$4.00");
        BaseActivity.setRSPCode("10");
        BaseActivity.setDisplayMsg("PARTIAL APPROVAL");
        printed = printReceipt();
        assertTrue(printed, printed.contains("Total : $6.00\nDue Amt: $4.00\n"));
        assertFalse(printed, printed.contains("__________") || printed.contains("Tip Suggestion") || printed.contains("DECLINED"));
    }

    @Test
    public void feeAndTaxOfApprovedSale() throws Exception {
        // The approved total is $12.30 = $11.00 base + $1.10 fee + $0.20 state tax.
        BaseActivity.setTipLine("0");
        BaseActivity.setApprovedAmnt("$12.30");
        BaseActivity.setSummedAmount("$12.30");
        BaseActivity.setFeeAmount("$1.10");
        BaseActivity.setFeeLabel("Service Fee");
        BaseActivity.setStateTax("$0.20");
        BaseActivity.setStateTaxLabel("State Tax");
        // Base Amt prints $11.00, not the $10.00 actual amount from setCreditSale, so the printed
        // base is the total less fee and tax: 12.30 - 1.10 - 0.20 = 11.00.
        String printed = printReceipt();
        assertTrue(printed, printed.contains("Base Amt: $11.00\nService Fee: $1.10\nState Tax: $0.20\nTotal : $12.30\n"));
        // the base amount goes to the printer in whole cents, like every other amount
        DAO dao = new DAO(home);
        // Index 1 of the amount array holds the base amount as a string of cents: $11.00 becomes
        // "1100".
        assertEquals("1100", BLFrameJsonTxnPrint.BLFrameJson(dao.getReceipt(), Utils.getModel(), dao.getTip())
                .getJSONObject("amount").getJSONArray("amt").getString(1));
    }

    @Test
    public void transactionTypes() throws Exception {
        BaseActivity.setTipLine("0");
        // Type 2 adds a Cash Back line; $10.00 base + $5.00 cash back gives the $15.00 total.
        BaseActivity.setTransactionType(2);
        BaseActivity.setCashAdvance("$5.00");
        BaseActivity.setSummedAmount("$15.00");
        assertTrue(printReceipt().contains("Base Amt: $10.00\nCash Back: $5.00\nTotal : $15.00\n"));

        // With type 3 the card line takes its label from the transaction title instead of the
        // stored card type, and Batch and Trace No lines follow the invoice (the trace number
        // equals the invoice, 12). The cash back and sum from the previous step still apply.
        BaseActivity.setTransactionType(3);
        BaseActivity.setTransactionTitle("EBT CASH");
        String printed = printReceipt();
        assertTrue(printed, printed.contains(" SALE\nInvoice: 12\nBatch: 3\nTrace No: 12\nEBT 411111******1111\n"));
        assertTrue(printed, printed.contains("Cash Back: $5.00\nTotal : $15.00\n"));

        BaseActivity.setTransactionType(6);
        // For type 6 the summed amount, here with no currency sign, prints as Points.
        BaseActivity.setSummedAmount("250");
        assertTrue(printReceipt().contains("\nPoints: 250\n"));

        // a gift balance inquiry prints the balance and no amounts
        BaseActivity.setGiftMode(true);
        // In gift mode, code 24 prints only the balance: Points and Total disappear even though
        // type 6 and the sum are still set.
        BaseActivity.setTxnCode(24);
        BaseActivity.setBalanceAmnt("$25.50");
        printed = printReceipt();
        assertTrue(printed, printed.contains("Balance: $25.50\n"));
        assertFalse(printed, printed.contains("Points") || printed.contains("Total"));
    }

    /** Builds the receipt from the stored parameters and prints it on the current model. */
    private String printReceipt() throws Exception {
        // A new DAO on each call reads whatever the started home screen stored.
        DAO dao = new DAO(home);
        return print(BLFrameJsonTxnPrint.BLFrameJson(dao.getReceipt(), Utils.getModel(), dao.getTip()).toString());
    }

    /** What one print adds to the printer file, spaces run together. */
    private String print(String json) throws Exception {
        // Truncating first makes the return value hold only this print, not output left by an
        // earlier step.
        Files.write(printerFile.toPath(), new byte[0]);
        new PrintReceipt(home, json, Utils.getModel()).triggerPrinter();
        return new String(Files.readAllBytes(printerFile.toPath()), StandardCharsets.UTF_8).replaceAll(" +", " ");
    }

    /** An approved $10.00 chip credit sale with the tip line on; sets every field the receipt reads. */
    private static void setCreditSale() {
        BaseActivity.setCurrentDate("2024-05-01");
        BaseActivity.setCurrentTime("12:30:45");
        BaseActivity.setTransactionType(1);
        BaseActivity.setTransactionTitle("SALE");
        BaseActivity.setTransactionMode("2");
        BaseActivity.setTxnCode(0);
        BaseActivity.setFallback(0);
        BaseActivity.setGiftMode(false);
        BaseActivity.setActualAmount("$10.00");
        BaseActivity.setApprovedAmnt("$10.00");
        BaseActivity.setSummedAmount("$10.00");
        // Every optional amount, label and mode is reset to "" so that a value set by an earlier
        // test or step cannot add a line. The array of lambdas only lets one loop call all the
        // setters.
        for (Runnable clear : new Runnable[]{() -> BaseActivity.setDueAmnt(""), () -> BaseActivity.setBalanceAmnt(""),
                () -> BaseActivity.setBaseFee(""), () -> BaseActivity.setTipAmount(""), () -> BaseActivity.setTipFee(""),
                () -> BaseActivity.setFeeAmount(""), () -> BaseActivity.setFeeLabel(""), () -> BaseActivity.setCashAdvance(""),
                () -> BaseActivity.setDiscValue(""), () -> BaseActivity.setDiscLabel(""), () -> BaseActivity.setLocalTax(""),
                () -> BaseActivity.setLocalTaxFee(""), () -> BaseActivity.setLocalTaxLabel(""), () -> BaseActivity.setStateTax(""),
                () -> BaseActivity.setStateTaxFee(""), () -> BaseActivity.setStateTaxLabel(""), () -> BaseActivity.setTaxMode(""),
                () -> BaseActivity.setPin(""), () -> BaseActivity.setPinMode(""), () -> BaseActivity.setSignatureLine(""),
                () -> BaseActivity.setWalletPaymentMethod(""), () -> BaseActivity.setSpinRefId("")}) {
            clear.run();
        }
        // "1" turns on the blank tip fields and the tip suggestion that
        // creditSalePrintsOnWizarOnly expects. tipLineAndPartialApproval shows that "0" turns them
        // off and "" prints nothing.
        BaseActivity.setTipLine("1");
        BaseActivity.setInvoiceNumber("12");
        BaseActivity.setBatchNumber("3");
        BaseActivity.setCardType("VISA");
        // The full card number is stored; masking happens when the receipt is printed.
        BaseActivity.setCardMaskPan("4111111111111111");
        BaseActivity.sethName("JOHN DOE");
        BaseActivity.setAid("A0000000031010");
        BaseActivity.setApplication_Name("VISA CREDIT");
        BaseActivity.setTvr("0000000000");
        BaseActivity.setTsi("E800");
        BaseActivity.setTc("5A1B2C3D");
        BaseActivity.setRSPCode("00");
        BaseActivity.setAppCode("123456");
        BaseActivity.setRRNCode("412233445566");
        BaseActivity.setHostTxnId("H-1001");
        BaseActivity.setDisplayMsg("APPROVED");
        // These statics on TxnConstant and Constants also outlive a test. They are reset to no
        // offline PIN, no signature, and no EMV decline receipt.
        TxnConstant.PIN_OFFLINE = false;
        Constants.isAllowSignature = false;
        Constants.emvDeclineReceipt = null;
    }
}
