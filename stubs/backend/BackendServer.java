/*
 * Stand-in for the app's backend server (not the real service): a small HTTP server on this machine that answers
 * every call of the app's APIClientInterface as POST /api/<RetrofitMethodName> (shared/notes/api.md, section 4).
 * Each reply is computed from the request and the server's own state (users, OTPs, entries, uploads, tokens,
 * feedback; payments in Billing) and from the plain JSON files of the data directory (system property backend.data,
 * default stubs/data). Tests call BackendServer.start(0); main(port) starts it alone and logs every request.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class BackendServer {

    /** FirstPhotoActivity accepts an upload only if its URL contains this address. */
    static final String UPLOAD_MARK = "https://app.photo-upload.example/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long OTP_MILLIS = 15 * 60 * 1000;

    private record Part(String filename, byte[] data) {
    }

    private record Reply(int code, String type, byte[] body) {
    }

    private final HttpServer http;
    /** Serves the report PDFs: ReportAdapter and ReportsFragment open a report only if its URL contains "https". */
    private HttpsServer https;
    private SSLContext tls;
    private final Path data;
    private final Path files;
    private final JsonObject home;
    private final JsonObject offices;
    private final JsonArray coupons;
    private final JsonArray links;
    private final Billing billing = new Billing();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, String[]> otps = new HashMap<>();
    private final Map<String, Map<String, String>> entries = new LinkedHashMap<>();
    private final Map<String, String[]> linkUse = new HashMap<>();
    private final List<String> tokens = new ArrayList<>();
    private final List<String> uploads = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private final Random random = new Random();
    private final boolean echo;
    private int nextUser = 1;
    private int nextEntry = 1001;

    private BackendServer(int port, boolean echo) throws IOException {
        this.echo = echo;
        data = Paths.get(System.getProperty("backend.data", "stubs/data"));
        home = read("home.json").getAsJsonObject();
        offices = read("offices.json").getAsJsonObject();
        coupons = read("coupons.json").getAsJsonArray();
        links = read("links.json").getAsJsonArray();
        files = Files.createTempDirectory("backend-files");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, false);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, true);
        System.out.println("Backend stand-in listening on " + server.baseUrl() + " (data: "
                + server.data.toAbsolutePath() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        if (https != null) {
            https.stop(0);
        }
        try (var walk = Files.walk(files)) {
            walk.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    // ----------------------------------------------------- views for tests

    /** The user with this e-mail (keys of SignUpDto), or null. */
    public synchronized Map<String, String> user(String email) {
        Map<String, String> u = byEmail(email.trim().toLowerCase());
        return u == null ? null : Collections.unmodifiableMap(new LinkedHashMap<>(u));
    }

    /** The entries of a user, oldest first (all FormDTO fields as sent, plus entry_id, formname, status, report). */
    public synchronized List<Map<String, String>> entries(String userId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> e : entries.values()) {
            if (e.get("user_id").equals(userId)) {
                out.add(Collections.unmodifiableMap(new LinkedHashMap<>(e)));
            }
        }
        return out;
    }

    /** The OTP last issued to this e-mail and not yet used, or null. */
    public synchronized String otp(String email) {
        String[] o = otps.get(email.trim().toLowerCase());
        return o == null ? null : o[0];
    }

    public synchronized List<String> tokens() {
        return List.copyOf(tokens);
    }

    public synchronized List<Map<String, String>> feedback() {
        return List.copyOf(feedback);
    }

    /** Names of the stored uploads, as served at /files/<name>. */
    public synchronized List<String> uploads() {
        return List.copyOf(uploads);
    }

    /** One line per request: method, path, parameters and the reply's status. */
    public synchronized List<String> requestLog() {
        return List.copyOf(log);
    }

    public Billing billing() {
        return billing;
    }

    /** The laboratory's step: writes the entry's report PDF and attaches its URL; null for an unknown entry. */
    public synchronized String attachReport(String entryId) throws IOException {
        Map<String, String> e = entries.get(entryId);
        if (e == null) {
            return null;
        }
        List<String> lines = new ArrayList<>(List.of("Test report", "", "Submission: " + entryId,
                "Order: " + e.get("formname"), "Created: " + s(e, "entry_created"), "Status: " + statusText(e),
                "Total amount: $" + s(e, "total_amount"), "Payable amount: $" + s(e, "payable_amount")));
        if (!s(e, "lab_address").isEmpty()) {
            lines.add("Lab: " + s(e, "lab_address"));
        }
        lines.add("");
        details(e).forEach((label, value) -> lines.add(label + ": " + value));
        String name = "report-" + entryId + ".pdf";
        Files.write(files.resolve(name), Pdf.page(lines));
        e.put("report", httpsUrl() + "/files/" + name);
        return e.get("report");
    }

    /** The key of the report server, made for 127.0.0.1 on first use; a client that trusts it can fetch reports. */
    public synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            Path store = Files.createTempFile("backend-tls", ".p12");
            Files.delete(store);
            char[] pass = "backend".toCharArray();
            try {
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool")
                        .toString(), "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12",
                        "-storepass", "backend", "-alias", "backend", "-keyalg", "EC", "-dname", "CN=127.0.0.1",
                        "-ext", "SAN=ip:127.0.0.1", "-validity", "30").redirectErrorStream(true).start();
                keytool.getInputStream().readAllBytes();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(store)) {
                    keys.load(in, pass);
                }
                KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                km.init(keys, pass);
                TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tm.init(keys);
                tls = SSLContext.getInstance("TLS");
                tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
            } catch (GeneralSecurityException e) {
                throw new IOException("no TLS key for the report server", e);
            } finally {
                Files.deleteIfExists(store);
            }
        }
        return tls;
    }

    private String httpsUrl() throws IOException {
        if (https == null) {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            https.createContext("/files/", this::handle);
            https.start();
        }
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    // ----------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        Map<String, Part> parts = new LinkedHashMap<>();
        String path = ex.getRequestURI().getPath();
        Reply r;
        try {
            readParams(ex, p, parts);
            synchronized (this) {
                if (path.startsWith("/api/")) {
                    r = api(path.substring(5), p, parts);
                } else if (path.startsWith("/files/")) {
                    r = file(path.substring(7));
                } else if (path.equals("/admin/report")) {
                    String url = attachReport(s(p, "entryid"));
                    r = url == null ? json(404, resp("nodatafound")) : json(200, resp(url));
                } else {
                    r = json(404, resp("unknown path " + path));
                }
            }
        } catch (Exception e) {
            r = json(500, resp("error: " + e));
        }
        StringBuilder line = new StringBuilder(ex.getRequestMethod() + " " + path + " " + p);
        parts.forEach((k, v) -> line.append(" ").append(k).append("=<").append(v.data.length).append(" bytes>"));
        line.append(" -> ").append(r.code);
        synchronized (this) {
            log.add(line.toString());
        }
        if (echo) {
            String body = r.type.startsWith("application/json") ? new String(r.body, StandardCharsets.UTF_8) : r.type;
            System.out.println(line + " " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    private Reply api(String method, Map<String, String> p, Map<String, Part> parts) throws IOException {
        Map<String, String> entry = entries.get(s(p, "entryid"));
        return switch (method) {
            case "fetchHomeData" -> ok(withUrls(home));
            case "getForms" -> ok(home.getAsJsonArray("forms"));
            case "getUrlData" -> ok(resp(s(p, "id").equals("1") ? withUrls(home).get("url").toString()
                    : "nodatafound"));
            case "login", "loginApi" -> ok(login(p));
            case "signin", "registerApi" -> ok(signin(p));
            case "sendOTP" -> ok(resp(sendOtp(s(p, "email").toLowerCase())));
            case "resetPassword" -> ok(resp(resetPassword(p)));
            case "changePassword" -> ok(resp(changePassword(p)));
            case "updateLogin" -> ok(resp(updateLogin(p)));
            case "deleteAccount" -> ok(deleteAccount(p));
            case "getOfficeByState" -> found(where("offices", "store_state", s(p, "state")), false);
            case "getOfficeByZipcode" -> found(officesNear(p), false);
            case "getOfficeByZipcodeNew" -> found(officesNear(p), true);
            case "getAllZipCodes" -> ok(s(p, "state").isEmpty() ? offices.get("zips")
                    : where("zips", "state", s(p, "state")));
            case "submitForm" -> ok(resp(submitForm(p)));
            case "fetchReports" -> ok(GSON.toJsonTree(entries(s(p, "userid").equals("0") ? "" : s(p, "userid"))));
            case "deleteEntry" -> ok(deleteEntry(p));
            case "updatePaymentStatus" -> ok(resp(entry != null && entry.get("status").equals("1") ? "1" : "0"));
            case "uploadImagesApi" -> ok(resp(upload(parts)));
            case "insertToken" -> ok(resp(addToken(s(p, "token"))));
            case "checkversion" -> ok(resp(s(p, "version").matches("0(\\.\\d+)*") ? "update" : "ok"));
            case "FeedBackAPI" -> ok(resp(addFeedback(p)));
            case "getAllCoupons" -> ok(coupons(null, null, false));
            case "getCoupons" -> ok(coupons(s(p, "form_id"), s(p, "user_id"), false));
            case "getExtraCoupons" -> ok(coupons(null, s(p, "user_id"), true));
            case "checkCoupon" -> ok(checkCoupon(p));
            case "verifylink" -> ok(verifyLink(p));
            case "TestAppFromDTO" -> ok(resp(s(p, "response")));
            case "testMail" -> ok(resp(s(p, "email").contains("@") ? "success" : "failed"));
            case "receivenotificationdebug" -> ok(resp(p.isEmpty() ? "failed" : "success"));
            case "createCustomer" -> ok(resp(billing.createCustomer(p)));
            case "getSavedCards" -> ok(billing.savedCards(s(p, "customer_id")));
            case "getBrainToken" -> ok(resp(Objects.requireNonNullElse(billing.clientToken(s(p, "customer_id")),
                    "nodatafound")));
            case "PaymentAPI2" -> {
                boolean paid = charge(p);
                JsonObject out = resp(paid ? "paid" : "declined");
                out.addProperty("braintree_response", "{\"success\":" + paid + ",\"status\":\""
                        + (paid ? "settled" : "processor_declined") + "\"}");
                yield ok(out);
            }
            case "PaymentTesting", "PaymentAPI" -> ok(resp(charge(p) ? "success" : "declined"));
            default -> json(404, resp("unknown method " + method));
        };
    }

    private String addToken(String token) {
        if (token.isEmpty()) {
            return "failed";
        }
        if (!tokens.contains(token)) {
            tokens.add(token);
        }
        return "success";
    }

    private String addFeedback(Map<String, String> p) {
        if (s(p, "feedback_text").isEmpty()) {
            return "failed";
        }
        feedback.add(Collections.unmodifiableMap(new LinkedHashMap<>(p)));
        return "success";
    }

    /** The office searches answer an empty list when nothing matches; the single-office one answers 404. */
    private static Reply found(JsonArray list, boolean first) {
        return !first ? ok(list) : list.isEmpty() ? json(404, resp("nodatafound")) : ok(list.get(0));
    }

    private JsonArray where(String list, String key, String value) {
        JsonArray out = new JsonArray();
        offices.getAsJsonArray(list).forEach(o -> {
            if (str(o.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                out.add(o);
            }
        });
        return out;
    }

    // ----------------------------------------------------- accounts

    private JsonElement login(Map<String, String> p) {
        String id = s(p, "email").toLowerCase();
        String password = p.getOrDefault("password", "");
        boolean known = false;
        for (Map<String, String> u : users.values()) {
            if (!id.isEmpty() && (u.get("email").equals(id) || u.get("username").equalsIgnoreCase(id))) {
                known = true;
                if (u.get("password").equals(password)) {
                    u.put("device", s(p, "device").isEmpty() ? u.get("device") : s(p, "device"));
                    u.put("lastlogin", s(p, "lastlogin").isEmpty() ? u.get("lastlogin") : s(p, "lastlogin"));
                    return GSON.toJsonTree(u);
                }
            }
        }
        return resp(known ? "Email and password didn't match" : "User not registered");
    }

    private JsonElement signin(Map<String, String> p) {
        String email = s(p, "email").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+")) {
            return resp("Enter a valid email");
        }
        if (byEmail(email) != null) {
            return resp("Email already registered");
        }
        Map<String, String> u = new LinkedHashMap<>();
        u.put("userid", String.valueOf(nextUser++));
        u.put("username", s(p, "username"));
        u.put("email", email);
        u.put("password", p.getOrDefault("password", ""));
        u.put("phone", s(p, "phone"));
        u.put("device", s(p, "device"));
        u.put("entry_created", s(p, "entry_created"));
        u.put("lastlogin", s(p, "lastlogin"));
        users.put(u.get("userid"), u);
        return GSON.toJsonTree(u);
    }

    private String sendOtp(String email) {
        if (!email.contains("@")) {
            return "error";
        }
        if (byEmail(email) == null) {
            return "nodatafound";
        }
        String code = String.format("%04d", random.nextInt(10000));
        otps.put(email, new String[]{code, String.valueOf(System.currentTimeMillis())});
        if (echo) {
            System.out.println("OTP mailed to " + email + ": " + code);
        }
        return "success";
    }

    private String resetPassword(Map<String, String> p) {
        String email = s(p, "email").toLowerCase();
        Map<String, String> u = byEmail(email);
        String[] otp = otps.get(email);
        if (u == null) {
            return "nodatafound";
        }
        if (otp == null || System.currentTimeMillis() - Long.parseLong(otp[1]) > OTP_MILLIS
                || !otp[0].equals(s(p, "otp"))) {
            return "No valid OTP for this email";
        }
        if (s(p, "new_password").isEmpty()) {
            return "failed";
        }
        u.put("password", p.get("new_password"));
        otps.remove(email);
        return "success";
    }

    private String changePassword(Map<String, String> p) {
        Map<String, String> u = byEmail(s(p, "email").toLowerCase());
        if (u == null) {
            return "User not registered";
        }
        if (!u.get("password").equals(p.getOrDefault("old_password", ""))) {
            return "Old Password did not match";
        }
        if (s(p, "new_password").isEmpty()) {
            return "Enter a new password";
        }
        u.put("password", p.get("new_password"));
        return "success";
    }

    /** Updates name, phone and e-mail; the password sent here is the app's cached copy and is ignored. */
    private String updateLogin(Map<String, String> p) {
        Map<String, String> u = users.get(s(p, "userid"));
        if (u == null) {
            return "nodatafound";
        }
        String email = s(p, "email").toLowerCase();
        Map<String, String> other = byEmail(email);
        if (other != null && other != u) {
            return "Email already registered";
        }
        if (!email.isEmpty()) {
            u.put("email", email);
        }
        if (p.containsKey("username")) {
            u.put("username", s(p, "username"));
        }
        if (p.containsKey("phone")) {
            u.put("phone", s(p, "phone"));
        }
        return "success";
    }

    private JsonObject deleteAccount(Map<String, String> p) {
        Map<String, String> u = users.get(s(p, "userid"));
        if (u == null) {
            return result(false, "Account not found");
        }
        if (!u.get("password").equals(p.getOrDefault("password", ""))) {
            return result(false, "Password didn't match");
        }
        users.remove(u.get("userid"));
        otps.remove(u.get("email"));
        entries.values().removeIf(e -> e.get("user_id").equals(u.get("userid")));
        return result(true, "Account deleted");
    }

    private Map<String, String> byEmail(String email) {
        return users.values().stream().filter(u -> u.get("email").equals(email)).findFirst().orElse(null);
    }

    // ----------------------------------------------------- offices

    /** Offices within `distance` miles of the zip (or of latitude/longitude), nearest first; "0" = the nearest 10. */
    private JsonArray officesNear(Map<String, String> p) {
        double[] at = null;
        for (JsonElement z : offices.getAsJsonArray("zips")) {
            if (str(z.getAsJsonObject(), "zipcode").equals(s(p, "zipcode"))) {
                JsonObject zip = z.getAsJsonObject();
                at = new double[]{num(str(zip, "latitude")), num(str(zip, "longitude"))};
            }
        }
        if (at == null && !Double.isNaN(num(s(p, "latitude"))) && !Double.isNaN(num(s(p, "longitude")))) {
            at = new double[]{num(s(p, "latitude")), num(s(p, "longitude"))};
        }
        JsonArray out = new JsonArray();
        if (at == null) {
            return out;
        }
        double miles = Double.isNaN(num(s(p, "distance"))) ? 0 : num(s(p, "distance"));
        List<JsonObject> near = new ArrayList<>();
        Map<JsonObject, Double> dist = new HashMap<>();
        for (JsonElement o : offices.getAsJsonArray("offices")) {
            JsonObject office = o.getAsJsonObject();
            double d = miles(at, num(str(office, "store_lat")), num(str(office, "store_lon")));
            if (miles <= 0 || d <= miles) {
                near.add(office);
                dist.put(office, d);
            }
        }
        near.sort(Comparator.comparing(dist::get));
        near.stream().limit(miles <= 0 ? 10 : near.size()).forEach(out::add);
        return out;
    }

    private static double miles(double[] a, double lat, double lon) {
        double dLat = Math.toRadians(lat - a[0]);
        double dLon = Math.toRadians(lon - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(h));
    }

    // ----------------------------------------------------- entries, uploads, payments

    /** Stores the order and answers its entry id; a client cannot mark it paid, only a settled charge can. */
    private String submitForm(Map<String, String> p) {
        String uid = s(p, "user_id").isEmpty() ? "0" : s(p, "user_id");
        if (!uid.equals("0") && !users.containsKey(uid)) {
            return "failed";
        }
        Map<String, String> e = new LinkedHashMap<>(p);
        String id = String.valueOf(nextEntry++);
        e.put("entry_id", id);
        e.put("user_id", uid);
        String name = s(p, "package_name").isEmpty() ? "form " + s(p, "form_id") : s(p, "package_name");
        for (String list : new String[]{"forms", "icons"}) {
            for (JsonElement f : home.getAsJsonArray(list)) {
                if (str(f.getAsJsonObject(), "formcode").equals(s(p, "form_id"))) {
                    name = str(f.getAsJsonObject(), "formname");
                }
            }
        }
        e.put("formname", name);
        e.putIfAbsent("entry_created", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        int status = (int) (Double.isNaN(num(s(p, "status"))) ? 0 : num(s(p, "status")));
        if (status == 1 || status == 2) {
            status = 0;
        }
        boolean payNow = !s(p, "nonce").isEmpty() && !s(p, "nonce").equals("Non-Payment")
                && !s(p, "paymentStatus").equals("Pay Later") && num(s(p, "payable_amount")) > 0;
        if (payNow && (billing.settled(s(p, "nonce")) || billing.charge(e))) {
            status = 1;
        }
        e.put("status", String.valueOf(status));
        entries.put(id, e);
        return id;
    }

    private JsonObject deleteEntry(Map<String, String> p) {
        Map<String, String> e = entries.get(s(p, "entryid"));
        if (e == null) {
            return result(false, "Submission not found");
        }
        if (!e.get("user_id").equals(s(p, "userid"))) {
            return result(false, "This submission belongs to another account");
        }
        if (e.get("status").equals("1")) {
            return result(false, "A paid submission cannot be deleted");
        }
        entries.remove(e.get("entry_id"));
        return result(true, "Submission deleted");
    }

    private boolean charge(Map<String, String> p) {
        boolean paid = billing.charge(p);
        Map<String, String> e = entries.get(s(p, "entryid").isEmpty() ? s(p, "entry_id") : s(p, "entryid"));
        if (paid && e != null) {
            e.put("status", "1");
        }
        return paid;
    }

    private String upload(Map<String, Part> parts) throws IOException {
        Part part = parts.containsKey("file") ? parts.get("file") : parts.values().stream().findFirst().orElse(null);
        if (part == null || part.data.length == 0) {
            return "No file received";
        }
        Matcher ext = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(part.filename == null ? "" : part.filename);
        String name = "upload-" + (uploads.size() + 1) + (ext.find() ? ext.group().toLowerCase() : ".jpg");
        Files.write(files.resolve(name), part.data);
        uploads.add(name);
        return fileUrl(name, UPLOAD_MARK);
    }

    /** A URL of this server for a stored file; "as" names the public address the app's checks look for. */
    private String fileUrl(String name, String mark) {
        return baseUrl() + "/files/" + name + "?as=" + mark + name;
    }

    private Reply file(String name) throws IOException {
        for (Path dir : new Path[]{files, data.resolve("files")}) {
            Path f = dir.resolve(name).normalize();
            if (!name.contains("/") && f.startsWith(dir) && Files.isRegularFile(f)) {
                String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
                        : name.endsWith(".mp4") ? "video/mp4" : name.matches(".*\\.jpe?g") ? "image/jpeg"
                        : "application/octet-stream";
                return new Reply(200, type, Files.readAllBytes(f));
            }
        }
        return json(404, resp("nodatafound"));
    }

    private static String statusText(Map<String, String> e) {
        switch (e.get("status")) {
            case "0": return "Payment pending";
            case "1": case "2": return "Paid";
            case "3": return "Rejected";
            case "4": return "Refunded";
            case "6": return "Free service";
            default: return "Unknown";
        }
    }

    // ----------------------------------------------------- coupons, links

    /** Active coupons (for a form: its own and the general ones); per user, those already used are marked. */
    private JsonArray coupons(String formId, String userId, boolean generalOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement c : coupons) {
            JsonObject o = c.getAsJsonObject().deepCopy();
            String form = str(o, "form_id");
            if (expired(o) || (generalOnly && !form.equals("0"))
                    || (formId != null && !formId.isEmpty() && !form.equals("0") && !form.equals(formId))) {
                continue;
            }
            boolean used = userId != null && used(userId, str(o, "couponcode"));
            o.addProperty("is_coupon_applied", used);
            o.addProperty("available_expire", used ? "Already in use" : "Expires " + str(o, "couponexpiry"));
            out.add(o);
        }
        return out;
    }

    private JsonObject checkCoupon(Map<String, String> p) {
        List<String> ids = new ArrayList<>();
        try {
            JsonElement given = JsonParser.parseString(s(p, "discount_id"));
            (given.isJsonArray() ? given.getAsJsonArray() : List.of(given)).forEach(i -> ids.add(i.getAsString()));
        } catch (RuntimeException unreadable) {
            return result(false, "No coupon given");
        }
        if (ids.isEmpty()) {
            return result(false, "No coupon given");
        }
        for (String id : ids) {
            JsonObject c = null;
            for (JsonElement e : coupons) {
                if (str(e.getAsJsonObject(), "couponid").equals(id.replaceAll("\\.0$", ""))) {
                    c = e.getAsJsonObject();
                }
            }
            String form = c == null ? "" : str(c, "form_id");
            String why = c == null ? "Coupon not found" : expired(c) ? "Coupon expired"
                    : !form.equals("0") && !form.equals(s(p, "form_id")) ? "Coupon not valid for this package"
                    : used(s(p, "user_id"), str(c, "couponcode")) ? "Coupon already used" : null;
            if (why != null) {
                return result(false, why);
            }
        }
        return result(true, "Coupon valid");
    }

    private static boolean expired(JsonObject coupon) {
        return LocalDate.parse(str(coupon, "couponexpiry")).isBefore(LocalDate.now());
    }

    /** Whether one of the user's orders carried this code (FormDTO coupons, or the "Promocode" detail). */
    private boolean used(String userId, String code) {
        for (Map<String, String> e : entries.values()) {
            if (!e.get("user_id").equals(userId) || userId.equals("0")) {
                continue;
            }
            if (s(e, "coupons").equalsIgnoreCase(code) || s(details(e), "Promocode").equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }

    /** The label/value pairs of an entry's entry_detail user_detail list (none if it cannot be read). */
    private static Map<String, String> details(Map<String, String> e) {
        Map<String, String> out = new LinkedHashMap<>();
        try {
            for (JsonElement d : JsonParser.parseString(s(e, "entry_detail")).getAsJsonObject()
                    .getAsJsonArray("user_detail")) {
                out.put(str(d.getAsJsonObject(), "label"), str(d.getAsJsonObject(), "value"));
            }
        } catch (RuntimeException unreadable) {
            // an order without readable details has none
        }
        return out;
    }

    /** LinkModel of a one-time link: "valid" on its first fetch, "used" afterwards, "invalid" if unknown. */
    private JsonObject verifyLink(Map<String, String> p) {
        JsonObject out = new JsonObject();
        out.addProperty("identifier", s(p, "identifier"));
        for (int i = 0; i < links.size(); i++) {
            JsonObject link = links.get(i).getAsJsonObject();
            if (!str(link, "identifier").equals(s(p, "identifier"))) {
                continue;
            }
            String[] use = linkUse.get(s(p, "identifier"));
            String status = use == null ? "valid" : "used";
            if (use == null) {
                String by = s(p, "user_id").isEmpty() ? s(p, "email") : s(p, "user_id");
                use = new String[]{by, LocalDateTime.now().withNano(0).toString().replace('T', ' ')};
                linkUse.put(s(p, "identifier"), use);
            }
            out.addProperty("rowid", String.valueOf(i + 1));
            out.addProperty("formid", str(link, "formid"));
            for (JsonElement f : home.getAsJsonArray("forms")) {
                if (str(f.getAsJsonObject(), "formcode").equals(str(link, "formid"))) {
                    out.addProperty("formname", str(f.getAsJsonObject(), "formname"));
                }
            }
            out.addProperty("validation", status);
            out.addProperty("fetched_by", use[0]);
            out.addProperty("fetched_at", use[1]);
            out.addProperty("status", status);
            return out;
        }
        out.addProperty("validation", "invalid");
        out.addProperty("status", "invalid");
        return out;
    }

    // ----------------------------------------------------- helpers

    /** The home data with every "/files/..." value turned into a URL of this server. */
    private JsonObject withUrls(JsonObject source) {
        JsonObject copy = source.deepCopy();
        JsonObject url = copy.getAsJsonObject("url");
        for (String key : url.keySet()) {
            if (url.get(key).getAsString().startsWith("/files/")) {
                url.addProperty(key, baseUrl() + url.get(key).getAsString());
            }
        }
        return copy;
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(name)));
    }

    static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static JsonObject resp(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("response", text);
        return o;
    }

    /** JsonResponseModel. */
    private static JsonObject result(boolean execute, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("execute", execute);
        o.addProperty("message", message);
        return o;
    }

    private static Reply ok(JsonElement body) {
        return json(200, body);
    }

    private static Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Merges query string, urlencoded form, multipart text parts and a JSON object body into one map. */
    private static void readParams(HttpExchange ex, Map<String, String> p, Map<String, Part> parts) throws IOException {
        if (ex.getRequestURI().getRawQuery() != null) {
            form(ex.getRequestURI().getRawQuery(), p);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.toLowerCase().startsWith("multipart/") && boundary.find()) {
            multipart(body, boundary.group(1), p, parts);
        } else if (type.toLowerCase().contains("x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), p);
        } else if (new String(body, StandardCharsets.UTF_8).trim().startsWith("{")) {
            JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet().forEach(e -> {
                if (!e.getValue().isJsonNull()) {
                    JsonElement v = e.getValue();
                    p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            });
        }
    }

    private static void form(String text, Map<String, String> p) {
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, Part> parts) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            boolean hasName = name.find();
            String filename = file.find() ? file.group(1) : null;
            if (filename != null || !hasName) {
                parts.put(hasName ? name.group(1) : "file", new Part(filename, content));
            } else {
                p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (in[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
