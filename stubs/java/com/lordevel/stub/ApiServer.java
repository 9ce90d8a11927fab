/*
 * Stand-in for the app's real API server: the HTTP wiring (see the class comment below).
 */
package com.lordevel.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * <p>Stand-in for the app's real API server: a small HTTP server (JDK com.sun.net.httpserver, Gson)
 * serving every path of com.lordevel.app.api.ApiService with its method, parameters in the query
 * string, answering HttpResult JSON ({"ret":0,"data":..} or {"ret":n,"msg":..}) from the state in
 * {@link StubData}. It also serves the images the data names (img/*.png, plain colour squares and
 * banners made in code) and tiny web pages (web/*.html) for product and banner links. The SMS
 * stand-in: sendVerifyCode prints "SMS to &lt;mobile&gt;: &lt;code&gt;" on stdout.</p>
 *
 * <p>Run: {@code java -cp <classes>:<gson.jar> com.lordevel.stub.ApiServer [port (18080)] [launchType ("1")]}
 * from the project root (the AES key is read from src/main/res/values/config.xml). Tests:
 * {@code ApiServer.start(port)} ... {@code stop()}.</p>
 */
public class ApiServer {

    /** path -> HTTP method, as ApiService declares them */
    private static final Map<String, String> METHODS = new LinkedHashMap<>();

    static {
        String[] table = {
                "GET", "userDiversion/getBanner", "POST", "userDiversion/home",
                "GET", "userDiversion/hotKeys", "POST", "userDiversion/applyList",
                "GET", "userDiversion/conditionList", "POST", "userDiversion/collectList",
                "POST", "userDiversion/loanList", "GET", "userDiversion/search",
                "GET", "account/loginOrRegister", "GET", "account/setPassword",
                "GET", "account/logout", "GET", "account/login",
                "GET", "userDiversion/getProductDetail", "GET", "userDiversion/apply",
                "GET", "account/sendVerifyCode", "GET", "userDiversion/collect",
                "GET", "product/feedback", "GET", "version/status",
                "GET", "version/appupdate", "GET", "browersList.do"};
        for (int i = 0; i < table.length; i += 2) {
            METHODS.put(table[i + 1], table[i]);
        }
    }

    private final StubData data = new StubData();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> images = new HashMap<>();
    private final HttpServer server;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /** Starts a server on the port (0 = any free port; see {@link #getPort()}). */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** What version/status answers: "1" (default) normal start, "0" the alternate main screen. */
    public void setLaunchType(String launchType) {
        data.setLaunchType(launchType);
    }

    /** What version/appupdate answers as latest_version; default "1.0.0", the app's own versionName. */
    public void setLatestVersion(String version) {
        data.setLatestVersion(version);
    }

    /** The last SMS code sent to the mobile, or null. */
    public String lastCode(String mobile) {
        return data.lastCode(mobile);
    }

    private void serve(HttpExchange exchange) throws Exception {
        InputStream body = exchange.getRequestBody();
        while (body.read() != -1) {
            // parameters come in the query string; the body is drained and ignored
        }
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String method = exchange.getRequestMethod();
        if (path.startsWith("img/") && "GET".equals(method)) {
            byte[] png = image(path);
            if (png != null) {
                send(exchange, 200, "image/png", png);
                return;
            }
        } else if (path.startsWith("web/") && "GET".equals(method)) {
            String title = data.pageTitle(path.substring(4));
            if (title != null) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>申请页面（示例）</p></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        } else if (path.startsWith("download/") && path.endsWith(".apk") && "GET".equals(method)) {
            // version/appupdate's download_url: a small placeholder file stands in for the APK.
            send(exchange, 200, "application/vnd.android.package-archive", ("placeholder " + path).getBytes(StandardCharsets.UTF_8));
            return;
        } else if (METHODS.containsKey(path)) {
            if (!METHODS.get(path).equals(method)) {
                send(exchange, 405, "text/plain; charset=utf-8", ("use " + METHODS.get(path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            try {
                Object answer = answer(path, query(exchange.getRequestURI().getRawQuery()), root(exchange));
                result.put("ret", 0);
                result.put("data", answer);
            } catch (StubData.Failure f) {
                result.put("ret", f.ret);
                result.put("msg", f.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private Object answer(String path, Map<String, String> q, String root) throws StubData.Failure {
        switch (path) {
            case "userDiversion/getBanner": return data.banner(root);
            case "userDiversion/home": return data.home(q, root);
            case "userDiversion/hotKeys": return data.hotKeys();
            case "userDiversion/conditionList": return data.conditionList();
            case "userDiversion/loanList": return data.loanList(q, root);
            case "userDiversion/search": return data.search(q, root);
            case "userDiversion/getProductDetail": return data.productDetail(q);
            case "userDiversion/collect": return data.collect(q);
            case "userDiversion/apply": return data.apply(q);
            case "userDiversion/collectList": return data.collectList(q, root);
            case "userDiversion/applyList": return data.applyList(q, root);
            case "browersList.do": return data.browseList(q);
            case "account/sendVerifyCode": return data.sendVerifyCode(q);
            case "account/loginOrRegister": return data.loginOrRegister(q);
            case "account/login": return data.login(q);
            case "account/setPassword": return data.setPassword(q);
            case "account/logout": return data.logout(q);
            case "product/feedback": return data.feedback(q);
            case "version/status": return data.versionStatus();
            default: return data.appUpdate(root);   // version/appupdate
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                } else if (!part.isEmpty()) {
                    q.put(URLDecoder.decode(part, "UTF-8"), "");
                }
            }
        }
        return q;
    }

    /** http://host:port as the client addressed this server */
    private String root(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "localhost:" + getPort());
    }

    /** The PNG of an image the data names: one plain colour each (icons 96x96, banners 720x300), or null. */
    private synchronized byte[] image(String path) throws IOException {
        if (!images.containsKey(path)) {
            List<String> paths = data.imagePaths();
            int index = paths.indexOf(path);
            if (index < 0) {
                return null;
            }
            boolean banner = path.contains("banner");
            BufferedImage img = new BufferedImage(banner ? 720 : 96, banner ? 300 : 96, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((float) index / paths.size(), 0.55f, 0.9f);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(path, out.toByteArray());
        }
        return images.get(path);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** args: [port (default 18080)] [launch type (default "1"; "0" = alternate main screen)] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        ApiServer s = start(port);
        if (args.length > 1) {
            s.setLaunchType(args[1]);
        }
        System.out.println("Stub API server on http://localhost:" + s.getPort() + "/ (launch type "
                + s.data.versionStatus() + ")");
    }
}
