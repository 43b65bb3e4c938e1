package gateway;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the payment gateway (the portal behind HostConfig's PORTAL_URL/PORTAL_PORT), which
 * can't be had. It holds the terminals' batches and transactions from a small JSON data file and
 * computes from them what NetworkCall asks; it records API status and SOS reports in memory and,
 * when given a log file, appends them there.
 *
 * Endpoints (errors answer {"message": "..."}):
 * GET  /api/v1/batch/group?tpn=&summary=&details=&sortBy=&sortOrder=&closed=   open batch, or the
 *      most recent closed one with closed=true: totals, cash/alternative counts, summary, details
 * GET  /api/v1/batch/tipped?tpn=&tipType=tip|untipgroup&closed=&tipAmount=    tipped or untipped
 *      sales and tickets of that batch
 * POST /api/v1/transactions/search?tpn=   body {approvalCode, tpnBatchNumber, maskedPan, txnType}:
 *      {"data": [...]} of all batches (only that type when txnType is given, e.g. "ticket"), or 204
 *      when nothing matches
 * POST /api/v1/status   body: any JSON object, recorded
 * POST /api/v1/sos      body: any JSON object, recorded
 *
 * Run: java gateway.GatewayServer PORT DATA_FILE [LOG_FILE]; tests use start(port, dataFile).
 */
public class GatewayServer {

    /** Summary index of each transaction type; LocalSpinConnector's settle report reads these. */
    private static final Map<String, String> TYPE_INX = new HashMap<>();

    static {
        TYPE_INX.put("SALE", "1");
        TYPE_INX.put("TICKET", "2");
        TYPE_INX.put("RETURN", "3");
        TYPE_INX.put("VOID SALE", "4");
        TYPE_INX.put("VOID RETURN", "5");
        TYPE_INX.put("VOID TICKET", "6");
        TYPE_INX.put("AUTH", "7");
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonArray terminals;
    private final String logFile;
    private final List<String> statusReports = Collections.synchronizedList(new ArrayList<>());
    private final List<String> sosReports = Collections.synchronizedList(new ArrayList<>());

    private GatewayServer(int port, String dataFile, String logFile) throws IOException {
        String data = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        this.terminals = JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("terminals");
        this.logFile = logFile;
        this.server = HttpServer.create(new InetSocketAddress(port), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "gateway");
            thread.setDaemon(true);
            return thread;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts on the port (0 = a free one, see getPort) with the data file; no log file. */
    public static GatewayServer start(int port, String dataFile) throws IOException {
        return start(port, dataFile, null);
    }

    /** As start(port, dataFile), and appends each status and SOS report to logFile. */
    public static GatewayServer start(int port, String dataFile, String logFile) throws IOException {
        GatewayServer gateway = new GatewayServer(port, dataFile, logFile);
        gateway.server.start();
        return gateway;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The status reports received, each the JSON text recorded (the body plus receivedAt). */
    public List<String> getStatusReports() {
        synchronized (statusReports) {
            return new ArrayList<>(statusReports);
        }
    }

    /** The SOS reports received, as getStatusReports. */
    public List<String> getSosReports() {
        synchronized (sosReports) {
            return new ArrayList<>(sosReports);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: GatewayServer PORT DATA_FILE [LOG_FILE]");
            System.exit(2);
        }
        GatewayServer gateway = start(Integer.parseInt(args[0]), args[1], args.length > 2 ? args[2] : null);
        System.out.println("Gateway stand-in listening on port " + gateway.getPort());
        Thread.currentThread().join();
    }

    /** An answer that is not 200: its code and message. */
    private static class GatewayException extends Exception {
        final int code;

        GatewayException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            JsonObject answer;
            if (path.equals("/api/v1/batch/group")) {
                checkMethod(method, "GET");
                answer = batchGroup(query);
            } else if (path.equals("/api/v1/batch/tipped")) {
                checkMethod(method, "GET");
                answer = tippedBatch(query);
            } else if (path.equals("/api/v1/transactions/search")) {
                checkMethod(method, "POST");
                answer = searchTransactions(query.getOrDefault("tpn", ""), readJsonBody(exchange));
            } else if (path.equals("/api/v1/status")) {
                checkMethod(method, "POST");
                answer = record("STATUS", statusReports, readJsonBody(exchange));
            } else if (path.equals("/api/v1/sos")) {
                checkMethod(method, "POST");
                answer = record("SOS", sosReports, readJsonBody(exchange));
            } else {
                throw new GatewayException(HttpURLConnection.HTTP_NOT_FOUND, "Unknown endpoint: " + path);
            }
            if (answer == null) {
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_NO_CONTENT, -1);
                exchange.close();
            } else {
                send(exchange, HttpURLConnection.HTTP_OK, answer);
            }
        } catch (GatewayException e) {
            JsonObject error = new JsonObject();
            error.addProperty("message", e.getMessage());
            send(exchange, e.code, error);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Gateway error: " + e);
            send(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, error);
        }
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void checkMethod(String method, String expected) throws GatewayException {
        if (!expected.equalsIgnoreCase(method)) {
            throw new GatewayException(HttpURLConnection.HTTP_BAD_METHOD, "Method " + method + " not allowed");
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.put(key, value);
        }
        return query;
    }

    private static JsonObject readJsonBody(HttpExchange exchange) throws IOException, GatewayException {
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement element = JsonParser.parseString(body);
            if (!element.isJsonObject()) {
                throw new GatewayException(HttpURLConnection.HTTP_BAD_REQUEST, "The body must be a JSON object");
            }
            return element.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new GatewayException(HttpURLConnection.HTTP_BAD_REQUEST, "The body is not JSON");
        }
    }

    // ---- the data ----

    private JsonObject findTerminal(String tpn) throws GatewayException {
        for (JsonElement terminal : terminals) {
            if (terminal.getAsJsonObject().get("tpn").getAsString().equals(tpn)) {
                return terminal.getAsJsonObject();
            }
        }
        throw new GatewayException(HttpURLConnection.HTTP_NOT_FOUND, "Unknown TPN: " + tpn);
    }

    /** The open batch, or the closed one with the highest batch number. */
    private static JsonObject findBatch(JsonObject terminal, boolean closed) throws GatewayException {
        JsonObject found = null;
        for (JsonElement element : terminal.getAsJsonArray("batches")) {
            JsonObject batch = element.getAsJsonObject();
            String status = batch.get("status").getAsString();
            if (!closed && status.equalsIgnoreCase("open")) {
                return batch;
            }
            if (closed && status.equalsIgnoreCase("closed")
                    && (found == null || Long.parseLong(batch.get("batchNumber").getAsString()) > Long.parseLong(found.get("batchNumber").getAsString()))) {
                found = batch;
            }
        }
        if (found == null) {
            throw new GatewayException(HttpURLConnection.HTTP_NOT_FOUND, (closed ? "No closed batch" : "No open batch") + " for TPN " + terminal.get("tpn").getAsString());
        }
        return found;
    }

    private static List<JsonObject> transactions(JsonObject batch) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : batch.getAsJsonArray("transactions")) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static String str(JsonObject txn, String key) {
        return txn.has(key) && !txn.get(key).isJsonNull() ? txn.get(key).getAsString() : "";
    }

    /** An amount of the data file in cents; missing is 0. */
    private static long cents(JsonObject txn, String key) {
        if (!txn.has(key) || txn.get(key).isJsonNull()) {
            return 0;
        }
        return cents(txn.get(key).getAsString());
    }

    private static long cents(String amount) {
        return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).unscaledValue().longValueExact();
    }

    private static double money(long cents) {
        return BigDecimal.valueOf(cents, 2).doubleValue();
    }

    private static String type(JsonObject txn) {
        return str(txn, "type").toUpperCase();
    }

    /** +1 for sales and tickets, -1 for returns, 0 for voids and auths (not in the money totals). */
    private static int sign(JsonObject txn) {
        switch (type(txn)) {
            case "SALE":
            case "TICKET":
                return 1;
            case "RETURN":
                return -1;
            default:
                return 0;
        }
    }

    private static long gross(JsonObject txn) {
        return cents(txn, "amount") + cents(txn, "tip") + cents(txn, "fee");
    }

    private static boolean isClosedParam(Map<String, String> query) {
        return "true".equalsIgnoreCase(query.get("closed"));
    }

    /** A transaction as the app's BatchDetailsData and DataBean read it. */
    private static JsonObject detail(JsonObject txn) {
        JsonObject detail = new JsonObject();
        detail.addProperty("invoiceNumber", str(txn, "invoiceNumber"));
        detail.addProperty("type", type(txn));
        detail.addProperty("card", str(txn, "card"));
        detail.addProperty("account", str(txn, "account"));
        detail.addProperty("tender", str(txn, "tender").isEmpty() ? "card" : str(txn, "tender"));
        detail.addProperty("amount", money(cents(txn, "amount")));
        detail.addProperty("tipAmount", money(cents(txn, "tip")));
        return detail;
    }

    // ---- the endpoints ----

    private JsonObject batchGroup(Map<String, String> query) throws GatewayException {
        JsonObject terminal = findTerminal(query.getOrDefault("tpn", ""));
        JsonObject batch = findBatch(terminal, isClosedParam(query));
        String summaryKey = query.getOrDefault("summary", "default");
        String detailsKey = query.getOrDefault("details", "default");
        List<JsonObject> txns = transactions(batch);

        long total = 0, tip = 0, fee = 0, cashTotal = 0, alterTotal = 0;
        int cashCount = 0, alterCount = 0;
        for (JsonObject txn : txns) {
            int sign = sign(txn);
            total += sign * gross(txn);
            tip += sign * cents(txn, "tip");
            fee += sign * cents(txn, "fee");
            if (str(txn, "tender").equalsIgnoreCase("cash")) {
                cashCount++;
                cashTotal += sign * gross(txn);
            } else if (str(txn, "tender").equalsIgnoreCase("alternative")) {
                alterCount++;
                alterTotal += sign * gross(txn);
            }
        }

        JsonObject answer = new JsonObject();
        answer.addProperty("batch_number", batch.get("batchNumber").getAsString());
        answer.addProperty("batch_status", batch.get("status").getAsString().toLowerCase());
        answer.addProperty("total_transactions", txns.size());
        answer.addProperty("batch_total", money(total));
        answer.addProperty("total_tip", money(tip));
        answer.addProperty("total_fee", money(fee));
        answer.addProperty("total_without_fee", money(total - fee));
        JsonObject cash = new JsonObject();
        cash.addProperty("cash_txn_count", cashCount);
        cash.addProperty("cash_total", money(cashTotal));
        answer.add("cash_payment", cash);
        JsonObject alter = new JsonObject();
        alter.addProperty("alter_txn_count", alterCount);
        alter.addProperty("alter_total", money(alterTotal));
        answer.add("alter_payments", alter);

        JsonObject profile = new JsonObject();
        JsonObject processor = new JsonObject();
        processor.addProperty("mid", str(terminal, "mid"));
        profile.add("processorData", processor);
        profile.add("batch_summary", summary(txns, summaryKey));
        profile.add("batch_details", details(txns, detailsKey, query.getOrDefault("sortBy", "invoiceNumber"), query.getOrDefault("sortOrder", "ASC")));
        JsonArray profiles = new JsonArray();
        profiles.add(profile);
        answer.add("batch_profiles", profiles);
        return answer;
    }

    /** "default": a line per transaction type (inx 1-7); "cardType": a line per card; "none". */
    private static JsonArray summary(List<JsonObject> txns, String summaryKey) throws GatewayException {
        if (!summaryKey.equals("default") && !summaryKey.equals("cardType") && !summaryKey.equals("none")) {
            throw new GatewayException(HttpURLConnection.HTTP_BAD_REQUEST, "Unknown summary option: " + summaryKey);
        }
        TreeMap<String, long[]> lines = new TreeMap<>();
        Map<String, String> labels = new HashMap<>();
        for (JsonObject txn : txns) {
            if (summaryKey.equals("none")) {
                break;
            }
            String key = summaryKey.equals("cardType") ? str(txn, "card") : TYPE_INX.get(type(txn));
            if (key == null) {
                throw new GatewayException(HttpURLConnection.HTTP_INTERNAL_ERROR, "Unknown transaction type " + type(txn));
            }
            labels.put(key, summaryKey.equals("cardType") ? key : type(txn));
            long[] line = lines.computeIfAbsent(key, k -> new long[2]);
            line[0]++;
            line[1] += gross(txn);
        }
        JsonArray summary = new JsonArray();
        for (Map.Entry<String, long[]> entry : lines.entrySet()) {
            JsonObject line = new JsonObject();
            line.addProperty("inx", entry.getKey());
            line.addProperty("label", labels.get(entry.getKey()));
            line.addProperty("count", entry.getValue()[0]);
            line.addProperty("amount", money(entry.getValue()[1]));
            summary.add(line);
        }
        return summary;
    }

    /** "default": all; "sale": sales and tickets; "return"; "void": the voids; "none". */
    private static JsonArray details(List<JsonObject> txns, String detailsKey, String sortBy, String sortOrder) throws GatewayException {
        List<JsonObject> selected = new ArrayList<>();
        for (JsonObject txn : txns) {
            String type = type(txn);
            boolean keep;
            switch (detailsKey) {
                case "default":
                    keep = true;
                    break;
                case "sale":
                    keep = type.equals("SALE") || type.equals("TICKET");
                    break;
                case "return":
                    keep = type.equals("RETURN");
                    break;
                case "void":
                    keep = type.startsWith("VOID");
                    break;
                case "none":
                    keep = false;
                    break;
                default:
                    throw new GatewayException(HttpURLConnection.HTTP_BAD_REQUEST, "Unknown details option: " + detailsKey);
            }
            if (keep) {
                selected.add(txn);
            }
        }
        sort(selected, sortBy, sortOrder);
        JsonArray details = new JsonArray();
        for (JsonObject txn : selected) {
            details.add(detail(txn));
        }
        return details;
    }

    private static void sort(List<JsonObject> txns, String sortBy, String sortOrder) throws GatewayException {
        Comparator<JsonObject> comparator;
        switch (sortBy) {
            case "invoiceNumber":
                comparator = Comparator.comparingLong(txn -> Long.parseLong(str(txn, "invoiceNumber")));
                break;
            case "amount":
                comparator = Comparator.comparingLong(txn -> cents(txn, "amount"));
                break;
            case "card":
            case "type":
                comparator = Comparator.comparing(txn -> str(txn, sortBy));
                break;
            default:
                throw new GatewayException(HttpURLConnection.HTTP_BAD_REQUEST, "Unknown sort field: " + sortBy);
        }
        if (sortOrder.equalsIgnoreCase("DESC")) {
            comparator = comparator.reversed();
        } else if (!sortOrder.equalsIgnoreCase("ASC")) {
            throw new GatewayException(HttpURLConnection.HTTP_BAD_REQUEST, "Unknown sort order: " + sortOrder);
        }
        txns.sort(comparator);
    }

    /** "tip": sales and tickets with a tip; "untipgroup": those without; tipAmount narrows to that tip. */
    private JsonObject tippedBatch(Map<String, String> query) throws GatewayException {
        JsonObject terminal = findTerminal(query.getOrDefault("tpn", ""));
        JsonObject batch = findBatch(terminal, isClosedParam(query));
        String tipType = query.getOrDefault("tipType", "");
        if (!tipType.equals("tip") && !tipType.equals("untipgroup")) {
            throw new GatewayException(HttpURLConnection.HTTP_BAD_REQUEST, "Unknown tip type: " + tipType);
        }
        String tipAmount = query.getOrDefault("tipAmount", "");
        List<JsonObject> selected = new ArrayList<>();
        for (JsonObject txn : transactions(batch)) {
            long tip = cents(txn, "tip");
            if (sign(txn) <= 0 || (tipType.equals("tip") ? tip == 0 : tip != 0)) {
                continue;
            }
            if (!tipAmount.isEmpty() && tip != cents(tipAmount)) {
                continue;
            }
            selected.add(txn);
        }
        sort(selected, "invoiceNumber", "ASC");
        long amount = 0, tip = 0;
        JsonArray details = new JsonArray();
        for (JsonObject txn : selected) {
            amount += cents(txn, "amount");
            tip += cents(txn, "tip");
            details.add(detail(txn));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("batch_number", batch.get("batchNumber").getAsString());
        answer.addProperty("total_transactions", selected.size());
        answer.addProperty("total_amount", money(amount));
        answer.addProperty("total_tip", money(tip));
        answer.add("details", details);
        return answer;
    }

    /**
     * The TPN's transactions (all batches) with the approval code, narrowed by tpnBatchNumber and
     * by the last four digits of maskedPan when given; null (204) when none match.
     */
    private JsonObject searchTransactions(String tpn, JsonObject request) throws GatewayException {
        JsonObject terminal = findTerminal(tpn);
        String approvalCode = str(request, "approvalCode");
        if (approvalCode.isEmpty()) {
            throw new GatewayException(HttpURLConnection.HTTP_BAD_REQUEST, "approvalCode is required");
        }
        String batchNumber = str(request, "tpnBatchNumber");
        String maskedPan = str(request, "maskedPan");
        String txnType = str(request, "txnType");
        String last4 = maskedPan.length() > 4 ? maskedPan.substring(maskedPan.length() - 4) : maskedPan;
        JsonArray data = new JsonArray();
        for (JsonElement element : terminal.getAsJsonArray("batches")) {
            JsonObject batch = element.getAsJsonObject();
            if (!batchNumber.isEmpty() && !batchNumber.equals(batch.get("batchNumber").getAsString())) {
                continue;
            }
            for (JsonObject txn : transactions(batch)) {
                if (str(txn, "approvalCode").equalsIgnoreCase(approvalCode) && str(txn, "account").endsWith(last4)
                        && (txnType.isEmpty() || type(txn).equalsIgnoreCase(txnType))) {
                    JsonObject found = detail(txn);
                    found.addProperty("batchNumber", batch.get("batchNumber").getAsString());
                    data.add(found);
                }
            }
        }
        if (data.size() == 0) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private JsonObject record(String kind, List<String> reports, JsonObject report) {
        report.addProperty("receivedAt", LocalDateTime.now().toString());
        String text = new Gson().toJson(report);
        reports.add(text);
        if (logFile != null) {
            synchronized (this) {
                try (Writer writer = new FileWriter(logFile, StandardCharsets.UTF_8, true)) {
                    writer.write(kind + " " + text + "\n");
                } catch (IOException e) {
                    System.err.println("gateway: cannot write " + logFile + ": " + e);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", kind.equals("SOS") ? "SOS recorded" : "Status recorded");
        return answer;
    }
}
