// Stand-in for the servers the code names: the game center (gameCenter), the auth service's place lookup, the collect
// server, a game's pay-notify endpoint, the captcha picture host and the sign-in verifier (which refuses every request).
// The names reach 127.0.0.1 through stubs/hosts; TLS uses the keystore named by javax.net.ssl.trustStore.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements HttpHandler {

    public static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> NOTICES = new CopyOnWriteArrayList<>();
    public static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    private static final String[] PLACE_KEYS = {"province", "city", "district", "street", "locationX", "locationY"};

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Long> userIds = new HashMap<>();
    private final Map<String, String> mobileOwners = new HashMap<>();
    private final Random random = new Random();
    private final File dir;

    private StandInServer(File dir) {
        this.dir = dir;
    }

    /** Starts once per JVM, whichever class loader calls it; the servers run on daemon threads. */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty("standin.started") != null) {
                return;
            }
            try {
                File store = new File(System.getProperty("javax.net.ssl.trustStore"));
                char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keyStore.load(in, password);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, password);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);

                StandInServer handler = new StandInServer(store.getAbsoluteFile().getParentFile());
                final HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", handler);
                final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                http.createContext("/", handler);
                // the servers' dispatcher threads take their daemon state from the thread that starts them
                Thread starter = new Thread() {
                    @Override
                    public void run() {
                        https.start();
                        http.start();
                    }
                };
                starter.setDaemon(true);
                starter.start();
                starter.join();
                System.setProperty("standin.started", "true");
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server failed to start", e);
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.sleep(Long.MAX_VALUE);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/timg")) {
            // Any path starting with /timg, whatever its query, gets the same captcha.png from the
            // keystore's folder, not a fresh captcha as a real captcha host gives.
            send(exchange, "image/png", Files.readAllBytes(new File(dir, "captcha.png").toPath()));
            return;
        }
        Map<String, String> form = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        parse(body.toString("UTF-8"), form);

        JSONObject out;
        switch (path) {
            case "/gameCenter":
            case "/authService/auth":
                out = service(form, exchange);
                break;
            case "/info":
                out = keep("collect", REPORTS, form);
                break;
            case "/payNotify":
                // a game server acknowledges a delivered purchase with a plain SUCCESS
                keep("pay notice", NOTICES, form);
                send(exchange, "text/plain", "SUCCESS".getBytes(StandardCharsets.UTF_8));
                return;
            case "/gameservice/api/gbClientApi":
                out = new JSONObject().fluentPut("rtnCode", -1).fluentPut("errMsg", "player sign not verified");
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        send(exchange, "application/json;charset=utf-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject service(Map<String, String> form, HttpExchange exchange) throws IOException {
        String service = String.valueOf(form.get("service"));
        String account = form.get("account");
        String mobile = form.get("mobile");
        String newPass = form.get("newPass");
        switch (service) {
            case "register":
                if (empty(account) || userIds.containsKey(account)) {
                    return ok(result(1));
                }
                // Ids start at 10001 and follow the count of accounts held in memory, so every
                // account is lost when the JVM stops, unlike a real account service.
                userIds.put(account, 10001L + userIds.size());
                passwords.put(account, form.get("password"));
                if (!empty(mobile)) {
                    mobileOwners.put(mobile, account);
                }
                return ok(result(0).fluentPut("userId", userIds.get(account)).fluentPut("account", account));
            case "userPasswordSet":
                if (!userIds.containsKey(account) || empty(newPass)
                        || !String.valueOf(passwords.get(account)).equals(form.get("oldPass"))) {
                    return fail(2, "account or old password wrong");
                }
                passwords.put(account, newPass);
                return ok(result(0).fluentPut("userId", userIds.get(account)));
            case "smsSend":
                if (mobile == null || !mobile.matches("\\d{11}")) {
                    return fail(3, "bad mobile number");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                SMS_CODES.put(mobile, code);
                // The code is printed to standard output instead of being texted to the phone, so
                // a test reads it there or from SMS_CODES.
                System.out.println("[SMS to " + mobile + "] Your verification code is " + code + ".");
                return ok("verification code sent to " + mobile);
            case "userFindPassWord":
                String owner = mobileOwners.containsKey(mobile) ? mobileOwners.get(mobile) : mobile;
                if (mobile == null || !SMS_CODES.containsKey(mobile) || !SMS_CODES.get(mobile).equals(form.get("msgCode"))
                        || !userIds.containsKey(owner) || empty(newPass)) {
                    return fail(4, "wrong verification code or unknown mobile");
                }
                SMS_CODES.remove(mobile);
                passwords.put(owner, newPass);
                return ok(result(0).fluentPut("userId", userIds.get(owner)));
            case "userIdCardCheck":
                String idCard = form.get("idCard");
                String realName = form.get("realName");
                // Any non-empty name passes with any number whose check character fits; the name
                // is never matched to the number, as a real-name check would do.
                if (empty(realName) || !idCardValid(idCard)) {
                    return ok(result(1));
                }
                return ok(result(0).fluentPut("idCard", idCard).fluentPut("realName", realName));
            case "gameRoleIpInfoGet":
                String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
                // The place comes from places.txt in the keystore's folder rather than from a real
                // IP lookup: each usable line has seven tab-separated columns, an address prefix
                // then the six PLACE_KEYS values, and the first line whose prefix starts the
                // caller's address wins.
                for (String line : Files.readAllLines(new File(dir, "places.txt").toPath(), StandardCharsets.UTF_8)) {
                    String[] cols = line.split("\t");
                    if (cols.length == 7 && ip.startsWith(cols[0])) {
                        JSONObject place = new JSONObject();
                        for (int i = 0; i < PLACE_KEYS.length; i++) {
                            place.put(PLACE_KEYS[i], cols[i + 1]);
                        }
                        return ok(place);
                    }
                }
                return fail(5, "no place known for " + ip);
            default:
                return fail(404, "unknown service " + service);
        }
    }

    /** GB 11643: 17 digits weighted by 2^(17-i) mod 11, the sum mod 11 picks the check character. */
    private static boolean idCardValid(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static JSONObject keep(String what, List<Map<String, String>> list, Map<String, String> form) {
        list.add(form);
        System.out.println("[stand-in " + what + "] " + form);
        return ok(null);
    }

    private static JSONObject ok(Object data) {
        return new JSONObject().fluentPut("code", 0).fluentPut("data", data);
    }

    private static JSONObject fail(int code, String msg) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg);
    }

    private static JSONObject result(int result) {
        return new JSONObject().fluentPut("result", result);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static void parse(String s, Map<String, String> form) throws IOException {
        if (empty(s)) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
