/*
 * Stand-in for the app's backend API (the server behind BaseBuilder's base address, system
 * property maison.server): SMS codes, register, login, password reset, WeChat/Weibo login,
 * newest version and splash ad. A plain HTTP server on 127.0.0.1 for the tests and the start;
 * state is kept in memory, version and ad come from backend/backend.json on the class path.
 */
package com.tech.maison.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    private static class User {
        String uid;
        String userName;
        String mobile;
        String password;
        String token;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByMobile = new HashMap<>();
    /** Third-party accounts ("weixin:openid", "weibo:uid") bound to a user. */
    private final Map<String, User> usersByAccount = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final JSONObject version;
    private final JSONObject ad;
    private int nextUid = 10001;
    private HttpServer server;

    public BackendServer() {
        JSONObject data = JSON.parseObject(new String(readResource("backend/backend.json"), StandardCharsets.UTF_8));
        version = data.getJSONObject("version");
        ad = data.getJSONObject("ad");
    }

    /** Listens on a free port of 127.0.0.1. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Base address ending in a slash, for the maison.server property. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The last SMS code sent to the mobile (what the user would read on the phone), or null. */
    public synchronized String getSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Replaces the newest version the server offers. */
    public synchronized void setVersion(int code, String isForced) {
        version.put("code", code);
        version.put("isForced", isForced);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            byte[] file = readResource("backend" + path);
            if (file == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8", file);
            }
            return;
        }
        // Version and ad are read with GET, every other call is a form POST.
        boolean get = path.equals("/api/version/newestversion") || path.equals("/api/ad/get_splash_adInfo/");
        if (!ex.getRequestMethod().equals(get ? "GET" : "POST")) {
            send(ex, 405, "application/json; charset=utf-8",
                    fail("405", "请用 " + (get ? "GET" : "POST")).toJSONString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
        p.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        String token = ex.getRequestHeaders().getFirst("token");
        JSONObject answer;
        synchronized (this) {
            if (path.equals("/api/users/reset_password/") && token != null) {
                User user = usersByMobile.get(p.get("mobile"));
                if (user == null || !token.equals(user.token)) {
                    // The expired-token answer BaseRequest's error listener looks for.
                    send(ex, 401, "application/json; charset=utf-8", "{\"status\":\"11001\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            answer = answer(path, p);
        }
        send(ex, answer.getString("code").equals("404") ? 404 : 200, "application/json; charset=utf-8",
                answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject answer(String path, Map<String, String> p) {
        String mobile = p.get("mobile");
        switch (path) {
            case "/api/huis/sms": {
                if (isEmpty(mobile)) return fail("400", "请输入手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                // The code is only printed to standard output and kept in smsCodes for getSmsCode
                // to read. Nothing is sent to the phone here, unlike the real backend, which
                // delivers the code by SMS.
                System.out.println("[backend] SMS to " + mobile + ": " + code);
                return ok("验证码已发送", new JSONObject());
            }
            case "/api/users/register/": {
                if (isEmpty(mobile) || isEmpty(p.get("password"))) return fail("400", "手机号和密码不能为空");
                if (!takeCode(mobile, p.get("verifycode"))) return fail("1002", "验证码错误");
                if (usersByMobile.containsKey(mobile)) return fail("1003", "该手机号已注册");
                User user = newUser("用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
                user.mobile = mobile;
                user.password = p.get("password");
                usersByMobile.put(mobile, user);
                JSONObject data = new JSONObject();
                data.put("uid", user.uid);
                data.put("userName", user.userName);
                return ok("注册成功", data);
            }
            case "/api/users/login/": {
                User user = usersByMobile.get(mobile);
                if (user == null || !user.password.equals(p.get("password"))) return fail("1004", "手机号或密码错误");
                return login(user);
            }
            case "/api/users/reset_password/": {
                User user = usersByMobile.get(mobile);
                if (user == null) return fail("1005", "该手机号未注册");
                if (isEmpty(p.get("password"))) return fail("400", "请输入新密码");
                if (!takeCode(mobile, p.get("verifycode"))) return fail("1002", "验证码错误");
                user.password = p.get("password");
                user.token = null;
                return ok("密码已修改", new JSONObject());
            }
            case "/api/version/newestversion": {
                if (!"ANDROID".equals(p.get("client"))) return fail("400", "未知的客户端: " + p.get("client"));
                JSONObject data = (JSONObject) version.clone();
                data.put("url", getBaseUrl() + version.getString("url"));
                return ok("success", data);
            }
            case "/api/ad/get_splash_adInfo/": {
                JSONObject data = new JSONObject();
                data.put("picUrl", getBaseUrl() + ad.getString("picUrl"));
                data.put("linkUrl", getBaseUrl() + ad.getString("linkUrl"));
                data.put("time", ad.getString("time"));
                return ok("success", data);
            }
            case "/api/weixin/getAccessTokenAndLoginForAndroid":
                if (isEmpty(p.get("openid")) || isEmpty(p.get("accessToken")) || isEmpty(p.get("refreshToken"))) {
                    return fail("400", "openid、accessToken、refreshToken 不能为空");
                }
                return login(boundUser("weixin:" + p.get("openid"), "微信用户"));
            case "/weibo/api/loginForApp":
                if (isEmpty(p.get("uid")) || isEmpty(p.get("accessToken"))) return fail("400", "uid、accessToken 不能为空");
                return login(boundUser("weibo:" + p.get("uid"), "微博用户"));
            default:
                return fail("404", "没有这个接口: " + path);
        }
    }

    /** The user bound to a third-party account, made on its first login. */
    private User boundUser(String account, String namePrefix) {
        User user = usersByAccount.get(account);
        if (user == null) {
            user = newUser(null);
            user.userName = namePrefix + user.uid;
            usersByAccount.put(account, user);
        }
        return user;
    }

    private User newUser(String userName) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.userName = userName;
        return user;
    }

    private JSONObject login(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        JSONObject data = new JSONObject();
        data.put("uid", user.uid);
        data.put("token", user.token);
        data.put("userName", user.userName);
        return ok("登录成功", data);
    }

    /** True when the code is the one last sent to the mobile; a used code is gone. */
    private boolean takeCode(String mobile, String code) {
        if (isEmpty(code) || !code.equals(smsCodes.get(mobile))) return false;
        smsCodes.remove(mobile);
        return true;
    }

    private static JSONObject ok(String msg, JSONObject data) {
        JSONObject answer = fail("200", msg);
        answer.put("data", data);
        return answer;
    }

    private static JSONObject fail(String code, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (isEmpty(form)) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readResource(String name) {
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) return null;
        try {
            return readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buf.write(chunk, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }
}
