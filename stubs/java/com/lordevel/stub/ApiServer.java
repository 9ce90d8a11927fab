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

    /** <p>the data of one API path's answer, from the query parameters and the server's root</p> */
    private interface Answer {
        Object of(Map<String, String> q, String root) throws StubData.Failure;
    }

    private final StubData data = new StubData();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> images = new HashMap<>();
    /** "METHOD path" -> its answer, with the methods ApiService declares; another method is not found */
    private final Map<String, Answer> answers = new HashMap<>();
    private final HttpServer server;

    private ApiServer(int port) throws IOException {
        route("GET", "userDiversion/getBanner", (q, root) -> data.banner(root));
        route("POST", "userDiversion/home", data::home);
        route("GET", "userDiversion/hotKeys", (q, root) -> data.hotKeys());
        route("GET", "userDiversion/conditionList", (q, root) -> data.conditionList());
        route("POST", "userDiversion/loanList", data::loanList);
        route("GET", "userDiversion/search", data::search);
        route("GET", "userDiversion/getProductDetail", (q, root) -> data.productDetail(q));
        route("GET", "userDiversion/collect", (q, root) -> data.collect(q));
        route("GET", "userDiversion/apply", (q, root) -> data.apply(q));
        route("POST", "userDiversion/collectList", data::collectList);
        route("POST", "userDiversion/applyList", data::applyList);
        route("GET", "browersList.do", (q, root) -> data.browseList(q));
        route("GET", "account/sendVerifyCode", (q, root) -> data.sendVerifyCode(q));
        route("GET", "account/loginOrRegister", (q, root) -> data.loginOrRegister(q));
        route("GET", "account/login", (q, root) -> data.login(q));
        route("GET", "account/setPassword", (q, root) -> data.setPassword(q));
        route("GET", "account/logout", (q, root) -> data.logout(q));
        route("GET", "product/feedback", (q, root) -> data.feedback(q));
        route("GET", "version/status", (q, root) -> data.versionStatus());
        route("GET", "version/appupdate", (q, root) -> data.appUpdate(root));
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

    private void route(String method, String path, Answer answer) {
        answers.put(method + " " + path, answer);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** What version/status answers: "1" (default) normal start, "0" the alternate main screen. */
    public void setLaunchType(String launchType) {
        data.setLaunchType(launchType);
    }

    /** What version/appupdate answers as latest_version; default "1.0.0", the app's own versionName. */
    public void setLatestVersion(String version) {
        data.setLatestVersion(version);
    }

    /** The SMS code last sent to the mobile and not yet used, or null. */
    public String lastCode(String mobile) {
        return data.lastCode(mobile);
    }

    /** Parameters come in the query string; a request body is ignored. */
    private void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String method = exchange.getRequestMethod();
        Answer answer = answers.get(method + " " + path);
        if (answer != null) {
            Map<String, Object> result = new LinkedHashMap<>();
            try {
                Object answered = answer.of(query(exchange.getRequestURI().getRawQuery()),
                        "http://" + exchange.getRequestHeaders().getFirst("Host"));
                result.put("ret", 0);
                result.put("data", answered);
            } catch (StubData.Failure f) {
                result.put("ret", f.ret);
                result.put("msg", f.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if ("GET".equals(method) && path.startsWith("img/")) {
            byte[] png = image(path);
            if (png != null) {
                send(exchange, 200, "image/png", png);
                return;
            }
        } else if ("GET".equals(method) && path.startsWith("web/")) {
            String title = data.pageTitle(path);
            if (title != null) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>申请页面（示例）</p></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        } else if ("GET".equals(method) && path.startsWith("download/") && path.endsWith(".apk")) {
            // version/appupdate's download_url: a small placeholder file stands in for the APK.
            send(exchange, 200, "application/vnd.android.package-archive", ("placeholder " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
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
        System.out.println("Stub API server on http://localhost:" + port + "/ (launch type "
                + s.data.versionStatus() + ")");
    }
}
