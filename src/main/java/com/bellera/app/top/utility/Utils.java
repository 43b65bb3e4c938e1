package com.bellera.app.top.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.bellera.app.top.device.printer.PrinterConstants;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the whole app: logging, amount strings, card numbers, device model and date.
 */
public class Utils {

    private static final String TAG = "TOP";

    /**
     * Logs through android.util.Log: 'E' error, 'W' warning, 'D' debug, 'V' verbose, anything else
     * info.
     */
    public static void logPrint(char level, String msg) {
        String text = String.valueOf(msg);
        switch (level) {
            case 'E':
                Log.e(TAG, text);
                break;
            case 'W':
                Log.w(TAG, text);
                break;
            case 'D':
                Log.d(TAG, text);
                break;
            case 'V':
                Log.v(TAG, text);
                break;
            default:
                Log.i(TAG, text);
        }
    }

    public static String stackTraceToString(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * True for a non-null string that is not blank.
     */
    public static boolean checkStringValue(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /**
     * Strips the dollar sign, thousands separators and spaces, e.g. "-$1,234.50" gives
     * "-1234.50". Null gives "".
     */
    public static String getAmountWithoutDollarSign(String amount) {
        if (amount == null)
            return "";
        return amount.replace("$", "").replace(",", "").replace(" ", "").trim();
    }

    /**
     * The amount as a number; blank or non-numeric text gives 0.
     */
    public static double getDoubleValue(String amount) {
        String value = getAmountWithoutDollarSign(amount);
        if (value.isEmpty())
            return 0;
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * An amount is valid when it is a number above zero.
     */
    public static boolean isValidAmount(String amount) {
        return isValidAmount(getDoubleValue(amount));
    }

    public static boolean isValidAmount(double amount) {
        return amount > 0;
    }

    /**
     * The amount with two decimals, e.g. "2.5" gives "2.50". Blank or non-numeric text gives
     * "0.00".
     */
    public static String getFormattedStringNumber(String amount) {
        return BigDecimal.valueOf(getDoubleValue(amount)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The printer takes amounts as whole cents without sign, e.g. "12.34" gives "1234" and
     * "-5.00" gives "500"; the sign goes in the mark from checkDebitOrCredit.
     */
    public static String formatAmountForPrinter(String amount) {
        return String.valueOf(Math.round(Math.abs(getDoubleValue(amount)) * 100));
    }

    /**
     * The printer's mark for the sign of an amount: a negative amount (money back to the card)
     * is a credit, anything else a debit.
     */
    public static String checkDebitOrCredit(String amount) {
        return getDoubleValue(amount) < 0 ? PrinterConstants.CREDIT_CONSTANT : PrinterConstants.DEBIT_CONSTANT;
    }

    /**
     * Percent-encodes the text as UTF-8 for a URL query value: spaces become "%20", and only
     * letters, digits and "-_.~" stay as they are.
     */
    public static String percentEncoding(String text) {
        if (text == null)
            return "";
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            logPrint('E', stackTraceToString(e));
            return text;
        }
    }

    /**
     * Hides all but the last four characters, e.g. "4111111111111111" gives "************1111".
     * Four characters or fewer come back unchanged.
     */
    public static String maskNumber(String number) {
        if (number == null || number.length() <= 4)
            return number;
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < number.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(number.substring(number.length() - 4)).toString();
    }

    /**
     * The BIN: the first six characters of the card number; "" when it is shorter.
     */
    public static String getBinNumber(String maskPan) {
        if (maskPan == null || maskPan.length() < 6)
            return "";
        return maskPan.substring(0, 6);
    }

    /**
     * The last four characters of the account number (the whole of a shorter one).
     */
    public static String getCardLast4Digits(String account) {
        if (account == null)
            return "";
        return account.length() <= 4 ? account : account.substring(account.length() - 4);
    }

    /**
     * The card type cut to two upper-case letters for the settlement list, e.g. "Visa" gives "VI".
     */
    public static String getCardTypePrefix(String cardType) {
        return getPrefix(cardType);
    }

    /**
     * The transaction type cut to two upper-case letters for the settlement list, e.g. "Sale"
     * gives "SA".
     */
    public static String getTransactionTitlePrefix(String type) {
        return getPrefix(type);
    }

    private static String getPrefix(String value) {
        if (value == null)
            return "";
        String text = value.trim().toUpperCase(Locale.US);
        return text.length() <= 2 ? text : text.substring(0, 2);
    }

    /**
     * Today's date as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * The time now as HH:mm:ss.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isWizorPOSModel(String model) {
        return model != null && model.toUpperCase(Locale.US).contains("WIZAR");
    }

    public static boolean isKozenPOSModel(String model) {
        return model != null && model.toUpperCase(Locale.US).contains("KOZEN");
    }

    /**
     * In a pin-pad pair the master is the terminal with the printer, a Wizar model; it sends the
     * transactions to the pin pad.
     */
    public static boolean isPinPadMaster(String model) {
        return isWizorPOSModel(model);
    }

    /**
     * The pin pad of a pair: the parameters set the pin-pad integration (TYP_INTG "2") and this
     * device is not the master.
     */
    public static boolean isPinPadSlave(Context context) {
        CommonAppPreference preference = new CommonAppPreference(context);
        return preference.getString("TYP_INTG", "").equals("2") && !isPinPadMaster(getModel());
    }

    /**
     * The device's serial number, or Build.SERIAL ("unknown" on most devices) when the app may
     * not read it.
     */
    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        try {
            return Build.getSerial();
        } catch (RuntimeException e) {
            return Build.SERIAL;
        }
    }

    /**
     * Every supported model reports the build serial; model and context are not needed to read
     * it.
     */
    public static String getDeviceSerialNumber(String model, Context context) {
        return getSerialNumber();
    }

    /**
     * True when the screen is off.
     */
    public static boolean isSleepState(Activity activity) {
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && !powerManager.isInteractive();
    }

    /**
     * Wakes the screen and keeps it on while the activity is shown.
     */
    @SuppressWarnings("deprecation")
    public static void turnOnScreen(Activity activity) {
        activity.runOnUiThread(() -> activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    /**
     * Shows a progress message the user cannot cancel; the caller dismisses it.
     */
    public static AlertDialog showLoader(Activity activity, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
