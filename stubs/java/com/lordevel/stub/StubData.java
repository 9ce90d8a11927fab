/*
 * Stand-in for the data behind the app's real API server (see the class comment below).
 */
package com.lordevel.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>Stand-in for the data behind the app's real API server: loan products, banners, info lines,
 * filter conditions, hot keywords, accounts with SMS codes, passwords and sessions, each user's
 * collected, applied and browsed products. Every method answers the "data" of an
 * HttpResult (maps and lists in the app's model shapes: field names as in
 * com.lordevel.app.model) or throws {@link Failure} with the non-zero ret and msg. A {@code root}
 * argument is the server's address as the request reached it (e.g. http://localhost:18080), for
 * absolute web URLs and banner logos (the app loads a logo as given); product image paths are
 * relative ("img/p1.png"), the app joins them to its base URL.</p>
 */
public class StubData {

    /** ret of a missing or malformed parameter */
    public static final int BAD_PARAM = 1;
    /** ret of a failed check: wrong code or password, unknown product or user */
    public static final int REFUSED = 2;
    /** ret of an unknown or missing session (login needed) */
    public static final int NO_SESSION = 3;

    static final int PAGE_SIZE = 10;

    /** Filter tags; the tag with id n is TAGS[n - 1], and a product's tags are such ids. */
    private static final String[] TAGS = {"小额速贷", "身份证贷", "信用卡贷", "大额低息"};
    /** Products on the home banners, before the banner of the event page. */
    private static final String[] BANNER_PRODUCTS = {"1", "5"};
    private static final String EVENT_PAGE = "web/event.html";
    private static final String EVENT_NAME = "新用户活动";
    /** Recent loans on the home info lines: mobile's last digits, product id, amount. */
    private static final String[][] LOANS = {{"3821", "1", "3000"}, {"0571", "3", "2000"}, {"6690", "4", "30000"},
            {"1258", "12", "5000"}};

    /** <p>a refused request: its ret and msg</p> */
    public static class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int ret;

        Failure(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    /** <p>a loan product as the server holds it</p> */
    static class Item {
        String id, name, slogan, speed;
        int minAmount, maxAmount, minDays, maxDays, applyCount, successRate;
        double rate;      // percent per day when daily, else per month
        boolean daily;
        List<Integer> tags;
    }

    /** <p>an account with its own lists (product ids, most recent first)</p> */
    static class Account {
        String mobile, userId, password;
        List<String> collected = new ArrayList<>();
        List<String> applied = new ArrayList<>();
        List<String> browsed = new ArrayList<>();
        List<String> feedback = new ArrayList<>();
        Map<String, String> browseTime = new HashMap<>();
    }

    private final List<Item> items = new ArrayList<>();
    private final Map<String, Account> accounts = new HashMap<>();      // by mobile
    private final Map<String, Account> sessions = new HashMap<>();      // by sessionId
    private final Map<String, String> codes = new HashMap<>();          // mobile -> code sent, not yet used
    private final Random random = new Random();
    private final Gson gson = new Gson();
    private final byte[] key;
    private int nextUserId = 10001;
    private String launchType = "1";
    private String latestVersion = "1.0.0";

    public StubData() {
        addItem("闪电贷", "最快5分钟到账", "5分钟", 500, 3000, 7, 30, 0.05, true, 28650, 92, 1, 2);
        addItem("信用钱包", "凭信用卡额度借钱", "1小时", 1000, 20000, 30, 360, 1.2, false, 15420, 85, 3);
        addItem("身份证贷", "只需身份证，无需抵押", "30分钟", 500, 5000, 7, 60, 0.06, true, 33210, 88, 2, 1);
        addItem("大额金融", "最高额度五万，月息低至0.8%", "1天", 5000, 50000, 90, 720, 0.8, false, 8730, 75, 4);
        addItem("小白借款", "新用户首借免息", "10分钟", 200, 2000, 7, 14, 0.03, true, 41200, 95, 1);
        addItem("卡卡贷", "信用卡用户专享", "2小时", 2000, 30000, 30, 360, 1.0, false, 12100, 80, 3, 4);
        addItem("应急钱包", "急用钱，随借随还", "15分钟", 500, 5000, 7, 30, 0.08, true, 19870, 83, 1, 2);
        addItem("安心分期", "分期还款，压力更小", "1天", 3000, 30000, 90, 360, 0.9, false, 9560, 78, 4);
        addItem("手机贷", "有手机号就能借", "20分钟", 300, 3000, 7, 30, 0.07, true, 25400, 86, 1, 2);
        addItem("信用卡代还", "帮你还信用卡，免逾期", "1小时", 1000, 10000, 30, 180, 1.1, false, 14300, 82, 3);
        addItem("薪金贷", "上班族专属，额度高", "1天", 5000, 100000, 180, 1080, 0.7, false, 6200, 70, 4, 2);
        addItem("极速花", "三步申请，极速审核", "3分钟", 500, 8000, 14, 90, 0.04, true, 37800, 90, 1);
        key = readKey();
    }

    /** Adds the next product: ids count from "1" in the order added. */
    private void addItem(String name, String slogan, String speed, int minAmount, int maxAmount,
                         int minDays, int maxDays, double rate, boolean daily, int applyCount, int successRate,
                         Integer... tags) {
        Item p = new Item();
        p.id = String.valueOf(items.size() + 1);
        p.name = name;
        p.slogan = slogan;
        p.speed = speed;
        p.minAmount = minAmount;
        p.maxAmount = maxAmount;
        p.minDays = minDays;
        p.maxDays = maxDays;
        p.rate = rate;
        p.daily = daily;
        p.applyCount = applyCount;
        p.successRate = successRate;
        p.tags = Arrays.asList(tags);
        items.add(p);
    }

    /** The AES key: string encrypt_key of src/main/res/values/config.xml (working directory = project root). */
    private static byte[] readKey() {
        File file = new File("src/main/res/values/config.xml");
        try {
            NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                    .getElementsByTagName("string");
            for (int i = 0; i < strings.getLength(); i++) {
                Element e = (Element) strings.item(i);
                if ("encrypt_key".equals(e.getAttribute("name"))) {
                    return e.getTextContent().trim().getBytes(StandardCharsets.UTF_8);
                }
            }
            System.err.println("stub server: no string encrypt_key in " + file.getAbsolutePath());
        } catch (Exception e) {
            System.err.println("stub server: cannot read encrypt_key from " + file.getAbsolutePath() + ": " + e);
        }
        return null;
    }

    // ---- settings

    public synchronized void setLaunchType(String launchType) {
        this.launchType = launchType;
    }

    public synchronized void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Relative paths of every image the data refers to (products, then banners). */
    public synchronized List<String> imagePaths() {
        List<String> paths = new ArrayList<>();
        for (Item p : items) {
            paths.add(icon(p));
        }
        for (int i = 1; i <= BANNER_PRODUCTS.length + 1; i++) {
            paths.add(bannerImage(i));
        }
        return paths;
    }

    /** Title of the web page at the path (web/p{id}.html: the product's name; the event page), else null. */
    public synchronized String pageTitle(String path) {
        if (EVENT_PAGE.equals(path)) {
            return EVENT_NAME;
        }
        for (Item p : items) {
            if (path.equals(page(p))) {
                return p.name;
            }
        }
        return null;
    }

    // ---- shapes (field names as in com.lordevel.app.model)

    private static String icon(Item p) {
        return "img/p" + p.id + ".png";
    }

    private static String page(Item p) {
        return "web/p" + p.id + ".html";
    }

    /** The image of the i-th home banner, from 1. */
    private static String bannerImage(int i) {
        return "img/banner" + i + ".png";
    }

    private static String rate(Item p) {
        return String.format("%.2f%%", p.rate);
    }

    private static String range(Item p) {
        return p.minAmount + "~" + p.maxAmount + "元";
    }

    /** ProductBean: the list shape. */
    private static Map<String, Object> bean(Item p, String root) {
        return map("id", p.id, "url", root + "/" + page(p), "applyCount", String.valueOf(p.applyCount),
                "picPath", icon(p), "ed", range(p), "title", p.name, "interest", rate(p), "slogan", p.slogan,
                "interestUnit", p.daily ? "0" : "1");
    }

    /** Product: the detail and history shape; applyTime is the browse time in history, else the loan speed. */
    private static Map<String, Object> product(Item p, String applyTime) {
        return map("pid", p.id, "iconUrl", icon(p), "pName", p.name, "message", p.slogan, "applyTime", applyTime,
                "rate", rate(p), "rateType", p.daily ? "日利率" : "月利率", "successRate", String.valueOf(p.successRate),
                "applyNum", String.valueOf(p.applyCount), "loanRange", range(p), "limit", p.minDays + "~" + p.maxDays + "天");
    }

    private List<Map<String, Object>> beans(List<Item> list, String root) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Item p : list) {
            out.add(bean(p, root));
        }
        return out;
    }

    /** A JSON object: its keys and values in turn, in that order. */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    // ---- parameter helpers

    private static String need(Map<String, String> q, String name) throws Failure {
        String v = q.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new Failure(BAD_PARAM, "缺少参数 " + name);
        }
        return v.trim();
    }

    private static Integer number(Map<String, String> q, String name) throws Failure {
        String v = q.get(name);
        if (v == null || v.trim().isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            throw new Failure(BAD_PARAM, "参数 " + name + " 不是数字");
        }
    }

    private Account session(Map<String, String> q) throws Failure {
        String sessionId = q.get("sessionId");
        if (sessionId == null || sessionId.isEmpty()) {
            throw new Failure(NO_SESSION, "请先登录");
        }
        Account a = sessions.get(sessionId);
        if (a == null) {
            throw new Failure(NO_SESSION, "登录已失效，请重新登录");
        }
        return a;
    }

    private Item item(String id) throws Failure {
        for (Item p : items) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        throw new Failure(REFUSED, "产品不存在");
    }

    private static <T> List<T> page(List<T> list, Map<String, String> q) throws Failure {
        Integer page = number(q, "page");
        int n = page == null || page < 1 ? 1 : page;
        int from = Math.min((n - 1) * PAGE_SIZE, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
    }

    private static void moveToFront(List<String> list, String id) {
        list.remove(id);
        list.add(0, id);
    }

    private List<Map<String, Object>> beansOf(List<String> ids, String root) throws Failure {
        List<Item> list = new ArrayList<>();
        for (String id : ids) {
            list.add(item(id));
        }
        return beans(list, root);
    }

    // ---- userDiversion

    public synchronized Object banner(String root) throws Failure {
        List<Object> banners = new ArrayList<>();
        for (String id : BANNER_PRODUCTS) {
            Item p = item(id);
            banners.add(map("type", "app", "id", p.id, "url", root + "/" + page(p), "name", p.name + " " + p.slogan,
                    "logo", root + "/" + bannerImage(banners.size() + 1)));
        }
        banners.add(map("type", "web", "url", root + "/" + EVENT_PAGE, "name", EVENT_NAME,
                "logo", root + "/" + bannerImage(banners.size() + 1)));
        List<Object> info = new ArrayList<>();
        for (String[] loan : LOANS) {
            info.add(map("value", "尾号" + loan[0] + "的用户在" + item(loan[1]).name + "成功借款" + loan[2] + "元"));
        }
        return map("banner", banners, "info", info);
    }

    public synchronized Object home(Map<String, String> q, String root) throws Failure {
        return beans(page(items, q), root);
    }

    public synchronized Object hotKeys() {
        List<Object> hot = new ArrayList<>();
        for (String name : new String[]{"闪电贷", "信用卡", "身份证贷", "极速", "分期", "大额"}) {
            hot.add(map("name", name));
        }
        return hot;
    }

    public synchronized Object conditionList() {
        List<Object> amounts = Arrays.asList(
                map("name", "不限"),
                map("name", "1000元以下", "minAmount", "0", "maxAmount", "1000"),
                map("name", "1000~5000元", "minAmount", "1000", "maxAmount", "5000"),
                map("name", "5000元以上", "minAmount", "5000"));
        List<Object> tags = new ArrayList<>();
        for (int i = 0; i < TAGS.length; i++) {
            tags.add(map("tagName", TAGS[i], "id", String.valueOf(i + 1)));
        }
        List<Object> orders = Arrays.asList(
                map("name", "综合排序", "value", "0"),
                map("name", "利率最低", "value", "1"),
                map("name", "申请最多", "value", "2"));
        return map("amountList", amounts, "tagList", tags, "orderList", orders);
    }

    /** Products whose amount range meets [minAmount, maxAmount], with tag loanTag, in order orderList, one page. */
    public synchronized Object loanList(Map<String, String> q, String root) throws Failure {
        Integer min = number(q, "minAmount");
        Integer max = number(q, "maxAmount");
        Integer tag = number(q, "loanTag");
        if (tag != null && (tag < 1 || tag > TAGS.length)) {
            throw new Failure(BAD_PARAM, "未知的标签 " + tag);
        }
        List<Item> list = new ArrayList<>();
        for (Item p : items) {
            if ((min == null || p.maxAmount >= min) && (max == null || p.minAmount <= max)
                    && (tag == null || p.tags.contains(tag))) {
                list.add(p);
            }
        }
        String order = q.get("orderList");
        if ("1".equals(order)) {
            Collections.sort(list, new Comparator<Item>() {
                @Override
                public int compare(Item a, Item b) {
                    return Double.compare(a.daily ? a.rate : a.rate / 30, b.daily ? b.rate : b.rate / 30);
                }
            });
        } else if ("2".equals(order)) {
            Collections.sort(list, new Comparator<Item>() {
                @Override
                public int compare(Item a, Item b) {
                    return b.applyCount - a.applyCount;
                }
            });
        } else if (order != null && !order.isEmpty() && !"0".equals(order)) {
            throw new Failure(BAD_PARAM, "未知的排序 " + order);
        }
        return beans(page(list, q), root);
    }

    public synchronized Object search(Map<String, String> q, String root) throws Failure {
        String key = need(q, "key").toLowerCase();
        List<Item> list = new ArrayList<>();
        for (Item p : items) {
            if (p.name.toLowerCase().contains(key)) {
                list.add(p);
            }
        }
        return beans(list, root);
    }

    /** Product detail; with a known sessionId the product goes to the front of that user's history. */
    public synchronized Object productDetail(Map<String, String> q) throws Failure {
        Item p = item(need(q, "productId"));
        String sessionId = q.get("sessionId");
        if (sessionId != null && !sessionId.isEmpty()) {
            Account a = session(q);
            moveToFront(a.browsed, p.id);
            a.browseTime.put(p.id, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        }
        return product(p, p.speed);
    }

    public synchronized Object collect(Map<String, String> q) throws Failure {
        Item p = item(need(q, "productId"));
        moveToFront(session(q).collected, p.id);
        return null;
    }

    /** Records the application; a user's first application of a product counts in its applyCount. */
    public synchronized Object apply(Map<String, String> q) throws Failure {
        Item p = item(need(q, "productId"));
        Account a = session(q);
        if (!a.applied.contains(p.id)) {
            p.applyCount++;
        }
        moveToFront(a.applied, p.id);
        return null;
    }

    public synchronized Object collectList(Map<String, String> q, String root) throws Failure {
        return beansOf(session(q).collected, root);
    }

    public synchronized Object applyList(Map<String, String> q, String root) throws Failure {
        return beansOf(session(q).applied, root);
    }

    /** History of the userId inside "data": Base64 of AES/ECB/PKCS5Padding over {"userId","timestamp","uuid"}. */
    public synchronized Object browseList(Map<String, String> q) throws Failure {
        String data = need(q, "data");
        String userId;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            String json = new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
            JsonObject o = gson.fromJson(json, JsonObject.class);
            userId = o.has("userId") && !o.get("userId").isJsonNull() ? o.get("userId").getAsString() : null;
        } catch (Exception e) {
            throw new Failure(BAD_PARAM, "data 无法解密");
        }
        if (userId == null || userId.isEmpty()) {
            throw new Failure(BAD_PARAM, "data 中缺少 userId");
        }
        for (Account a : accounts.values()) {
            if (a.userId.equals(userId)) {
                List<Object> list = new ArrayList<>();
                for (String id : a.browsed) {
                    list.add(product(item(id), a.browseTime.get(id)));
                }
                return list;
            }
        }
        throw new Failure(REFUSED, "用户不存在");
    }

    // ---- account

    /** Makes a 4-digit code for the mobile and "sends" it: prints "SMS to <mobile>: <code>". */
    public synchronized Object sendVerifyCode(Map<String, String> q) throws Failure {
        String mobile = need(q, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Failure(BAD_PARAM, "手机号格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return map();
    }

    /** Checks the code (once usable), creates the account on first use and opens a session. */
    public synchronized Object loginOrRegister(Map<String, String> q) throws Failure {
        String mobile = need(q, "mobile");
        String code = need(q, "verifyCode");
        if (!code.equals(codes.get(mobile))) {
            throw new Failure(REFUSED, "验证码错误");
        }
        codes.remove(mobile);
        Account a = accounts.get(mobile);
        if (a == null) {
            a = new Account();
            a.mobile = mobile;
            a.userId = String.valueOf(nextUserId++);
            accounts.put(mobile, a);
        }
        return open(a);
    }

    public synchronized Object login(Map<String, String> q) throws Failure {
        String mobile = need(q, "mobile");
        String password = need(q, "password");
        Account a = accounts.get(mobile);
        if (a == null || a.password == null || !a.password.equals(password)) {
            throw new Failure(REFUSED, "手机号或密码错误");
        }
        return open(a);
    }

    private Object open(Account a) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, a);
        return map("mobile", a.mobile, "sessionId", sessionId, "userId", a.userId, "hasPassword", a.password != null);
    }

    public synchronized Object setPassword(Map<String, String> q) throws Failure {
        Account a = session(q);
        a.password = need(q, "password");
        return null;
    }

    public synchronized Object logout(Map<String, String> q) throws Failure {
        session(q);
        sessions.remove(q.get("sessionId"));
        return null;
    }

    /** Keeps the text for the session's user and prints "Feedback from <mobile>: <text>". */
    public synchronized Object feedback(Map<String, String> q) throws Failure {
        Account a = session(q);
        String text = need(q, "feedback");
        a.feedback.add(text);
        System.out.println("Feedback from " + a.mobile + ": " + text);
        return null;
    }

    // ---- version

    public synchronized Object versionStatus() {
        return launchType;
    }

    public synchronized Object appUpdate(String root) {
        return map("latest_version", latestVersion, "download_url", root + "/download/app-" + latestVersion + ".apk");
    }
}
