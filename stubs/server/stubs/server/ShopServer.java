/*
 * Stand-in for the shop's API server ("service-api", which can't be had here): a JDK HttpServer on
 * 127.0.0.1 answering every endpoint of WaiterAsk.Ask from the request, its own state and the
 * reference data in stubs/server-data/shopserver/. It also stands in for the services behind that
 * server: the SMS gateway (codes are logged and readable through smsCode), WeChat billing (nothing
 * is paid until a test calls payPurchase or payOrder) and the QZT merchant review (checks run here).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ShopServer {

    static final String ROOT = "/service-api/", DATA = "/shopserver/";
    /** Fields the certification screens collect, with the names the refusals and review memos use. */
    static final String[][] NEEDED = {{"legalPersonIdcardPositive", "身份证人像面"}, {"legalPersonIdcardBack", "身份证国徽面"},
            {"legalPic", "手持身份证照"}, {"openingPermitPic", "营业执照照片"}, {"storePic", "商户门头照"}, {"storeInnerPic", "门店内景照"},
            {"mchtName", "商户全称"}, {"mchtShortName", "商户简称"}, {"bizLicense", "营业执照号"}, {"legalIdExpiredTime", "营业执照有效期"},
            {"mchtAddr", "营业执照地址"}, {"enterpriseAreaId", "所在地"}, {"servicePhone", "客服电话"}, {"legal", "法人姓名"},
            {"legalIdNo", "法人身份证号"}, {"legalIdExpire", "法人证件有效期"}, {"contactName", "联系人姓名"},
            {"contactMobile", "联系人电话"}, {"bankCode", "银行类型"}, {"bankCity", "开户地区"}, {"openBranch", "开户支行"},
            {"account", "银行账号"}};
    /** registerPic's field names and the Certification keys they are kept under. */
    static final String[][] PICS = {{"legalidPicFront", "legalPersonIdcardPositive"}, {"legalidPicBack", "legalPersonIdcardBack"},
            {"legalPic", "legalPic"}, {"corpbusPic", "openingPermitPic"}, {"storePic", "storePic"}, {"storeInnerPic", "storeInnerPic"}};

    /** Wire form: transient fields are the server's own and never leave it. */
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** Data-file form: reads the transient fields too (passwords, seeds). */
    final Gson file = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();
    final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();      // by mobile
    final Map<String, String> sessions = new HashMap<>();       // token -> mobile
    final Map<String, String> codes = new HashMap<>();          // mobile -> SMS code
    final Map<String, byte[]> files = new HashMap<>();          // name -> bytes, served at files/name
    final List<Order> orders = new ArrayList<>();
    final List<Purchase> purchases = new ArrayList<>();
    final JsonObject shop, coupons, version;
    final JsonArray products, catalogue, ads, areas, banks, branches;
    HttpServer http;
    String base;
    int seq = 1000;

    /** A shop member; the public fields are the Sign keys the app reads. */
    static class User {
        String ownerid, mobile, nick, headimgurl = "", expirytime = "", qztUserState = "INIT", qztId, qztUserId;
        String companyid, companyname, storeid, storename;
        int role, accountState;
        transient String password, referee, qztMemo;
        transient int expiryMonths, reviews;
        transient JsonObject cert, coupon;
    }

    /** A service order, in AbsOrder's keys; status "1" unpaid, "2" paid, "3" cancelled. */
    static class Order {
        String id, saleNo, saleDate, status = "1", clientName, tel, remark, paytype, storeName, companyName, licenceNo = "";
        double totalAmount, amount;
        List<Line> projects = new ArrayList<>();
        transient String owner, payUrl;
    }

    /** An order project, or a product inside one (AbsOrder.Project). */
    static class Line {
        String projectId, projectName, productId, productName;
        double price, total;
        int saleNum;
        List<Line> products;
    }

    /** A software package bought through WeChat; it counts only once paid. */
    static class Purchase {
        String id, mobile, productId, prepayId;
        int months;
        double amount;
        boolean paid, told;
    }

    /** A refusal: answered as a non-zero code with a message. */
    static class No extends RuntimeException {
        final int code;

        No(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    ShopServer() {
        shop = load("shop.json").getAsJsonObject();
        version = shop.getAsJsonObject("version");
        coupons = load("coupons.json").getAsJsonObject();
        products = load("products.json").getAsJsonArray();
        catalogue = load("catalogue.json").getAsJsonArray();
        ads = load("ads.json").getAsJsonArray();
        areas = load("areas.json").getAsJsonArray();
        banks = load("banks.json").getAsJsonArray();
        branches = load("branches.json").getAsJsonArray();
        for (User u : file.fromJson(load("users.json"), User[].class)) {
            if (u.expiryMonths > 0) u.expirytime = day(months(new Date(), u.expiryMonths));
            users.put(u.mobile, u);
        }
    }

    /** Starts a server on a free loopback port; url() gives the base URL for waiter.url. */
    public static ShopServer start() throws IOException {
        final ShopServer s = new ShopServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + ROOT;
        s.http.createContext(ROOT, x -> s.handle(x));
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().url());
    }

    /** Base URL, ending in '/'. */
    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS gateway's side: the last code sent to the mobile and not yet used, or null. */
    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    /** Billing: pays the user's latest unpaid package purchase; the account becomes active until the new expiry. */
    public synchronized boolean payPurchase(String mobile) {
        User u = users.get(mobile);
        for (int i = purchases.size() - 1; i >= 0 && u != null; i--) {
            Purchase p = purchases.get(i);
            if (p.mobile.equals(mobile) && !p.paid) {
                p.paid = true;
                Date from = new Date();
                if (!u.expirytime.isEmpty() && u.expirytime.compareTo(day(from)) > 0) from = parseDay(u.expirytime);
                u.expirytime = day(months(from, p.months));
                u.accountState = 1;
                if (u.coupon != null) u.coupon.addProperty("status", 1);
                return true;
            }
        }
        return false;
    }

    /** Billing: pays an unpaid service order (the customer's WeChat payment). */
    public synchronized boolean payOrder(String id) {
        for (Order o : orders) {
            if (o.id.equals(id) && "1".equals(o.status)) {
                o.status = "2";
                return true;
            }
        }
        return false;
    }

    /** The app version the server offers from now on. */
    public synchronized void setVersion(int number, String name, boolean forced) {
        version.addProperty("number", number);
        version.addProperty("version", name);
        version.addProperty("forceUpdateType", forced ? 1 : 0);
    }

    // ---------------------------------------------------------------- HTTP

    /** One request, with its query, form, JSON and multipart fields. */
    class Req {
        String method, path, type, token, cookie;
        final Map<String, String> fields = new HashMap<>();
        byte[] body;
        User user;

        String f(String name) {
            String v = fields.get(name);
            return v == null ? "" : v.trim();
        }

        JsonObject json() {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) throw new No(1, "请求数据有误");
            return e.getAsJsonObject();
        }

        /** The bytes of the multipart part with this name. */
        byte[] part(String name) {
            int b = type.indexOf("boundary=");
            if (b < 0) return null;
            byte[] sep = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            for (int at = find(body, sep, 0); at >= 0; ) {
                int head = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
                int next = find(body, sep, head);
                if (head < 0 || next < 0) return null;
                String headers = new String(body, at, head - at, StandardCharsets.ISO_8859_1);
                if (headers.contains("name=\"" + name + "\"")) return copy(body, head + 4, next - 2);
                at = next;
            }
            return null;
        }
    }

    synchronized void handle(HttpExchange x) throws IOException {
        Req r = new Req();
        r.method = x.getRequestMethod();
        r.path = x.getRequestURI().getPath().substring(ROOT.length());
        r.type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        r.body = read(x.getRequestBody());
        form(r.fields, x.getRequestURI().getRawQuery());
        if (r.type.startsWith("application/x-www-form-urlencoded")) form(r.fields, new String(r.body, StandardCharsets.UTF_8));
        r.token = x.getRequestHeaders().getFirst("token");
        String cookies = x.getRequestHeaders().getFirst("Cookie");
        for (String c : cookies == null ? new String[0] : cookies.split(";\\s*")) {
            if (c.startsWith("SESSION=")) r.token = c.substring(8);
        }
        r.user = r.token == null || !sessions.containsKey(r.token) ? null : users.get(sessions.get(r.token));
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object answer = route(r);
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = out.length > 3 && out[1] == 'P' && out[2] == 'N' ? "image/png" : "image/jpeg";
            } else {
                out = gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (No no) {
            out = gson.toJson(envelope(no.code, no.getMessage())).getBytes(StandardCharsets.UTF_8);
            if (no.code == 404 && (r.path.startsWith("files/") || r.path.startsWith("ads/"))) status = 404;
        } catch (Exception e) {
            e.printStackTrace();
            out = gson.toJson(envelope(500, "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("ShopServer " + r.method + " " + r.path + " -> " + (type.startsWith("image") ? out.length + " bytes" : new String(out, StandardCharsets.UTF_8)));
        if (r.cookie != null) x.getResponseHeaders().add("Set-Cookie", r.cookie);
        x.getResponseHeaders().add("Content-Type", type);
        x.sendResponseHeaders(status, out.length);
        OutputStream os = x.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The data.Abs envelope: code 0, message, result. */
    JsonObject ok(Object data, String msg) {
        JsonObject o = envelope(0, msg);
        o.add("result", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return o;
    }

    /** What all three envelopes (Abs, Abp, PayWechat) read: a code (0 = success, else a refusal) and a message. */
    JsonObject envelope(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", msg);
        return o;
    }

    static No no(String msg) {
        return new No(1, msg);
    }

    Object route(Req r) throws IOException {
        String p = r.path;
        if (r.method.equals("GET") && p.startsWith("files/")) {
            byte[] b = files.get(p.substring(6));
            if (b == null) throw new No(404, "文件不存在");
            return b;
        }
        if (r.method.equals("GET") && p.startsWith("ads/")) {
            InputStream in = getClass().getResourceAsStream(DATA + p);
            if (in == null) throw new No(404, "文件不存在");
            return read(in);
        }
        switch (p) {
            case "LoginAction/sendValidateCode": return sendCode(r);
            case "APP/LoginAction/login": return login(r);
            case "yZMBGWordsController/banners": return banners(r);
            case "AppVersionAction/check": return checkVersion(r);
        }
        User u = r.user;
        if (u == null) throw new No(401, "请先登录");
        switch (p) {
            case "LoginAction/signOut": sessions.remove(r.token); return ok(null, "已退出登录");
            case "LoginAction/userInfo": return userInfo(r, u);
            case "APP/LoginAction/sellerVerify": return ok(card(referee(r.f("mobile"), u)), "推荐人验证成功");
            case "APP/LoginAction/register": return register(r, u);
            case "BuyAction/productList": return ok(products, "");
            case "BuyAction/couponNew": return couponNew(u);
            case "APP/LoginAction/saveBuyOrder": return saveBuyOrder(r, u);
            case "UnicomAction/registerPic": return registerPic(r, u);
            case "UnicomAction/registerData": return registerData(r, u);
            case "QztAction/qztRegisterInfo": return ok(u.cert, "");
            case "UnicomAction/areaInfo": return ok(gson.toJson(areas), "");
            case "UnicomAction/bankCode": return ok(gson.toJson(banks), "");
            case "UnicomAction/bankInfo": return bankInfo(r);
            case "UnicomAction/submitAudit": return submitAudit(u);
            case "QztAction/qztStatus": return qztStatus(r, u);
            case "ocr/bankInfo": return ocr(r);
            case "order/serviceList": return ok(catalogue, "");
            case "order/serviceGoodsListTemp": return serviceGoods(r);
            case "order/create/quick": return createOrder(r, u);
            case "order/searchOrder": return searchOrder(r, u);
            case "order/searchOrderById": return ok(order(u, r.f("id")), "");
            case "order/cancelOrder": return cancelOrder(r, u);
            case "UnicomAction/payOrder": return payOrder(r, u);
            case "financialAction/productH5/1": return qrcode(r, "1");
            case "financialAction/productH5/2": return qrcode(r, "2");
        }
        if (p.startsWith("FileController/") && r.method.equals("POST")) return upload(r, p.substring(15));
        if (r.method.equals("GET") && p.contains("/")) return couponByCode(p.substring(p.lastIndexOf('/') + 1));
        throw new No(404, "接口不存在：" + p);
    }

    // ---------------------------------------------------------------- accounts

    Object sendCode(Req r) {
        String mobile = r.f("mobile");
        if (!mobile.matches("1\\d{10}")) throw no("手机号码格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return ok(null, "验证码已发送");
    }

    Object login(Req r) {
        JsonObject b = r.json();
        String method = str(b, "method"), mobile = str(b, "mobile");
        User u = users.get(mobile);
        if ("3".equals(method)) {
            if (codes.get(mobile) == null || !codes.get(mobile).equals(str(b, "vcode"))) throw no("验证码错误");
            codes.remove(mobile);
            if (u == null) {
                u = new User();
                u.mobile = mobile;
                u.ownerid = "U" + (++seq);
                u.nick = "用户" + mobile.substring(7);
                users.put(mobile, u);
            }
        } else if ("1".equals(method)) {
            if (u == null || u.password == null || !u.password.equals(str(b, "password"))) throw no("手机号或密码错误");
        } else {
            throw no("不支持的登录方式");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, mobile);
        r.cookie = "SESSION=" + token + "; Path=/; HttpOnly";
        JsonObject sign = gson.toJsonTree(u).getAsJsonObject();
        sign.addProperty("token", token);
        return ok(sign, "登录成功");
    }

    Object userInfo(Req r, User u) {
        // The app has now seen what was paid: a later order is no longer answered "already paid" (code 3).
        if (r.method.equals("GET")) for (Purchase p : purchases) p.told |= p.paid && p.mobile.equals(u.mobile);
        if (r.method.equals("GET")) return ok(u, "");
        if (r.f("headimg").isEmpty()) throw no("请上传头像");
        u.headimgurl = r.f("headimg");
        return ok(u, "头像修改成功");
    }

    /** A referee is a registered member (role 1 or 2) found by mobile. */
    User referee(String mobile, User me) {
        User s = users.get(mobile);
        if (s == null || s.role == 0) throw no("推荐人不存在，请核对手机号");
        if (s == me) throw no("不能推荐自己");
        return s;
    }

    /** What one member may see of another. */
    JsonObject card(User s) {
        JsonObject o = new JsonObject();
        o.addProperty("ownerid", s.ownerid);
        o.addProperty("nick", s.nick);
        o.addProperty("mobile", s.mobile);
        o.addProperty("headimgurl", s.headimgurl);
        return o;
    }

    Object register(Req r, User u) {
        if (!r.f("fid").equals(u.ownerid)) throw no("用户信息不符，请重新登录");
        if (u.role != 0) throw no("您已注册");
        if (!r.f("role").matches("[12]")) throw no("角色有误");
        u.referee = referee(r.f("sellerPhone"), u).mobile;
        u.role = Integer.parseInt(r.f("role"));
        return ok(u, "注册成功");
    }

    // ---------------------------------------------------------------- purchase

    /** One newcomer coupon per user, while the user has never bought a package. */
    Object couponNew(User u) {
        if (u.coupon == null && u.expirytime.isEmpty()) {
            JsonObject c = coupons.getAsJsonObject("newcomer").deepCopy();
            int days = c.remove("days").getAsInt();
            c.addProperty("id", "C" + (++seq));
            c.addProperty("count", 1);
            c.addProperty("status", 0);
            c.addProperty("createUserId", u.ownerid);
            c.addProperty("createTime", time(new Date()));
            c.addProperty("startTime", day(new Date()));
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DATE, days);
            c.addProperty("endTime", day(end.getTime()));
            u.coupon = c;
        }
        if (u.coupon == null || u.coupon.get("status").getAsInt() != 0 || str(u.coupon, "endTime").compareTo(day(new Date())) < 0) {
            throw no("暂无可用的新人优惠券");
        }
        return ok(u.coupon, "");
    }

    Object couponByCode(String code) {
        for (JsonElement e : coupons.getAsJsonArray("codes")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "id").equals(code)) {
                if (str(c, "endTime").compareTo(day(new Date())) < 0) throw no("优惠券已过期");
                return ok(c, "");
            }
        }
        throw no("优惠券不存在");
    }

    /** A purchase order with WeChat prepay fields (PayWechat's flat shape); it stays unpaid. */
    Object saveBuyOrder(Req r, User u) throws IOException {
        for (Purchase old : purchases) {
            if (old.mobile.equals(u.mobile) && old.paid && !old.told) {
                old.told = true;
                throw new No(3, "订单已支付");
            }
        }
        JsonObject product = find(products, "id", r.f("productId"));
        if (product == null) throw no("套餐不存在");
        int num = r.f("num").matches("[1-9]\\d{0,2}") ? Integer.parseInt(r.f("num")) : 0;
        if (num == 0) throw no("购买数量有误");
        Purchase p = new Purchase();
        p.id = "B" + (++seq);
        p.mobile = u.mobile;
        p.productId = str(product, "id");
        p.months = product.get("months").getAsInt() * num;
        p.amount = product.get("salePrice").getAsDouble() * num;
        // WeChat never issued this prepay_id, so the WeChat SDK cannot pay it, and the purchase
        // turns paid only through payPurchase.
        p.prepayId = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + hex(8);
        purchases.add(p);
        JsonObject wechat = shop.getAsJsonObject("wechat");
        JsonObject o = envelope(0, "下单成功");
        o.addProperty("appid", str(wechat, "appid"));
        o.addProperty("partnerid", str(wechat, "partnerid"));
        o.addProperty("prepay_id", p.prepayId);
        o.addProperty("nonceStr", hex(16));
        o.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("appPackage", "Sign=WXPay");
        String plain = "appid=" + str(o, "appid") + "&noncestr=" + str(o, "nonceStr") + "&package=Sign=WXPay&partnerid="
                + str(o, "partnerid") + "&prepayid=" + p.prepayId + "&timestamp=" + str(o, "timeStamp") + "&key=" + str(wechat, "key");
        o.addProperty("paySign", md5(plain));
        return o;
    }

    // ---------------------------------------------------------------- certification

    JsonObject cert(User u) {
        if (u.cert == null) {
            u.cert = new JsonObject();
            u.qztId = u.qztId != null ? u.qztId : "M" + (++seq);
            u.cert.addProperty("id", u.qztId);
        }
        u.cert.addProperty("updatetime", time(new Date()));
        return u.cert;
    }

    Object registerPic(Req r, User u) {
        JsonObject b = r.json(), c = cert(u);
        for (String[] pic : PICS) {
            if (!str(b, pic[0]).isEmpty()) c.addProperty(pic[1], str(b, pic[0]));
        }
        return ok(c, "保存成功");
    }

    Object registerData(Req r, User u) {
        JsonObject b = r.json(), c = cert(u);
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("updatetime") && e.getValue().isJsonPrimitive()) c.add(e.getKey(), e.getValue());
        }
        return ok(c, "保存成功");
    }

    Object bankInfo(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : branches) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "bankCode").equals(r.f("bankCode")) && str(b, "province").equals(r.f("province")) && str(b, "city").equals(r.f("city"))) {
                list.add(b);
            }
        }
        if (list.size() == 0) throw no("该地区暂无此银行的支行");
        return ok(gson.toJson(list), "");
    }

    Object submitAudit(User u) {
        if (u.accountState != 1) throw no("请先开通车店小二套餐");
        if ("AUTH_ING".equals(u.qztUserState) || "AUTH_OK".equals(u.qztUserState)) throw no("认证资料已提交，请勿重复提交");
        for (String[] n : NEEDED) {
            if (u.cert == null || str(u.cert, n[0]).isEmpty()) throw no("请完善认证资料：" + n[1]);
        }
        u.qztUserState = "AUTH_ING";
        u.qztMemo = null;
        u.reviews = 0;
        return ok(null, "提交成功，请等待审核");
    }

    /** The review reports AUTH_ING at first; the next look runs the checks and decides. */
    Object qztStatus(Req r, User u) {
        if (u.qztId == null || !u.qztId.equals(r.f("outUserId"))) throw no("商户不存在");
        if ("AUTH_ING".equals(u.qztUserState) && u.reviews++ > 0) {
            List<String> failed = review(u.cert);
            u.qztUserState = failed.isEmpty() ? "AUTH_OK" : "AUTH_NO";
            u.qztMemo = failed.isEmpty() ? null : String.join("；", failed);
            if (failed.isEmpty()) u.qztUserId = "QZT" + u.ownerid;
        }
        JsonObject o = new JsonObject();
        o.addProperty("qztRealStatus", u.qztUserState);
        o.addProperty("qztMemo", u.qztMemo);
        return ok(o, "");
    }

    List<String> review(JsonObject c) {
        List<String> failed = new ArrayList<>();
        if (c == null) return Collections.singletonList("认证资料未提交");
        for (String[] n : NEEDED) {
            if (str(c, n[0]).isEmpty()) failed.add(n[1] + "未填写");
        }
        if (!failed.isEmpty()) return failed;
        for (String[] pic : PICS) {
            String url = str(c, pic[1]);
            if (!url.startsWith(base + "files/") || !files.containsKey(url.substring(base.length() + 6))) failed.add(label(pic[1]) + "无效");
        }
        if (!str(c, "bizLicense").matches("[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}|\\d{15}")) failed.add("营业执照号格式有误");
        if (!idNo(str(c, "legalIdNo"))) failed.add("法人身份证号有误");
        for (String key : new String[]{"legalIdExpiredTime", "legalIdExpire"}) {
            if (!str(c, key).matches("\\d{4}-\\d{2}-\\d{2}") || str(c, key).compareTo(day(new Date())) < 0) failed.add(label(key) + "已过期或有误");
        }
        for (String key : new String[]{"servicePhone", "contactMobile"}) {
            if (!str(c, key).matches("1[3-9]\\d{9}")) failed.add(label(key) + "格式有误");
        }
        String[] area = str(c, "enterpriseAreaId").split(",");
        JsonObject province = find(areas, "code", area[0]);
        if (area.length != 2 || province == null || find(province.getAsJsonArray("childs"), "code", area[1]) == null) failed.add("所在地有误");
        JsonObject branch = find(branches, "subCode", str(c, "openBranch"));
        if (branch == null || !str(branch, "bankCode").equals(str(c, "bankCode"))) failed.add("开户支行与银行不符");
        if (!luhn(str(c, "account"))) failed.add("银行账号有误");
        return failed;
    }

    static String label(String key) {
        for (String[] n : NEEDED) if (n[0].equals(key)) return n[1];
        return key;
    }

    /** Mainland resident ID number: 17 digits and the ISO 7064 check character. */
    static boolean idNo(String s) {
        if (!s.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17));
    }

    /** Bank card number: 12 to 19 digits passing the Luhn check. */
    static boolean luhn(String s) {
        if (!s.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(s.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        return sum % 10 == 0;
    }

    Object upload(Req r, String type) {
        byte[] data = r.part("file");
        if (data == null || data.length == 0) throw no("请选择要上传的文件");
        if (!type.matches("[A-Za-z]+")) throw no("上传类型有误");
        String name = type.toLowerCase() + "-" + (++seq) + (data.length > 3 && data[1] == 'P' && data[2] == 'N' ? ".png" : ".jpg");
        files.put(name, data);
        JsonObject o = new JsonObject();
        o.addProperty("id", name);
        o.addProperty("fullUrl", base + "files/" + name);
        return ok(o, "上传成功");
    }

    /** Stands in for card OCR: reads the number from a barcode or QR code in the photo. */
    Object ocr(Req r) throws IOException {
        byte[] data = r.part("file");
        BufferedImage img = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        if (img == null) throw no("无法读取图片");
        int w = img.getWidth(), h = img.getHeight();
        String text;
        try {
            Map<DecodeHintType, Object> hints = new HashMap<>();
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w)))), hints).getText().replaceAll("[\\s-]", "");
        } catch (com.google.zxing.NotFoundException e) {
            text = "";
        }
        if (!text.matches("\\d{12,19}")) throw no("未识别到银行卡号，请手动输入");
        JsonObject o = new JsonObject();
        o.addProperty("ErrroCode", 0);
        o.addProperty("CardNum", text);
        o.addProperty("CardType", "借记卡");
        for (JsonElement e : banks) {
            for (JsonElement bin : e.getAsJsonObject().getAsJsonArray("bins")) {
                if (text.startsWith(bin.getAsString())) {
                    o.addProperty("BankCode", str(e.getAsJsonObject(), "code"));
                    o.addProperty("BankName", str(e.getAsJsonObject(), "name"));
                }
            }
        }
        return ok(o, "识别成功");
    }

    // ---------------------------------------------------------------- orders

    JsonObject project(String id) {
        for (JsonElement e : catalogue) {
            JsonObject p = find(e.getAsJsonObject().getAsJsonArray("projectLibs"), "id", id);
            if (p != null) return p;
        }
        return null;
    }

    /** The goods of each chosen project, as ServiceConfirm.Box. */
    Object serviceGoods(Req r) {
        JsonArray list = new JsonArray();
        for (String id : r.f("projectIds").split(",")) {
            JsonObject p = project(id.trim());
            if (p == null) throw no("服务项目不存在：" + id);
            JsonObject c = new JsonObject();
            c.addProperty("projectId", str(p, "id"));
            c.addProperty("projectName", str(p, "projectName"));
            c.addProperty("service", str(p, "projectName"));
            c.addProperty("serviceDesc", str(p, "projectDesc"));
            c.addProperty("type", str(p, "type"));
            JsonArray items = new JsonArray();
            for (JsonElement g : p.getAsJsonArray("products")) {
                JsonObject item = g.getAsJsonObject().deepCopy();
                item.addProperty("id", str(item, "productId"));
                item.addProperty("projectId", str(p, "id"));
                item.addProperty("projectName", str(p, "projectName"));
                item.addProperty("saleNum", 1);
                items.add(item);
            }
            c.add("projectItem", items);
            list.add(c);
        }
        JsonObject box = new JsonObject();
        box.add("project", list);
        return ok(box, "");
    }

    /** An unpaid order from the submitted items (ServiceSubmit); the total is the server's own sum. */
    Object createOrder(Req r, User u) {
        JsonObject b = r.json();
        JsonArray items = b.has("orderDetails") && b.get("orderDetails").isJsonArray() ? b.getAsJsonArray("orderDetails") : new JsonArray();
        if (items.size() == 0) throw no("请选择服务项目");
        Order o = new Order();
        Map<String, Line> projects = new LinkedHashMap<>();
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            Line g = new Line();
            g.productId = str(i, "productId");
            g.productName = str(i, "productName");
            g.price = i.has("price") ? i.get("price").getAsDouble() : -1;
            g.saleNum = i.has("saleNum") ? i.get("saleNum").getAsInt() : 1;
            if (g.price < 0 || g.saleNum < 1) throw no("商品价格或数量有误：" + g.productName);
            g.total = cents(g.price * g.saleNum);
            Line p = projects.get(str(i, "projectId"));
            if (p == null) {
                projects.put(str(i, "projectId"), p = new Line());
                p.projectId = str(i, "projectId");
                p.projectName = str(i, "projectName");
                p.products = new ArrayList<>();
            }
            p.products.add(g);
            p.saleNum += g.saleNum;
            p.total = p.price = cents(p.total + g.total);
            o.totalAmount = cents(o.totalAmount + g.total);
        }
        o.id = "O" + (++seq);
        o.saleNo = "XS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + seq;
        o.saleDate = time(new Date());
        o.amount = o.totalAmount;
        o.clientName = str(b, "clientName");
        o.tel = str(b, "tel");
        o.remark = str(b, "remark");
        o.storeName = u.storename;
        o.companyName = u.companyname;
        o.owner = u.mobile;
        o.projects.addAll(projects.values());
        orders.add(o);
        return ok(o.id, "开单成功");
    }

    /** The member's orders with a status, newest first, page by page (the Abp envelope). */
    Object searchOrder(Req r, User u) {
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) {
            if (o.owner.equals(u.mobile) && (r.f("status").isEmpty() || o.status.equals(r.f("status")))) mine.add(o);
        }
        Collections.reverse(mine);
        int page = r.f("pageNum").matches("\\d+") ? Math.max(1, Integer.parseInt(r.f("pageNum"))) : 1;
        int size = r.f("pageSize").matches("\\d+") ? Math.max(1, Integer.parseInt(r.f("pageSize"))) : 10;
        JsonObject result = new JsonObject();
        result.add("records", gson.toJsonTree(mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))));
        result.addProperty("total", mine.size());
        result.addProperty("current", page);
        result.addProperty("size", size);
        return ok(result, "");
    }

    Order order(User u, String id) {
        for (Order o : orders) {
            if (o.id.equals(id) && o.owner.equals(u.mobile)) return o;
        }
        throw no("订单不存在");
    }

    Object cancelOrder(Req r, User u) {
        Order o = order(u, r.f("orderId"));
        if (!"1".equals(o.status)) throw no("2".equals(o.status) ? "订单已支付，不能取消" : "订单已取消");
        o.status = "3";
        return ok(null, "订单已取消");
    }

    /** Offline ("0") pays at once; WeChat ("2") gives the code the customer scans, and the order waits for payment. */
    Object payOrder(Req r, User u) {
        Order o = order(u, r.f("orderId"));
        if (!"1".equals(o.status)) throw no("2".equals(o.status) ? "订单已支付" : "订单已取消");
        JsonObject pay = new JsonObject();
        pay.addProperty("totleAmount", String.format("%.2f", o.totalAmount));
        pay.addProperty("clientName", o.clientName);
        pay.addProperty("licenceNo", o.licenceNo);
        pay.addProperty("tel", o.tel);
        if ("0".equals(r.f("payMet"))) {
            o.paytype = "0";
            o.status = "2";
            return ok(pay, "支付成功");
        }
        if (!"2".equals(r.f("payMet"))) throw no("不支持的支付方式");
        o.paytype = "2";
        if (o.payUrl == null) o.payUrl = "weixin://wxpay/bizpayurl?pr=" + hex(10);
        pay.addProperty("payUrl", o.payUrl);
        return ok(pay, "");
    }

    // ---------------------------------------------------------------- misc

    /** Ads in force today, by type (all when absent) and showType. */
    Object banners(Req r) {
        JsonArray list = new JsonArray();
        String today = day(new Date());
        for (JsonElement e : ads) {
            JsonObject a = e.getAsJsonObject();
            if ((r.f("type").isEmpty() || str(a, "type").equals(r.f("type"))) && (r.f("showType").isEmpty() || str(a, "showType").equals(r.f("showType")))
                    && "1".equals(str(a, "status")) && str(a, "startDate").compareTo(today) <= 0 && str(a, "endDate").compareTo(today) >= 0) {
                JsonObject ad = a.deepCopy();
                ad.addProperty("logo", base + str(a, "logo"));
                list.add(ad);
            }
        }
        return ok(list, "");
    }

    Object checkVersion(Req r) {
        if (!str(version, "platform").equalsIgnoreCase(r.f("platform"))) throw no("不支持的平台");
        if (!r.f("number").matches("\\d+")) throw no("版本号有误");
        if (version.get("number").getAsInt() <= Integer.parseInt(r.f("number"))) return ok(null, "已是最新版本");
        JsonObject v = version.deepCopy();
        v.addProperty("url", base + "files/waiter-" + str(version, "version") + ".apk");
        return ok(v, "发现新版本");
    }

    /** A QR image of the member's product page, made here and served at the URL returned. */
    Object qrcode(Req r, String kind) {
        User owner = null;
        for (User u : users.values()) if (u.ownerid.equals(r.f("userId"))) owner = u;
        if (owner == null) throw no("用户不存在");
        String name = "qr-" + kind + "-" + r.f("type") + "-" + owner.ownerid + ".png";
        try {
            BitMatrix m = new QRCodeWriter().encode(base + "h5/product/" + kind + "?type=" + r.f("type") + "&userId=" + owner.ownerid, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            files.put(name, png.toByteArray());
        } catch (Exception e) {
            throw no("二维码生成失败");
        }
        return ok(base + "files/" + name, "");
    }

    // ---------------------------------------------------------------- helpers

    JsonElement load(String name) {
        InputStream in = getClass().getResourceAsStream(DATA + name);
        if (in == null) throw new IllegalStateException("missing data file " + DATA + name);
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString().trim() : "";
    }

    static void form(Map<String, String> into, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    static int find(byte[] in, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] copy(byte[] in, int from, int to) {
        byte[] out = new byte[Math.max(0, to - from)];
        System.arraycopy(in, from, out, 0, out.length);
        return out;
    }

    String hex(int chars) {
        return String.format("%0" + chars + "x", new BigInteger(chars * 4, random));
    }

    static String md5(String s) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static Date months(Date from, int n) {
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        c.add(Calendar.MONTH, n);
        return c.getTime();
    }

    static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    static Date parseDay(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s);
        } catch (Exception e) {
            return new Date();
        }
    }

    static String time(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }
}
