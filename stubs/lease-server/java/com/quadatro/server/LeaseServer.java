/*
 * 租赁服务端的替身（stand-in）。真实的租赁服务端在这里拿不到，App 的各项业务通过它运行：
 * 它在 127.0.0.1 上应答 ApiService 声明的全部接口（api/、api/auth/、device/），以及视频认证用的
 * BOS 与 AIP、芝麻信用回调、阿里云身份证识别、车辆定位（GPS）平台、文件下载地址、首页内容页和在线客服页。运营录入的数据来自种子文件
 * lease-seed.json，请求改动的数据只留在内存里。支付只记账：付款接口一律应答未付，
 * 除非测试代码换上自己的 PaymentGateway。
 */
package com.quadatro.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LeaseServer {

    /** 一个接口的应答：返回 data 部分（可为 null），出错时抛 Refusal。 */
    interface Route {
        Object answer(Call call) throws Refusal;
    }

    /** 原样写回的应答（文件、网页、第三方主机的自有格式）。 */
    interface RawRoute {
        void answer(Call call, HttpExchange exchange) throws IOException;
    }

    /** 非 200 的业务应答，App 把 msg 作为提示显示。 */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 一次请求：路径、合并后的查询与表单参数。 */
    static final class Call {
        final String path;
        final String method;
        final Map<String, String> params;
        final byte[] body;
        String msg = "成功";

        Call(String path, String method, Map<String, String> params, byte[] body) {
            this.path = path;
            this.method = method;
            this.params = params;
            this.body = body;
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key) {
            try {
                return (int) Double.parseDouble(get(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String need(String key, String msg) throws Refusal {
            String v = get(key);
            if (v.isEmpty()) throw new Refusal(400, msg);
            return v;
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, RawRoute> prefixes = new LinkedHashMap<>();
    private volatile PaymentGateway gateway = PaymentGateway.UNPAID;

    private LeaseServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(readSeed(), "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "lease-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        Accounts.register(this);
        Catalog.register(this);
        Orders.register(this);
        Payments.register(this);
        Hosts.register(this);
    }

    /** 在 127.0.0.1 的给定端口（0 为任一空闲端口）启动，读入类路径上的 /lease-seed.json。 */
    public static LeaseServer start(int port) throws IOException {
        LeaseServer server = new LeaseServer(port);
        server.http.start();
        return server;
    }

    /** 形如 http://127.0.0.1:端口/ 的地址。 */
    public String url() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** 设置 App 读取的系统属性，把各主机地址指向本替身。 */
    public void setSystemProperties() {
        System.setProperty("quadatro.api.url", url());
        System.setProperty("quadatro.car.url", url());
        System.setProperty("quadatro.bos.url", url() + "bos");
        System.setProperty("quadatro.aip.url", url() + "aip/oauth/2.0/token");
        System.setProperty("quadatro.zhima.url", url() + Hosts.ZHIMA_CALLBACK);
        System.setProperty("quadatro.aliyun.url", url() + "aliyun/rest/160601/ocr/ocr_idcard.json");
        System.setProperty("quadatro.gps.url", url() + "gps/");
        System.setProperty("quadatro.aliyun.chat.url", url() + "chat/index.htm");
        System.setProperty("quadatro.content.url", url());
    }

    /** 换上收款方式；替身自带的唯一实现是 PaymentGateway.UNPAID。 */
    public void setPaymentGateway(PaymentGateway gateway) {
        this.gateway = gateway == null ? PaymentGateway.UNPAID : gateway;
    }

    PaymentGateway gateway() {
        return gateway;
    }

    /** 最近一次发到该手机号的短信验证码，没有时为 null：相当于用户手机上收到的短信。 */
    public String sentCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** 替身所知车载设备的 GPS 编号，按序：相当于停在手机附近的这些车。 */
    public java.util.List<String> deviceCodes() {
        synchronized (store) {
            return new java.util.ArrayList<>(new java.util.TreeSet<>(store.devices.keySet()));
        }
    }

    void on(String path, Route route) {
        routes.put(path, route);
    }

    void onPrefix(String prefix, RawRoute route) {
        prefixes.put(prefix, route);
    }

    private static String readSeed() throws IOException {
        try (InputStream in = LeaseServer.class.getResourceAsStream("/lease-seed.json")) {
            if (in == null) throw new IOException("lease-seed.json is not on the class path");
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String session = exchange.getRequestHeaders().getFirst("token");   // 登录后的请求带会话 token
            if (session != null) params.putIfAbsent("token", session);
            Call call = new Call(path, exchange.getRequestMethod(), params, body);
            Route route = routes.get(path);
            if (route != null) {
                answerJson(exchange, call, route);
                return;
            }
            for (Map.Entry<String, RawRoute> e : prefixes.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    synchronized (store) {
                        e.getValue().answer(call, exchange);
                    }
                    return;
                }
            }
            send(exchange, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void answerJson(HttpExchange exchange, Call call, Route route) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            Object data;
            synchronized (store) {
                data = route.answer(call);
            }
            reply.addProperty("code", 200);
            reply.addProperty("msg", call.msg);
            reply.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } catch (Refusal r) {
            reply.addProperty("code", r.code);
            reply.addProperty("msg", r.getMessage());
            reply.add("data", JsonNull.INSTANCE);
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** 单独运行：java com.quadatro.server.LeaseServer [端口]，打印地址后一直服务。 */
    public static void main(String[] args) throws IOException {
        LeaseServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("lease server at " + server.url());
    }
}
