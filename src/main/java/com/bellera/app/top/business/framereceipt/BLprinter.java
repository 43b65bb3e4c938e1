/*
 * Turns a print request into text lines and sends them to the terminal printer. getPrintData looks
 * at the first non-blank character: "{" sends the text through getFrameLines as receipt JSON,
 * anything else through getMarkupLines as row markup. Both build one logical line per field or row
 * with leftRight and center, which pad to WIDTH. getPrintData then splits each line to that width
 * with wrap, prints the pieces and cuts the paper once. Every method is static and only the
 * constants are shared between calls.
 */
package com.bellera.app.top.business.framereceipt;

import com.bellera.app.top.device.printer.PrinterConstants;
import com.bellera.app.top.utility.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import printer.PrinterDevice;

/**
 * Prints on the terminal's printer. Takes either the frame JSON built by BLFrameJsonTxnPrint (a
 * receipt, or {"Cust_Msg":{...}} for auto settlement) or SPIN printer markup (<L>, <C>, <R>, <B>,
 * <SEP c="-"></SEP> rows ended by <BR/>), lays it out in lines of the printer's width and prints
 * them, one line per field or row, then cuts the paper.
 */
public class BLprinter {

    /**
     * All padding, separator rows and wrapping measure text in chars against this one width.
     */
    private static final int WIDTH = PrinterDevice.LINE_WIDTH;
    // amount rows of the "amount" block, in print order
    private static final String[] AMOUNT_KEYS = {"amt", "Cust_fee", "svc_fee", "disc_fee", "cash_adv", "tax1",
            "tax2", "Sub_Total", "other_amt", "S_Total"};
    // an amount the customer writes in
    private static final String WRITE_IN = "__________";
    /**
     * Group 1 is the alignment letter and group 2 the text. The back-reference makes the closing
     * tag repeat the opening letter, case-insensitively under this flag, and the lazy match stops
     * at the first such closing tag, so same-letter tags cannot nest.
     */
    private static final Pattern ROW_TAG = Pattern.compile("<(L|C|R)>(.*?)</\\1>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Covers both the paired and the self-closing form; only one of groups 1 and 2 is set per
     * match, holding zero or one character.
     */
    private static final Pattern SEP_TAG = Pattern.compile("<SEP\\s+c=\"(.?)\"\\s*>\\s*</SEP>|<SEP\\s+c=\"(.?)\"\\s*/>", Pattern.CASE_INSENSITIVE);
    private static final Pattern BREAK_TAG = Pattern.compile("<BR\\s*/?>", Pattern.CASE_INSENSITIVE);

    /**
     * Prints the data. Returns false, having printed nothing, when it is empty or cannot be read,
     * or when the printer fails.
     */
    public static boolean getPrintData(String printFormat) {
        if (!Utils.checkStringValue(printFormat)) {
            Utils.logPrint('E', "print data empty");
            return false;
        }
        try {
            List<String> lines;
            // Only the leading character decides, so JSON that fails to parse ends in the catch
            // with false instead of being printed as markup.
            if (printFormat.trim().startsWith("{")) {
                lines = getFrameLines(new JSONObject(printFormat));
            } else {
                lines = getMarkupLines(printFormat);
            }
            // Happens, for example, with markup that has no <BR> and holds only blanks or tags, or
            // with a frame JSON that has none of the keys read.
            if (lines.isEmpty()) {
                Utils.logPrint('E', "nothing to print");
                return false;
            }
            for (String line : lines) {
                for (String printed : wrap(line)) {
                    PrinterDevice.printLine(printed);
                }
            }
            // The cut comes once, after the last line; an exception from printLine skips it and
            // goes to the catch after the lines already sent.
            PrinterDevice.cutPaper();
            Utils.logPrint('I', "printed lines:::" + lines.size());
            return true;
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return false;
        }
    }

    private static List<String> getFrameLines(JSONObject frame) throws JSONException {
        List<String> lines = new ArrayList<>();
        JSONObject custMsg = frame.optJSONObject("Cust_Msg");
        // An auto settlement message prints only header, date/time, status and the first msg
        // entry, then returns without reading any receipt key.
        if (custMsg != null) {
            lines.add(center(custMsg.optString("header")));
            lines.add(leftRight("Date/Time:", custMsg.optString("datetime")));
            lines.add(leftRight("Status:", custMsg.optString("status")));
            JSONArray msg = custMsg.optJSONArray("msg");
            if (msg != null && msg.length() > 0) {
                lines.add(msg.optString(0));
            }
            return lines;
        }

        JSONArray logo = frame.optJSONArray("logo");
        if (logo != null) {
            for (int i = 0; i < logo.length(); i++) {
                // The logo prints as its bracketed path text, not as an image; a non-object entry
                // throws JSONException and fails the whole print.
                lines.add(center("[" + logo.getJSONObject(i).optString("path") + "]"));
            }
        }
        addDataLines(lines, frame.optJSONArray("header"), true);
        addPair(lines, "Date/Time:", frame.optString("datetime"));
        addCentered(lines, frame.optString("title"));
        addPair(lines, "Invoice:", frame.optString("invoice"));
        addPair(lines, "Batch:", frame.optString("batch"));
        addPair(lines, "Trace No:", frame.optString("traceno"));
        // This uses has() rather than a blank check, so a present but empty maskpan still prints
        // the label alone, because leftRight drops an empty right side.
        if (frame.has("maskpan")) {
            lines.add(leftRight(frame.optString("label"), getMaskedPan(frame.optString("maskpan"))));
        }
        addPair(lines, "Exp:", frame.optString("expdate"));
        if (frame.has("mode")) {
            addPair(lines, "Entry:", getEntryMode(frame.optInt("mode")));
        }
        addPair(lines, "Wallet:", frame.optString("wallet"));

        JSONObject amount = frame.optJSONObject("amount");
        // with the tip line on, the customer writes the tip and the total in
        boolean tipLine = frame.optInt("tipLine") == 1;
        if (amount != null) {
            for (String key : AMOUNT_KEYS) {
                JSONArray row = amount.optJSONArray(key);
                if (row != null) {
                    String label = row.optString(0);
                    // Values under a "Points" label are not cents and stay raw; every other value
                    // goes through getMoney, so "1250" becomes "$12.50".
                    String value = label.startsWith("Points") ? row.optString(1) : getMoney(row.optString(1));
                    // totals carry the sign apart: "C" (credit, money back to the card) prints negative
                    if (PrinterConstants.CREDIT_CONSTANT.equals(row.optString(2)) && value.startsWith("$")) {
                        value = "-" + value;
                    }
                    // The write-in blank replaces these two amounts even when they hold a value,
                    // and because it is not blank these rows always print while tipLine is on.
                    if (tipLine && (key.equals("other_amt") || key.equals("S_Total"))) {
                        value = WRITE_IN;
                    }
                    // a row with no amount (e.g. no tip given) is left out
                    if (Utils.checkStringValue(value)) {
                        lines.add(leftRight(label, value));
                    }
                }
            }
        }
        if (frame.has("Due_amt")) {
            lines.add(leftRight("Due Amt:", getMoney(frame.optString("Due_amt"))));
        }
        if (frame.has("Bal_amt")) {
            lines.add(leftRight("Balance:", getMoney(frame.optString("Bal_amt"))));
        }
        JSONArray suggestion = frame.optJSONArray("suggestion");
        if (suggestion != null) {
            // TipType 1: the suggestions are percentages, otherwise amounts; both come in hundredths
            StringBuilder tips = new StringBuilder();
            for (int i = 0; i < suggestion.length(); i++) {
                String money = getMoney(suggestion.optString(i));
                // Entries are joined with single spaces. With TipType 1, "1500" becomes "$15.00"
                // and then "15%", but "1250" gives "12.50%", since only an exact ".00" is removed.
                tips.append(i == 0 ? "" : " ").append(frame.optInt("TipType") != 1 ? money
                        : money.replace("$", "").replace(".00", "") + "%");
            }
            addPair(lines, "Tip Suggestion:", tips.toString());
        }

        addPair(lines, "Approval:", frame.optString("appCode"));
        addPair(lines, "RRN:", frame.optString("rrn"));
        addPair(lines, "Resp Code:", frame.optString("rspcode"));
        addCentered(lines, frame.optString("Rsp_Msg"));
        addPair(lines, "Ref No:", frame.optString("srefno"));
        addPair(lines, "Host Txn Id:", frame.optString("host_txn_id"));
        addPair(lines, "AID:", frame.optString("aid"));
        addPair(lines, "App Name:", frame.optString("AppName"));
        addPair(lines, "TVR:", frame.optString("tvr"));
        addPair(lines, "TSI:", frame.optString("tsi"));
        addPair(lines, "TC:", frame.optString("tc"));
        if (frame.optInt("pin") == 1) {
            lines.add(center("PIN VERIFIED"));
        }
        if (frame.optInt("signLine") == 1) {
            lines.add("Signature: _____________________");
        }
        addPair(lines, "Signature File:", frame.optString("signaturepath"));
        addCentered(lines, frame.optString("hName"));
        addCentered(lines, frame.optString("canceledrpt"));
        JSONArray claimer = frame.optJSONArray("claimer");
        // Only the first claimer entry prints, and only when it is non-blank.
        if (claimer != null && Utils.checkStringValue(claimer.optString(0))) {
            lines.add(claimer.optString(0));
        }
        addDataLines(lines, frame.optJSONArray("footer"), true);
        addDataLines(lines, frame.optJSONArray("emvtags"), false);
        return lines;
    }

    /**
     * Each row is the text between two break tags. Its SEP tags become full-width rule lines,
     * added before the row's text, and its L, C and R pieces become one line.
     */
    private static List<String> getMarkupLines(String markup) {
        List<String> lines = new ArrayList<>();
        // The -1 limit keeps trailing empty pieces, so "A<BR/>B<BR/>" splits into "A", "B" and "".
        String[] rows = BREAK_TAG.split(markup, -1);
        for (int i = 0; i < rows.length; i++) {
            String row = rows[i];
            // the text after the last <BR/> is a row only when it holds something
            if (i == rows.length - 1 && i > 0 && row.trim().isEmpty()) {
                break;
            }
            boolean hasSeparator = false;
            Matcher sep = SEP_TAG.matcher(row);
            while (sep.find()) {
                String c = sep.group(1) != null ? sep.group(1) : sep.group(2);
                // c="=" gives WIDTH equals signs; c="" gives a blank line.
                lines.add(c.isEmpty() ? "" : repeat(c.charAt(0), WIDTH));
                hasSeparator = true;
            }
            row = sep.replaceAll("");
            StringBuilder left = new StringBuilder(), middle = new StringBuilder(), right = new StringBuilder();
            Matcher tag = ROW_TAG.matcher(row);
            int end = 0;
            while (tag.find()) {
                left.append(getText(row.substring(end, tag.start())).trim());
                String text = getText(tag.group(2));
                switch (tag.group(1).toUpperCase(Locale.US)) {
                    case "C":
                        middle.append(text);
                        break;
                    case "R":
                        right.append(text);
                        break;
                    default:
                        left.append(text);
                }
                end = tag.end();
            }
            left.append(getText(row.substring(end)).trim());
            // A row is centered only when it has nothing but C text. C text next to L or R text is
            // appended to the left column, so "<L>Tip</L><C>15%</C><R>$3.00</R>" gives "Tip15%" on
            // the left and "$3.00" on the right.
            if (left.length() == 0 && right.length() == 0 && middle.length() > 0) {
                lines.add(center(middle.toString()));
            } else if (left.length() == 0 && middle.length() == 0 && right.length() == 0) {
                // an empty row between two <BR/> feeds a blank line
                if (!hasSeparator && rows.length > 1) {
                    lines.add("");
                }
            } else {
                lines.add(leftRight(left.toString() + middle, right.toString()));
            }
        }
        return lines;
    }

    /**
     * Text of a markup piece: other tags (e.g. <B>) are dropped and XML entities decoded.
     */
    private static String getText(String piece) {
        // Tags are stripped before entities are decoded, so an encoded "&lt;B&gt;" survives as
        // text. "&amp;" is decoded last, so "&amp;lt;" yields "&lt;", not "<".
        return piece.replaceAll("<[^>]*>", "")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    private static void addDataLines(List<String> lines, JSONArray array, boolean centered) throws JSONException {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // A non-object entry throws JSONException and fails the whole print; an entry
                // without data prints as a line of padding only.
                String data = array.getJSONObject(i).optString("data");
                lines.add(centered ? center(data) : data);
            }
        }
    }

    private static void addCentered(List<String> lines, String value) {
        if (Utils.checkStringValue(value)) {
            lines.add(center(value));
        }
    }

    private static void addPair(List<String> lines, String label, String value) {
        if (Utils.checkStringValue(value)) {
            lines.add(leftRight(label, value));
        }
    }

    /**
     * Frame amounts are whole cents, e.g. "1250" prints "$12.50"; anything not numeric prints as
     * it is.
     */
    private static String getMoney(String cents) {
        // Values with a fraction also pass and are still divided by 100, so "12.5" is read as
        // 0.125.
        if (cents == null || !cents.trim().matches("-?\\d+(\\.\\d+)?")) {
            return cents == null ? "" : cents;
        }
        double value = Double.parseDouble(cents.trim()) / 100;
        String amount = String.format(Locale.US, "%.2f", Math.abs(value));
        // The minus shows only when the rounded amount is not zero: "-50" prints "-$0.50", but
        // "-0.1" rounds to 0.00 and prints "$0.00".
        return (value < 0 && !amount.equals("0.00") ? "-$" : "$") + amount;
    }

    /**
     * The frame keeps the first 6 and last 4 digits; the middle is printed as asterisks.
     */
    private static String getMaskedPan(String maskPan) {
        // Only a 10-character value not starting with "*" is expanded, so "1234561234" becomes
        // "123456******1234"; any other value prints unchanged.
        if (maskPan.length() == 10 && !maskPan.startsWith("*")) {
            return maskPan.substring(0, 6) + "******" + maskPan.substring(6);
        }
        return maskPan;
    }

    private static String getEntryMode(int mode) {
        switch (mode) {
            case 1:
                return "Swipe";
            case 2:
                return "Chip";
            case 3:
                return "Contactless";
            case 4:
                return "Manual";
            case 5:
                return "Fallback";
            default:
                return String.valueOf(mode);
        }
    }

    /**
     * A line longer than the printer's width goes on over more lines, broken at a space where
     * there is one.
     */
    private static List<String> wrap(String line) {
        List<String> lines = new ArrayList<>();
        while (line.length() > WIDTH) {
            // The search runs backward from index WIDTH, so a space just past the last cell still
            // counts, and the piece before it is at most WIDTH chars.
            int cut = line.lastIndexOf(' ', WIDTH);
            // With no usable space (none, or only at index 0) the line is cut hard at WIDTH; since
            // cut is above 0, the line shrinks on every pass and the loop ends.
            if (cut <= 0) {
                cut = WIDTH;
            }
            lines.add(line.substring(0, cut).trim());
            // Trimming drops leading padding, so a continuation of a centered line starts at the
            // left edge. With a width of 10, "ABCDE FGHIJKLM" prints "ABCDE", then "FGHIJKLM".
            line = line.substring(cut).trim();
        }
        lines.add(line);
        return lines;
    }

    private static String leftRight(String left, String right) {
        // The gap never drops below one space, so an over-long pair stays joined and wrap splits
        // it. With a width of 32, "Batch:" and "000123" get 20 spaces between them.
        int gap = WIDTH - left.length() - right.length();
        if (right.isEmpty()) {
            return left;
        }
        return left + repeat(' ', Math.max(gap, 1)) + right;
    }

    private static String center(String text) {
        // Integer division leaves any odd space to the right, and only left padding is added, so
        // text of WIDTH-1 chars or more comes back unpadded.
        int pad = (WIDTH - text.length()) / 2;
        return pad > 0 ? repeat(' ', pad) + text : text;
    }

    private static String repeat(char c, int count) {
        // The new array's cells start as '\0' and are then swapped for c; callers pass WIDTH or a
        // count checked to be at least 1, since a negative count throws.
        return new String(new char[count]).replace('\0', c);
    }
}
