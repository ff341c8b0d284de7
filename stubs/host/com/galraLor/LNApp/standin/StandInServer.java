// Stand-in for the app server and WeChat's sign-in endpoints, which can't be had here.
package com.galraLor.LNApp.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInServer {
    private static final String HOME = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>联农批发</title></head>"
            + "<body><h1>联农批发</h1><p>欢迎使用联农批发</p></body></html>";
    private static StandInServer instance;

    private final String url;
    private final byte[] png;
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();    // phone -> last SMS code
    private final Map<String, String> tokens = new HashMap<>();   // login token -> phone
    private final Map<String, String> bound = new HashMap<>();    // WeChat unionid -> phone
    private final Map<String, String> wxCodes = new HashMap<>();  // one-time auth code -> WeChat user
    private final Map<String, String> wxTokens = new HashMap<>(); // WeChat access_token -> WeChat user

    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("lnapp.server", instance.url);
        }
        return instance;
    }

    private StandInServer() throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, 0x4CAF50);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        png = out.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public String url() {
        return url;
    }

    public synchronized String lastSms(String phone) {
        return codes.get(phone);
    }

    // Plays the WeChat app: the user agrees to sign in and WeChat hands the app a one-time code.
    public synchronized String authCode(String wechatUser) {
        String code = newToken();
        wxCodes.put(code, wechatUser);
        return code;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String route = ex.getRequestMethod() + " " + path;
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (route.equals("GET /app/index.html")) {
            body = HOME.getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (route.startsWith("GET /img/") && path.endsWith(".png")) {
            body = png;
            type = "image/png";
        } else {
            JsonObject json = answer(route, query(ex.getRequestURI().getRawQuery()));
            body = json == null ? null : json.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    // Missing parameters read as "".
    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String v = super.get(key);
                return v == null ? "" : v;
            }
        };
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return q;
    }

    private synchronized JsonObject answer(String route, Map<String, String> q) {
        String phone = q.get("phone"), code = q.get("code"), wxid = q.get("wxid");
        JsonObject refusal;
        switch (route) {
            case "POST /api/Common/PhoneCode":
                if (phone.isEmpty()) return result(0, "手机号不能为空", null);
                String sms = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, sms);
                System.out.println("[stand-in server] SMS to " + phone + ": " + sms);
                return result(1, "发送成功", null);
            case "POST /api/Common/PhoneLogin":
                refusal = checkCode(phone, code);
                return refusal != null ? refusal : login(phone, "登录成功");
            case "POST /api/Common/IsLoginByLoginToken":
                String token = q.get("loginToken");
                return tokens.containsKey(token) ? result(1, "已登录", token) : result(0, "登录已过期", null);
            case "POST /api/Common/WeChatLogin":
                String p = bound.get(wxid);
                return p == null ? result(-1, "未绑定手机号", null) : login(p, "登录成功");
            case "POST /api/Common/WeChatRelationShopUserInfo":
                if (wxid.isEmpty()) return result(0, "微信id不能为空", null);
                refusal = checkCode(phone, code);
                if (refusal != null) return refusal;
                bound.put(wxid, phone);
                return login(phone, "绑定成功");
            // WeChat's real access_token endpoint also requires appid, secret and grant_type; this
            // stub reads only code. A code works once here, as it does in WeChat.
            case "GET /sns/oauth2/access_token":
                String user = wxCodes.remove(code);
                if (user == null) return wxError(40029, "invalid code");
                String access = newToken();
                wxTokens.put(access, user);
                JsonObject o = new JsonObject();
                o.addProperty("access_token", access);
                // expires_in is reported, but this stub never expires a token, unlike WeChat,
                // where an access_token lapses after that many seconds.
                o.addProperty("expires_in", 7200);
                o.addProperty("refresh_token", newToken());
                o.addProperty("openid", "o_" + user);
                o.addProperty("scope", "snsapi_userinfo");
                o.addProperty("unionid", "u_" + user);
                return o;
            case "GET /sns/userinfo":
                String holder = wxTokens.get(q.get("access_token"));
                if (holder == null || !q.get("openid").equals("o_" + holder)) return wxError(40001, "invalid credential");
                // WeChat's userinfo also returns fields such as province, city, country and
                // privilege, which this stub leaves out.
                JsonObject u = new JsonObject();
                u.addProperty("openid", "o_" + holder);
                u.addProperty("nickname", holder);
                u.addProperty("sex", 1);
                u.addProperty("headimgurl", url + "img/avatar.png");
                u.addProperty("unionid", "u_" + holder);
                return u;
            default:
                return null;
        }
    }

    private JsonObject checkCode(String phone, String code) {
        String sent = codes.get(phone);
        if (phone.isEmpty() || sent == null) return result(0, "请先获取验证码", null);
        return sent.equals(code) ? null : result(-1, "验证码错误", null);
    }

    private JsonObject login(String phone, String msg) {
        String token = newToken();
        tokens.put(token, phone);
        return result(1, msg, token);
    }

    // data is {loginToken, phone} for a token, else null.
    private JsonObject result(int code, String msg, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (token != null) {
            JsonObject data = new JsonObject();
            data.addProperty("loginToken", token);
            data.addProperty("phone", tokens.get(token));
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject wxError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
