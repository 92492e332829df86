// Stand-in for the app's API server: logins, points and signed requests over HTTPS on 127.0.0.1:443 (certificate for
// api.example in api-stub.p12, which the tests and the start command also trust), config and ads from api-data.json.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {
    static final String SECRET = "YOUR_HTTP_SECRET";
    /** Result codes; 1 is OK. */
    static final int OK = 1, BAD_SIGN = 2, BAD_PARAM = 3, NO_POINTS = 4, NOT_FOUND = 404, BAD_TOKEN = 10000;

    private final HttpsServer server;
    private final JsonObject data;
    /** token -> deviceId */
    private final Map<String, String> tokens = new HashMap<>();
    /** deviceId -> points */
    private final Map<String, Integer> points = new HashMap<>();

    private ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getClassLoader().getResourceAsStream("apistub/api-data.json")) {
            if (in == null) {
                throw new IOException("apistub/api-data.json not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = bind(new InetSocketAddress("127.0.0.1", 443));
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
    }

    /** Binds, waiting up to 5 s for a server that was just stopped to let go of the port. */
    private static HttpsServer bind(InetSocketAddress address) throws IOException {
        for (int i = 0; ; i++) {
            try {
                return HttpsServer.create(address, 0);
            } catch (BindException e) {
                if (i == 50) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    /** TLS with the key and certificate in api-stub.p12. */
    private static SSLContext tls() throws IOException {
        char[] password = "apistub".toCharArray();
        try (InputStream in = ApiServer.class.getClassLoader().getResourceAsStream("apistub/api-stub.p12")) {
            if (in == null) {
                throw new IOException("apistub/api-stub.p12 not on the class path");
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static ApiServer start() throws IOException {
        ApiServer s = new ApiServer();
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("API stand-in on https://127.0.0.1:443");
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject out;
        try {
            out = answer(ex);
        } catch (RuntimeException e) {
            out = result(BAD_PARAM, String.valueOf(e.getMessage()), null);
        }
        byte[] body = new Gson().toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private synchronized JsonObject answer(HttpExchange ex) {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> params = new TreeMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                params.put(decode(name), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        String sign = params.remove("sign");
        String ski = ex.getRequestHeaders().getFirst("ski");
        if (sign == null || ski == null || !sign.equals(sign(ex.getRequestMethod() + "\n" + path + "\n" + ski + "\n" + join(params)))) {
            return result(BAD_SIGN, "bad sign", null);
        }
        String token = params.get("token");
        if ("/login".equals(path)) {
            String device = params.get("deviceId");
            if (device == null || device.isEmpty()) {
                return result(BAD_PARAM, "deviceId missing", null);
            }
            String newToken = UUID.randomUUID().toString().replace("-", "");
            tokens.put(newToken, device);
            points.putIfAbsent(device, 0);
            return result(OK, "ok", new Gson().toJsonTree(newToken));
        }
        String device = token == null ? null : tokens.get(token);
        if (device == null && (token != null || path.startsWith("/points/"))) {
            return result(BAD_TOKEN, "login expired", null);
        }
        switch (path) {
            case "/points/wallet":
                return result(OK, "ok", new Gson().toJsonTree(points.get(device)));
            case "/points/add": {
                int add = Integer.parseInt(params.get("point"));
                if (add <= 0) {
                    return result(BAD_PARAM, "point must be positive", null);
                }
                int total = points.merge(device, add, Integer::sum);
                return result(OK, "ok", new Gson().toJsonTree(total));
            }
            case "/points/draw/money": {
                if (isEmpty(params.get("wxOpenId")) || isEmpty(params.get("wxUnionId"))) {
                    return result(BAD_PARAM, "wxOpenId and wxUnionId needed", null);
                }
                int paid = points.get(device);
                if (paid <= 0) {
                    return result(NO_POINTS, "no points", null);
                }
                points.put(device, 0);
                return result(OK, "ok", new Gson().toJsonTree(paid));
            }
            default:
                JsonElement d = data.get(path);
                return d == null ? result(NOT_FOUND, "not found", null) : result(OK, "ok", d);
        }
    }

    /** Sorted name=value pairs joined by '&', as SignInterceptor joins them. */
    static String join(Map<String, String> sorted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** HMAC-SHA1 with the shared secret, Base64 without line breaks. */
    static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject result(int code, String mes, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        o.addProperty("mes", mes);
        o.add("data", d);
        return o;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
