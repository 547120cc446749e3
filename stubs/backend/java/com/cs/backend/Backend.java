/*
 * The stand-in for the app's server, Qiniu's upload service and the image hosts, for runs and tests:
 * no network. One MockWebServer pair in this JVM answers every host: start() points the JVM proxy
 * properties at it (plain HTTP; HTTPS through CONNECT to a TLS server) and trusts its certificate.
 * State is in memory, seeded from backend-seed.json; replies are computed from state and request,
 * and writes change the state. Routing is by path only: hosts are all answered the same. The
 * pictures that the seed names are plain placeholders, one solid colour each, made at the start.
 */
package com.cs.backend;

import com.google.gson.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.*;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.*;
import java.util.zip.CRC32;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.*;
import okhttp3.tls.*;

public class Backend {
    /** Every https host the app and the Qiniu SDK call; the certificate names them all. */
    static final String[] HTTPS_HOSTS = {"api.app.example", "api.service.example", "api.matchmaker.example",
            "api.signin-service.example", "api.videochat.example", "api.chatapp.example", "api.example",
            "api.host.example", "api.payshop.example", "api.postapp.example", "api.sample-app.example",
            "api.appserver.example", "backend.example", "server.example", "callserver.example",
            "uc.qbox.me", "uplog.qbox.me", "upload.qiniup.com", "up.qiniup.com", "upload.qbox.me", "up.qbox.me"};
    /** Qiniu zone hosts for the bucket, as keys of the /v2/query reply. */
    static final String[][] UP_HOSTS = {{"acc", "upload.qiniup.com"}, {"src", "up.qiniup.com"},
            {"old_acc", "upload.qbox.me"}, {"old_src", "up.qbox.me"}};
    static final String AK = "backend-ak", SK = "backend-sk", BUCKET = "yiyun";
    static final char[] PASS = "changeit".toCharArray();

    /** Held so that its level sticks: MockWebServer logs every request at INFO. */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    private final MockWebServer plain = new MockWebServer(), secure = new MockWebServer();
    private final Random random = new SecureRandom();
    private final JsonArray users;
    private final JsonObject pages, blank;
    private final JsonArray recharge, vipPackage, vipTequan;
    private final JsonObject payTypes;
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, String> texts = new HashMap<>(), pending = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The blocks of resumable uploads that no mkfile has joined yet, by their ctx. */
    private final Map<String, byte[]> blocks = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    private final Map<String, RecordedRequest> last = new HashMap<>();
    /** Calls: the coins a minute, each call's billing record, when each user last came to the server. */
    private final int price;
    private final List<JsonObject> calls = new ArrayList<>();
    private final Map<String, Long> seen = new HashMap<>();
    private final JsonArray signAward;
    private final JsonArray feedbacks = new JsonArray();
    /** The profile's lists (pub_v1_init), the texts of its numbered choices and the cities' names by id. */
    private final JsonObject init, dict, cities;
    static final String[] LIKES = {"sport", "music", "food", "movie", "books", "author"};
    private int daysLater;
    /** The home lists and the feeds: the app's latest release, the posts, and who greeted whom ("from>to"). */
    private final JsonObject release;
    private final JsonArray posts;
    /** The posts' comments, by postid; a reply's pid is the comment that it answers, 0 for a comment. */
    private final JsonArray reviews;
    private final Set<String> greeted = new HashSet<>();

    private Backend() throws Exception {
        try (InputStream in = Backend.class.getResourceAsStream("/backend-seed.json")) {
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            users = seed.getAsJsonArray("users");
            pages = seed.getAsJsonObject("pages");
            blank = seed.getAsJsonObject("blank");
            recharge = seed.getAsJsonArray("recharge");
            payTypes = seed.getAsJsonObject("payTypes");
            vipPackage = seed.getAsJsonArray("vipPackage");
            vipTequan = seed.getAsJsonArray("vipTequan");
            price = seed.get("price").getAsInt();
            signAward = seed.getAsJsonArray("signAward");
            init = seed.getAsJsonObject("init");
            dict = seed.getAsJsonObject("dict");
            cities = seed.getAsJsonObject("cities");
            release = seed.getAsJsonObject("release");
            posts = seed.getAsJsonArray("posts");
            reviews = seed.getAsJsonArray("reviews");
            Set<String> pictures = new LinkedHashSet<>();
            pictures(seed, pictures);
            int i = 0;
            for (String picture : pictures) {
                files.put(picture, png(Color.HSBtoRGB((float) i++ / pictures.size(), 0.45f, 0.85f)));
                types.put(picture, "image/png");
            }
        }
        for (JsonElement e : users) tags(blank(e.getAsJsonObject()));
    }

    public static Backend start() {
        try {
            LOG.setLevel(Level.WARNING);
            final Backend b = new Backend();
            Dispatcher d = new Dispatcher() {
                @Override public MockResponse dispatch(RecordedRequest r) { return b.answer(r); }
                @Override public MockResponse peek() { return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END); }
            };
            b.plain.setDispatcher(d);
            b.secure.setDispatcher(d);
            b.secure.useHttps(certificates().sslSocketFactory(), true);
            b.plain.start(InetAddress.getByName("127.0.0.1"), 0);
            b.secure.start(InetAddress.getByName("127.0.0.1"), 0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + b.plain.getPort());
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", "" + b.secure.getPort());
            return b;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** The proxy properties stay on the closed ports, so that a late call fails here instead of going out. */
    public void shutdown() {
        try { plain.shutdown(); secure.shutdown(); } catch (Exception ignored) { }
    }

    /** The code last texted to that phone, or null: what the user reads on the phone. */
    public synchronized String smsCode(String phone) { return texts.get(phone); }

    /**
     * The user pays the order, as in the payment app (a test's own call; nothing else pays): coins
     * join the balance, VIP days the membership. Answers false for an unknown order.
     */
    public synchronized boolean pay(String orderno) {
        JsonObject o = orders.get(orderno);
        if (o == null) return false;
        if (o.get("ispay").getAsInt() == 1) return true;
        o.addProperty("ispay", 1);
        JsonObject u = find("userid", o.get("userid").getAsString());
        if (o.has("goldnum")) {
            gain(u, o.get("goldnum").getAsInt(), "充值");
        } else {
            long from = Math.max(System.currentTimeMillis() / 1000, u.get("exptime").getAsLong());
            u.addProperty("exptime", from + o.get("daynum").getAsLong() * 86400);
            u.addProperty("isvip", 1);
        }
        return true;
    }

    /** A day passes for the stand-in (a test's own call), as for a user who comes back tomorrow. */
    public synchronized void nextDay() { daysLater++; }

    /** Today, as a day number in China's time, for the daily sign-in. */
    private long today() { return (System.currentTimeMillis() / 1000 + 8 * 3600) / 86400 + daysLater; }

    /** The last request for an endpoint: its name for //rest/ calls (pub_sms), else its path (/v2/query, / for Qiniu's upload). */
    public synchronized RecordedRequest last(String name) { return last.get(name); }

    /**
     * One certificate per JVM, kept in the trust store file with its key: the JVM reads a trust store
     * once it is named, and Robolectric may load this class again in another sandbox.
     */
    private static HandshakeCertificates certificates() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        HeldCertificate held;
        if (path != null && path.contains("backend-trust") && new File(path).exists()) {
            try (InputStream in = new FileInputStream(path)) { ks.load(in, PASS); }
            X509Certificate c = (X509Certificate) ks.getCertificate("backend");
            held = new HeldCertificate(new KeyPair(c.getPublicKey(), (PrivateKey) ks.getKey("backend-key", PASS)), c);
        } else {
            HeldCertificate.Builder builder = new HeldCertificate.Builder().commonName("backend stand-in");
            for (String h : HTTPS_HOSTS) builder.addSubjectAlternativeName(h);
            held = builder.build();
            ks.load(null, null);
            ks.setCertificateEntry("backend", held.certificate());
            ks.setKeyEntry("backend-key", held.keyPair().getPrivate(), PASS, new Certificate[] {held.certificate()});
            File f = File.createTempFile("backend-trust", ".p12");
            f.deleteOnExit();
            try (FileOutputStream o = new FileOutputStream(f)) { ks.store(o, PASS); }
            System.setProperty("javax.net.ssl.trustStore", f.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        return new HandshakeCertificates.Builder().heldCertificate(held).build();
    }

    private synchronized MockResponse answer(RecordedRequest r) {
        if ("CONNECT".equals(r.getMethod())) return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        String target = r.getRequestLine().split(" ")[1];  // absolute through the plain proxy, a path through the tunnel
        HttpUrl url = HttpUrl.parse(target.startsWith("/") ? "http://backend" + target : target);
        String path = url.encodedPath();
        int rest = path.indexOf("/rest/");
        String name = rest >= 0 ? path.substring(rest + 6) : path;
        last.put(name, r);
        try {
            if (rest >= 0) {
                if (r.getHandshake() == null) return json(403, result(0, "接口只走HTTPS"));  // no token in cleartext
                JsonObject reply = api(name, params(r, url), r.getHeader("token"));
                return reply == null ? json(404, result(0, "接口不存在")) : json(200, reply);
            }
            if (path.equals("/v2/query")) return zone(url);
            if (path.equals("/gateway.do")) return cashier(r);
            if (path.equals("/h5pay")) return h5pay(url);
            if (path.equals("/log/3")) return qiniu(200, new JsonObject());  // Qiniu's upload statistics
            if (path.equals("/") && "POST".equals(r.getMethod())) return upload(r);
            if (path.startsWith("/mkblk/") || path.startsWith("/mkfile/")) return resumable(r, url.pathSegments());
            String key = String.join("/", url.pathSegments());
            if (pages.has(key)) return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(pages.get(key).getAsString());
            if (files.containsKey(key)) return new MockResponse().setHeader("Content-Type", types.get(key)).setBody(new okio.Buffer().write(files.get(key)));
            return new MockResponse().setResponseCode(404).setBody("Not Found");
        } catch (RuntimeException e) {
            return json(500, result(0, "服务器开小差了"));
        }
    }

    /** The app's //rest/ endpoints; null for an unknown name. */
    private JsonObject api(String name, Map<String, String> p, String token) {
        if (token == null) token = p.get("token");
        JsonObject me = find("token", token);
        if (me != null) seen.put(me.get("userid").getAsString(), System.currentTimeMillis());
        switch (name) {
            case "pub_v1_loginIndex": {
                JsonArray list = new JsonArray();
                for (JsonElement e : users) {
                    JsonObject u = e.getAsJsonObject();
                    if (u.get("isinfo").getAsInt() == 1) list.add(pick(u, "headpic", "nickname", "xuanyan", "isvip", "isnymph", "albumArray", "mhlabelArray"));
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return result(1, "ok", data);
            }
            case "pub_sms": {
                String mobile = p.get("mobile");
                if (empty(mobile)) return result(0, "请输入手机号");
                String code = String.format("%04d", random.nextInt(10000));
                pending.put(mobile, code);
                texts.put(mobile, code);
                return result(1, "获取验证码成功");
            }
            case "pub_smsLogin": {
                String mobile = p.get("mobile"), code = p.get("code");
                if (mobile == null || code == null || !code.equals(pending.get(mobile))) return result(0, "验证码错误");
                pending.remove(mobile);
                JsonObject u = find("mobile", mobile);
                if (u == null) {
                    u = new JsonObject();
                    int max = 1000;
                    for (JsonElement e : users) max = Math.max(max, e.getAsJsonObject().get("userid").getAsInt());
                    u.addProperty("userid", "" + (max + 1));
                    u.addProperty("mobile", mobile);
                    users.add(blank(u));
                }
                u.addProperty("token", hex(16));
                JsonObject reply = result(1, "登录成功", data(u));
                reply.addProperty("token", u.get("token").getAsString());
                reply.addProperty("imsign", hex(48));  // the IM stand-in takes any signature
                reply.addProperty("linetipPush", false);
                return reply;
            }
            case "pub_upload": {
                if (me == null) return relogin();
                String policy = b64(("{\"scope\":\"" + BUCKET + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(StandardCharsets.UTF_8));
                JsonObject data = new JsonObject();
                data.addProperty("token", AK + ":" + b64(hmac(policy)) + ":" + policy);
                return result(1, "ok", data);
            }
            case "pub_v1_fillInfo": {
                if (me == null) return relogin();
                if (empty(p.get("nickname"))) return result(0, "请输入昵称");
                if (empty(p.get("headpic"))) return result(0, "请上传头像");
                for (String k : new String[] {"nickname", "headpic", "mybirth", "lng", "lat"}) if (p.containsKey(k)) me.addProperty(k, p.get(k));
                for (String k : new String[] {"sex", "cityid"}) if (p.get(k) != null && p.get(k).matches("\\d+")) me.addProperty(k, Integer.parseInt(p.get(k)));
                me.addProperty("isinfo", 1);
                JsonObject reply = result(1, "ok", data(me));
                reply.addProperty("token", me.get("token").getAsString());
                return reply;
            }
            case "pub_v1_rechargeInit": {
                if (me == null) return relogin();
                JsonObject data = new JsonObject();
                data.add("usefee", me.get("usefee"));
                data.add("list", recharge);
                return result(1, "ok", data);
            }
            case "pub_v1_rechargeOrderSubmit": {
                if (me == null) return relogin();
                JsonObject pack = item(recharge, "rid", p.get("rid"));
                if (pack == null) return result(0, "请选择充值套餐");
                JsonObject o = order(me, pack);
                o.addProperty("rechargeid", pack.get("rid").getAsString());
                o.addProperty("goldnum", pack.get("gold").getAsInt());
                return result(1, "ok", o);
            }
            case "order_v1_payTypeState":
                return me == null ? relogin() : result(1, "ok", payTypes);
            case "pub_v1_rechargePay":
            case "order_v1_vipPayment": {
                if (me == null) return relogin();
                JsonObject o = orders.get(String.valueOf(p.get("orderno")));
                String payment = String.valueOf(p.get("payment"));
                if (o == null || !o.get("userid").equals(me.get("userid")) || o.has("goldnum") != name.equals("pub_v1_rechargePay")) return result(0, "订单不存在");
                if (!payTypes.has(payment) || payTypes.get(payment).getAsInt() == 0) return result(0, "暂不支持该支付方式");
                o.addProperty("payment", payment);
                JsonObject data = o.deepCopy();
                if (payment.equals("alipay")) {
                    data.addProperty("alipay", "out_trade_no=" + o.get("orderno").getAsString() + "&total_amount=" + o.get("payfee").getAsInt() / 100.0
                            + "&sign=" + b64(hmac(o.get("orderno").getAsString())));
                } else if (payment.equals("wechat")) {
                    JsonObject w = new JsonObject();
                    w.addProperty("appid", "wx" + hex(8));
                    w.addProperty("partnerid", "1900000109");
                    w.addProperty("prepayid", "wx" + o.get("orderno").getAsString());
                    w.addProperty("package", "Sign=WXPay");
                    w.addProperty("noncestr", hex(16));
                    w.addProperty("timestamp", "" + System.currentTimeMillis() / 1000);
                    w.addProperty("sign", hex(16));
                    data.add("wechat", w);
                } else {
                    data.addProperty("zyfWxH5Pay", "http://pay.app.example/h5pay?orderno=" + o.get("orderno").getAsString());
                }
                return result(1, "ok", data);
            }
            case "order_v1_vip": {
                if (me == null) return relogin();
                JsonObject data = pick(me, "isvip", "exptime", "nickname", "headpic");
                data.addProperty("isgetvip", 0);
                data.add("vipPackage", vipPackage);
                data.add("vipTequanArray", vipTequan);
                return result(1, "ok", data);
            }
            case "order_v1_vipOpen": {
                if (me == null) return relogin();
                JsonObject pack = item(vipPackage, "id", p.get("packid"));
                if (pack == null) return result(0, "请选择会员套餐");
                JsonObject o = order(me, pack);
                o.addProperty("packid", pack.get("id").getAsString());
                o.addProperty("daynum", pack.get("daynum").getAsInt());
                o.addProperty("payfeeyuan", String.format("%.2f", pack.get("money").getAsDouble()));
                return result(1, "ok", o);
            }
            case "order_v1_vipPay": {
                if (me == null) return relogin();
                JsonObject o = orders.get(String.valueOf(p.get("orderno")));
                if (o == null || !o.get("userid").equals(me.get("userid")) || !o.has("packid")) return result(0, "订单不存在");
                return o.get("ispay").getAsInt() == 1 ? result(1, "开通成功") : result(0, "订单未支付");
            }
            case "pub_v1_refresh": {
                if (me == null) return relogin();
                JsonObject reply = result(1, "ok", data(me));
                reply.addProperty("token", me.get("token").getAsString());
                return reply;
            }
            case "order_v1_money": {
                if (me == null) return relogin();
                return result(1, "ok", pick(me, "usefee", "useawd", "cahawd", "isidcard"));
            }
            case "order_v1_moneyLog":
            case "order_v1_awardLog": {
                if (me == null) return relogin();
                return result(1, "ok", page(me.getAsJsonArray(name.equals("order_v1_moneyLog") ? "moneyLog" : "awardLog"), p));
            }
            case "order_v1_awardList": {
                if (me == null) return relogin();
                JsonArray list = new JsonArray();
                for (JsonElement e : me.getAsJsonArray("awardList"))
                    if (p.get("ispay") == null || p.get("ispay").equals(e.getAsJsonObject().get("ispay").getAsString())) list.add(e);
                return result(1, "ok", page(list, p));
            }
            case "order_v1_awardCash": {
                if (me == null) return relogin();
                String mobile = me.get("mobile").getAsString();
                if (p.get("code") == null || !p.get("code").equals(pending.get(mobile))) return result(0, "验证码错误");
                BigDecimal fee = new BigDecimal(p.get("cashfee")), left = new BigDecimal(me.get("useawd").getAsString()).subtract(fee);
                if (fee.compareTo(new BigDecimal(200)) < 0) return result(0, "每次提现金额至少200");
                if (left.signum() < 0) return result(0, "可提现积分不足");
                if (empty(p.get("realname"))) return result(0, "请输入真实姓名");
                if (!files.containsKey(String.valueOf(p.get("cashimg")))) return result(0, "请上传收款码");
                pending.remove(mobile);
                me.addProperty("useawd", left.stripTrailingZeros().toPlainString());
                boolean alipay = "alipay".equals(p.get("payment"));
                JsonObject o = new JsonObject();
                o.addProperty("orderno", "TX" + System.currentTimeMillis());
                o.addProperty("payment", alipay ? "alipay" : "wechat");
                o.addProperty("paymentText", alipay ? "支付宝" : "微信");
                o.addProperty("cashfee", fee.movePointRight(2).intValue());
                o.addProperty("cashimg", p.get("cashimg"));
                o.addProperty("realname", p.get("realname"));
                o.addProperty("mobile", mobile);
                o.addProperty("addtime", System.currentTimeMillis() / 1000);
                o.addProperty("ispay", 2);
                o.addProperty("ispayText", "提现中");
                top(me, "awardList", o);
                return result(1, "提现成功");
            }
            case "user_v1_idCardHand": {
                if (me == null) return relogin();
                for (String k : new String[] {"realname", "cardno", "cardimg", "cardpic"}) if (empty(p.get(k))) return result(0, "请完善认证信息");
                if (!files.containsKey(p.get("cardimg")) || !files.containsKey(p.get("cardpic"))) return result(0, "请上传您的证件");
                me.add("idcard", pick(new Gson().toJsonTree(p).getAsJsonObject(), "realname", "cardno", "cardimg", "cardpic"));
                me.addProperty("isidcard", 2);
                return result(1, "提交成功，请等待审核");
            }
            case "video_v1_getMoney": {
                if (me == null) return relogin();
                JsonObject other = find("userid", p.get("fuserid"));
                JsonObject data = pick(me, "usefee");
                data.addProperty("price", price);
                data.add("other_usefee", other == null ? new JsonPrimitive(0) : other.get("usefee"));
                return result(1, "ok", data);
            }
            case "video_v1_getOtherDetail": {
                if (me == null) return relogin();
                JsonObject other = find("userid", p.get("fuserid"));
                return other == null ? result(0, "用户不存在") : result(1, "ok", pick(other, "userid", "nickname", "headpic"));
            }
            case "video_v1_getPipei": {
                // a user of the other sex who came to the server in the last minute and is in no call
                if (me == null) return relogin();
                List<JsonObject> online = new ArrayList<>();
                for (JsonElement e : users) {
                    JsonObject u = e.getAsJsonObject();
                    Long at = seen.get(u.get("userid").getAsString());
                    if (u.get("sex").getAsInt() + me.get("sex").getAsInt() == 3 && at != null && at > System.currentTimeMillis() - 60000
                            && call(u.get("userid").getAsString()) == null) online.add(u);
                }
                if (online.isEmpty()) return result(0, "暂无用户在线，匹配中");
                return result(1, "ok", pick(online.get(random.nextInt(online.size())), "userid", "nickname", "headpic"));
            }
            case "video_v1_videoConnect": {
                // the caller pays the call's minutes
                if (me == null) return relogin();
                JsonObject other = find("userid", p.get("fuserid"));
                if (other == null) return result(0, "用户不存在");
                if (call(me.get("userid").getAsString()) != null || call(other.get("userid").getAsString()) != null) return result(0, "当前通话较多请再次通话");
                JsonObject c = new JsonObject();
                c.addProperty("id", "" + (calls.size() + 1));
                c.add("userid", me.get("userid"));
                c.add("fuserid", other.get("userid"));
                c.addProperty("is_pipei", "1".equals(p.get("is_pipei")) ? 1 : 0);
                c.addProperty("minutes", 0);
                c.addProperty("over", 0);
                calls.add(c);
                return result(1, "ok", pick(c, "id"));
            }
            case "video_v1_moneyExpend": {
                // is_over: 1 paid, 3 paid but the next minute can't be, 2 not enough coins (the call ends), 0 over
                if (me == null) return relogin();
                JsonObject c = record(p.get("id"), me);
                if (c == null || !c.get("userid").equals(me.get("userid"))) return result(0, "通话不存在");
                int left = me.get("usefee").getAsInt(), over;
                if (c.get("over").getAsInt() == 1) {
                    over = 0;
                } else if (left < price) {
                    c.addProperty("over", 1);
                    over = 2;
                } else {
                    gain(me, -price, "视频通话");
                    award(find("userid", c.get("fuserid").getAsString()), me, price, "通话收益");
                    c.addProperty("minutes", c.get("minutes").getAsInt() + 1);
                    over = left - price < price ? 3 : 1;
                }
                JsonObject data = new JsonObject();
                data.addProperty("is_over", over);
                return result(1, "ok", data);
            }
            case "video_v1_getVideoId": {
                if (me == null) return relogin();
                JsonObject latest = null;
                for (JsonObject c : calls) if (record(c.get("id").getAsString(), me) != null) latest = c;
                return latest == null ? result(0, "没有通话") : result(1, "ok", pick(latest, "id"));
            }
            case "video_v1_videoOver": {
                if (me == null) return relogin();
                JsonObject c = record(p.get("id"), me);
                if (c == null || c.get("over").getAsInt() == 1) return result(0, "通话已结束");
                c.addProperty("over", 1);
                return result(1, "通话结束");
            }
            case "user_v1_signData": {
                if (me == null) return relogin();
                int lx = streak(me), signed = signedToday(me) ? 1 : 0;
                JsonObject data = pick(me, "headpic");
                data.addProperty("lxnum", lx);
                data.addProperty("isSign", signed);
                data.addProperty("getcoin", signAward.get(signed == 1 ? lx - 1 : lx % 7).getAsInt());
                data.addProperty("nextdaycoin", signAward.get(signed == 1 ? lx % 7 : (lx + 1) % 7).getAsInt());
                return result(1, "ok", data);
            }
            case "user_v1_signDay": {
                if (me == null) return relogin();
                if (signedToday(me)) return result(0, "今天已经签到过了");
                int lx = streak(me) % 7 + 1, coin = signAward.get(lx - 1).getAsInt();
                me.addProperty("signday", today());
                me.addProperty("lxnum", lx);
                JsonObject log = gain(me, coin, "签到奖励");
                JsonObject data = new JsonObject();
                data.addProperty("coin", coin);
                data.addProperty("lxnum", lx);
                data.add("addtime", log.get("addtime"));
                return result(1, "签到成功", data);
            }
            case "user_v1_search": {
                // near by: every user with a profile but me; "isnymph" the goddesses; "isnew" the newest first
                if (me == null) return relogin();
                JsonArray found = new JsonArray();
                for (int i = 0; i < users.size(); i++) {
                    JsonObject u = users.get("1".equals(p.get("isnew")) ? users.size() - 1 - i : i).getAsJsonObject();
                    if (u.get("isinfo").getAsInt() == 1 && u != me && (!"1".equals(p.get("isnymph")) || u.get("isnymph").getAsInt() == 1)) found.add(row(u, me));
                }
                JsonObject reply = more(found, p);
                if (reply.has("data")) for (Map.Entry<String, JsonElement> e : release.entrySet()) reply.getAsJsonObject("data").add(e.getKey(), e.getValue());
                return reply;
            }
            case "user_v1_updateSeeDetailNum": {
                // a profile view of a non-VIP uses one of the free views while any is left; the reply tells how many were left
                if (me == null) return relogin();
                int left = me.get("see_detail_free_num").getAsInt();
                me.addProperty("see_detail_free_num", Math.max(0, left - 1));
                JsonObject data = new JsonObject();
                data.addProperty("see_detail_free_num", left);
                return result(1, "ok", data);
            }
            case "gift_v1_getDashanList": {
                // one-tap greetings: users of the other sex whom I haven't greeted, shuffled
                if (me == null) return relogin();
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : users) {
                    JsonObject u = e.getAsJsonObject();
                    if (u.get("isinfo").getAsInt() == 1 && u.get("sex").getAsInt() + me.get("sex").getAsInt() == 3 && !greeted.contains(me.get("userid").getAsString() + ">" + u.get("userid").getAsString())) found.add(row(u, me));
                }
                Collections.shuffle(found, random);
                JsonArray list = new JsonArray();
                for (JsonObject u : found.subList(0, Math.min(10, found.size()))) list.add(u);
                JsonObject data = new JsonObject();
                data.add("list", list);
                return result(1, "ok", data);
            }
            case "gift_v1_sendAixin": {
                // a heart to each user named; one greeted before is not greeted again
                if (me == null) return relogin();
                int sent = 0;
                for (JsonElement id : new JsonParser().parse(p.get("fuserid")).getAsJsonArray()) {
                    if (find("userid", id.getAsString()) != null && greeted.add(me.get("userid").getAsString() + ">" + id.getAsString())) sent++;
                }
                return sent > 0 ? result(1, "搭讪成功") : result(0, "已经搭讪过啦~");
            }
            case "post_v1_agree":
            case "post_v1_refuse": {
                if (me == null) return relogin();
                JsonObject post = item(posts, "id", p.get("postid"));
                if (post == null) return result(0, "动态不存在");
                JsonArray agree = post.getAsJsonArray("agree");
                agree.remove(me.get("userid"));
                if (name.equals("post_v1_agree")) agree.add(me.get("userid"));
                return result(1, "ok", post(post, me));
            }
            case "user_v1_getSetInit":
                return me == null ? relogin() : result(1, "ok", pick(me, "video_price"));
            case "user_v1_setVideoPrice": {
                if (me == null) return relogin();
                if (p.get("video_price") == null || !p.get("video_price").matches("\\d+")) return result(0, "请选择收费价格");
                me.addProperty("video_price", Integer.parseInt(p.get("video_price")));
                return result(1, "设置成功");
            }
            case "user_v1_FeedbackSubmit": {
                if (me == null) return relogin();
                if (empty(p.get("content"))) return result(0, "请输入反馈内容");
                JsonObject f = pick(me, "userid");
                f.addProperty("content", p.get("content"));
                f.addProperty("atlas", String.valueOf(p.get("atlas")));
                feedbacks.add(f);
                return result(1, "反馈成功");
            }
            case "user_v1_otherDetail": {
                if (me == null) return relogin();
                JsonObject u = find("userid", p.get("fuserid"));
                if (u == null) return result(0, "用户不存在");
                JsonObject info = pick(u, "userid", "nickname", "headpic", "sex", "xuanyan", "mybirth", "cityidText", "isvip", "isnymph", "isidcard",
                        "video_price", "userinfoArray", "myhobbyArray");
                info.addProperty("likeBtn", me.getAsJsonArray("likes").contains(u.get("userid")) ? 1 : 0);
                albumAndPosts(u, info);
                JsonObject data = new JsonObject();
                data.add("info", info);
                return result(1, "ok", data);
            }
            case "user_v1_likeSubmit":
            case "user_v1_likeCancel": {
                // following puts the user first in my likes; unfollowing takes the user out
                if (me == null) return relogin();
                JsonObject u = find("userid", p.get("fuserid"));
                if (u == null) return result(0, "用户不存在");
                if (u == me) return result(0, "不能关注自己");
                boolean like = name.equals("user_v1_likeSubmit");
                JsonArray likes = new JsonArray();
                if (like) likes.add(u.get("userid"));
                for (JsonElement e : me.getAsJsonArray("likes")) if (!e.equals(u.get("userid"))) likes.add(e);
                me.add("likes", likes);
                JsonObject data = pick(me, "userid", "userkey");
                data.add("fuserid", u.get("userid"));
                data.add("fuserkey", u.get("userkey"));
                data.addProperty("islike", like ? 1 : 0);
                data.addProperty("isdel", like ? 0 : 1);
                data.addProperty("addtime", System.currentTimeMillis() / 1000);
                return result(1, like ? "关注成功" : "取消关注成功", data);
            }
            case "notice_v1_myLikeList": {
                if (me == null) return relogin();
                JsonArray list = new JsonArray();
                for (JsonElement e : me.getAsJsonArray("likes")) {
                    JsonObject u = pick(find("userid", e.getAsString()), "userid", "nickname", "headpic", "sex", "xuanyan", "isvip", "isnymph", "isidcard",
                            "albumArray", "mhlabelArray");
                    u.addProperty("likeBtn", 1);
                    list.add(u);
                }
                return result(1, "ok", page(list, p));
            }
            case "post_v1_detail": {
                if (me == null) return relogin();
                JsonObject post = item(posts, "id", p.get("postid"));
                if (post == null) return result(0, "动态不存在");
                JsonObject author = find("userid", post.get("userid").getAsString());
                JsonObject data = pick(post, "id", "userid", "type", "title", "content", "addtime");
                data.add("atlasArray", post.get("atlas"));
                for (String k : new String[] {"nickname", "headpic", "sex", "isnymph", "isidcard"}) data.add(k, author.get(k));
                data.addProperty("likeBtn", me.getAsJsonArray("likes").contains(author.get("userid")) ? 1 : 0);
                int count = 0;
                JsonArray list = new JsonArray();
                for (JsonElement e : reviews) {
                    if (!e.getAsJsonObject().get("postid").equals(post.get("id"))) continue;
                    count++;
                    if (e.getAsJsonObject().get("pid").getAsInt() != 0) continue;
                    JsonObject review = review(e.getAsJsonObject(), post, me);
                    JsonArray child = new JsonArray();
                    for (JsonElement c : reviews) if (c.getAsJsonObject().get("pid").equals(review.get("id"))) child.add(review(c.getAsJsonObject(), post, me));
                    review.add("child", child);
                    list.add(review);
                }
                data.addProperty("reviewnum", count);
                data.add("review_list", list);
                return result(1, "ok", data);
            }
            case "post_v1_reviewAdd": {
                // a reply to a reply joins the comment that it answers
                if (me == null) return relogin();
                JsonObject post = item(posts, "id", p.get("postid"));
                if (post == null) return result(0, "动态不存在");
                if (empty(p.get("content"))) return result(0, "请输入评论内容");
                JsonObject parent = item(reviews, "id", p.get("reviewid"));
                if (p.get("reviewid") != null && (parent == null || !parent.get("postid").equals(post.get("id")))) return result(0, "评论不存在");
                JsonObject r = new JsonObject();
                r.addProperty("id", reviews.size() + 1);
                r.add("postid", post.get("id"));
                r.add("userid", me.get("userid"));
                r.addProperty("pid", parent == null ? 0 : parent.get("pid").getAsInt() == 0 ? parent.get("id").getAsInt() : parent.get("pid").getAsInt());
                r.addProperty("content", p.get("content").trim());
                r.addProperty("addtime", System.currentTimeMillis() / 1000);
                r.add("agree", new JsonArray());
                reviews.add(r);
                JsonObject data = pick(r, "id", "userid", "addtime");
                data.add("contid", post.get("id"));
                return result(1, "评论成功", data);
            }
            case "post_v1_reviewAgree":
            case "post_v1_reviewRefuse": {
                if (me == null) return relogin();
                JsonObject r = item(reviews, "id", p.get("reviewid"));
                if (r == null || !r.get("postid").getAsString().equals(p.get("postid"))) return result(0, "评论不存在");
                boolean agree = name.equals("post_v1_reviewAgree");
                r.getAsJsonArray("agree").remove(me.get("userid"));
                if (agree) r.getAsJsonArray("agree").add(me.get("userid"));
                JsonObject data = pick(r, "id", "addtime");
                data.add("reviewid", r.get("id"));
                data.add("contid", r.get("postid"));
                data.add("userid", me.get("userid"));
                data.addProperty("isagree", agree ? 1 : 0);
                return result(1, "ok", data);
            }
            case "post_v1_submit": {
                if (me == null) return relogin();
                if (empty(p.get("title")) && empty(p.get("content"))) return result(0, "请输入标题或内容");
                JsonObject post = new JsonObject();
                int id = 0;
                for (JsonElement e : posts) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
                post.addProperty("id", id + 1);
                post.add("userid", me.get("userid"));
                post.addProperty("type", p.get("type") == null ? 0 : Integer.parseInt(p.get("type")));
                post.addProperty("title", p.get("title") == null ? "" : p.get("title"));
                post.addProperty("content", p.get("content") == null ? "" : p.get("content"));
                post.add("atlas", p.get("atlas") == null ? new JsonArray() : new JsonParser().parse(p.get("atlas")));
                post.addProperty("addtime", System.currentTimeMillis() / 1000);
                post.add("agree", new JsonArray());
                posts.add(post);
                return result(1, "发布成功", post(post, me));
            }
            case "post_v1_lastestList":
            case "post_v1_myList":
            case "post_v1_likeList": {
                // feeds 1, 2 and 3: the picture, video and text posts (post type 1, 2 and 0); my posts; the posts that I liked; newest first
                if (me == null) return relogin();
                JsonArray found = new JsonArray();
                for (int i = posts.size() - 1; i >= 0; i--) {
                    JsonObject post = posts.get(i).getAsJsonObject();
                    if (name.equals("post_v1_lastestList") ? post.get("type").getAsInt() == Integer.parseInt(p.get("type")) % 3
                            : name.equals("post_v1_myList") ? post.get("userid").equals(me.get("userid")) : post.getAsJsonArray("agree").contains(me.get("userid")))
                        found.add(post(post, me));
                }
                return more(found, p);
            }
            case "user_v1_albumAdd": {
                if (me == null) return relogin();
                if (p.get("atlas") == null || !"1".equals(p.get("type")) && !"2".equals(p.get("type"))) return result(0, "请上传图片或视频");
                for (JsonElement key : new JsonParser().parse(p.get("atlas")).getAsJsonArray()) {
                    JsonObject a = new JsonObject();
                    a.add("thumb", key);
                    a.addProperty("type", Integer.parseInt(p.get("type")));
                    me.getAsJsonArray("albumArray").add(a);
                }
                return result(1, "上传成功");
            }
            case "pub_v1_init":
                return me == null ? relogin() : result(1, "ok", init);
            case "pub_tencent": {
                JsonObject u = find("userid", p.get("userid"));
                if (u == null) return result(0, "用户不存在");
                JsonObject data = new JsonObject();
                data.add("name", u.get("userid"));
                data.addProperty("sign", hex(48));  // the IM stand-in takes any signature
                return result(1, "ok", data);
            }
            case "user_v1_detail": {
                if (me == null) return relogin();
                JsonObject data = new JsonObject();
                data.add("info", info(me));
                return result(1, "ok", data);
            }
            case "user_v1_fullInfo": {
                // each field that the request carries and that is valid is saved; the rest stay
                if (me == null) return relogin();
                if (p.get("mybirth") != null && p.get("mybirth").matches("\\d{4}-\\d{2}-\\d{2}")) me.addProperty("mybirth", p.get("mybirth"));
                for (String k : new String[] {"nickname", "headpic"}) if (!empty(p.get(k))) me.addProperty(k, p.get(k));
                if (p.containsKey("xuanyan")) me.addProperty("xuanyan", p.get("xuanyan"));
                for (String k : new String[] {"myheight", "myincome", "myeducat", "myhunshi", "cityid", "professionid"})
                    if (p.get(k) != null && p.get(k).matches("[1-9]\\d*")) me.addProperty(k, Integer.parseInt(p.get(k)));
                int sign = new Gson().fromJson(dict.get("myxingzuo"), List.class).indexOf(p.get("myxingzuo"));
                if (sign >= 0) me.addProperty("myxingzuo", sign + 1);
                if (cities.has(me.get("cityid").getAsString())) me.add("cityidText", cities.get(me.get("cityid").getAsString()));
                for (String kind : LIKES) {
                    if (p.get("like" + kind) == null) continue;
                    List<String> ids = new ArrayList<>();
                    for (JsonElement id : new JsonParser().parse(p.get("like" + kind)).getAsJsonArray()) ids.add(id.getAsString());
                    me.addProperty("like" + kind, String.join(",", ids));
                }
                tags(me);
                return result(1, "保存成功");
            }
            default:
                return null;
        }
    }

    /** A comment or reply as the post detail shows it: its writer, its likes and whether I like it. */
    private JsonObject review(JsonObject r, JsonObject post, JsonObject me) {
        JsonObject o = pick(r, "id", "pid", "userid", "content", "addtime");
        JsonObject writer = find("userid", r.get("userid").getAsString());
        for (String k : new String[] {"nickname", "headpic", "sex"}) o.add(k, writer.get(k));
        o.add("contid", post.get("id"));
        o.add("pubuserid", post.get("userid"));
        o.addProperty("agree_num", r.getAsJsonArray("agree").size());
        o.addProperty("isagree", r.getAsJsonArray("agree").contains(me.get("userid")) ? 1 : 0);
        return o;
    }

    /** The open call of the user, or null. */
    private JsonObject call(String userid) {
        for (JsonObject c : calls) {
            if (c.get("over").getAsInt() == 0 && (c.get("userid").getAsString().equals(userid) || c.get("fuserid").getAsString().equals(userid))) return c;
        }
        return null;
    }

    /** The call of that id that the user is in, or null. */
    private JsonObject record(String id, JsonObject me) {
        for (JsonObject c : calls) {
            if (c.get("id").getAsString().equals(id) && (c.get("userid").equals(me.get("userid")) || c.get("fuserid").equals(me.get("userid")))) return c;
        }
        return null;
    }

    /** The text of a numbered choice (1 the first), or "未设置". */
    private String text(String field, JsonObject u) {
        JsonArray texts = dict.getAsJsonArray(field);
        int i = u.get(field).getAsInt();
        return i >= 1 && i <= texts.size() ? texts.get(i - 1).getAsString() : "未设置";
    }

    /** The job of the user's profession, or null. */
    private JsonObject job(JsonObject u) {
        for (JsonElement group : init.getAsJsonArray("profession"))
            for (JsonElement job : group.getAsJsonObject().getAsJsonArray("child"))
                if (job.getAsJsonObject().get("id").equals(u.get("professionid"))) return job.getAsJsonObject();
        return null;
    }

    /** The things of a kind that the user likes: id, title and kind. */
    private JsonArray liked(JsonObject u, String kind) {
        JsonArray list = new JsonArray();
        List<String> ids = Arrays.asList(u.get("like" + kind).getAsString().split(","));
        for (JsonElement e : init.getAsJsonArray(kind)) {
            if (!ids.contains(e.getAsJsonObject().get("id").getAsString())) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getAsJsonObject().get("id").getAsString());
            o.add("title", e.getAsJsonObject().get("text"));
            o.addProperty("type", kind);
            list.add(o);
        }
        return list;
    }

    /** The tags that profiles show, from the saved choices: height, marital status, job; the likes. */
    private void tags(JsonObject u) {
        JsonArray info = new JsonArray(), hobby = new JsonArray();
        String[] titles = {u.get("myheight").getAsInt() > 0 ? u.get("myheight").getAsInt() + "cm" : null,
                u.get("myhunshi").getAsInt() > 0 ? text("myhunshi", u) : null, job(u) == null ? null : job(u).get("title").getAsString()};
        for (int i = 0; i < titles.length; i++) {
            if (titles[i] == null) continue;
            JsonObject tag = new JsonObject();
            tag.addProperty("id", i + 1);
            tag.addProperty("title", titles[i]);
            tag.addProperty("value", i + 1);
            info.add(tag);
        }
        for (String kind : LIKES) hobby.addAll(liked(u, kind));
        u.add("userinfoArray", info);
        u.add("myhobbyArray", hobby);
    }

    /** My profile as user_v1_detail gives it: my choices with their texts, my tags, album and posts. */
    private JsonObject info(JsonObject u) {
        JsonObject info = pick(u, "userid", "nickname", "headpic", "sex", "xuanyan", "isvip", "exptime", "isnymph", "isidcard", "cityid",
                "myheight", "myincome", "myeducat", "myhunshi", "myxingzuo", "professionid", "userinfoArray", "myhobbyArray");
        info.add("myintro", u.get("xuanyan"));
        String birth = u.get("mybirth").getAsString();
        info.addProperty("mybirth", birth.isEmpty() ? "未设置" : birth);
        info.addProperty("myage", birth.isEmpty() ? 0 : java.time.Period.between(java.time.LocalDate.parse(birth), java.time.LocalDate.now()).getYears());
        info.addProperty("cityidText", u.get("cityidText").getAsString().isEmpty() ? "未设置" : u.get("cityidText").getAsString());
        for (String k : new String[] {"myincome", "myeducat", "myhunshi", "myxingzuo"}) info.addProperty(k + "Text", text(k, u));
        info.addProperty("professionText", job(u) == null ? "未设置" : job(u).get("title").getAsString());
        for (String kind : LIKES) info.add("like" + kind + "Array", liked(u, kind));
        albumAndPosts(u, info);
        return info;
    }

    /** The user's album (each picture or video) and posts (each with its first picture), as the profiles show them. */
    private void albumAndPosts(JsonObject u, JsonObject info) {
        JsonArray album = new JsonArray(), content = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("albumArray")) {
            JsonObject a = pick(e.getAsJsonObject(), "thumb");
            a.addProperty("type", e.getAsJsonObject().has("type") ? e.getAsJsonObject().get("type").getAsInt() : 1);
            album.add(a);
        }
        for (JsonElement e : posts) {
            JsonObject post = e.getAsJsonObject();
            if (!post.get("userid").equals(u.get("userid"))) continue;
            JsonObject c = pick(post, "id", "type", "title");
            c.addProperty("thumb", post.getAsJsonArray("atlas").size() > 0 ? post.getAsJsonArray("atlas").get(0).getAsString() : "");
            content.add(c);
        }
        info.add("albumArray", album);
        info.add("contentArray", content);
    }

    private boolean signedToday(JsonObject u) { return u.has("signday") && u.get("signday").getAsLong() == today(); }

    /** Days signed in a row up to yesterday or today; a full week starts over. */
    private int streak(JsonObject u) {
        long last = u.has("signday") ? u.get("signday").getAsLong() : 0;
        int lx = u.has("lxnum") ? u.get("lxnum").getAsInt() : 0;
        return last == today() || last == today() - 1 && lx < 7 ? lx : 0;
    }

    /** Coins join the balance (or leave it, when negative), with a line at the top of the coin log: act 1 in, 2 out. */
    private JsonObject gain(JsonObject u, int coins, String title) {
        u.addProperty("usefee", u.get("usefee").getAsInt() + coins);
        JsonObject log = new JsonObject();
        log.addProperty("act", coins < 0 ? 2 : 1);
        log.addProperty("addtime", System.currentTimeMillis() / 1000 + daysLater * 86400L);
        log.addProperty("money", Math.abs(coins));
        log.addProperty("nowfee", u.get("usefee").getAsInt());
        log.addProperty("title", title);
        top(u, "moneyLog", log);
        return log;
    }

    /** Points that another user's coins bring join the withdrawable and the accumulated points, with a line at the top of the points log. */
    private void award(JsonObject u, JsonObject from, int points, String title) {
        for (String k : new String[] {"useawd", "cahawd"}) u.addProperty(k, new BigDecimal(u.get(k).getAsString()).add(new BigDecimal(points)).toPlainString());
        JsonObject log = new JsonObject();
        log.addProperty("addtime", System.currentTimeMillis() / 1000 + daysLater * 86400L);
        log.add("fuserid", from.get("userid"));
        log.addProperty("money", "" + points);
        log.addProperty("type", 2);
        log.addProperty("typeText", title);
        top(u, "awardLog", log);
    }

    /** Puts the line at the top of the user's list of that name. */
    private static void top(JsonObject u, String list, JsonObject line) {
        JsonArray lines = new JsonArray();
        lines.add(line);
        lines.addAll(u.getAsJsonArray(list));
        u.add(list, lines);
    }

    /** A page of a home list or a feed; past the last one code -1, on which the lists stop loading more. */
    private static JsonObject more(JsonArray rows, Map<String, String> p) {
        JsonObject data = page(rows, p);
        return data.getAsJsonArray("list").size() == 0 && !"1".equals(p.get("page")) ? result(-1, "没有更多了") : result(1, "ok", data);
    }

    /** A user as the home lists show one to me: "is_ds" tells whether I greeted them, "likeBtn" whether I follow them. */
    private JsonObject row(JsonObject u, JsonObject me) {
        JsonObject o = pick(u, "userid", "nickname", "headpic", "xuanyan", "sex", "isvip", "isnymph", "isidcard", "albumArray", "mhlabelArray");
        o.addProperty("is_ds", greeted.contains(me.get("userid").getAsString() + ">" + u.get("userid").getAsString()) ? 1 : 0);
        o.addProperty("likeBtn", me.getAsJsonArray("likes").contains(u.get("userid")) ? 1 : 0);
        return o;
    }

    /** A post as the feeds show it to me: its pictures' addresses, my like, the likes' count and its author. */
    private JsonObject post(JsonObject post, JsonObject me) {
        JsonObject o = pick(post, "id", "userid", "type", "title", "content", "addtime");
        JsonArray urls = new JsonArray();
        for (JsonElement key : post.getAsJsonArray("atlas")) urls.add("http://img.app.example/" + key.getAsString());
        o.add("atlasArray", urls);
        o.addProperty("isagree", post.getAsJsonArray("agree").contains(me.get("userid")) ? 1 : 0);
        o.addProperty("succnum", post.getAsJsonArray("agree").size());
        o.add("userArray", pick(find("userid", post.get("userid").getAsString()), "userid", "nickname", "headpic", "sex", "cityid", "cityidText"));
        return o;
    }

    /** A new unpaid order of the user for a package that has a price in yuan ("money"). */
    private JsonObject order(JsonObject me, JsonObject pack) {
        JsonObject o = new JsonObject();
        o.addProperty("orderno", System.currentTimeMillis() / 1000 + hex(4));
        o.addProperty("userid", me.get("userid").getAsString());
        o.addProperty("payfee", Math.round(pack.get("money").getAsDouble() * 100));
        o.addProperty("addtime", System.currentTimeMillis() / 1000);
        o.addProperty("ispay", 0);
        orders.put(o.get("orderno").getAsString(), o);
        return o;
    }

    /** Alipay's cashier, as the app sees it through its SDK: the result string for the order string. */
    private MockResponse cashier(RecordedRequest r) {
        HttpUrl form = HttpUrl.parse("http://backend/?" + r.getBody().clone().readUtf8());
        String orderno = String.valueOf(form.queryParameter("out_trade_no"));
        boolean signed = b64(hmac(orderno)).equals(form.queryParameter("sign"));
        JsonObject o = orders.get(orderno);
        String status = signed && o != null && o.get("ispay").getAsInt() == 1 ? "9000" : "6001";
        // A success here carries an empty result, where Alipay's app payment fills result with the
        // signed trade response. Every other case gets 6001 in this stub: a bad sign, an unknown
        // order or an unpaid one.
        return new MockResponse().setBody("resultStatus={" + status + "};memo={" + (status.equals("9000") ? "" : "用户中途取消") + "};result={}");
    }

    /** The WeChat H5 pay page of an order: its amount and the link that opens WeChat. */
    private MockResponse h5pay(HttpUrl url) {
        JsonObject o = orders.get(String.valueOf(url.queryParameter("orderno")));
        if (o == null) return new MockResponse().setResponseCode(404).setBody("Not Found");
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>微信支付</title></head><body><p>订单 "
                + o.get("orderno").getAsString() + "</p><p>¥ " + o.get("payfee").getAsInt() / 100.0 + "</p><a href=\"weixin://wap/pay?prepayid=wx" + o.get("orderno").getAsString() + "\">打开微信支付</a></body></html>");
    }

    private static JsonObject item(JsonArray list, String field, String value) {
        for (JsonElement e : list) if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** Qiniu's zone query (AutoZone): the up hosts of the token's bucket. */
    private MockResponse zone(HttpUrl url) {
        if (!AK.equals(url.queryParameter("ak")) || !BUCKET.equals(url.queryParameter("bucket"))) return qiniu(612, error("no such bucket"));
        JsonObject up = new JsonObject();
        // This reply has only ttl and up. Qiniu's own zone query reply also carries an io section
        // with the bucket's download hosts, which this stub never sends.
        for (String[] h : UP_HOSTS) up.add(h[0], new JsonParser().parse("{\"main\":[\"" + h[1] + "\"],\"backup\":[]}"));
        JsonObject o = new JsonObject();
        o.addProperty("ttl", 86400);
        o.add("up", up);
        return qiniu(200, o);
    }

    /** Qiniu's form upload: multipart fields token, key, crc32 and file; the file is then served at /key. */
    private MockResponse upload(RecordedRequest r) {
        String ct = String.valueOf(r.getHeader("Content-Type"));
        String boundary = ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String body = r.getBody().clone().readString(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        byte[] data = null;
        String type = null;
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find() || !part.endsWith("\r\n")) continue;
            byte[] value = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (!part.substring(0, h).contains("filename=")) { fields.put(m.group(1), new String(value, StandardCharsets.UTF_8)); continue; }
            data = value;
            Matcher t = Pattern.compile("(?i)content-type: *([^\\s;]+)").matcher(part.substring(0, h));
            type = t.find() ? t.group(1) : null;
        }
        MockResponse refused = refused(fields.get("token"));
        if (refused != null) return refused;
        if (data == null) return qiniu(400, error("file is empty"));
        if (fields.containsKey("crc32") && !fields.get("crc32").equals("" + crc(data))) return qiniu(406, error("crc32 not match"));
        return store(fields.get("key"), data, type);
    }

    /**
     * Qiniu's resumable upload, for files over 4 MB: mkblk/<size> takes a block and answers its ctx;
     * mkfile/<size>/mimeType/../fname/../key/.. joins the blocks of the ctxs that it is sent, in
     * order, and stores the file as the form upload does.
     */
    private MockResponse resumable(RecordedRequest r, List<String> path) {
        MockResponse refused = refused(String.valueOf(r.getHeader("Authorization")).replaceFirst("^UpToken ", ""));
        if (refused != null) return refused;
        byte[] data = r.getBody().clone().readByteArray();
        if (path.get(0).equals("mkblk")) {
            // Here a block must arrive whole in one mkblk. Qiniu's mkblk/<blockSize> may carry
            // only the block's first chunk, with the rest following by bput, and this stub has no
            // bput route.
            if (data.length != Integer.parseInt(path.get(1))) return qiniu(400, error("block size not match"));
            // Qiniu's mkblk reply also has checksum, host and expired_at; this one gives only ctx,
            // crc32 and offset.
            JsonObject o = new JsonObject();
            o.addProperty("ctx", hex(16));
            o.addProperty("crc32", crc(data));
            o.addProperty("offset", data.length);
            blocks.put(o.get("ctx").getAsString(), data);
            return qiniu(200, o);
        }
        List<String> ctxs = Arrays.asList(new String(data, StandardCharsets.UTF_8).split(","));
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (String ctx : ctxs) {
            if (!blocks.containsKey(ctx)) return qiniu(701, error("invalid ctx"));
            file.write(blocks.get(ctx), 0, blocks.get(ctx).length);
        }
        if (file.size() != Long.parseLong(path.get(1))) return qiniu(400, error("file size not match"));
        blocks.keySet().removeAll(ctxs);
        Map<String, String> fields = new HashMap<>();
        for (int i = 2; i + 1 < path.size(); i += 2) fields.put(path.get(i), new String(Base64.getUrlDecoder().decode(path.get(i + 1)), StandardCharsets.UTF_8));
        return store(fields.get("key"), file.toByteArray(), fields.get("mimeType"));
    }

    /** A bad or expired upload token's answer, or null for a good one. */
    private MockResponse refused(String uptoken) {
        String[] token = String.valueOf(uptoken).split(":");
        if (token.length != 3 || !AK.equals(token[0]) || !b64(hmac(token[2])).equals(token[1])) return qiniu(401, error("bad token"));
        JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        return policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000 ? qiniu(401, error("expired token")) : null;
    }

    /** Stores an uploaded file under its key (its hash when it has none), to be served at /key. */
    private MockResponse store(String key, byte[] data, String type) {
        // The hash is the URL-safe Base64 of the file's plain SHA-1. Qiniu's hash, its etag, puts
        // a 0x16 byte before the SHA-1 for files up to 4 MB. For larger files it puts 0x96 before
        // the SHA-1 of the blocks' SHA-1s, so the two never agree.
        String hash = b64(sha1(data));
        if (key == null) key = hash;
        files.put(key, data);
        if (type == null || type.equals("application/octet-stream")) type = URLConnection.guessContentTypeFromName(key);
        try { if (type == null) type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(data)); } catch (IOException ignored) { }
        types.put(key, type == null ? "application/octet-stream" : type);
        JsonObject o = new JsonObject();
        o.addProperty("hash", hash);
        o.addProperty("key", key);
        return qiniu(200, o);
    }

    private static Map<String, String> params(RecordedRequest r, HttpUrl url) {
        Map<String, String> p = new HashMap<>();
        for (String n : url.queryParameterNames()) p.put(n, url.queryParameter(n));
        String body = r.getBody().clone().readUtf8().trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else if (String.valueOf(r.getHeader("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            HttpUrl form = HttpUrl.parse("http://backend/?" + body);
            for (String n : form.queryParameterNames()) p.put(n, form.queryParameter(n));
        }
        return p;
    }

    /** Gives a user every field of the seed's blank user that it lacks, so replies never miss one. */
    private JsonObject blank(JsonObject u) {
        for (Map.Entry<String, JsonElement> e : blank.entrySet()) if (!u.has(e.getKey())) u.add(e.getKey(), e.getValue().deepCopy());
        if (!u.has("userkey")) u.addProperty("userkey", u.get("userid").getAsInt());
        return u;
    }

    /** The user as the login and profile replies carry it: every field but the token and the lists. */
    private static JsonObject data(JsonObject u) {
        JsonObject d = u.deepCopy();
        for (String k : new String[] {"token", "albumArray", "mhlabelArray", "moneyLog", "awardLog", "awardList", "idcard"}) d.remove(k);
        return d;
    }

    /** One page of a newest-first list, by the request's page and size (1 and 10 when absent). */
    private static JsonObject page(JsonArray all, Map<String, String> p) {
        int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1, size = p.containsKey("size") ? Integer.parseInt(p.get("size")) : 10;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        JsonObject d = new JsonObject();
        d.addProperty("count", all.size());
        d.addProperty("pages", (all.size() + size - 1) / size);
        d.add("list", list);
        return d;
    }

    private JsonObject find(String field, String value) { return item(users, field, value); }

    private static JsonObject pick(JsonObject u, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) o.add(f, u.get(f).deepCopy());
        return o;
    }

    private static JsonObject result(int code, String msg) { return result(code, msg, null); }

    private static JsonObject result(int code, String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject relogin() { return result(-2, "请重新登录"); }

    private static JsonObject error(String error) { JsonObject o = new JsonObject(); o.addProperty("error", error); return o; }

    private static MockResponse json(int status, JsonObject o) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8").setBody(o.toString());
    }

    /** Qiniu's replies carry a request id; the SDK takes a 200 without one for a hijacked response. */
    private MockResponse qiniu(int status, JsonObject o) {
        return json(status, o).setHeader("Content-Type", "application/json").setHeader("X-Reqid", hex(8));
    }

    private static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }

    private static String b64(byte[] b) { return Base64.getUrlEncoder().encodeToString(b); }

    private static long crc(byte[] b) {
        CRC32 crc = new CRC32();
        crc.update(b);
        return crc.getValue();
    }

    /** Every picture that the seed names ("seed/....png"), once each. */
    private static void pictures(JsonElement e, Set<String> found) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) pictures(m.getValue(), found);
        else if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) pictures(c, found);
        else if (e.isJsonPrimitive() && e.getAsString().matches("seed/.*\\.png")) found.add(e.getAsString());
    }

    /** A small PNG of one solid colour. */
    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] sha1(byte[] b) {
        try { return MessageDigest.getInstance("SHA-1").digest(b); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static byte[] hmac(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SK.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
