package com.bellera.app.top.uilayer.spin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;

import com.bellera.app.top.business.models.TxnConstant;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.open_batch.BatchDetailsData;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.workmanager.SignManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.gift.GiftManger;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class LocalSpinConnector {
    static HttpServer mHttpServer;
    static boolean isServerStarted, isJsonReq, timerStarted, socketConnected;
    public static boolean isProcessStarted;
    static HttpExchange httpExchangeRes;
    private static onReqListener mReqListener;
    public static JSONObject spinBuffer, spinTempBuffer;
    static CountDownTimer cTimer, nTimer;
    static String reqMethod = "";
    private static Activity mActivity;
    static Socket socket;
    static ServerSocket serverSocket;
    static boolean connectionAccepted, pinpadServerStarted;

    boolean connectTimer = false;
    static Handler handler;
    private static final String HBString = "Command:TerminalHeartbeat";
    static String TERMINAL_END_STRING = "\u0004";
    StringBuilder inputReq = new StringBuilder();

    public static void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;
                isProcessStarted = false;
                isServerStarted = false;
            } catch (IOException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }

    public static String convertDocumentToString(Document doc) throws ParserConfigurationException,
            TransformerException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        DOMSource domSource = new DOMSource(doc);
        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        transformer.transform(domSource, result);
        return writer.toString();
    }

    private Document convertStringToDocument(String xmlStr) throws JSONException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // reject DOCTYPE declarations in incoming requests
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        Document doc = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(new InputSource(new StringReader(xmlStr)));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return doc;
    }

    private String decryptReq(String request) {
        String decryptedReq = "";
        if (Utils.checkStringValue(request)) {
            CommonAppPreference preferences = new CommonAppPreference(mActivity);
            decryptedReq = CryptClass.decryptByPlainMasterKey(request, preferences.getString("serverPubKey", ""));
            decryptedReq = new String(Base64.decode(decryptedReq, Base64.DEFAULT));
            Utils.logPrint('I', "decryptedReq:::" + decryptedReq);
        }
        return decryptedReq;
    }

    private static String getEMVData() {
        String emvData = "";
        if (Utils.checkStringValue(BaseActivity.getAid())) {
            String AID = "AID=" + BaseActivity.getAid();
            String AppName = "AppName=" + BaseActivity.getApplication_Name();
            String TVR = "TVR=" + BaseActivity.getTvr();
            String TSI = "TSI=" + BaseActivity.getTsi();
            String IAD = "IAD=";
            String ARC = "ARC=";
            emvData = AID + ',' + AppName + ',' + TVR + ',' + TSI + ',' + IAD + ',' + ARC;
        }
        return emvData;
    }

    private static String getReceipt(boolean isMerchant) throws JSONException {
        StringBuilder receipt = new StringBuilder();
        if (spinBuffer != null) {
            String cDate = Utils.getCurrentDate().replace("-", "/");
            String cTime = Utils.getCurrentTime();
            String transType = "";
            if (spinBuffer != null && spinBuffer.has(SpinConstants.transType))
                transType = spinBuffer.getString(SpinConstants.transType);
            String invNum = BaseActivity.getInvoiceNumber();
            String batchNum = BaseActivity.getBatchNumber();
            String cardType = BaseActivity.getCardType();
            String refNum = BaseActivity.getRRNCode();
            String refId = "";
            if (spinBuffer != null && spinBuffer.has(SpinConstants.refid))
                refId = spinBuffer.getString(SpinConstants.refid);
            String amount = BaseActivity.getSummedAmount();
            String maskPan = "";
            if (Utils.checkStringValue(BaseActivity.getCardMaskPan()))
                maskPan = Utils.maskNumber(BaseActivity.getCardMaskPan());
            String rspCode = "Canceled";
            if (Utils.checkStringValue(BaseActivity.getRSPCode()) && (BaseActivity.getRSPCode().equalsIgnoreCase("00") ||
                    BaseActivity.getRSPCode().equalsIgnoreCase("85"))) {
                rspCode = "APPROVED";
            }
            String type = "";
            if (Utils.checkStringValue(BaseActivity.getTransactionMode())) {
                int entryMode = Integer.parseInt(BaseActivity.getTransactionMode());
                if (entryMode == 1) {
                    type = "Swipe";
                } else if (entryMode == 2) {
                    type = "Chip";
                } else if (entryMode == 3) {
                    type = "Contactless";
                } else if (entryMode == 4) {
                    type = "Manual";
                }
            }

            cDate = Utils.checkStringValue(BaseActivity.getCurrentDate()) ? BaseActivity.getCurrentDate().replace("-",
                    "/") : cDate;
            cTime = Utils.checkStringValue(BaseActivity.getCurrentTime()) ? BaseActivity.getCurrentTime() : cTime;
            String aCode = Utils.checkStringValue(BaseActivity.getAppCode()) ? BaseActivity.getAppCode() : "";
            String hName = Utils.checkStringValue(BaseActivity.gethName()) ? BaseActivity.gethName() : "";
            String encodedSign;

            if (Utils.checkStringValue(BaseActivity.getSignaturePath()) && BaseActivity.getPinPadMode()) {
                encodedSign = SignManager.getInstance().convertPathToBase64New(BaseActivity.getSignaturePath());
            } else {
                encodedSign = "\"\"";
            }
            Utils.logPrint('I',"encodedSign:::"+encodedSign );
            StringBuilder merchant = new StringBuilder();
            StringBuilder customer = new StringBuilder();

            if (Utils.checkStringValue(BaseActivity.getHeader1())) {
                merchant.append("<BR/>");
                merchant.append("<B><C>");
                merchant.append(BaseActivity.getHeader1());
                merchant.append("</C></B>");

                customer.append("<BR/>");
                customer.append("<B><C>");
                customer.append(BaseActivity.getHeader1());
                customer.append("</C></B>");
            }
            if (Utils.checkStringValue(BaseActivity.getHeader2())) {
                merchant.append("<B><C>");
                merchant.append(BaseActivity.getHeader2());
                merchant.append("</C></B>");

                customer.append("<B><C>");
                customer.append(BaseActivity.getHeader2());
                customer.append("</C></B>");
            }
            if (Utils.checkStringValue(BaseActivity.getHeader3())) {
                merchant.append("<B><C>");
                merchant.append(BaseActivity.getHeader3());
                merchant.append("</C></B>");

                customer.append("<B><C>");
                customer.append(BaseActivity.getHeader3());
                customer.append("</C></B>");
            }
            if (Utils.checkStringValue(BaseActivity.getHeader4())) {
                merchant.append("<B><C>");
                merchant.append(BaseActivity.getHeader4());
                merchant.append("</C></B>");
                merchant.append("<BR/>");


                customer.append("<B><C>");
                customer.append(BaseActivity.getHeader4());
                customer.append("</C></B>");
                customer.append("<BR/>");
            }
            merchant.append("<IMG src=");
            merchant.append(encodedSign);
            merchant.append("/>");
            merchant.append("<BR/>");
            merchant.append("<L>");
            merchant.append(cDate);
            merchant.append("</L>");
            merchant.append("<R>");
            merchant.append(cTime);
            merchant.append("</R>");
            merchant.append("<BR/>");
            merchant.append("<BR/>");
            merchant.append("<B><C>");
            merchant.append(transType.toUpperCase());
            merchant.append("</C></B>");
            merchant.append("<BR/>");
            merchant.append("<BR/>");
            merchant.append("<L>Trans Number:</L>");
            merchant.append("<R>");
            merchant.append(invNum);
            merchant.append("</R>");
            merchant.append("<BR/>");
            merchant.append("<L>Batch #:</L>");
            merchant.append("<R>");
            merchant.append(batchNum);
            merchant.append("</R>");
            merchant.append("<BR/>");
            merchant.append("<BR/>");
            merchant.append("<L>");
            merchant.append(cardType);
            merchant.append("</L>");
            merchant.append("<R>");
            merchant.append(type);
            merchant.append("</R>");
            merchant.append("<BR/>");
            merchant.append("<L>");
            merchant.append(maskPan);
            merchant.append("</L>");
            merchant.append("<R>**/**</R>");
            merchant.append("<BR/>");
            merchant.append("<L>Reference Id:</L>");
            merchant.append("<R>");
            merchant.append(refId);
            merchant.append("</R>");
            merchant.append("<BR/>");
            merchant.append("<BR/>");

            customer.append("<IMG src=");
            customer.append(encodedSign);
            customer.append("/>");
            customer.append("<BR/>");
            customer.append("<L>");
            customer.append(cDate);
            customer.append("</L>");
            customer.append("<R>");
            customer.append(cTime);
            customer.append("</R>");
            customer.append("<BR/>");
            customer.append("<BR/>");
            customer.append("<B><C>");
            customer.append(transType.toUpperCase());
            customer.append("</C></B>");
            customer.append("<BR/>");
            customer.append("<BR/>");
            customer.append("<L>Trans Number:</L>");
            customer.append("<R>");
            customer.append(invNum);
            customer.append("</R>");
            customer.append("<BR/>");
            customer.append("<L>Batch #:</L>");
            customer.append("<R>");
            customer.append(batchNum);
            customer.append("</R>");
            customer.append("<BR/>");
            customer.append("<BR/>");
            customer.append("<L>");
            customer.append(cardType);
            customer.append("</L>");
            customer.append("<R>");
            customer.append(type);
            customer.append("</R>");
            customer.append("<BR/>");
            customer.append("<L>");
            customer.append(maskPan);
            customer.append("</L>");
            customer.append("<R>**/**</R>");
            customer.append("<BR/>");
            customer.append("<L>Reference Id:</L>");
            customer.append("<R>");
            customer.append(refId);
            customer.append("</R>");
            customer.append("<BR/>");
            customer.append("<BR/>");

            if (BaseActivity.getTransactionType() == 3) {
                if (BaseActivity.getTransactionTitle().equalsIgnoreCase("EBT CASH")) {
                    merchant.append("<L>");
                    merchant.append("Benefit:");
                    merchant.append("</L>");
                    merchant.append("<R>");
                    merchant.append("Cash");
                    merchant.append("</R>");
                    merchant.append("<BR/>");

                    customer.append("<L>");
                    customer.append("Benefit:");
                    customer.append("</L>");
                    customer.append("<R>");
                    customer.append("Cash");
                    customer.append("</R>");
                    customer.append("<BR/>");
                } else {
                    merchant.append("<L>");
                    merchant.append("Benefit:");
                    merchant.append("</L>");
                    merchant.append("<R>");
                    merchant.append("Food");
                    merchant.append("</R>");
                    merchant.append("<BR/>");

                    customer.append("<L>");
                    customer.append("Benefit:");
                    customer.append("</L>");
                    customer.append("<R>");
                    customer.append("Food");
                    customer.append("</R>");
                    customer.append("<BR/>");
                }
            }

            if (Utils.isValidAmount(BaseActivity.getActualAmount())) {
                merchant.append("<L>");
                merchant.append("Base Amount:");
                merchant.append("</L>");
                merchant.append("<R>");
                merchant.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getActualAmount()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getBaseFee()))));
                merchant.append("</R>");
                merchant.append("<BR/>");

                customer.append("<L>");
                customer.append("Base Amount:");
                customer.append("</L>");
                customer.append("<R>");
                customer.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getActualAmount()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getBaseFee()))));
                customer.append("</R>");
                customer.append("<BR/>");
            }
            if (Utils.isValidAmount(BaseActivity.getTipAmount())) {
                merchant.append("<L>");
                merchant.append("Tip:");
                merchant.append("</L>");
                merchant.append("<R>");
                merchant.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getTipAmount()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getTipFee()))));
                merchant.append("</R>");
                merchant.append("<BR/>");

                customer.append("<L>");
                customer.append("Tip:");
                customer.append("</L>");
                customer.append("<R>");
                customer.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getTipAmount()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getTipFee()))));
                customer.append("</R>");
                customer.append("<BR/>");
            }
            if (Utils.isValidAmount(BaseActivity.getFeeAmount())) {
                if (Utils.checkStringValue(BaseActivity.getFeeLabel())) {
                    merchant.append("<L>");
                    merchant.append(BaseActivity.getFeeLabel());
                    merchant.append(":");
                    merchant.append("</L>");
                    merchant.append("<R>");
                    merchant.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getFeeAmount())));
                    merchant.append("</R>");
                    merchant.append("<BR/>");

                    customer.append("<L>");
                    customer.append(BaseActivity.getFeeLabel());
                    customer.append(":");
                    customer.append("</L>");
                    customer.append("<R>");
                    customer.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getFeeAmount())));
                    customer.append("</R>");
                    customer.append("<BR/>");
                } else {

                    merchant.append("<L>");
                    merchant.append("Fee:");
                    merchant.append("</L>");
                    merchant.append("<R>");
                    merchant.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getFeeAmount())));
                    merchant.append("</R>");
                    merchant.append("<BR/>");

                    customer.append("<L>");
                    customer.append("Fee:");
                    customer.append("</L>");
                    customer.append("<R>");
                    customer.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getFeeAmount())));
                    customer.append("</R>");
                    customer.append("<BR/>");
                }
            }
            if (Utils.isValidAmount(BaseActivity.getCashAdvance())) {

                merchant.append("<L>");
                merchant.append("Cash Back:");
                merchant.append("</L>");
                merchant.append("<R>");
                merchant.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getCashAdvance())));
                merchant.append("</R>");
                merchant.append("<BR/>");

                customer.append("<L>");
                customer.append("Cash Back:");
                customer.append("</L>");
                customer.append("<R>");
                customer.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getCashAdvance())));
                customer.append("</R>");
                customer.append("<BR/>");
            }
            if (Utils.isValidAmount(BaseActivity.getStateTax())) {
                merchant.append("<L>");
                merchant.append(BaseActivity.getStateTaxLabel());
                merchant.append(":");
                merchant.append("</L>");
                merchant.append("<R>");
                merchant.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getStateTax()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getStateTaxFee()))));
                merchant.append("</R>");
                merchant.append("<BR/>");

                customer.append("<L>");
                customer.append(BaseActivity.getStateTaxLabel());
                customer.append(":");
                customer.append("</L>");
                customer.append("<R>");
                customer.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getStateTax()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getStateTaxFee()))));
                customer.append("</R>");
                customer.append("<BR/>");
            }
            if (Utils.isValidAmount(BaseActivity.getLocalTax())) {
                merchant.append("<L>");
                merchant.append(BaseActivity.getLocalTaxLabel());
                merchant.append(":");
                merchant.append("</L>");
                merchant.append("<R>");
                merchant.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getLocalTax()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getLocalTaxFee()))));
                merchant.append("</R>");
                merchant.append("<BR/>");

                customer.append("<L>");
                customer.append(BaseActivity.getLocalTaxLabel());
                customer.append(":");
                customer.append("</L>");
                customer.append("<R>");
                customer.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getLocalTax()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getLocalTaxFee()))));
                customer.append("</R>");
                customer.append("<BR/>");
            }
            if (Utils.isValidAmount(BaseActivity.getDiscValue())) {
                merchant.append("<L>");
                merchant.append(BaseActivity.getDiscLabel());
                merchant.append(":");
                merchant.append("</L>");
                merchant.append("<R>-");
                merchant.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getDiscValue())));
                merchant.append("</R>");
                merchant.append("<BR/>");

                customer.append("<L>");
                customer.append(BaseActivity.getDiscLabel());
                customer.append(":");
                customer.append("</L>");
                customer.append("<R>-");
                customer.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getDiscValue())));
                customer.append("</R>");
                customer.append("<BR/>");
            }
            merchant.append("<L>");
            merchant.append("Total:");
            merchant.append("</L>");
            merchant.append("<R>");
            merchant.append(amount);
            merchant.append("</R>");
            merchant.append("<BR/>");
            merchant.append("<BR/>");
            merchant.append("<L>Resp:</L>");
            merchant.append("<R>");
            merchant.append(rspCode);
            merchant.append("</R>");
            merchant.append("<BR/>");
            merchant.append("<L>Code:</L>");
            merchant.append("<R>");
            merchant.append(aCode);
            merchant.append("</R>");
            merchant.append("<BR/>");
            merchant.append("<L>Ref #:</L>");
            merchant.append("<R>");
            merchant.append(refNum);
            merchant.append("</R>");
            merchant.append("<BR/>");

            customer.append("<L>");
            customer.append("Total:");
            customer.append("</L>");
            customer.append("<R>");
            customer.append(amount);
            customer.append("</R>");
            customer.append("<BR/>");
            customer.append("<BR/>");
            customer.append("<L>Resp:</L>");
            customer.append("<R>");
            customer.append(rspCode);
            customer.append("</R>");
            customer.append("<BR/>");
            customer.append("<L>Code:</L>");
            customer.append("<R>");
            customer.append(aCode);
            customer.append("</R>");
            customer.append("<BR/>");
            customer.append("<L>Ref #:</L>");
            customer.append("<R>");
            customer.append(refNum);
            customer.append("</R>");
            customer.append("<BR/>");

            if (Utils.checkStringValue(BaseActivity.getHostTxnId())) {
                merchant.append("<L>TransId #:</L>");
                merchant.append("<R>");
                merchant.append(BaseActivity.getHostTxnId());
                merchant.append("</R>");
                merchant.append("<BR/>");
                merchant.append("<BR/>");

                customer.append("<L>TransId #:</L>");
                customer.append("<R>");
                customer.append(BaseActivity.getHostTxnId());
                customer.append("</R>");
                customer.append("<BR/>");
                customer.append("<BR/>");
            } else {
                merchant.append("<BR/>");
                customer.append("<BR/>");
            }
            if (Utils.checkStringValue(BaseActivity.getApplication_Name())) {
                merchant.append("<L>App Name:</L>");
                merchant.append("<R>");
                merchant.append(BaseActivity.getApplication_Name());
                merchant.append("</R>");
                merchant.append("<BR/>");

                customer.append("<L>App Name:</L>");
                customer.append("<R>");
                customer.append(BaseActivity.getApplication_Name());
                customer.append("</R>");
                customer.append("<BR/>");
            }
            if (Utils.checkStringValue(BaseActivity.getAid())) {
                merchant.append("<L>AID:</L>");
                merchant.append("<R>");
                merchant.append(BaseActivity.getAid());
                merchant.append("</R>");
                merchant.append("<BR/>");

                customer.append("<L>AID:</L>");
                customer.append("<R>");
                customer.append(BaseActivity.getAid());
                customer.append("</R>");
                customer.append("<BR/>");
            }
            if (Utils.checkStringValue(BaseActivity.getTvr())) {
                merchant.append("<L>TVR:</L>");
                merchant.append("<R>");
                merchant.append(BaseActivity.getTvr());
                merchant.append("</R>");
                merchant.append("<BR/>");

                customer.append("<L>TVR:</L>");
                customer.append("<R>");
                customer.append(BaseActivity.getTvr());
                customer.append("</R>");
                customer.append("<BR/>");
            }
            if (Utils.checkStringValue(BaseActivity.getTsi())) {
                merchant.append("<L>TSI:</L>");
                merchant.append("<R>");
                merchant.append(BaseActivity.getTsi());
                merchant.append("</R>");
                merchant.append("<BR/>");

                customer.append("<L>TSI:</L>");
                customer.append("<R>");
                customer.append(BaseActivity.getTsi());
                customer.append("</R>");
                customer.append("<BR/>");
            }
            merchant.append("<C>Cardholder acknowledges</C>");
            merchant.append("<BR/>");
            merchant.append("<C>receipt of goods and</C>");
            merchant.append("<BR/>");
            merchant.append("<C>obligations set forth</C>");
            merchant.append("<BR/>");
            merchant.append("<C>by the cardholder&apos;s</C>");
            merchant.append("<BR/>");
            merchant.append("<C>agreement with issuer.</C>");
            merchant.append("<BR/>");
            merchant.append("<BR/>");
            merchant.append("<B><C>");
            merchant.append(hName);
            merchant.append("</C></B>");
            merchant.append("<BR/>");
            merchant.append("<BR/>");
            merchant.append("<B><C>Merchant Copy</C></B>");
            merchant.append("<BR/>");
            customer.append("<BR/>");
            customer.append("<B><C>Customer Copy</C></B>");
            customer.append("<BR/>");
            if (spinBuffer != null && spinBuffer.has(SpinConstants.extReceiptData) && Utils.checkStringValue(spinBuffer.getString(SpinConstants.extReceiptData))) {
                merchant.append(spinBuffer.getString(SpinConstants.extReceiptData));
                customer.append(spinBuffer.getString(SpinConstants.extReceiptData));
                merchant.append("<BR/>");
                merchant.append("<BR/>");
                customer.append("<BR/>");
                customer.append("<BR/>");
            }

            if (isMerchant) {
                receipt.append("Merchant=")
                        .append(Utils.percentEncoding(merchant.toString()));
            } else {
                receipt.append("Customer=")
                        .append(Utils.percentEncoding(customer.toString()));
            }
        }
        return receipt.toString();
    }

    private static StringBuilder getStringData(String message) throws UnsupportedEncodingException, JSONException {
        String amount = "Amount=" + (Utils.getDoubleValue(BaseActivity.getActualAmount()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getBaseFee())));
        String baseAmount = "BaseAmount=" + (Utils.getDoubleValue(BaseActivity.getActualAmount()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getBaseFee())));
        String invoice = "InvNum=" + BaseActivity.getInvoiceNumber();
        String cardType = "CardType=" + BaseActivity.getCardType();
        CommonAppPreference preferences = new CommonAppPreference(mActivity);
        double tipAmount = 0;
        if (Utils.checkStringValue(BaseActivity.getTipAmount()))
            tipAmount = Utils.getDoubleValue(BaseActivity.getTipAmount()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getTipFee()));

        if (Utils.checkStringValue(String.valueOf(BaseActivity.getTipAdjustedAmount())))
            tipAmount = tipAmount + Double.parseDouble(Utils.getAmountWithoutDollarSign(BaseActivity.getTipAdjustedAmount()));


        String tip = "Tip=" + Utils.getAmountWithoutDollarSign(Utils.checkStringValue(String.valueOf(tipAmount)) ? Utils.getFormattedStringNumber(
                TipManager.getInstance().tipPadding(String.valueOf(tipAmount))) : "0.00");
        Utils.logPrint('I', "Fee::::" + BaseActivity.getFeeAmount());
        String feeAmount = Utils.checkStringValue(BaseActivity.getFeeAmount()) ? "Fee=" + Utils.getAmountWithoutDollarSign(BaseActivity.getFeeAmount()) : "Fee=0.00";
        Utils.logPrint('I', "CashBack::::" + BaseActivity.getCashAdvance());
        String cashBack = Utils.checkStringValue(BaseActivity.getCashAdvance()) ? "CashBack=" + Utils.getAmountWithoutDollarSign(BaseActivity.getCashAdvance()) : "CashBack=0.00";
        Utils.logPrint('I', "tax1::::" + BaseActivity.getLocalTax());
        String tax1 = Utils.checkStringValue(BaseActivity.getLocalTax()) ?
                "TaxCity=" + (Utils.getDoubleValue(BaseActivity.getLocalTax()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getLocalTaxFee()))) : "TaxCity=0.00";
        Utils.logPrint('I', "tax2::::" + BaseActivity.getStateTax());

        String tax2 = Utils.checkStringValue(BaseActivity.getStateTax()) ?
                "TaxState=" + (Utils.getDoubleValue(BaseActivity.getStateTax()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getStateTaxFee()))) : "TaxState=0.00";
        String feeLabel = "FeeLabel=" + BaseActivity.getFeeLabel();
        String batchNum = "BatchNum=" + BaseActivity.getBatchNumber();
        String acntLast4 = "AcntLast4=" + BaseActivity.getCardLast4digits();
        String BIN = "BIN=" + (Utils.getBinNumber(BaseActivity.getCardMaskPan()));
        String name = Utils.checkStringValue(BaseActivity.gethName()) ? "Name=" + (Utils.percentEncoding(BaseActivity.gethName())) : "Name=";
        String dateTime = "DateTime=" + Utils.getCurrentDate().replaceAll("-", "") + (Utils.getCurrentTime()).replaceAll(":", "");
        String txnDateTime = Utils.checkStringValue(BaseActivity.getCurrentDate()) && Utils.checkStringValue(BaseActivity.getCurrentTime()) ?
                "DateTime=" + BaseActivity.getCurrentDate() + (BaseActivity.getCurrentTime()) : dateTime;
        String txnCode = "TxnCode=" + BaseActivity.getTxnCode();
        String tax1Label = "Tax1Label=" + BaseActivity.getLocalTaxLabel();
        String tax2Label = "Tax2Label=" + BaseActivity.getStateTaxLabel();
        String respCode = "RespCode=" + BaseActivity.getRSPCode();
        String refNum = "RRN=" + BaseActivity.getRRNCode();
        String tipLine = "TipLine=" + BaseActivity.getTipLine();
        String traceNum = "TraceNum=" + BaseActivity.getInvoiceNumber();
        String hostTxnNum = "HostTxnId=" + BaseActivity.getHostTxnId();
        String pin = "Pin=" + BaseActivity.getPin();
        String pinMode = "PinMode=" + BaseActivity.getPinMode();
        String txnType = "TxnType=" + BaseActivity.getTransactionType();
        String SignLine = "SignLine=" + BaseActivity.getSignatureLine();
        String entryMode = "EntryMode=" + BaseActivity.getTransactionMode();
        String totalAmount = "TotalAmt=" + Utils.getAmountWithoutDollarSign(BaseActivity.getSummedAmount());
        String signPath = "SignPath=" + URLEncoder.encode(BaseActivity.getSignaturePath(), "UTF-8");
        String isGiftMode = "isGiftMode=" + (GiftManger.isGiftMode(BaseActivity.getTransactionTitle()) || BaseActivity.isGiftMode());
        Utils.logPrint('I', "GiftBalAmount::::" + BaseActivity.getBalanceAmnt());
        String GiftBalAmount = Utils.checkStringValue(BaseActivity.getBalanceAmnt()) ? "GiftBalAmount=" + Utils.getAmountWithoutDollarSign(BaseActivity.getBalanceAmnt()) : "GiftBalAmount=";
        String isWalletMode = "isWalletMode=" + BaseActivity.isWalletMode();
        String txnLabel = "txnLabel=" + BaseActivity.getTransactionTitle();
        String surveyQues = "surveyQuestion=" + BaseActivity.getSurveyQuestion();
        String surveyAnswer = "surveyAnswer=" + BaseActivity.getSurveyAnswer();
        String walletPaymentType = "walletPayMethod=" + BaseActivity.getWalletPaymentMethod();
        String walletTxnNbr = "walletTxnPaymentNum=" + BaseActivity.getWalletPaymentTxnNumber();
        String walletTxnData = "walletTxnData=" + BaseActivity.getWalletTxnData().replaceAll(",", "|");
        String deviceId = "deviceId=" + preferences.getString("sensePassDeviceAliasKey", "");
        String walletConfirmationId = "walletConfirmationId=" + BaseActivity.getWalletTxnConfirmationID();
        String profileId = "profileId=" + BaseActivity.getProfileId();
        String profileName = "profileName=" + BaseActivity.getProfileName();
        String dueAmnt = Utils.checkStringValue(BaseActivity.getDueAmnt()) ? "dueAmnt=" + Utils.getAmountWithoutDollarSign(BaseActivity.getDueAmnt()) : "dueAmnt=";
        String approvedAmnt = Utils.checkStringValue(BaseActivity.getApprovedAmnt()) ? "approvedAmnt=" + Utils.getAmountWithoutDollarSign(BaseActivity.getApprovedAmnt()) : "approvedAmnt=";

        String isPinOffline = "offlinePin=" + TxnConstant.PIN_OFFLINE;

        String isFallback = "fallBackMode=" + BaseActivity.getFallback();
        String isNetWorkMode = "networkMode=" + BaseActivity.getNetWorkMode();
        String declineReason = "declineReason=" + message;
        String txnStartTime = "txnStartTime=" + BaseActivity.getTxnStartTime();
        String txnEndTime = "txnEndTime=" + BaseActivity.getTxnEndTime();
        String encodedSign = "";

        if(Utils.checkStringValue(BaseActivity.getSignaturePath())){
            encodedSign = "encodedSign="+SignManager.getInstance().convertPathToBase64New(BaseActivity.getSignaturePath());
        }

        StringBuilder response = new StringBuilder();

        response.append(amount)
                .append(",")
                .append(dueAmnt)
                .append(",")
                .append(approvedAmnt)
                .append(",")
                .append(invoice)
                .append(",")
                .append(cardType)
                .append(",")
                .append(tip)
                .append(",")
                .append(feeAmount)
                .append(",")
                .append(batchNum)
                .append(",")
                .append(cashBack)
                .append(",")
                .append(acntLast4)
                .append(",")
                .append(BIN)
                .append(",")
                .append(name)
                .append(",")
                .append(feeLabel)
                .append(",")
                .append(baseAmount)
                .append(",")
                .append(txnCode)
                .append(",")
                .append(tax1)
                .append(",")
                .append(tax1Label)
                .append(",")
                .append(tax2)
                .append(",")
                .append(tax2Label)
                .append(",")
                .append(tipLine)
                .append(",")
                .append(respCode)
                .append(",")
                .append(refNum)
                .append(",")
                .append(traceNum)
                .append(",")
                .append(hostTxnNum)
                .append(",");
        if (BaseActivity.getPinPadMode()) {
            response.append(pin)
                    .append(",")
                    .append(pinMode)
                    .append(",");

        }
        response.append(txnType)
                .append(",")
                .append(entryMode)
                .append(",")
                .append(totalAmount)
                .append(",")
                .append(isGiftMode)
                .append(",")
                .append(GiftBalAmount)
                .append(",")
                .append(isWalletMode)
                .append(",")
                .append(txnLabel)
                .append(",")
                .append(surveyQues)
                .append(",")
                .append(surveyAnswer)
                .append(",")
                .append(walletPaymentType)
                .append(",")
                .append(walletTxnNbr)
                .append(",")
                .append(walletTxnData)
                .append(",")
                .append(deviceId)
                .append(",")
                .append(walletConfirmationId)
                .append(",")
                .append(SignLine)
                .append(",")
                .append(signPath)
                .append(",")
                .append(profileId)
                .append(",")
                .append(profileName)
                .append(",")
                .append(isPinOffline)
                .append(",")
                .append(isFallback)
                .append(",")
                .append(encodedSign)
                .append(",")
                .append(isNetWorkMode)
                .append(",")
                .append(txnStartTime)
                .append(",")
                .append(txnEndTime)
                .append(",")
                .append(txnDateTime);
        if(!(Utils.checkStringValue(BaseActivity.getRSPCode()) && BaseActivity.getRSPCode().equalsIgnoreCase("00"))){
                response.append(",")
                        .append(declineReason);
        }
        return response;
    }

    private static String getStringSettleData(BatchProfiles object) {
        String batchNum = "BatchNum=" + object.getBatch_number();
        String rsp = "Rsp=" + (Utils.checkStringValue(BaseActivity.getDisplayMsg()) ? BaseActivity.getDisplayMsg().trim() : "");
        String trnsCount = "NumTrans=" + object.getTotal_transactions();
        String tip = "TipAmt=" + Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(object.getTotal_tip()));
        String totalAmount = "TotalAmt=" + Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(object.getBatch_total()));
        String shFee = "SHFee=" + Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(object.getTotal_fee()));
        String resultCode = "ResultCode=";
        if (BaseActivity.getRSPCode().equals("00") || BaseActivity.getRSPCode().equals("85")) {
            resultCode = resultCode + "0";
        } else {
            resultCode = resultCode + "1";
        }

        String cDate = Utils.getCurrentDate().replace("-", "/");
        String cTime = Utils.getCurrentTime();

        ArrayList<BatchData> batchDataArrayList = object.getBatch_profiles();
        ArrayList<BatchDetailsData> batchDetailsArrayList = new ArrayList<>();

        for (int i = 0; i < batchDataArrayList.size(); i++) {
            batchDetailsArrayList.addAll(batchDataArrayList.get(i).getBatch_details());
        }
        StringBuilder trnsDetail = new StringBuilder();
        for (int i = 0; i < batchDetailsArrayList.size(); i++) {
            trnsDetail.append("<L>" +
                    (Utils.checkStringValue(batchDetailsArrayList.get(i).getInvoiceNumber()) ? Integer.parseInt(batchDetailsArrayList.get(i).getInvoiceNumber()) : 0) + " " +
                    Utils.getCardTypePrefix(batchDetailsArrayList.get(i).getCard()) + " " +
                    Utils.getTransactionTitlePrefix(batchDetailsArrayList.get(i).getType()) + " " +
                    (Utils.checkStringValue(batchDetailsArrayList.get(i).getAccount()) ? Utils.getCardLast4Digits(batchDetailsArrayList.get(i).getAccount()) : "") +
                    "</L>" +
                    "<R>" +
                    (Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(batchDetailsArrayList.get(i).getAmount())) + "</R>") +
                    ("<BR/>") +
                    ("<L>" +
                            (Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(batchDetailsArrayList.get(i).getTipAmount())) + "</L>") +
                            ("<BR/>")));

        }
        String receipt = "Receipt=" + Utils.percentEncoding(
                "<SEP c=\".\"></SEP><SEP c=\"-\"></SEP>" +
                        "<B><C>CR/DB Settle Daily Batch</C></B>" +
                        "<BR/>" +
                        "<BR/>" +
                        "<SEP c=\"=\"></SEP>" +
                        "<L>" +
                        cDate +
                        "</L>" +
                        "<R>" +
                        cTime +
                        "</R>" +
                        "<BR/>" +
                        "<SEP c=\"-\"></SEP>" +
                        "<L>" +
                        "Terminal Number:" +
                        "</L>" +
                        "<R>" +
                        BaseActivity.getDeviceTPNNumber() +
                        "</R>" +
                        "<BR/>" +

                        "<L>" +
                        "Merchant" +
                        "</L>" +
                        "<R>" +
                        ((object.getBatch_profiles().isEmpty() ? "" : object.getBatch_profiles().get(0).getProcessorData().getMid()) +
                                "</R>") +
                        ("<BR/>") +
                        ("<L>Batch Number:</L>") +
                        ("<R>" +
                                (object.getBatch_number() + "</R>")) +
                        ("<BR/>" +
                                "<L>Status:</L>" +
                                "<R>GB</R>" +
                                "<BR/>" +
                                "<L>Host Rsp:</L>" +
                                "<R>")
                        + (BaseActivity.getDisplayMsg().trim() + "</R>") +
                        ("<BR/>") +
                        ("<SEP c=\"-\"></SEP>") +
                        ("<L>Trn Crd Tp Acct $Amount</L>") +
                        ("<BR/>") +
                        ("<L> Tip</L>") +
                        ("<BR/>") +
                        ("<SEP c=\"*\"></SEP>") +
                        (trnsDetail) +
                        ("<SEP c=\"*\"></SEP>") +
                        ("<L>Records:</L>") +
                        ("<R>" + object.getTotal_transactions() + "</R>") +
                        ("<BR/>") +
                        ("<L>Total:</L>") +
                        ("<R>" + Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(object.getBatch_total())) + "</R>") +
                        ("<BR/>") +
                        ("<L>Custom Fee Total:</L>") +
                        ("<R>" + (Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(object.getTotal_fee())) + "</R>")) +
                        ("<BR/>") +
                        ("<L>TOTAL w/o Custom Fee</L>") +
                        ("<R>" + (Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(object.getTotal_without_fee())) + "</R>")) +
                        ("<BR/>") +
                        ("<B><C>End of Report</C></B>") +
                        ("<BR/>") +
                        ("<SEP c=\"-\"></SEP>") +
                        ("<BR/>") +
                        ("<BR/>") +
                        ("<BR/>") +
                        ("<BR/>") +
                        ("<BR/>") +
                        ("<BR/>") +
                        ("<BR/>")
        );
        Utils.logPrint('I', "Receipt::::" + receipt);
        return "App=" + "DvPayLite" +
                "," + resultCode +
                "," + batchNum +
                "," + rsp +
                ",Status=" + "GB" +
                "," + tip +
                "," + totalAmount +
                "," + shFee +
                "," + trnsCount +
                "," + receipt;
    }

    private static StringBuilder getTransReportData(BatchProfiles batchProfiles) throws UnsupportedEncodingException {
        String trnsCount = "TrnsCnt=" + batchProfiles.getTotal_transactions();

        double saleAmt = 0.0, returnAmt = 0.0, voidAmt = 0.0, authAmt = 0.0, ticketAmt = 0;

        int batchListSize = batchProfiles.getBatch_profiles().size();
        if (batchListSize > 0) {
            for (int i = 0; i < batchProfiles.getBatch_profiles().size(); i++) {
                if (batchProfiles.getBatch_profiles().get(i).getBatch_summary().size() > 0) {
                    for (int j = 0; j < batchProfiles.getBatch_profiles().get(i).getBatch_summary().size(); j++) {
                        if (batchProfiles.getBatch_profiles().get(i).getBatch_summary().get(j).getInx().equals("1")) {
                            saleAmt = saleAmt + Double.parseDouble(Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(batchProfiles.getBatch_profiles().get(i).getBatch_summary().get(j).getAmount())));

                        } else if (batchProfiles.getBatch_profiles().get(i).getBatch_summary().get(j).getInx().equals("2")) {
                            ticketAmt = ticketAmt + Double.parseDouble(Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(batchProfiles.getBatch_profiles().get(i).getBatch_summary().get(j).getAmount())));

                        } else if (batchProfiles.getBatch_profiles().get(i).getBatch_summary().get(j).getInx().equals("3")) {
                            returnAmt = returnAmt + Double.parseDouble(Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(batchProfiles.getBatch_profiles().get(i).getBatch_summary().get(j).getAmount())));

                        } else if (batchProfiles.getBatch_profiles().get(i).getBatch_summary().get(j).getInx().equals("4") ||
                                batchProfiles.getBatch_profiles().get(i).getBatch_summary().get(j).getInx().equals("5") ||
                                batchProfiles.getBatch_profiles().get(i).getBatch_summary().get(j).getInx().equals("6")) {
                            voidAmt = voidAmt + Double.parseDouble(Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(batchProfiles.getBatch_profiles().get(i).getBatch_summary().get(j).getAmount())));

                        } else if (batchProfiles.getBatch_profiles().get(i).getBatch_summary().get(j).getInx().equals("7")) {
                            authAmt = authAmt + Double.parseDouble(Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(batchProfiles.getBatch_profiles().get(i).getBatch_summary().get(j).getAmount())));

                        }
                    }
                }
            }
        }
        String saleAmount = "SaleAmt=" + saleAmt;
        String returnAmount = "ReturnAmt=" + returnAmt;
        String voidAmount = "VoidAmt=" + voidAmt;
        String authAmount = "AuthAmt=" + authAmt;
        String ticketAmount = "TicketAmt=" + ticketAmt;
        String totalAmount = "TotalAmt=" + batchProfiles.getBatch_total();


        StringBuilder trnsReport = new StringBuilder();
        trnsReport.append("App=")
                .append("DvPayLite")
                .append(",")
                .append(trnsCount)
                .append(",")
                .append(saleAmount)
                .append(",")
                .append(returnAmount)
                .append(",")
                .append(voidAmount)
                .append(",")
                .append(authAmount)
                .append(",")
                .append(ticketAmount)
                .append(",")
                .append(totalAmount);
        return trnsReport;
    }

    public static boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    private void processAfterSocketConnection(Activity activity, String requestData) throws IOException, JSONException {
        Utils.logPrint('I', "Socket connected");
        socketConnected = true;
        isProcessStarted = false;
        inputReq = null;
        socket.setKeepAlive(true);

        final OutputStream out = socket.getOutputStream();
        out.write((requestData + TERMINAL_END_STRING).getBytes());
        Utils.logPrint('I',"processAfterSocketConnection::::");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timerStarted) {
                    removeHBCallBack();
                }
                timerStarted = true;
                setHandler();
            }
        });
        respReceiveBlock();
    }

    private static void processApprovalResponse(HttpExchange httpExchangeRes) throws ParserConfigurationException, JSONException {
        try {
            String response = "";
            if (isJsonReq) {
                JSONObject jsonObject = new JSONObject();
                JSONObject xmpObject = new JSONObject();
                xmpObject.put(SpinConstants.regId, spinBuffer.has(SpinConstants.regId) ? spinBuffer.getString(SpinConstants.regId) : "");
                xmpObject.put(SpinConstants.TPN, spinBuffer.has(SpinConstants.TPN) ? spinBuffer.getString(SpinConstants.TPN) : "");
                xmpObject.put(SpinConstants.paymentType, spinBuffer.getString(SpinConstants.paymentType));
                xmpObject.put(SpinConstants.transNum, spinBuffer.has(SpinConstants.transNum) ? spinBuffer.getString(SpinConstants.transNum) : "");

                String resultCode = "";
                if (BaseActivity.getRSPCode().equals("00") || BaseActivity.getRSPCode().equals("85")) {
                    resultCode = "0";
                } else {
                    resultCode = "1";
                }
                xmpObject.put("ResultCode", resultCode);

                String message = "";
                if (BaseActivity.getRSPCode().equals("00") || BaseActivity.getRSPCode().equals("85")) {
                    message = "Approved";
                } else {
                    message = "Canceled";
                }
                xmpObject.put("Message", message);

                xmpObject.put("RespMsg", BaseActivity.getDisplayMsg());

                xmpObject.put("SN", Utils.getDeviceSerialNumber(Utils.getModel(), null));
                xmpObject.put("PrintCustCopy",spinBuffer.has("PrintCustCopy") ? spinBuffer.getString("PrintCustCopy") : "");
                xmpObject.put(SpinConstants.transType, spinBuffer.getString(SpinConstants.transType));

                String isVoid = "false";
                if (Utils.checkStringValue(BaseActivity.getRSPCode()) && BaseActivity.getRSPCode().equalsIgnoreCase("00")) {
                    if (BaseActivity.getTxnCode() == 2) {
                        isVoid = "true";
                    }
                }
                xmpObject.put("Voided", isVoid);
                xmpObject.put("ExtData", getStringData(Utils.checkStringValue(BaseActivity.getDisplayMsg()) ?
                        BaseActivity.getDisplayMsg() : ""));

                jsonObject.put("xmp", xmpObject);
                String responseText = jsonObject.toString();
                Utils.logPrint('I', "responseText::::" + responseText);
                CommonAppPreference preferences = new CommonAppPreference(mActivity);
                response = CryptClass.encryptByPlainMasterKey(responseText, preferences.getString(
                        "serverPubKey", ""));
            } else {

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(false);
                DocumentBuilder builder = factory.newDocumentBuilder();

                Document document = builder.newDocument();
                Element xmpRoot = document.createElement("xmp");
                document.appendChild(xmpRoot);

                Element respNode = document.createElement("response");
                xmpRoot.appendChild(respNode);

                Element refid = document.createElement("RefId");
                Text strValue = document.createTextNode(spinBuffer.getString(SpinConstants.refid));
                refid.appendChild(strValue);
                respNode.appendChild(refid);

                Element regID = document.createElement("RegisterId");
                Text regIDVal = document.createTextNode(spinBuffer.getString(SpinConstants.regId));
                regID.appendChild(regIDVal);
                respNode.appendChild(regID);

                Element TPN = document.createElement("TPN");
                Text TPNVal = document.createTextNode(spinBuffer.getString(SpinConstants.TPN));
                TPN.appendChild(TPNVal);
                respNode.appendChild(TPN);

                Element authCode = document.createElement("AuthCode");
                Text authVal = document.createTextNode(BaseActivity.getAppCode());
                authCode.appendChild(authVal);
                respNode.appendChild(authCode);

                Element pnRef = document.createElement("PNRef");
                Text pnRefVal = document.createTextNode(BaseActivity.getRRNCode());
                pnRef.appendChild(pnRefVal);
                respNode.appendChild(pnRef);

                Element tranNum = document.createElement("TransNum");
                if (Utils.checkStringValue(spinBuffer.getString(SpinConstants.transNum))) {
                    Text tranNumVal = document.createTextNode(spinBuffer.getString(SpinConstants.transNum));
                    tranNum.appendChild(tranNumVal);
                } else {
                    Text tranNumVal = document.createTextNode(BaseActivity.getInvoiceNumber());
                    tranNum.appendChild(tranNumVal);
                }
                respNode.appendChild(tranNum);

                Element resultCode = document.createElement("ResultCode");
                if (BaseActivity.getRSPCode().equals("00") || BaseActivity.getRSPCode().equals("85")) {
                    Text resultCodeVal = document.createTextNode("0");
                    resultCode.appendChild(resultCodeVal);
                } else {
                    Text resultCodeVal = document.createTextNode("1");
                    resultCode.appendChild(resultCodeVal);
                }
                respNode.appendChild(resultCode);

                Element message = document.createElement("Message");
                if (BaseActivity.getRSPCode().equals("00") || BaseActivity.getRSPCode().equals("85")) {
                    if (spinBuffer != null && spinBuffer.has("param") && Utils.checkStringValue(spinBuffer.getString("param"))) {
                        Text messageVal = document.createTextNode("Success");
                        message.appendChild(messageVal);

                    } else {
                        Text messageVal = document.createTextNode("Approved");
                        message.appendChild(messageVal);
                    }
                } else {
                    Text messageVal = document.createTextNode("Canceled");
                    message.appendChild(messageVal);
                }
                respNode.appendChild(message);
                String paymentType = spinBuffer != null && spinBuffer.has("PaymentType") ? spinBuffer.getString("PaymentType") : "";
                paymentType = BaseActivity.getTransactionType() == 4 && Utils.checkStringValue(paymentType)
                        && !paymentType.equalsIgnoreCase("Cash") ? "Cash" : paymentType;
                Element payType = document.createElement("PaymentType");
                Text payTypeVal = document.createTextNode(paymentType);
                payType.appendChild(payTypeVal);
                respNode.appendChild(payType);

                Element voided = document.createElement("Voided");
                if (Utils.checkStringValue(BaseActivity.getRSPCode()) && BaseActivity.getRSPCode().equalsIgnoreCase("00")) {
                    if (BaseActivity.getTxnCode() == 2) {
                        Text voidedVal = document.createTextNode("true");
                        voided.appendChild(voidedVal);
                    } else {
                        Text voidedVal = document.createTextNode("false");
                        voided.appendChild(voidedVal);
                    }
                } else {
                    Text voidedVal = document.createTextNode("false");
                    voided.appendChild(voidedVal);
                }
                respNode.appendChild(voided);

                Element transactionType = document.createElement("TransType");
                Text txnTypeVal = document.createTextNode(spinBuffer.getString(SpinConstants.transType));
                transactionType.appendChild(txnTypeVal);
                respNode.appendChild(transactionType);

                Element SN = document.createElement("SN");
                Text SNVal = document.createTextNode(Utils.getSerialNumber());
                SN.appendChild(SNVal);
                respNode.appendChild(SN);

                Element extData = document.createElement("ExtData");
                Text extVal = document.createTextNode(getStringData(
                        Utils.checkStringValue(BaseActivity.getDisplayMsg()) ?
                                BaseActivity.getDisplayMsg() : "").toString());
                extData.appendChild(extVal);
                respNode.appendChild(extData);

                if (Utils.checkStringValue(getEMVData())) {
                    Element EMVData = document.createElement("EMVData");
                    Text EMVVal = document.createTextNode(getEMVData());
                    EMVData.appendChild(EMVVal);
                    respNode.appendChild(EMVData);
                }
                response = convertDocumentToString(document);
            }

            Utils.logPrint('I', "responseText::::" + response);
            Utils.logPrint('I', "isProcessStarted::::" + isProcessStarted);
            if (Utils.checkStringValue(BaseActivity.getSpinType()) && isProcessStarted) {
                if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                    httpExchangeRes.sendResponseHeaders(HttpURLConnection.HTTP_OK, response.getBytes().length);
                    OutputStream os = httpExchangeRes.getResponseBody();
                    os.write(response.getBytes());
                    os.close();
                    isProcessStarted = false;
                } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                    if (BaseActivity.getPinPadMode()) {
                        socket.getOutputStream().write(("#RespApprovalResp=" + response).getBytes());
                    }

                }
            }
        } catch (IOException | TransformerException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void processCmndReq(String cmndReq) throws JSONException {
        if (Utils.checkStringValue(cmndReq)) {
            String decryptedReq = decryptReq(cmndReq);

            JSONObject jsonObject = new JSONObject(decryptedReq);
            JSONObject reqObj = jsonObject.getJSONObject("request");
            isProcessStarted = true;
            isJsonReq = true;
            mReqListener.onCmdListener(reqObj);
        }
    }

    private static void processCommandResponse(HttpExchange httpExchangeRes, String message) throws ParserConfigurationException, JSONException {
        try {
            String response = "";
            if (isJsonReq) {
                JSONObject jsonObject = new JSONObject();
                JSONObject xmpObject = new JSONObject();
                xmpObject.put("Message", BaseActivity.getDisplayMsg());
                xmpObject.put("SN", Utils.getDeviceSerialNumber(Utils.getModel(), null));
                xmpObject.put("Command", message);
                jsonObject.put("xmp", xmpObject);
                String responseText = jsonObject.toString();
                Utils.logPrint('I', "responseText::::" + responseText);
                CommonAppPreference preferences = new CommonAppPreference(mActivity);
                response = CryptClass.encryptByPlainMasterKey(responseText, preferences.getString(
                        "serverPubKey", ""));
            } else {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(false);
                DocumentBuilder builder = factory.newDocumentBuilder();

                Document document = builder.newDocument();
                Element xmpRoot = document.createElement("xmp");
                document.appendChild(xmpRoot);

                Element respNode = document.createElement("response");
                xmpRoot.appendChild(respNode);

                Element commandVal = document.createElement("Command");
                Text strCmndVal = document.createTextNode(message);
                commandVal.appendChild(strCmndVal);
                respNode.appendChild(commandVal);

                Element resulCode = document.createElement("ResultCode");
                Text resultCodeVal = document.createTextNode("1");
                resulCode.appendChild(resultCodeVal);
                respNode.appendChild(resulCode);

                response = convertDocumentToString(document);
            }
            Utils.logPrint('I', "commandresponseText::::" + response);
            BaseActivity.setDisplayMsg("");
            if (Utils.checkStringValue(BaseActivity.getSpinType()) && Utils.checkStringValue(response)) {
                if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                    httpExchangeRes.sendResponseHeaders(HttpURLConnection.HTTP_OK, response.getBytes().length);
                    OutputStream os = httpExchangeRes.getResponseBody();
                    os.write(response.getBytes());
                    os.close();
                    isProcessStarted = false;
                } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                    sendSocketResp(response);
                }
            }
        } catch (IOException | TransformerException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private static void processErrorResponse(HttpExchange httpExchangeRes, String errorMessage) throws ParserConfigurationException, JSONException {
        Utils.logPrint('I', "errMsg:::" + errorMessage);
        try {
            String response = "";
            if (isJsonReq) {
                JSONObject jsonObject = new JSONObject();
                JSONObject xmpObject = new JSONObject();
                xmpObject.put(SpinConstants.refid, spinBuffer != null ? spinBuffer.getString(SpinConstants.refid) : "");
                xmpObject.put(SpinConstants.regId, spinBuffer != null && spinBuffer.has(SpinConstants.regId) ? spinBuffer.getString(SpinConstants.regId) : "");
                xmpObject.put(SpinConstants.TPN, spinBuffer != null && spinBuffer.has(SpinConstants.TPN) ? spinBuffer.getString(SpinConstants.TPN) : "");
                xmpObject.put(SpinConstants.paymentType, spinBuffer != null ? spinBuffer.getString(SpinConstants.paymentType) : "");
                xmpObject.put(SpinConstants.transNum, BaseActivity.getInvoiceNumber());
                xmpObject.put("ResultCode", BaseActivity.getRSPCode().equals("00") || BaseActivity.getRSPCode().equals("85") ? "0" : "1");
                if (Utils.checkStringValue(errorMessage)) {
                    xmpObject.put("Message", errorMessage);
                    xmpObject.put("RespMsg", errorMessage);
                } else {
                    xmpObject.put("Message", "Transaction declined");
                }
                xmpObject.put("SN", Utils.getDeviceSerialNumber(Utils.getModel(), null));
                xmpObject.put(SpinConstants.transType, spinBuffer != null ? spinBuffer.getString(SpinConstants.transType) : "");
                String isVoid = "false";
                if (Utils.checkStringValue(BaseActivity.getRSPCode()) && BaseActivity.getRSPCode().equalsIgnoreCase("00")) {
                    if (BaseActivity.getTxnCode() == 2) {
                        isVoid = "true";
                    }
                }
                xmpObject.put("Voided", isVoid);
                xmpObject.put("ExtData", getStringData(errorMessage));

                jsonObject.put("xmp", xmpObject);
                String responseText = jsonObject.toString();
                Utils.logPrint('I', "responseText::::" + responseText);
                CommonAppPreference preferences = new CommonAppPreference(mActivity);
                response = CryptClass.encryptByPlainMasterKey(responseText, preferences.getString(
                        "serverPubKey", ""));
            } else {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(false);
                DocumentBuilder builder = factory.newDocumentBuilder();

                Document document = builder.newDocument();
                Element xmpRoot = document.createElement("xmp");
                document.appendChild(xmpRoot);

                Element respNode = document.createElement("response");
                xmpRoot.appendChild(respNode);

                if (Utils.checkStringValue(errorMessage)) {
                    if (errorMessage.equalsIgnoreCase("Unknown reference Id")) {
                        Element message = document.createElement("Message");
                        if (BaseActivity.getRSPCode().equals("00") || BaseActivity.getRSPCode().equals("85")) {

                            Text messageVal = document.createTextNode("Approved");
                            message.appendChild(messageVal);
                        } else {
                            Text messageVal = document.createTextNode("Not Found");
                            message.appendChild(messageVal);
                        }
                        respNode.appendChild(message);
                    } else if (errorMessage.equalsIgnoreCase("Invalid reference Id")) {
                        Element message = document.createElement("Message");
                        if (BaseActivity.getRSPCode().equals("00") || BaseActivity.getRSPCode().equals("85")) {

                            Text messageVal = document.createTextNode("Approved");
                            message.appendChild(messageVal);
                        } else {
                            Text messageVal = document.createTextNode("Canceled");
                            message.appendChild(messageVal);
                        }
                        respNode.appendChild(message);
                    } else {
                        Element message = document.createElement("Message");
                        if (BaseActivity.getRSPCode().equals("00") || BaseActivity.getRSPCode().equals("85")) {
                            Text messageVal = document.createTextNode("Approved");
                            message.appendChild(messageVal);
                        } else {
                            Text messageVal = document.createTextNode("Canceled");
                            message.appendChild(messageVal);
                        }
                        respNode.appendChild(message);
                    }
                } else {
                    Element message = document.createElement("Message");
                    Text messageVal = document.createTextNode("Canceled");
                    message.appendChild(messageVal);
                    respNode.appendChild(message);
                }

                Element refIDVal = document.createElement("RefId");
                Text strRefVal = document.createTextNode(spinBuffer != null ? spinBuffer.getString(SpinConstants.refid) : "");
                refIDVal.appendChild(strRefVal);
                respNode.appendChild(refIDVal);


                if (spinBuffer != null && Utils.checkStringValue(spinBuffer.getString(SpinConstants.regId))) {
                    Element regID = document.createElement("RegisterId");
                    Text regIDVal = document.createTextNode(spinBuffer != null ? spinBuffer.getString(SpinConstants.regId) : "");
                    regID.appendChild(regIDVal);
                    respNode.appendChild(regID);
                }

                if (spinBuffer != null && Utils.checkStringValue(spinBuffer.getString(SpinConstants.TPN))) {
                    Element TPN = document.createElement("TPN");
                    Text TPNVal = document.createTextNode(spinBuffer != null ? spinBuffer.getString(SpinConstants.TPN) : "");
                    TPN.appendChild(TPNVal);
                    respNode.appendChild(TPN);
                }
                if (spinBuffer != null && Utils.checkStringValue(spinBuffer.getString(SpinConstants.transNum))) {
                    Element tranNum = document.createElement("TransNum");
                    Text tranNumVal = document.createTextNode(spinBuffer.getString(SpinConstants.transNum));
                    tranNum.appendChild(tranNumVal);
                    respNode.appendChild(tranNum);
                }

                Element resultCode = document.createElement("ResultCode");
                if (BaseActivity.getRSPCode().equals("00") || BaseActivity.getRSPCode().equals("85")) {
                    Text resultCodeVal = document.createTextNode("0");
                    resultCode.appendChild(resultCodeVal);
                } else {
                    Text resultCodeVal = document.createTextNode("1");
                    resultCode.appendChild(resultCodeVal);
                }
                respNode.appendChild(resultCode);

                String paymentType = spinBuffer != null && spinBuffer.has("PaymentType") ? spinBuffer.getString("PaymentType") : "";
                paymentType = BaseActivity.getTransactionType() == 4 && Utils.checkStringValue(paymentType)
                        && !paymentType.equalsIgnoreCase("Cash") ? "Cash" : paymentType;
                Element payType = document.createElement("PaymentType");
                Text payTypeVal = document.createTextNode(spinBuffer == null ? "" : paymentType);
                payType.appendChild(payTypeVal);
                respNode.appendChild(payType);

                Element voided = document.createElement("Voided");
                if (Utils.checkStringValue(BaseActivity.getRSPCode()) && BaseActivity.getRSPCode().equalsIgnoreCase("00")) {
                    if (BaseActivity.getTxnCode() == 2) {
                        Text voidedVal = document.createTextNode("true");
                        voided.appendChild(voidedVal);
                    } else {
                        Text voidedVal = document.createTextNode("false");
                        voided.appendChild(voidedVal);
                    }
                } else {
                    Text voidedVal = document.createTextNode("false");
                    voided.appendChild(voidedVal);
                }
                respNode.appendChild(voided);

                Element transactionType = document.createElement("TransType");
                Text txnTypeVal = document.createTextNode(spinBuffer != null ? spinBuffer.getString(SpinConstants.transType) : BaseActivity.getInvoiceNumber());
                transactionType.appendChild(txnTypeVal);
                respNode.appendChild(transactionType);

                Element SN = document.createElement("SN");
                Text SNVal = document.createTextNode(Utils.getSerialNumber());
                SN.appendChild(SNVal);
                respNode.appendChild(SN);

                if (spinBuffer != null && Utils.checkStringValue(spinBuffer.getString(SpinConstants.getReceipt))) {
                    switch (spinBuffer.getString(SpinConstants.getReceipt)) {
                        case "Both":
                            Element Receipt = document.createElement("Receipt");
                            Text reciptValue = document.createTextNode(getReceipt(true) + getReceipt(false));
                            Receipt.appendChild(reciptValue);
                            respNode.appendChild(Receipt);
                            break;
                        case "Customer":
                            Element Receipt1 = document.createElement("Receipt");
                            Text reciptValue1 = document.createTextNode(getReceipt(false));
                            Receipt1.appendChild(reciptValue1);
                            respNode.appendChild(Receipt1);
                            break;
                        case "Merchant":
                            Element Receipt2 = document.createElement("Receipt");
                            Text reciptValue2 = document.createTextNode(getReceipt(true));
                            Receipt2.appendChild(reciptValue2);
                            respNode.appendChild(Receipt2);
                            break;
                    }
                }

                Element extData = document.createElement("ExtData");
                Text extVal = document.createTextNode(getStringData(errorMessage).toString());
                extData.appendChild(extVal);
                respNode.appendChild(extData);

                response = convertDocumentToString(document);
            }
            Utils.logPrint('I', "responseText::::" + response);

            if (response != null) {

                if (response.contains("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")) {
                    response = response.substring(response.indexOf("<?xml version=\"1.0\" encoding=\"UTF-8\"?>") + ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").length());
                }
                Utils.logPrint('I', "responseText:removed header2::" + response);
                Utils.logPrint('I', "isProcessStarted::::" + isProcessStarted);
                if (Utils.checkStringValue(BaseActivity.getSpinType()) && isProcessStarted && Utils.checkStringValue(response)) {
                    if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                        httpExchangeRes.sendResponseHeaders(HttpURLConnection.HTTP_OK, response.getBytes().length);
                        OutputStream os = httpExchangeRes.getResponseBody();
                        os.write(response.getBytes());
                        os.close();
                        isProcessStarted = false;
                    } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                        sendSocketResp(response);
                    }
                }
            } else {
                isProcessStarted = false;
            }
        } catch (IOException | TransformerException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void processInputReqData(String res, int ret) throws JSONException {
        if (!isProcessStarted) {
            if (res.startsWith("<request>") && res.endsWith("</request>" + TERMINAL_END_STRING + TERMINAL_END_STRING)) {//case 1
                isProcessStarted = true;
                inputReq = null;
                processRequest(res.substring(0, res.length() - 2));
            } else if (res.startsWith("<request>")) {//case 2
                if (inputReq == null)
                    inputReq = new StringBuilder();
                inputReq.append(res);
            } else if (BaseActivity.getPinPadMode()) {
                isProcessStarted = true;
                processJsonReq(res.substring(0, ret));
            } else if (!res.endsWith(TERMINAL_END_STRING)) {//case 3
                if (inputReq == null)
                    inputReq = new StringBuilder();
                inputReq.append(res);
            } else if (res.endsWith("</request>" + TERMINAL_END_STRING + TERMINAL_END_STRING)) {//case 4
                if (inputReq == null)
                    inputReq = new StringBuilder();
                inputReq.append(res);
                isProcessStarted = true;
                Utils.logPrint('I', "inputReq:::" + inputReq.toString());
                processRequest(inputReq.substring(0, inputReq.length() - 2));
                inputReq = null;
            }
        } else {
            sendPrinterErrorResponse("Service Busy");
        }
    }

    public void connectTunnelSocket(final String requestData, final Activity activity) {
        mActivity = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (socket == null || socket != null && (!socket.isConnected() || socket.isClosed())) {
                        CommonAppPreference preferences = new CommonAppPreference(activity);
                        if (Utils.checkStringValue(preferences.getString("SPIN_PROXY_URL", "")) && Utils.checkStringValue(preferences.getString("SPIN_PROXY_PORT", ""))) {
                            socket = new Socket(preferences.getString("SPIN_PROXY_URL", ""), Integer.parseInt(preferences.getString("SPIN_PROXY_PORT", "")));
                        } else {
                            // default tunnel host when no proxy is configured
                            socket = new Socket("tunnel-proxy.example", 48777);
                        }
                    }

                    if (socket != null && socket.isConnected() && !socketConnected) {
                        mReqListener.onNetworkConnect();
                        processAfterSocketConnection(activity, requestData);

                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                    try {
                        if (socket != null)
                            socket.close();
                    } catch (IOException ex) {
                        Utils.logPrint('E', Utils.stackTraceToString(ex));
                    }
                    socketConnected = false;
                    removeHBCallBack();
                    mReqListener.onNetworkDisconnect();
                }
            }
        }).start();
    }

    private static void processInterimResponse(HttpExchange httpExchangeRes, String displayMessage) throws JSONException {
        try {
            if (isJsonReq) {
                JSONObject jsonObject = new JSONObject();
                JSONObject xmpObject = new JSONObject();
                xmpObject.put("DisplayMsg", displayMessage);
                jsonObject.put("InterimResp", xmpObject);
                String responseText = jsonObject.toString();
                Utils.logPrint('I', "interimresponseText::::" + responseText);
                CommonAppPreference preferences = new CommonAppPreference(mActivity);
                String response = CryptClass.encryptByPlainMasterKey(responseText, preferences.getString(
                        "serverPubKey", ""));
                if (socket != null && !socket.isClosed()) {
                    socket.getOutputStream().write(("#RespInterimResp=" + response).getBytes());
                }
            }
        } catch (IOException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void processJsonReq(String request) {
        try {
            String decryptedReq = decryptReq(request);
            if (Utils.checkStringValue(decryptedReq)) {

                JSONObject jsonObject = new JSONObject(decryptedReq);
                JSONObject reqObj = jsonObject.getJSONObject("request");
                Utils.logPrint('I', "reqObj:::" + reqObj);

                String paymentType = reqObj.has("PaymentType") ? reqObj.getString("PaymentType") : "";
                String transType = reqObj.has("TransType") ? reqObj.getString("TransType") : "";
                String amount = reqObj.has("Amount") ? reqObj.getString("Amount") : "";
                String tip = reqObj.has("Tip") ? reqObj.getString("Tip") : "";
                String cashBack = reqObj.has("CashbackAmount") ? reqObj.getString("CashbackAmount") : "";
                String param = reqObj.has("Param") ? reqObj.getString("Param") : "";
                String frequency = reqObj.has("Frequency") ? reqObj.getString("Frequency") : "";
                String customFee = reqObj.has("CustomFee") ? reqObj.getString("CustomFee") : "";
                String refId = reqObj.has("RefId") ? reqObj.getString("RefId") : "";
                String registerId = reqObj.has("RegisterId") ? reqObj.getString("RegisterId") : "";
                String authKey = reqObj.has("AuthKey") ? reqObj.getString("AuthKey") : "";
                String printReceipt = reqObj.has("PrintReceipt") ? reqObj.getString("PrintReceipt") : "";
                String sigCapture = reqObj.has("SigCapture") ? reqObj.getString("SigCapture") : "";
                String RRN = reqObj.has("RRN") ? reqObj.getString("RRN") : "";
                String appCode = reqObj.has("appCode") ? reqObj.getString("appCode") : "";
                String traceNo = reqObj.has("traceNo") ? reqObj.getString("traceNo") : "";
                String batchNum = reqObj.has(SpinConstants.batchNum) ? reqObj.getString(SpinConstants.batchNum) : "";

                spinTempBuffer = new JSONObject();
                spinTempBuffer.put("PaymentType", paymentType);
                spinTempBuffer.put("TransType", transType);
                spinTempBuffer.put("Amount", amount);
                spinTempBuffer.put("Tip", tip);
                spinTempBuffer.put("CashbackAmount", cashBack);
                spinTempBuffer.put("Frequency", frequency);
                spinTempBuffer.put("CustomFee", customFee);
                spinTempBuffer.put("RefId", refId);
                spinTempBuffer.put("RegisterId", registerId);
                spinTempBuffer.put("AuthKey", authKey);
                spinTempBuffer.put("PrintReceipt", printReceipt);
                spinTempBuffer.put("SigCapture", sigCapture);
                spinTempBuffer.put("Param", param);
                spinTempBuffer.put("RRN", RRN);
                spinTempBuffer.put("appCode", appCode);
                spinTempBuffer.put("traceNo", traceNo);
                spinTempBuffer.put(SpinConstants.batchNum, batchNum);


                if (spinTempBuffer != null && spinTempBuffer.length() > 0) {
                    isJsonReq = true;
                    mReqListener.onSuccess();
                } else {
                    mReqListener.onFailure();
                }
            } else {
                mReqListener.onFailure();
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            mReqListener.onFailure();
        }
    }

    private static void processNotFoundResp(HttpExchange httpExchangeRes) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            DocumentBuilder builder = factory.newDocumentBuilder();

            Document document = builder.newDocument();
            Element xmpRoot = document.createElement("xmp");
            document.appendChild(xmpRoot);

            Element respNode = document.createElement("response");
            xmpRoot.appendChild(respNode);

            Element refIDVal = document.createElement("RefId");
            Text strRefVal = document.createTextNode(spinBuffer != null ? spinBuffer.getString(SpinConstants.refid) : "");
            refIDVal.appendChild(strRefVal);
            respNode.appendChild(refIDVal);

            Element message = document.createElement("Message");
            Text messageVal = document.createTextNode("Not found");
            message.appendChild(messageVal);
            respNode.appendChild(message);

            String response = convertDocumentToString(document);
            Utils.logPrint('I', "responseText::::" + response);
            if (response != null) {

                if (response.contains("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")) {
                    response = response.substring(response.indexOf("<?xml version=\"1.0\" encoding=\"UTF-8\"?>") + ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").length());
                }
                Utils.logPrint('I', "responseText:removed header3::" + response);
                Utils.logPrint('I', "isProcessStarted::::" + isProcessStarted);
                if (Utils.checkStringValue(BaseActivity.getSpinType()) && isProcessStarted && Utils.checkStringValue(response)) {
                    if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                        LocalSpinConnector.httpExchangeRes.sendResponseHeaders(HttpURLConnection.HTTP_OK, response.getBytes().length);
                        OutputStream os = LocalSpinConnector.httpExchangeRes.getResponseBody();
                        os.write(response.getBytes());
                        os.close();
                        LocalSpinConnector.httpExchangeRes = null;
                        isProcessStarted = false;
                    } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                        sendSocketResp(response);
                    }
                }
            } else {
                isProcessStarted = false;
            }

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void processRequest(String request) throws JSONException {
        isJsonReq = false;
        String requestStr = request;
        if (request.contains("&quot;")) {
            requestStr = request.replaceAll("&quot;", "\"");
        }
        Utils.logPrint('I', "after quote removal:::" + requestStr);
        String extReceiptData = "";
        if (Utils.checkStringValue(requestStr)) {
            if (requestStr.contains("<ExtReceiptData>")) {
                int extStartInd = requestStr.indexOf("<ExtReceiptData>") + "<ExtReceiptData>".length();
                int extEndInd = requestStr.indexOf("</ExtReceiptData>");
                extReceiptData = requestStr.substring(extStartInd, extEndInd);
                Utils.logPrint('I', "extReceipt:::" + extReceiptData);
            }
        }

        Document doc = convertStringToDocument(requestStr);
        if (doc == null) {
            mReqListener.onFailure();
            return;
        }

        NodeList root = doc.getElementsByTagName("request");
        Node current = root.item(0);
        Utils.logPrint('I', "Current Element::::" + current.getNodeName());
        spinTempBuffer = new JSONObject();
        if (current.getNodeType() == Node.ELEMENT_NODE) {
            Element eElement = (Element) current;
            JSONArray caseLists = new JSONArray();
            String paymentType = eElement.getElementsByTagName("PaymentType").item(0) != null ? eElement.getElementsByTagName("PaymentType").item(0).getTextContent() : "";
            String transType = eElement.getElementsByTagName("TransType").item(0) != null ? eElement.getElementsByTagName("TransType").item(0).getTextContent() : "";
            String amount = eElement.getElementsByTagName("Amount").item(0) != null ? eElement.getElementsByTagName("Amount").item(0).getTextContent() : "";
            String tip = eElement.getElementsByTagName("Tip").item(0) != null ? eElement.getElementsByTagName("Tip").item(0).getTextContent() : "";
            String cashBack = eElement.getElementsByTagName("CashbackAmount").item(0) != null ? eElement.getElementsByTagName("CashbackAmount").item(0).getTextContent() : "";
            String param = eElement.getElementsByTagName("Param").item(0) != null ? eElement.getElementsByTagName("Param").item(0).getTextContent() : "";
            String param1 = eElement.getElementsByTagName("param").item(0) != null ? eElement.getElementsByTagName("param").item(0).getTextContent() : "";
            String freq = eElement.getElementsByTagName("Frequency").item(0) != null ? eElement.getElementsByTagName("Frequency").item(0).getTextContent() : "";
            String customFee = eElement.getElementsByTagName("CustomFee").item(0) != null ? eElement.getElementsByTagName("CustomFee").item(0).getTextContent() : "";
            String refId = eElement.getElementsByTagName("RefId").item(0) != null ? eElement.getElementsByTagName("RefId").item(0).getTextContent() : "";
            String regId = eElement.getElementsByTagName("RegisterId").item(0) != null ? eElement.getElementsByTagName("RegisterId").item(0).getTextContent() : "";
            String authKey = eElement.getElementsByTagName("AuthKey").item(0) != null ? eElement.getElementsByTagName("AuthKey").item(0).getTextContent() : "";
            String printReceipt = eElement.getElementsByTagName("PrintReceipt").item(0) != null ? eElement.getElementsByTagName("PrintReceipt").item(0).getTextContent() : "";
            String getReceipt = eElement.getElementsByTagName("GetReceipt").item(0) != null ? eElement.getElementsByTagName("GetReceipt").item(0).getTextContent() : "";
            String sigCapture = eElement.getElementsByTagName("SigCapture").item(0) != null ? eElement.getElementsByTagName("SigCapture").item(0).getTextContent() : "";
            String transNum = eElement.getElementsByTagName("TransNum").item(0) != null ? eElement.getElementsByTagName("TransNum").item(0).getTextContent() : "";
            String tpnNum = eElement.getElementsByTagName("TPN").item(0) != null ? eElement.getElementsByTagName("TPN").item(0).getTextContent() : "";
            String fromTxnNo = eElement.getElementsByTagName("FromTransNo").item(0) != null ? eElement.getElementsByTagName("FromTransNo").item(0).getTextContent() : "";
            String toTxnNo = eElement.getElementsByTagName("ToTransNo").item(0) != null ? eElement.getElementsByTagName("ToTransNo").item(0).getTextContent() : "";
            String invNum = eElement.getElementsByTagName("InvNum").item(0) != null ? eElement.getElementsByTagName("InvNum").item(0).getTextContent() : "";
            String signCap = eElement.getElementsByTagName(SpinConstants.SignCapable).item(0) != null ? eElement.getElementsByTagName(SpinConstants.SignCapable).item(0).getTextContent() : "";
            String signVal = eElement.getElementsByTagName(SpinConstants.Sign).item(0) != null ? eElement.getElementsByTagName(SpinConstants.Sign).item(0).getTextContent() : "";
            boolean isGetParamAvailable = false;
            boolean isUserChoiceAvailable = false;
            boolean isPrinterAvailable = false;
            if (eElement.getElementsByTagName("GetParam").item(0) != null) {
                isGetParamAvailable = true;
            }
            String userChoicetitle = "", timeout = "", printerData = "";
            if (eElement.getElementsByTagName("UserChoice").item(0) != null) {
                NamedNodeMap attributes = eElement.getElementsByTagName("UserChoice").item(0).getAttributes();
                NodeList list = eElement.getElementsByTagName("UserChoice").item(0).getChildNodes();
                isUserChoiceAvailable = true;
                for (int i = 0; i < attributes.getLength(); i++) {
                    if (attributes.item(i).getNodeName().equalsIgnoreCase(SpinConstants.title)) {
                        userChoicetitle = attributes.item(i).getTextContent();
                    }
                    if (attributes.item(i).getNodeName().equalsIgnoreCase(SpinConstants.timeout)) {
                        timeout = attributes.item(i).getTextContent();
                    }
                }

                for (int i = 0; i < list.getLength(); i++) {
                    caseLists.put(list.item(i).getTextContent());
                }
            }
            String getParamNode1 = "", getParamNode2 = "", getParamData1 = "", getParamData2 = "";
            if (isGetParamAvailable) {
                getParamNode1 = eElement.getElementsByTagName("GetParam").item(0) != null && eElement.getElementsByTagName("GetParam").item(0).getAttributes().item(0) != null ?
                        eElement.getElementsByTagName("GetParam").item(0).getAttributes().item(0).getNodeName() : "";
                getParamNode2 = eElement.getElementsByTagName("GetParam").item(0) != null && eElement.getElementsByTagName("GetParam").item(0).getAttributes().item(1) != null ?
                        eElement.getElementsByTagName("GetParam").item(0).getAttributes().item(1).getNodeName() : "";
                getParamData1 = eElement.getElementsByTagName("GetParam").item(0) != null && eElement.getElementsByTagName("GetParam").item(0).getAttributes().item(0) != null ?
                        eElement.getElementsByTagName("GetParam").item(0).getAttributes().item(0).getTextContent() : "";
                getParamData2 = eElement.getElementsByTagName("GetParam").item(0) != null && eElement.getElementsByTagName("GetParam").item(0).getAttributes().item(1) != null ?
                        eElement.getElementsByTagName("GetParam").item(0).getAttributes().item(1).getTextContent() : "";

                Utils.logPrint('I', "getParam:node1::" + getParamNode1);
                Utils.logPrint('I', "getParam:node2::" + getParamNode2);
                Utils.logPrint('I', "getParam:attr::" + getParamData1);
                Utils.logPrint('I', "getParam:attr1::" + getParamData2);
                spinTempBuffer.put("getParam", isGetParamAvailable);
                spinTempBuffer.put("getParamNode1", getParamNode1);
                spinTempBuffer.put("getParamNode2", getParamNode2);
                spinTempBuffer.put("getParamData1", getParamData1);
                spinTempBuffer.put("getParamData2", getParamData2);
            }
            Utils.logPrint('I', "getParam:::" + isGetParamAvailable);
            if (eElement.getElementsByTagName(SpinConstants.printer).item(0) != null) {
                if (Utils.checkStringValue(requestStr)) {
                    if (requestStr.contains("<printer")) {
                        int printerStartInd = requestStr.indexOf(">", requestStr.indexOf("<printer")) + 1;
                        int printerEndInd = requestStr.indexOf("</printer>");
                        printerData = requestStr.substring(printerStartInd, printerEndInd);
                        Utils.logPrint('I', "printerData:::" + printerData);
                    }
                }
                isPrinterAvailable = true;
            }

            spinTempBuffer.put("PaymentType", paymentType);
            spinTempBuffer.put("TransType", transType);
            spinTempBuffer.put("Amount", amount);
            spinTempBuffer.put("Tip", tip);
            spinTempBuffer.put("CashbackAmount", cashBack);
            spinTempBuffer.put("Frequency", freq);
            spinTempBuffer.put(SpinConstants.customFee, customFee);
            spinTempBuffer.put("RefId", refId);
            spinTempBuffer.put("RegisterId", regId);
            spinTempBuffer.put("AuthKey", authKey);
            spinTempBuffer.put("PrintReceipt", printReceipt);
            spinTempBuffer.put("SigCapture", sigCapture);
            spinTempBuffer.put("Param", param);
            spinTempBuffer.put("TransNum", transNum);
            spinTempBuffer.put("TPN", tpnNum);
            spinTempBuffer.put("param", param1);
            spinTempBuffer.put(SpinConstants.extReceiptData, extReceiptData);
            spinTempBuffer.put(SpinConstants.getReceipt, getReceipt);
            spinTempBuffer.put("userChoice", isUserChoiceAvailable);
            spinTempBuffer.put(SpinConstants.printer, isPrinterAvailable);
            spinTempBuffer.put(SpinConstants.printerData, printerData);
            spinTempBuffer.put(SpinConstants.SignCapable, signCap);
            spinTempBuffer.put(SpinConstants.Sign, signVal);
            if (isUserChoiceAvailable) {
                spinTempBuffer.put("userChoiceTitle", userChoicetitle);
                spinTempBuffer.put("userChoiceArray", caseLists);
                spinTempBuffer.put(SpinConstants.timeout, timeout);
            }
            if (transType.equalsIgnoreCase("Get") && Utils.checkStringValue(fromTxnNo) && Utils.checkStringValue(toTxnNo)) {
                spinTempBuffer.put("FromTransNo", fromTxnNo);
                spinTempBuffer.put("ToTransNo", toTxnNo);
            }

            spinTempBuffer.put("InvNum", invNum);
        }

        if (spinTempBuffer != null && spinTempBuffer.length() > 0) {
            mReqListener.onSuccess();
        } else {
            mReqListener.onFailure();
        }
    }

    private static void processResponse(HttpExchange httpExchangeRes) throws ParserConfigurationException, JSONException {
        try {
            String response = "";
            if (isJsonReq) {

                if (spinBuffer != null) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject xmpObject = new JSONObject();
                    xmpObject.put(SpinConstants.regId, spinBuffer != null && spinBuffer.has(SpinConstants.regId) ? spinBuffer.getString(SpinConstants.regId) : "");
                    xmpObject.put(SpinConstants.TPN, spinBuffer != null && spinBuffer.has(SpinConstants.TPN) ? spinBuffer.getString(SpinConstants.TPN) : "");
                    xmpObject.put(SpinConstants.paymentType, spinBuffer != null && spinBuffer.has(SpinConstants.paymentType) ? spinBuffer.getString(SpinConstants.paymentType) : "");
                    xmpObject.put(SpinConstants.transNum, spinBuffer != null && spinBuffer.has(SpinConstants.transNum) ? spinBuffer.getString(SpinConstants.transNum) : "");
                    xmpObject.put("EMVData", getEMVData());

                    if (BaseActivity.getRSPCode().equals("00") || BaseActivity.getRSPCode().equals("85")) {
                        xmpObject.put("ResultCode", "0");
                    } else {
                        xmpObject.put("ResultCode", "1");
                    }
                    if (Utils.checkStringValue(BaseActivity.getAppCode()))
                        xmpObject.put("AuthCode", BaseActivity.getAppCode());
                    if (Utils.checkStringValue(BaseActivity.getDisplayMsg()))
                        xmpObject.put("RespMsg", BaseActivity.getDisplayMsg());
                    Utils.logPrint('I', "BaseActivity.getEmail():::" + BaseActivity.getEmail());
                    if (Utils.checkStringValue(BaseActivity.getEmail()))
                        xmpObject.put("Email", BaseActivity.getEmail());
                    Utils.logPrint('I', "BaseActivity.getMobile():::" + BaseActivity.getMobile());
                    if (Utils.checkStringValue(BaseActivity.getMobile()))
                        xmpObject.put("PhNo", BaseActivity.getMobile());
                    if (Utils.checkStringValue(BaseActivity.getTxnId()))
                        xmpObject.put("txnId", BaseActivity.getTxnId());
                    if (BaseActivity.getRSPCode().equals("00") || BaseActivity.getRSPCode().equals("85")) {
                        xmpObject.put("Message", "Approved");
                    } else {
                        xmpObject.put("Message", "Canceled");
                    }
                    xmpObject.put("RespMsg", BaseActivity.getDisplayMsg());
                    xmpObject.put("SN", Utils.getDeviceSerialNumber(Utils.getModel(), null));
                    xmpObject.put("PrintCustCopy", spinBuffer != null && spinBuffer.has("PrintCustCopy") ? spinBuffer.getString("PrintCustCopy") : "");
                    xmpObject.put(SpinConstants.transType, spinBuffer != null && spinBuffer.has(SpinConstants.transType) ? spinBuffer.getString(SpinConstants.transType) : "");

                    String isVoid = "false";
                    if (Utils.checkStringValue(BaseActivity.getRSPCode()) && BaseActivity.getRSPCode().equalsIgnoreCase("00")) {
                        if (BaseActivity.getTxnCode() == 2) {
                            isVoid = "true";
                        }
                    }
                    xmpObject.put("Voided", isVoid);
                    xmpObject.put("ExtData", getStringData(Utils.checkStringValue(BaseActivity.getDisplayMsg()) ?
                            BaseActivity.getDisplayMsg() : ""));
                    jsonObject.put("xmp", xmpObject);
                    String responseText = jsonObject.toString();
                    Utils.logPrint('I', "responseText::::" + responseText);
                    CommonAppPreference preferences = new CommonAppPreference(mActivity);
                    response = CryptClass.encryptByPlainMasterKey(responseText, preferences.getString(
                            "serverPubKey", ""));
                }
            } else {
                if (spinBuffer != null && spinBuffer.has("userChoice") && spinBuffer.getBoolean("userChoice")) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setNamespaceAware(false);
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.newDocument();


                    Element xmpRoot = document.createElement("xmp");
                    document.appendChild(xmpRoot);

                    Element respNode = document.createElement("response");
                    xmpRoot.appendChild(respNode);


                    String regId = spinBuffer.getString(SpinConstants.regId);
                    if (Utils.checkStringValue(regId)) {
                        Element regID = document.createElement("RegisterId");
                        Text regIDVal = document.createTextNode(regId);
                        regID.appendChild(regIDVal);
                        respNode.appendChild(regID);
                    }
                    String tpn = spinBuffer.getString(SpinConstants.TPN);
                    if (Utils.checkStringValue(tpn)) {
                        Element TPN = document.createElement("TPN");
                        Text TPNVal = document.createTextNode(tpn);
                        TPN.appendChild(TPNVal);
                        respNode.appendChild(TPN);
                    }
                    String userSelectedStatus = spinBuffer.getString("userSelectedChoiceStatus");
                    if (Utils.checkStringValue(userSelectedStatus)) {
                        Element message = document.createElement("Message");
                        Text messageVal = document.createTextNode(userSelectedStatus);
                        message.appendChild(messageVal);
                        respNode.appendChild(message);
                    }

                    if (Utils.checkStringValue(userSelectedStatus) && userSelectedStatus.equalsIgnoreCase("Success")) {
                        Element userChoice = document.createElement("UserChoice");
                        Text choiceVal = document.createTextNode(spinBuffer.getString("userSelectedChoice"));
                        userChoice.appendChild(choiceVal);
                        respNode.appendChild(userChoice);
                    }
                    response = convertDocumentToString(document);
                } else {
                    Utils.logPrint('I', "Preparing spin return response.");
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setNamespaceAware(false);
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.newDocument();
                    Element xmpRoot = document.createElement("xmp");
                    document.appendChild(xmpRoot);
                    Element respNode = document.createElement("response");
                    xmpRoot.appendChild(respNode);

                    Element refid = document.createElement("RefId");
                    Text strValue = document.createTextNode(spinBuffer.getString(SpinConstants.refid));
                    refid.appendChild(strValue);
                    respNode.appendChild(refid);

                    if (spinBuffer != null && Utils.checkStringValue(spinBuffer.getString(SpinConstants.regId))) {
                        Element regID = document.createElement("RegisterId");
                        Text regIDVal = document.createTextNode(spinBuffer.getString(SpinConstants.regId));
                        regID.appendChild(regIDVal);
                        respNode.appendChild(regID);
                    }
                    if (spinBuffer != null && Utils.checkStringValue(spinBuffer.getString(SpinConstants.TPN))) {
                        Element TPN = document.createElement("TPN");
                        Text TPNVal = document.createTextNode(spinBuffer.getString(SpinConstants.TPN));
                        TPN.appendChild(TPNVal);
                        respNode.appendChild(TPN);
                    }
                    if (Utils.checkStringValue(BaseActivity.getAppCode())) {
                        Element authCode = document.createElement("AuthCode");
                        Text authVal = document.createTextNode(BaseActivity.getAppCode());
                        authCode.appendChild(authVal);
                        respNode.appendChild(authCode);
                    }
                    if (Utils.checkStringValue(BaseActivity.getRRNCode())) {
                        Element pnRef = document.createElement("PNRef");
                        Text pnRefVal = document.createTextNode(BaseActivity.getRRNCode());
                        pnRef.appendChild(pnRefVal);
                        respNode.appendChild(pnRef);
                    }

                    Element tranNum = document.createElement("TransNum");
                    if (Utils.checkStringValue(spinBuffer.getString(SpinConstants.transNum))) {
                        Text tranNumVal = document.createTextNode(spinBuffer.getString(SpinConstants.transNum));
                        tranNum.appendChild(tranNumVal);
                    } else {
                        Text tranNumVal = document.createTextNode(BaseActivity.getInvoiceNumber());
                        tranNum.appendChild(tranNumVal);
                    }
                    respNode.appendChild(tranNum);

                    Element invNum = document.createElement("InvNum");
                    if (Utils.checkStringValue(BaseActivity.getInvoiceNumber())) {
                        Text invNumVal = document.createTextNode(BaseActivity.getInvoiceNumber());
                        invNum.appendChild(invNumVal);
                    }
                    respNode.appendChild(invNum);

                    Element resultCode = document.createElement("ResultCode");
                    if (BaseActivity.getRSPCode().equals("00") || BaseActivity.getRSPCode().equals("85")) {
                        Text resultCodeVal = document.createTextNode("0");
                        resultCode.appendChild(resultCodeVal);
                    } else {
                        Text resultCodeVal = document.createTextNode("1");
                        resultCode.appendChild(resultCodeVal);
                    }
                    respNode.appendChild(resultCode);

                    Element message = document.createElement("Message");
                    if (BaseActivity.getRSPCode().equals("00") || BaseActivity.getRSPCode().equals("85")) {
                        if (spinBuffer != null && spinBuffer.has("param") && Utils.checkStringValue(spinBuffer.getString("param"))) {
                            Text messageVal = document.createTextNode("Success");
                            message.appendChild(messageVal);

                        } else {
                            Text messageVal = document.createTextNode("Approved");
                            message.appendChild(messageVal);
                        }
                    } else {
                        // Status requests report Not found instead of Canceled.
                        if (spinBuffer.has(SpinConstants.transType) && spinBuffer.getString(SpinConstants.transType).
                                equalsIgnoreCase("Status")) {
                            Text messageVal = document.createTextNode("Not found");
                            message.appendChild(messageVal);
                        } else {//add RespMSG element.
                            Text messageVal = document.createTextNode("Canceled");
                            message.appendChild(messageVal);
                            Element respMsg = document.createElement("RespMSG");
                            Text respMsgVal = document.createTextNode(("Transaction declined").replace(" ", "%20"));
                            respMsg.appendChild(respMsgVal);
                            respNode.appendChild(respMsg);
                        }
                    }
                    respNode.appendChild(message);

                    String paymentType = spinBuffer != null && spinBuffer.has("PaymentType") ? spinBuffer.getString("PaymentType") : "";
                    paymentType = BaseActivity.getTransactionType() == 4 && Utils.checkStringValue(paymentType)
                            && !paymentType.equalsIgnoreCase("Cash") ? "Cash" : paymentType;
                    Element payType = document.createElement("PaymentType");
                    Text payTypeVal = document.createTextNode(paymentType);
                    payType.appendChild(payTypeVal);
                    respNode.appendChild(payType);

                    Element voided = document.createElement("Voided");
                    if (Utils.checkStringValue(BaseActivity.getRSPCode()) && BaseActivity.getRSPCode().equalsIgnoreCase("00")) {
                        if (BaseActivity.getTxnCode() == 2) {
                            Text voidedVal = document.createTextNode("true");
                            voided.appendChild(voidedVal);
                        } else {
                            Text voidedVal = document.createTextNode("false");
                            voided.appendChild(voidedVal);
                        }
                    } else {
                        Text voidedVal = document.createTextNode("false");
                        voided.appendChild(voidedVal);
                    }
                    respNode.appendChild(voided);

                    Element transactionType = document.createElement("TransType");
                    Utils.logPrint('I', "spinBuffer.getString(SpinConstants.transType)()::::" + spinBuffer.getString(SpinConstants.transType));
                    Text txnTypeVal;
                    if (spinBuffer != null && spinBuffer.has(SpinConstants.transType) && spinBuffer.getString(SpinConstants.transType).
                            equalsIgnoreCase("Status")) {
                        Utils.logPrint('I', "getTransactionTitle()::::" + BaseActivity.getTransactionTitle());
                        txnTypeVal = document.createTextNode(BaseActivity.getTransactionTitle());
                    } else {
                        txnTypeVal = document.createTextNode(spinBuffer.getString(SpinConstants.transType));
                    }
                    transactionType.appendChild(txnTypeVal);
                    respNode.appendChild(transactionType);

                    Element SN = document.createElement("SN");
                    Text SNVal = document.createTextNode(Utils.getSerialNumber());
                    SN.appendChild(SNVal);
                    respNode.appendChild(SN);

                    if (spinBuffer != null && Utils.checkStringValue(spinBuffer.getString(SpinConstants.getReceipt))) {
                        switch (spinBuffer.getString(SpinConstants.getReceipt)) {
                            case "Both":
                                Element Receipt = document.createElement("Receipt");
                                Text reciptValue = document.createTextNode(getReceipt(true) + getReceipt(false));
                                Receipt.appendChild(reciptValue);
                                respNode.appendChild(Receipt);
                                break;
                            case "Customer":
                                Element Receipt1 = document.createElement("Receipt");
                                Text reciptValue1 = document.createTextNode(getReceipt(false));
                                Receipt1.appendChild(reciptValue1);
                                respNode.appendChild(Receipt1);
                                break;
                            case "Merchant":
                                Element Receipt2 = document.createElement("Receipt");
                                Text reciptValue2 = document.createTextNode(getReceipt(true));
                                Receipt2.appendChild(reciptValue2);
                                respNode.appendChild(Receipt2);
                                break;
                        }
                    }


                    if (Utils.checkStringValue(BaseActivity.getSignaturePath()) && BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
                        String encodedSign = SignManager.getInstance().convertPathToBase64New(BaseActivity.getSignaturePath());
                        Element Sign = document.createElement("Sign");
                        Text SignVal = document.createTextNode(encodedSign);
                        Sign.appendChild(SignVal);
                        respNode.appendChild(Sign);
                    }

                    Element extData = document.createElement("ExtData");
                    Text extVal = document.createTextNode(getStringData(
                            Utils.checkStringValue(BaseActivity.getDisplayMsg()) ?
                                    BaseActivity.getDisplayMsg() : "").toString());
                    extData.appendChild(extVal);
                    respNode.appendChild(extData);

                    if (Utils.checkStringValue(getEMVData())) {
                        Element EMVData = document.createElement("EMVData");
                        Text EMVVal = document.createTextNode(getEMVData());
                        EMVData.appendChild(EMVVal);
                        respNode.appendChild(EMVData);
                    }
                    response = convertDocumentToString(document);
                }
            }
            Utils.logPrint('I', "responseText::::" + response);
            Utils.logPrint('I', "isProcessStarted::::" + isProcessStarted);
            if (Utils.checkStringValue(BaseActivity.getSpinType()) && isProcessStarted) {
                if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                    httpExchangeRes.sendResponseHeaders(HttpURLConnection.HTTP_OK, response.getBytes().length);
                    OutputStream os = httpExchangeRes.getResponseBody();
                    os.write(response.getBytes());
                    os.close();
                    isProcessStarted = false;
                } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                    sendSocketResp(response);
                }
            }
            spinBuffer = null;
        } catch (IOException | TransformerException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void processSocketData(final Activity activity) {
        try {
            StringBuilder s = new StringBuilder();
            while (socket != null && !socket.isClosed()) {
                if (socket.isConnected()) {
                    byte[] buffer = new byte[2048];
                    int ret = socket.getInputStream().read(buffer);
                    if (ret > 0) {
                        Utils.logPrint('I', "targetArray available::" + buffer.length);
                        String res = new String(buffer, "ISO-8859-1");
                        res = res.replaceAll("\\x00{4,}", "");
                        if (Utils.checkStringValue(res)) {
                            s.append(res);
                            Utils.logPrint('I', "resp:::" + res);
                            if (res.startsWith("<request>")) {//case 1
                                isProcessStarted = true;
                                processRequest(res);
                                s = new StringBuilder();
                            } else if (BaseActivity.getPinPadMode()) {
                                Utils.logPrint('I', "builder.toString():::" + s.toString());
                                if (s.toString().startsWith("Command=")) {
                                    if (s.toString().endsWith("#ETX")) {
                                        int startInd1 = s.toString().indexOf("Command=") + "Command=".length();
                                        int endInd1 = s.toString().indexOf("#ETX");
                                        String cmdStr = s.toString().substring(startInd1, endInd1);
                                        Utils.logPrint('I', "commandStr:::" + cmdStr);
                                        processCmndReq(cmdStr);
                                        s = new StringBuilder();
                                    }
                                } else {
                                    isProcessStarted = true;
                                    processJsonReq(res);
                                }
                            }
                        } else {
                            Utils.logPrint('I', "message empty");
                            socket.close();
                            connectionAccepted = false;
                            pinpadServerStarted = false;
                            startPinPadServer(mActivity);
                            return;
                        }
                    }
                }
            }
            // the answer closed the connection before the next read: take the next one
            connectionAccepted = false;
            pinpadServerStarted = false;
            startPinPadServer(mActivity);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            connectionAccepted = false;
            pinpadServerStarted = false;
            startPinPadServer(mActivity);
            return;
        }
    }

    private static void removeHBCallBack() {
        if (handler != null)
            handler.removeCallbacks(HbRunnable);
        timerStarted = false;
    }

    private void respReceiveBlock() throws IOException, JSONException {
        while (true) {
            byte[] buffer = new byte[2048];
            int ret = socket.getInputStream().read(buffer);
            if (ret > 0) {
                String res = new String(buffer, "ISO-8859-1");
                res = res.replaceAll("\\x00{4,}", "");
                Utils.logPrint('I', "resp:::" + res);
                processInputReqData(res, ret);
            } else if (ret == -1) {
                Utils.logPrint('I', "ret::-1:");
                socketConnected = false;
                removeHBCallBack();
                mReqListener.onNetworkDisconnect();
                socket.close();
                return;
            }
        }
    }

    public static void sendApprovalResp() {
        if (spinBuffer != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (Utils.checkStringValue(BaseActivity.getSpinType())) {
                        if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                            switch (reqMethod) {
                                case "GET":
                                    try {
                                        if (spinBuffer != null) {
                                            processApprovalResponse(httpExchangeRes);
                                        }
                                    } catch (ParserConfigurationException | JSONException e) {
                                        Utils.logPrint('E', Utils.stackTraceToString(e));
                                    }
                                    break;
                            }
                        } else
                            try {
                                if (spinBuffer != null) {
                                    processApprovalResponse(null);
                                }
                            } catch (ParserConfigurationException | JSONException e) {
                                Utils.logPrint('E', Utils.stackTraceToString(e));
                            }
                    }
                }
            }).start();
        }
    }

    public static void sendCommandResponse(final String message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Utils.checkStringValue(BaseActivity.getSpinType())) {
                    if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                        switch (reqMethod) {
                            case "GET":
                                try {
                                    processCommandResponse(httpExchangeRes, message);
                                } catch (ParserConfigurationException | JSONException e) {
                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                }
                                break;
                        }
                    } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                        try {
                            processCommandResponse(null, message);
                        } catch (ParserConfigurationException | JSONException e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                    }
                }
            }
        }).start();
    }

    public static void sendErrorResponse(final String message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Utils.checkStringValue(BaseActivity.getSpinType()) && isProcessStarted) {
                    if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                        switch (reqMethod) {
                            case "GET":
                                try {
                                    processErrorResponse(httpExchangeRes, message);
                                } catch (ParserConfigurationException | JSONException e) {
                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                }
                                break;
                        }
                    } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                        try {
                            processErrorResponse(null, message);
                        } catch (ParserConfigurationException | JSONException e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                    }
                }
            }
        }).start();
    }

    public static void sendGetListResponse(Document document) throws TransformerException, ParserConfigurationException, IOException {
        String response = convertDocumentToString(document);
        if (Utils.checkStringValue(BaseActivity.getSpinType()) && isProcessStarted) {
            if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                httpExchangeRes.sendResponseHeaders(HttpURLConnection.HTTP_OK, response.getBytes().length);
                OutputStream os = httpExchangeRes.getResponseBody();
                os.write(response.getBytes());
                os.close();
                LocalSpinConnector.httpExchangeRes = null;
                isProcessStarted = false;
            } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                sendSocketResp(response);
            }
        }
        spinBuffer = null;
    }

    public static void sendGetParamResponse() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            DocumentBuilder builder = factory.newDocumentBuilder();

            Document document = builder.newDocument();
            Element xmpRoot = document.createElement("xmp");
            document.appendChild(xmpRoot);

            Element respNode = document.createElement("response");
            xmpRoot.appendChild(respNode);

            Element regID = document.createElement("RegisterId");
            Text regIDVal = document.createTextNode(spinBuffer != null && spinBuffer.has(SpinConstants.regId) ? spinBuffer.getString(SpinConstants.regId) : "");
            regID.appendChild(regIDVal);
            respNode.appendChild(regID);

            Element getParam = document.createElement("GetParam");
            getParam.setAttribute(spinBuffer.getString(SpinConstants.getParamNode1), spinBuffer.getString(SpinConstants.getParamData1));
            Element mmsTpn = document.createElement("MMS_TPN");
            mmsTpn.setAttribute("value", BaseActivity.getDeviceTPNNumber());
            mmsTpn.setAttribute("perm", "W");
            getParam.appendChild(mmsTpn);
            respNode.appendChild(getParam);


            String response = convertDocumentToString(document);
            Utils.logPrint('I', "responseText::::" + response);
            if (Utils.checkStringValue(BaseActivity.getSpinType()) && Utils.checkStringValue(response)) {
                if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                    httpExchangeRes.sendResponseHeaders(HttpURLConnection.HTTP_OK, response.getBytes().length);
                    OutputStream os = httpExchangeRes.getResponseBody();
                    os.write(response.getBytes());
                    os.close();
                    httpExchangeRes = null;
                    isProcessStarted = false;
                } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                    sendSocketResp(response);
                }
            }
        } catch (Exception e) {
            Utils.logPrint('I', Utils.stackTraceToString(e));
        }
    }

    public static void sendInterimResponse(final String message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Utils.checkStringValue(BaseActivity.getSpinType())) {
                    if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                        switch (reqMethod) {
                            case "GET":
                                try {
                                    processInterimResponse(httpExchangeRes, message);
                                } catch (JSONException e) {
                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                }
                                break;
                        }
                    } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                        try {
                            processInterimResponse(null, message);
                        } catch (JSONException e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                    }
                }
            }
        }).start();
    }

    private static void sendInterimSocketResp(String response) throws IOException {
        try {
            final OutputStream out = socket.getOutputStream();
            if (BaseActivity.getPinPadMode()) {
                out.write(("#Resp" + response).getBytes());
                socket.close();
            } else {
                Utils.logPrint('I', "responseText:::" + response);
                out.write((response + TERMINAL_END_STRING).getBytes());
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    public static void sendNotFoundResp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Utils.checkStringValue(BaseActivity.getSpinType()) && isProcessStarted) {
                    if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                        switch (reqMethod) {
                            case "GET":
                                try {
                                    processNotFoundResp(httpExchangeRes);
                                } catch (Exception e) {
                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                }
                                break;
                        }
                    } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                        try {
                            processNotFoundResp(null);
                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                    }
                }
            }
        }).start();
    }

    public static void sendPrinterErrorResponse(String message) {
        Utils.logPrint('I', "sendPrinterErrorResponse:::");
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            DocumentBuilder builder = factory.newDocumentBuilder();

            Document document = builder.newDocument();
            Element xmpRoot = document.createElement("xmp");
            document.appendChild(xmpRoot);

            Element respNode = document.createElement("response");
            xmpRoot.appendChild(respNode);

            Element resultCode = document.createElement("ResultCode");
            Text resultCodeVal = document.createTextNode("1");
            resultCode.appendChild(resultCodeVal);
            respNode.appendChild(resultCode);

            Element mesNode = document.createElement("Message");
            Text mesTxt = document.createTextNode(message);
            mesNode.appendChild(mesTxt);
            respNode.appendChild(mesNode);

            String response = convertDocumentToString(document);
            Utils.logPrint('I', "responseText::::" + response);
            Utils.logPrint('I', "isProcessStarted::::" + isProcessStarted);
            if (Utils.checkStringValue(BaseActivity.getSpinType()) && isProcessStarted) {
                if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                    httpExchangeRes.sendResponseHeaders(HttpURLConnection.HTTP_OK, response.getBytes().length);
                    OutputStream os = httpExchangeRes.getResponseBody();
                    os.write(response.getBytes());
                    os.close();
                    LocalSpinConnector.httpExchangeRes = null;
                    isProcessStarted = false;
                } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                    sendSocketResp(response);
                }
            }
            spinBuffer = null;
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    public static void sendPrinterResponse() {
        Utils.logPrint('I', "sendPrinterResponse:::");
        if (spinBuffer != null) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(false);
                DocumentBuilder builder = factory.newDocumentBuilder();

                Document document = builder.newDocument();
                Element xmpRoot = document.createElement("xmp");
                document.appendChild(xmpRoot);

                Element respNode = document.createElement("response");
                xmpRoot.appendChild(respNode);


                Element regID = document.createElement("RegisterId");
                Text regIDVal = document.createTextNode(spinBuffer != null && spinBuffer.has(SpinConstants.refid) ? spinBuffer.getString(SpinConstants.regId) : "");
                regID.appendChild(regIDVal);
                respNode.appendChild(regID);

                Element tpn = document.createElement("TPN");
                Text tpnVal = document.createTextNode(spinBuffer != null && spinBuffer.has(SpinConstants.refid) ? spinBuffer.getString(SpinConstants.TPN) : "");
                tpn.appendChild(tpnVal);
                respNode.appendChild(tpn);

                Element resultCode = document.createElement("ResultCode");
                Text resultCodeVal = document.createTextNode("0");
                resultCode.appendChild(resultCodeVal);
                respNode.appendChild(resultCode);

                Element message = document.createElement("Message");
                Text messageVal = document.createTextNode("Success");
                message.appendChild(messageVal);
                respNode.appendChild(message);

                String response = convertDocumentToString(document);
                Utils.logPrint('I', "responseText::::" + response);
                Utils.logPrint('I', "isProcessStarted::::" + isProcessStarted);
                if (Utils.checkStringValue(BaseActivity.getSpinType()) && isProcessStarted) {
                    if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                        httpExchangeRes.sendResponseHeaders(HttpURLConnection.HTTP_OK, response.getBytes().length);
                        OutputStream os = httpExchangeRes.getResponseBody();
                        os.write(response.getBytes());
                        os.close();
                        LocalSpinConnector.httpExchangeRes = null;
                        isProcessStarted = false;
                    } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                        sendSocketResp(response);
                    }
                }
                spinBuffer = null;
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }

    public static void sendResponse() {
        if (spinBuffer != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (Utils.checkStringValue(BaseActivity.getSpinType())) {
                        if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                            switch (reqMethod) {
                                case "GET":
                                    try {
                                        if (spinBuffer != null) {
                                            processResponse(httpExchangeRes);
                                        }
                                    } catch (ParserConfigurationException | JSONException e) {
                                        Utils.logPrint('E', Utils.stackTraceToString(e));
                                    }
                                    break;
                            }
                        } else
                            try {
                                if (spinBuffer != null) {
                                    processResponse(null);
                                }
                            } catch (ParserConfigurationException | JSONException e) {
                                Utils.logPrint('E', Utils.stackTraceToString(e));
                            }
                    }
                }
            }).start();
        }
    }

    public static void sendSettlementResponse(BatchProfiles batchList) {
        Utils.logPrint('I', "sendSettlementResponse:::");
        if (spinBuffer != null) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(false);
                DocumentBuilder builder = factory.newDocumentBuilder();

                Document document = builder.newDocument();
                Element xmpRoot = document.createElement("xmp");
                document.appendChild(xmpRoot);

                Element respNode = document.createElement("response");
                xmpRoot.appendChild(respNode);

                Element refid = document.createElement("RefId");
                Text strValue = document.createTextNode(spinBuffer.getString(SpinConstants.refid));
                refid.appendChild(strValue);
                respNode.appendChild(refid);

                Element regID = document.createElement("RegisterId");
                Text regIDVal = document.createTextNode(spinBuffer.getString(SpinConstants.regId));
                regID.appendChild(regIDVal);
                respNode.appendChild(regID);

                Element TPN = document.createElement("TPN");
                Text TPNVal = document.createTextNode(spinBuffer.getString(SpinConstants.TPN));
                TPN.appendChild(TPNVal);
                respNode.appendChild(TPN);

                Element resultCode = document.createElement("ResultCode");
                if (BaseActivity.getRSPCode().equals("00") || BaseActivity.getRSPCode().equals("85")) {
                    Text resultCodeVal = document.createTextNode("0");
                    resultCode.appendChild(resultCodeVal);
                } else {
                    Text resultCodeVal = document.createTextNode("1");
                    resultCode.appendChild(resultCodeVal);
                }
                respNode.appendChild(resultCode);

                Element message = document.createElement("Message");
                if (BaseActivity.getRSPCode().equals("00") || BaseActivity.getRSPCode().equals("85")) {
                    Text messageVal = document.createTextNode("Success");
                    message.appendChild(messageVal);
                } else {
                    Text messageVal = document.createTextNode("Canceled");
                    message.appendChild(messageVal);
                }
                respNode.appendChild(message);

                Element extData = document.createElement("ExtData");
                Text extVal = document.createTextNode(getStringSettleData(batchList));
                extData.appendChild(extVal);
                respNode.appendChild(extData);

                Element transReport = document.createElement("TransReport");
                Text transReportVal = document.createTextNode(getTransReportData(batchList).toString());
                transReport.appendChild(transReportVal);
                respNode.appendChild(transReport);

                if (Utils.checkStringValue(getEMVData())) {
                    Element EMVData = document.createElement("EMVData");
                    Text EMVVal = document.createTextNode(getEMVData());
                    EMVData.appendChild(EMVVal);
                    respNode.appendChild(EMVData);
                }
                String response = convertDocumentToString(document);
                Utils.logPrint('I', "responseText::::" + response);
                Utils.logPrint('I', "isProcessStarted::::" + isProcessStarted);
                if (Utils.checkStringValue(BaseActivity.getSpinType()) && isProcessStarted) {
                    if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                        httpExchangeRes.sendResponseHeaders(HttpURLConnection.HTTP_OK, response.getBytes().length);
                        OutputStream os = httpExchangeRes.getResponseBody();
                        os.write(response.getBytes());
                        os.close();
                        httpExchangeRes = null;
                        isProcessStarted = false;
                    } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                        sendSocketResp(response);
                    }
                }
                spinBuffer = null;
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }

    private static void sendSocketResp(String response) throws IOException {
        try {
            final OutputStream out = socket.getOutputStream();
            if (BaseActivity.getPinPadMode()) {
                out.write(("#Resp" + response).getBytes());
            } else {
                if (response.contains("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")) {
                    response = response.substring(response.indexOf("<?xml version=\"1.0\" encoding=\"UTF-8\"?>") + ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").length());
                }
                Utils.logPrint('I', "responseText:removed header1::" + response);
                isProcessStarted = false;
                out.write((response + TERMINAL_END_STRING).getBytes());
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            if (!BaseActivity.getPinPadMode()) {
                CommonAppPreference preferences = new CommonAppPreference(mActivity);
                if (Utils.checkStringValue(preferences.getString("SPIN_PROXY_URL", "")) && Utils.checkStringValue(preferences.getString("SPIN_PROXY_PORT", ""))) {
                    socket = new Socket(preferences.getString("SPIN_PROXY_URL", ""), Integer.parseInt(preferences.getString("SPIN_PROXY_PORT", "")));
                } else {
                    // default tunnel host when no proxy is configured
                    socket = new Socket("tunnel-proxy.example", 48777);
                }

                if (socket != null && socket.isConnected() && !socket.isClosed()) {
                    sendSocketResp(response);
                }
            } else {
                if (socket != null)
                    socket.close();
                connectionAccepted = false;
                pinpadServerStarted = false;
            }


        } finally {
            if (BaseActivity.getPinPadMode()) {
                if (socket != null)
                    socket.close();
                isProcessStarted = false;
                connectionAccepted = false;
            }
        }
    }

    private static void sendheartbeatmsg() {
        try {
            final OutputStream out = socket.getOutputStream();
            if (BaseActivity.getPinPadMode()) {
                out.write(HBString.getBytes());
            } else {
                out.write((HBString + TERMINAL_END_STRING).getBytes());
                Utils.logPrint('I', "sendheartbeatmsg :::");
                if (mActivity != null && Utils.isSleepState(mActivity))
                    Utils.turnOnScreen(mActivity);
            }
        } catch (IOException e) {
            socketConnected = false;
            Utils.logPrint('I', "send hb. stop alarm");
            removeHBCallBack();
            mReqListener.onNetworkDisconnect();
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private static void setHandler() {
        if (handler == null)
            handler = new Handler();
        CommonAppPreference preferences = new CommonAppPreference(mActivity);
        int hbInterval;
        if (Utils.checkStringValue(preferences.getString("SPIN_PROXY_HB", ""))) {
            hbInterval = Integer.parseInt(preferences.getString("SPIN_PROXY_HB", ""));
        } else {
            hbInterval = 30;
        }
        Utils.logPrint('I', "hbInterval::" + hbInterval);
        handler.postDelayed(LocalSpinConnector.HbRunnable, hbInterval * 1000);
    }

    static Runnable HbRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendheartbeatmsg();
                    }
                }).start();

            } catch (Exception e) {
                Utils.logPrint('I', Utils.stackTraceToString(e));
            } finally {
                setHandler();
            }
        }
    };


    public interface onReqListener {
        void onSuccess() throws JSONException;

        void onFailure();

        void onBusy();

        void onCmdListener(JSONObject cmdObj);

        void onNetworkDisconnect();

        void onNetworkConnect();
    }

    public LocalSpinConnector(onReqListener reqListener) {
        mReqListener = reqListener;
    }

    public static void stopServer() {
        Utils.logPrint('I', "spin type:::" + BaseActivity.getSpinType());
        Utils.logPrint('I', "socket:::" + socket);
        Utils.logPrint('I', "pinpad mode:::" + BaseActivity.getPinPadMode());
        if (Utils.checkStringValue(BaseActivity.getSpinType())) {
            if (BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                if (mHttpServer != null) {
                    mHttpServer.stop(0);
                    mHttpServer = null;
                    isServerStarted = false;
                    isProcessStarted = false;
                }
            } else if (BaseActivity.getSpinType().equalsIgnoreCase("2")) {
                if (socket != null) {
                    try {
                        socket.close();
                        socket = null;
                        isProcessStarted = false;
                    } catch (IOException e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                }
                if (BaseActivity.getPinPadMode()) {
                    connectionAccepted = false;
                    pinpadServerStarted = false;
                }

                removeHBCallBack();

            }
        }
    }

    public void startPinPadServer(final Activity mActivity) {
        this.mActivity = mActivity;
        Utils.logPrint('I', "connectionAccepted:::" + connectionAccepted);
        if (!connectionAccepted) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (serverSocket == null)
                            serverSocket = new ServerSocket(9001);
                        while (!pinpadServerStarted && !connectionAccepted) {
                            Utils.logPrint('I', "server running");
                            pinpadServerStarted = true;
                            socket = serverSocket.accept();
                            connectionAccepted = true;
                            Utils.logPrint('I', "connection accepted");
                            processSocketData(mActivity);
                        }
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                }
            }).start();
        }

    }

    public void startServer(Activity mActivity) {
        try {
            Utils.logPrint('I', "isProcessStarted:::" + LocalSpinConnector.isProcessStarted);
            Utils.logPrint('I', "isServerStarted:::" + isServerStarted);
            Utils.logPrint('I', "BaseActivity.getPinPadMode():::" + BaseActivity.getPinPadMode());
            if (!isProcessStarted && !isServerStarted) {
                this.mActivity = mActivity;
                if (mHttpServer != null) {
                    mHttpServer.stop(0);
                }
                if (BaseActivity.getPinPadMode()) {
                    mHttpServer = HttpServer.create(new InetSocketAddress(9001), 0);
                } else {
                    mHttpServer = HttpServer.create(new InetSocketAddress(9000), 0);
                }
                mHttpServer.setExecutor(Executors.newCachedThreadPool());
                mHttpServer.createContext("/", rootHandler);
                mHttpServer.createContext("/index", rootHandler);
                mHttpServer.start();
                Utils.logPrint('I', "Server is running");
                isServerStarted = true;
            }
        } catch (IOException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    public void stopSpin(Activity mActivity) {
        if (mHttpServer != null) {
            mHttpServer.stop(0);
            mHttpServer = null;
        }
        isServerStarted = false;
        isProcessStarted = false;
        Utils.logPrint('I', "mHttpServer:::" + mHttpServer);
    }

    private final HttpHandler rootHandler = new HttpHandler() {
        @Override
        public void handle(HttpExchange httpExchange) {
            try {
                Utils.logPrint('I', "isProcessStarted:::" + isProcessStarted);
                if (!isProcessStarted) {
                    // The exchange and method of a request in progress stay until it is answered,
                    // and every request taken here gets an answer, a failure included.
                    reqMethod = httpExchange.getRequestMethod();
                    httpExchangeRes = httpExchange;
                    isProcessStarted = true;
                    Utils.logPrint('I', "httpExchange.getRequestURI():::" + httpExchange.getRequestURI());

                    if (httpExchange.getRequestURI() != null) {
                        Utils.logPrint('I', "request:::1");
                        URI uri = httpExchange.getRequestURI();
                        Utils.logPrint('I', "request:::2"+uri);
                        String request = uri.toString();
                        Utils.logPrint('I', "request:::" + request);
                        request = URLDecoder.decode(request, StandardCharsets.UTF_8.name());
                        Utils.logPrint('I', "decodedReq:::" + request);
                        if (request.contains("TerminalTransaction=")) {
                            int startInd = request.indexOf("TerminalTransaction=") + "TerminalTransaction=".length();
                            request = request.substring(startInd);
                            Utils.logPrint('I', "decodedReq:Substring:::" + request);
                            if (request.startsWith("<request>")) {
                                processRequest(request);
                            } else {
                                processJsonReq(request);
                            }
                        } else if (request.contains("Command=")) {
                            int startInd = request.indexOf("Command=") + "Command=".length();
                            request = request.substring(startInd);
                            Utils.logPrint('I', "decodedReq:Substring:::" + request);
                            if (request.startsWith("<request>")) {
                                processRequest(request);
                            } else {
                                processCmndReq(request);
                            }
                        } else {
                            mReqListener.onFailure();
                        }
                    } else {
                        mReqListener.onFailure();
                    }
                } else {
                    if (httpExchange.getRequestURI() != null) {
                        if (BaseActivity.getPinPadMode())
                            isJsonReq = true;
                        mReqListener.onBusy();
                        // A busy request is answered on its own exchange, so the one in progress
                        // keeps its exchange.
                        String busy = "<xmp><response><ResultCode>1</ResultCode><Message>Service Busy</Message></response></xmp>";
                        httpExchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, busy.length());
                        OutputStream os = httpExchange.getResponseBody();
                        os.write(busy.getBytes());
                        os.close();
                    }
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                mReqListener.onFailure();
            }
        }
    };
}
