// Stand-in for the course app's backend server, which cannot be had: the protocol that the app
// speaks, over com.sun.net.httpserver, state in memory (Store), the catalogue from
// the class-path file /catalogue.json. It sends no SMS (codes are printed) and takes no payment:
// BUY and ORDERBUY leave orders 待支付; only test code marks an order 已完成.
package com.ixbevia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves a small JSON API from memory and from the catalogue file, so all data is lost when the
 * server stops. Every request goes to handle: /img/ paths get a generated one-colour PNG, the one
 * download name from the catalogue's version entry gets the catalogue's download_content text, and
 * any other /download/ path gets 404. All other requests have their url-encoded form body parsed
 * and go to answer, which runs while holding the lock on store so that handlers never interleave.
 * answer takes the name after /api/; a name in AUTH needs an Authorization header holding a token
 * that login put in store.tokens, or it gets code 400. Every reply is an object with code and msg,
 * plus data where there is some.
 */
public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> AUTH = new HashSet<>(Arrays.asList("password", "userauthor", "logout",
            "lerning", "history", "havebought", "oneminute", "collectlink", "collect", "collectup", "buy",
            "inquiry", "remove", "orderbuy", "location", "modification", "delete", "getlocation"));
    private static final long SMS_LIFE = 5 * 60 * 1000;
    private static final String PAY_APPID = "YOUR_WECHAT_APP_ID"; // the app's own WeChat app id

    public final Store store = new Store();
    public final JsonObject catalogue;
    private final String downloadFile; // the one file it serves for download, named in the data file at start
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer on http://127.0.0.1:" + server.port());
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("/catalogue.json"), UTF_8)) {
            catalogue = JsonParser.parseReader(r).getAsJsonObject();
        }
        downloadFile = version().get("app_download_url").getAsString();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        byte[] body;
        String type;
        int status = 200;
        if (path.startsWith("/img/")) {
            body = png(path.substring(5));
            type = "image/png";
        } else if (path.equals("/download/" + downloadFile)) {
            body = catalogue.get("download_content").getAsString().getBytes(UTF_8);
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("/download/")) {
            status = 404; // a file it does not have
            body = "not found".getBytes(UTF_8);
            type = "text/plain";
        } else {
            Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            JsonObject answer;
            try {
                synchronized (store) {
                    answer = answer(path, form, ex.getRequestHeaders().getFirst("Authorization"), base);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = fail(500, "服务器错误");
            }
            body = GSON.toJson(answer).getBytes(UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JsonObject answer(String path, Map<String, String> form, String token, String base) {
        if (!path.startsWith("/api/")) return fail(404, "接口不存在");
        String name = path.substring(5);
        Store.User user = token == null ? null : store.tokens.get(token);
        if (AUTH.contains(name) && user == null) return fail(400, "请您重新登录");
        String phone = user == null ? null : user.phone;
        JsonObject c;
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        switch (name) {
            case "intelligent": {
                String p = f(form, "phone");
                if (f(form, "sc_token").isEmpty() || f(form, "sc_sig").isEmpty() || f(form, "sc_sessionId").isEmpty())
                    return fail(400, "请先完成智能验证");
                if (!p.matches("\\d{11}")) return fail(400, "请输入正确的手机号");
                Store.SmsCode sms = new Store.SmsCode();
                sms.code = String.format("%06d", random.nextInt(1000000));
                sms.expires = System.currentTimeMillis() + SMS_LIFE;
                store.smsCodes.put(p, sms);
                System.out.println("SMS " + p + ": " + sms.code);
                return ok("验证码已发送");
            }
            case "phonelogin": {
                String p = f(form, "phone");
                if (!takeCode(p, f(form, "sms_code"))) return fail(400, "验证码错误");
                Store.User u = store.users.get(p);
                if (u == null) {
                    u = new Store.User();
                    u.phone = p;
                    u.nickname = "学员" + p.substring(7);
                    store.users.put(p, u);
                }
                data.addProperty("token", login(u));
                data.addProperty("repair_password", u.password == null ? 2 : 1);
                return ok("登录成功", data);
            }
            case "login": {
                Store.User u = store.users.get(f(form, "phone"));
                if (u == null || u.password == null || !u.password.equals(f(form, "password")))
                    return fail(400, "账号或密码错误");
                data.addProperty("token", login(u));
                return ok("登录成功", data);
            }
            case "password": {
                String bad = badPassword(form);
                if (bad != null) return fail(400, bad);
                user.password = f(form, "password");
                return ok("设置成功");
            }
            case "changepassword": {
                Store.User u = store.users.get(f(form, "phone"));
                if (u == null) return fail(400, "该手机号尚未注册");
                String bad = badPassword(form);
                if (bad != null) return fail(400, bad);
                if (!takeCode(u.phone, f(form, "sms_code"))) return fail(400, "验证码错误");
                u.password = f(form, "password");
                store.tokens.remove(u.token);
                u.token = null;
                return ok("修改成功");
            }
            case "userauthor":
                data.addProperty("nickname", user.nickname);
                data.addProperty("avatar", img(base, catalogue.get("avatar").getAsString()));
                data.addProperty("phone", user.phone);
                return ok("ok", data);
            case "logout":
                store.deleteUser(phone);
                return ok("注销成功");
            case "updateapp": {
                JsonObject v = version().deepCopy();
                v.addProperty("app_download_url", base + "/download/" + v.get("app_download_url").getAsString());
                JsonObject a = new JsonObject();
                a.addProperty("code", "200");
                a.addProperty("msg", "ok");
                a.add("data", v);
                return a;
            }
            case "shouye":
            case "mianfei": {
                List<JsonObject> cs = inCategory(form);
                data.add("category_list", catalogue.get("categories").deepCopy());
                data.add("free_trial", list);
                for (JsonObject co : cs) {
                    for (JsonObject l : lessons(co)) {
                        if (l.get("isTry").getAsInt() != 1) continue;
                        JsonObject t = new JsonObject();
                        t.addProperty("image", img(base, co.get("image").getAsString()));
                        t.addProperty("chapterName", l.get("chapterName").getAsString());
                        t.addProperty("teacherName", teacher(co));
                        t.addProperty("views", l.get("views").getAsInt());
                        t.addProperty("video", l.get("vid").getAsString());
                        t.addProperty("courseId", co.get("id").getAsInt());
                        list.add(t);
                    }
                }
                if (name.equals("shouye")) {
                    JsonArray hot = new JsonArray();
                    for (JsonObject co : cs) if (co.get("hot").getAsBoolean()) hot.add(brief(co, base));
                    data.add("hot_course", hot);
                    JsonArray banners = new JsonArray();
                    for (JsonElement b : catalogue.getAsJsonArray("banners")) {
                        JsonObject o = new JsonObject();
                        o.addProperty("image", img(base, b.getAsString()));
                        banners.add(o);
                    }
                    data.add("banner_list", banners);
                }
                return ok("ok", data);
            }
            case "xuanke":
                for (JsonElement e : catalogue.getAsJsonArray("categories")) {
                    JsonObject cat = e.getAsJsonObject().deepCopy();
                    JsonArray child = new JsonArray();
                    for (JsonObject co : courses()) {
                        if (co.get("categoryId").getAsInt() != cat.get("id").getAsInt()) continue;
                        JsonObject o = new JsonObject();
                        for (String k : new String[]{"id", "courseName", "endTime", "price"}) o.add(k, co.get(k));
                        child.add(o);
                    }
                    cat.add("child", child);
                    list.add(cat);
                }
                return ok("ok", list);
            case "recommend": {
                List<JsonObject> cs = inCategory(form);
                int size = num(form, "page_size") > 0 ? num(form, "page_size") : 4;
                int from = (Math.max(num(form, "page"), 1) - 1) * size;
                for (int i = from; i < cs.size() && i < from + size; i++) list.add(brief(cs.get(i), base));
                return ok("ok", list);
            }
            case "share":
                data.addProperty("serviceCode", img(base, catalogue.get("share").getAsString()));
                return ok("ok", data);
            case "lerning": {
                JsonArray hot = new JsonArray();
                for (int id : store.owned(phone)) list.add(mine(course(id), base));
                for (JsonObject co : courses()) if (co.get("hot").getAsBoolean()) hot.add(brief(co, base));
                data.add("myCourse", list);
                data.add("hot_course", hot);
                return ok("ok", data);
            }
            case "history":
                return ok("ok", history(phone, base));
            case "coursedetails": {
                if ((c = course(num(form, "id"))) == null) return fail(404, "课程不存在");
                for (String k : new String[]{"id", "courseName", "price"}) data.add(k, c.get(k));
                data.addProperty("image", img(base, c.get("image").getAsString()));
                data.addProperty("attrs", URLEncoder.encode(GSON.toJson(c.get("attrs")), UTF_8));
                for (JsonElement e : c.getAsJsonArray("teachers")) {
                    JsonObject t = new JsonObject();
                    t.addProperty("photo", img(base, e.getAsJsonObject().get("photo").getAsString()));
                    t.add("teacherName", e.getAsJsonObject().get("teacherName"));
                    list.add(t);
                }
                data.add("teacherInfo", list);
                return ok("ok", data);
            }
            case "chapter":
                if ((c = course(num(form, "course_id"))) == null) return fail(404, "课程不存在");
                return ok("ok", chapters(c, false, base));
            case "havebought":
                if ((c = course(num(form, "course_id"))) == null) return fail(404, "课程不存在");
                if (!store.owned(phone).contains(c.get("id").getAsInt())) return fail(403, "您尚未购买该课程");
                return ok("ok", chapters(c, true, base));
            case "oneminute": {
                int lesson = num(form, "video_id");
                JsonObject co = null;
                for (JsonObject x : courses()) for (JsonObject l : lessons(x)) if (l.get("id").getAsInt() == lesson) co = x;
                if (co == null) return fail(404, "视频不存在");
                Store.Watch w = null;
                for (Store.Watch x : store.watches) if (x.phone.equals(phone) && x.lessonId == lesson) w = x;
                if (w == null) {
                    w = new Store.Watch();
                    w.phone = phone;
                    w.lessonId = lesson;
                    w.courseId = co.get("id").getAsInt();
                    store.watches.add(w);
                }
                w.time = System.currentTimeMillis();
                return ok("ok");
            }
            case "collectlink": {
                if ((c = course(num(form, "product"))) == null) return fail(404, "课程不存在");
                int id = c.get("id").getAsInt();
                JsonObject counts = new JsonObject();
                JsonObject mineFlags = new JsonObject();
                for (String action : new String[]{"like", "collect"}) {
                    Map<String, Set<Integer>> m = action.equals("like") ? store.likes : store.collects;
                    int n = 0;
                    for (Set<Integer> s : m.values()) if (s.contains(id)) n++;
                    counts.addProperty(action, n);
                    mineFlags.addProperty(action, m.containsKey(phone) && m.get(phone).contains(id) ? 1 : 0);
                }
                data.add("action_num", counts);
                data.add("my_action", mineFlags);
                return ok("ok", data);
            }
            case "collect": {
                if ((c = course(num(form, "product"))) == null) return fail(404, "课程不存在");
                String action = f(form, "action");
                if (!action.equals("like") && !action.equals("collect")) return fail(400, "参数错误");
                Set<Integer> s = (action.equals("like") ? store.likes : store.collects).computeIfAbsent(phone, k -> new HashSet<>());
                int id = c.get("id").getAsInt();
                boolean on = s.add(id) || !s.remove(id);
                return ok(action.equals("like") ? (on ? "点赞成功" : "已取消点赞") : (on ? "收藏成功" : "已取消收藏"));
            }
            case "collectup": {
                Set<Integer> s = (f(form, "action").equals("like") ? store.likes : store.collects).get(phone);
                if (s != null) for (int id : s) list.add(mine(course(id), base));
                return ok("ok", list);
            }
            case "buy": {
                if ((c = course(num(form, "courseId"))) == null) return fail(404, "课程不存在");
                Store.Address a = store.address(num(form, "aId"));
                if (a == null || !a.phone.equals(phone)) return fail(400, "请添加收货地址");
                if (store.owned(phone).contains(c.get("id").getAsInt())) return fail(400, "您已购买该课程");
                Store.Order o = new Store.Order();
                o.id = store.nextId++;
                o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", o.id);
                o.phone = phone;
                o.courseId = c.get("id").getAsInt();
                o.addressId = a.id;
                o.status = "待支付";
                o.created = System.currentTimeMillis();
                store.orders.add(o);
                return ok("下单成功", prepay(o));
            }
            case "orderbuy": {
                Store.Order o = store.order(num(form, "oId"));
                if (o == null || !o.phone.equals(phone) || !o.status.equals("待支付")) return fail(400, "订单不存在或无需支付");
                return ok("ok", prepay(o));
            }
            case "inquiry": {
                String type = f(form, "type");
                int size = num(form, "page_size") > 0 ? num(form, "page_size") : 10;
                int skip = (Math.max(num(form, "page"), 1) - 1) * size;
                for (int i = store.orders.size() - 1; i >= 0 && list.size() < size; i--) {
                    Store.Order o = store.orders.get(i);
                    if (!o.phone.equals(phone) || !(type.isEmpty() || type.equals(o.status)) || skip-- > 0) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("id", o.id);
                    row.addProperty("orderNo", o.orderNo);
                    row.addProperty("status", o.status);
                    JsonObject co = course(o.courseId);
                    JsonObject snap = new JsonObject();
                    snap.add("courseName", co.get("courseName"));
                    snap.add("price", co.get("price"));
                    snap.addProperty("image", img(base, co.get("image").getAsString()));
                    row.add("course", snap);
                    list.add(row);
                }
                return ok("ok", list);
            }
            case "remove": {
                Store.Order o = store.order(num(form, "oId"));
                if (o == null || !o.phone.equals(phone)) return fail(404, "订单不存在");
                store.orders.remove(o);
                return ok("删除成功");
            }
            case "location":
            case "modification": {
                Store.Address a;
                if (name.equals("location")) {
                    a = new Store.Address();
                    a.id = store.nextId++;
                    a.phone = phone;
                    store.addresses.add(a);
                } else if ((a = store.address(num(form, "aId"))) == null || !a.phone.equals(phone)) {
                    return fail(404, "地址不存在");
                }
                a.username = f(form, "usename");
                a.mobile = f(form, "mobile");
                a.pcity = f(form, "pcity");
                a.address = f(form, "address");
                a.isdefault = f(form, "isdefault").equals("1") ? 1 : 0;
                if (a.isdefault == 1) for (Store.Address x : store.addresses) if (x != a && x.phone.equals(phone)) x.isdefault = 0;
                return ok(name.equals("location") ? "添加成功" : "修改成功");
            }
            case "delete": {
                Store.Address a = store.address(num(form, "aId"));
                if (a == null || !a.phone.equals(phone)) return fail(404, "地址不存在");
                store.addresses.remove(a);
                return ok("删除成功");
            }
            case "getlocation":
                for (int pass = 1; pass >= 0; pass--) {   // the default first
                    for (Store.Address a : store.addresses) {
                        if (!a.phone.equals(phone) || a.isdefault != pass) continue;
                        JsonObject o = new JsonObject();
                        o.addProperty("id", a.id);
                        o.addProperty("pcity", a.pcity);
                        o.addProperty("address", a.address);
                        o.addProperty("username", a.username);
                        o.addProperty("mobile", a.mobile);
                        o.addProperty("isdefault", a.isdefault);
                        list.add(o);
                    }
                }
                return ok("ok", list);
            default:
                return fail(404, "接口不存在");
        }
    }

    // ---- accounts

    private boolean takeCode(String phone, String code) {
        Store.SmsCode sms = store.smsCodes.get(phone);
        if (sms == null || sms.expires < System.currentTimeMillis() || !sms.code.equals(code)) return false;
        store.smsCodes.remove(phone);
        return true;
    }

    /** A fresh token for the user; the older one stops working. */
    private String login(Store.User u) {
        if (u.token != null) store.tokens.remove(u.token);
        u.token = hex(16);
        store.tokens.put(u.token, u);
        return u.token;
    }

    private static String badPassword(Map<String, String> form) {
        if (f(form, "password").length() < 6) return "密码至少6位";
        if (!f(form, "password").equals(f(form, "check_password"))) return "两次输入的密码不一致";
        return null;
    }

    /**
     * The payment fields in this stub are made up: sign, nonceStr and the tail of prepayId are
     * random hex, and partnerId is a fixed value. WeChat Pay's app payment expects a sign computed
     * over the other fields with the merchant's key, so the WeChat SDK would refuse these, and the
     * order stays 待支付.
     */
    private JsonObject prepay(Store.Order o) {
        JsonObject pay = new JsonObject();
        pay.addProperty("appid", PAY_APPID);
        pay.addProperty("partnerId", "1900000109");
        pay.addProperty("prepayId", "wx" + o.orderNo + hex(8));
        pay.addProperty("nonceStr", hex(16));
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.addProperty("sign", hex(16).toUpperCase());
        JsonObject data = new JsonObject();
        data.addProperty("oId", o.id);
        data.add("data", pay);
        return data;
    }

    // ---- catalogue

    private JsonObject version() {
        return catalogue.getAsJsonObject("version");
    }

    private List<JsonObject> courses() {
        List<JsonObject> cs = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("courses")) cs.add(e.getAsJsonObject());
        return cs;
    }

    private JsonObject course(int id) {
        for (JsonObject c : courses()) if (c.get("id").getAsInt() == id) return c;
        return null;
    }

    /** Courses of the form's category_id; absent or 0: all. */
    private List<JsonObject> inCategory(Map<String, String> form) {
        int cat = form.containsKey("category_id") ? num(form, "category_id") : 0;
        List<JsonObject> cs = courses();
        if (cat != 0) cs.removeIf(c -> c.get("categoryId").getAsInt() != cat);
        return cs;
    }

    private static List<JsonObject> lessons(JsonObject course) {
        List<JsonObject> ls = new ArrayList<>();
        for (JsonElement ch : course.getAsJsonArray("chapters"))
            for (JsonElement l : ch.getAsJsonObject().getAsJsonArray("lessons")) ls.add(l.getAsJsonObject());
        return ls;
    }

    private static String teacher(JsonObject course) {
        return course.getAsJsonArray("teachers").get(0).getAsJsonObject().get("teacherName").getAsString();
    }

    /** {id, image, courseName} */
    private static JsonObject brief(JsonObject c, String base) {
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.addProperty("image", img(base, c.get("image").getAsString()));
        o.add("courseName", c.get("courseName"));
        return o;
    }

    /** {id, image, courseName, endTime, classHour} */
    private static JsonObject mine(JsonObject c, String base) {
        JsonObject o = brief(c, base);
        o.add("endTime", c.get("endTime"));
        o.add("classHour", c.get("classHour"));
        return o;
    }

    /** Chapters with their lessons; a locked lesson (isTry 0) has an empty video unless all is set. */
    private static JsonArray chapters(JsonObject c, boolean all, String base) {
        JsonArray chapters = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("chapters")) {
            JsonObject ch = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("chapterName", ch.get("chapterName"));
            o.add("updatedAt", ch.get("updatedAt"));
            JsonArray child = new JsonArray();
            for (JsonElement le : ch.getAsJsonArray("lessons")) {
                JsonObject l = le.getAsJsonObject();
                JsonObject x = new JsonObject();
                x.add("id", l.get("id"));
                x.add("chapterName", l.get("chapterName"));
                x.addProperty("video", all || l.get("isTry").getAsInt() == 1 ? l.get("vid").getAsString() : "");
                x.addProperty("teacherName", teacher(c));
                x.addProperty("image", img(base, c.get("image").getAsString()));
                x.add("views", l.get("views"));
                x.add("isTry", l.get("isTry"));
                child.add(x);
            }
            o.add("child", child);
            chapters.add(o);
        }
        return chapters;
    }

    /** The user's watch entries, newest first, by the local date of their last heartbeat. */
    private JsonObject history(String phone, String base) {
        JsonObject data = new JsonObject();
        JsonArray today = new JsonArray(), yesterday = new JsonArray(), before = new JsonArray();
        List<Store.Watch> ws = new ArrayList<>();
        for (Store.Watch w : store.watches) if (w.phone.equals(phone)) ws.add(w);
        ws.sort((a, b) -> Long.compare(b.time, a.time));
        LocalDate now = LocalDate.now();
        Set<Integer> owned = store.owned(phone);
        for (Store.Watch w : ws) {
            JsonObject c = course(w.courseId);
            JsonObject e = new JsonObject();
            for (JsonObject l : lessons(c)) {
                if (l.get("id").getAsInt() != w.lessonId) continue;
                e.add("chapterName", l.get("chapterName"));
                e.addProperty("video", owned.contains(w.courseId) ? l.get("vid").getAsString() : "");
            }
            JsonObject info = new JsonObject();
            info.add("id", c.get("id"));
            info.add("courseName", c.get("courseName"));
            info.addProperty("image", img(base, c.get("image").getAsString()));
            e.add("courseInfo", info);
            LocalDate day = Instant.ofEpochMilli(w.time).atZone(ZoneId.systemDefault()).toLocalDate();
            if (day.equals(now)) {
                today.add(e);
            } else if (day.equals(now.minusDays(1))) {
                yesterday.add(e);
            } else {
                e.addProperty("status", owned.contains(w.courseId) ? "已购买" : "未购买");
                e.addProperty("open", owned.contains(w.courseId));
                before.add(e);
            }
        }
        data.add("today", today);
        data.add("yesterday", yesterday);
        data.add("before", before);
        return data;
    }

    // ---- plumbing

    private static String img(String base, String name) {
        return base + "/img/" + name + ".png";
    }

    /** A plain PNG whose colour follows from the name; the app appends "!400", which is ignored. */
    private static byte[] png(String file) throws IOException {
        String name = file.replaceFirst("!.*$", "").replaceFirst("\\.png$", "");
        int w = 320, h = 180;
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return form;
    }

    private static String f(Map<String, String> form, String key) {
        String v = form.get(key);
        return v == null ? "" : v.trim();
    }

    private static int num(Map<String, String> form, String key) {
        try {
            return Integer.parseInt(f(form, key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = ok(msg);
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
