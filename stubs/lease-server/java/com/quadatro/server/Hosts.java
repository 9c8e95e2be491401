/* 租赁服务端替身（stand-in，见 LeaseServer）：车辆设备、文件下载与外部主机的应答。 */
package com.quadatro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import static com.quadatro.server.Accounts.user;
import static com.quadatro.server.Store.find;
import static com.quadatro.server.Store.i;
import static com.quadatro.server.Store.obj;
import static com.quadatro.server.Store.s;

/**
 * 车辆设备（device/）与车辆定位平台（gps/）、协议文件与下载（files/）、首页内容页（content）与在线客服页（chat/），
 * 以及视频认证用的 BOS 与 AIP、芝麻信用授权页与回调、阿里云身份证识别这些外部主机的替身应答。
 */
final class Hosts {

    private Hosts() {
    }

    /** 芝麻信用授权完成后页面跳转的回调地址（相对替身地址）。 */
    static final String ZHIMA_CALLBACK = "zhima/api/getZhiMaCreditScoreCallback.api";

    static void register(LeaseServer server) {
        Store st = server.store;

        // ---- 车辆设备 ----

        server.on("device/index/inscollection", c -> {
            JsonObject device = device(st, c.get("imei"));
            JsonObject d = st.seed.getAsJsonObject("device_instructions").deepCopy();
            d.addProperty("battery_status", s(device, "battery_status"));
            d.addProperty("status", s(device, "status"));
            return d;
        });

        server.on("device/instruction/send", c -> {
            JsonObject device = device(st, c.get("imei"));
            JsonObject ids = st.seed.getAsJsonObject("device_instructions");
            String action = null;
            for (String k : ids.keySet()) if (s(ids, k).equals(c.get("ins_id"))) action = k;
            if (action == null) throw new LeaseServer.Refusal(400, "不支持的指令");
            if ("wy_on_id".equals(action)) {
                int radius = c.num("radis");
                if (radius < 100 || radius > 1000) throw new LeaseServer.Refusal(400, "请输入100~1000范围内的半径");
                device.addProperty("fence_radius", radius);
            }
            String status = STATUS.get(action);
            if (status != null) device.addProperty("status", status);
            device.addProperty("last_instruction", action);
            c.msg = "指令已发送";
            return null;
        });

        server.on("api/userActiveBike.api", c -> {
            JsonObject a = user(st, c);
            for (JsonElement e : a.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                int status = i(o, "order_status");
                if ((status == 3 || status == 5 || status == 7) && !s(o, "gps_code").isEmpty()) {
                    return obj("product_sn", s(o, "product_sn"), "gps_code", s(o, "gps_code"), "overdue", Store.overdue(o) ? 1 : 0,
                            "platform_type", i(st.product(s(o, "product_id")), "gps_platform"));
                }
            }
            return null;
        });

        server.on("api/getGpsToken.api", c -> {
            JsonObject a = user(st, c);
            if (!a.has("gps_token")) a.addProperty("gps_token", st.newToken());
            return obj("access_token", s(a, "gps_token"));
        });

        // ---- 车辆定位（GPS）平台：凭 getGpsToken 的令牌操作本人所租车辆的设备 ----

        server.onPrefix("gps/", (c, ex) -> {
            JsonObject reply = obj("code", 0, "message", "成功", "result", new JsonArray());
            JsonObject a = find(st.accounts, "gps_token", c.get("access_token"));
            JsonObject device = st.devices.get(c.get("imei"));
            if (a == null || c.get("access_token").isEmpty()) {
                reply = obj("code", 1004, "message", "令牌无效或已过期");
            } else if (device == null || find(a.getAsJsonArray("orders"), "gps_code", c.get("imei")) == null) {
                reply = obj("code", 1001, "message", "设备不存在或无权操作");
            } else if (c.path.equals("gps/instruction/send")) {
                JsonObject inst = JsonParser.parseString(c.get("inst_param")).getAsJsonObject();
                JsonArray params = inst.getAsJsonArray("params");
                String content = s(inst, "inst_template");
                for (int k = 0; params != null && k < params.size(); k++) content = content.replace("{" + k + "}", params.get(k).getAsString());
                if (content.matches(".*\\{\\d+}.*")) {
                    reply = obj("code", 1002, "message", "指令参数不完整");
                } else {
                    String status = GPS_STATUS.get(content.replaceFirst("^(STEALM,(ON|OFF)|[^,#]*).*", "$1"));
                    if (status != null) device.addProperty("status", status);
                    device.addProperty("last_command", content);
                    reply.addProperty("message", "指令已下发，请稍后查看结果");
                }
            } else if (c.path.equals("gps/instruction/result")) {
                if (!device.has("last_command")) reply = obj("code", 1003, "message", "暂无指令记录");
                else reply.getAsJsonArray("result").add(obj("content", s(device, "last_command") + " 执行成功"));
            } else if (c.path.equals("gps/device/status")) {
                reply.getAsJsonArray("result").add(obj("imei", s(device, "imei"), "status", 1,
                        "powerStatus", "已启动".equals(s(device, "status")) ? 1 : 0));
            } else {
                notFound(ex);
                return;
            }
            LeaseServer.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        });

        // ---- 协议文件 ----

        server.on("api/getLeaseSign.api", c -> agreement(st, c, "lease-sign", false));
        server.on("api/getActivityLeaseSign.api", c -> agreement(st, c, "activity", false));
        server.on("api/getXieYi.api", c -> agreement(st, c, "yjxy", false));   // 押金协议
        server.on("api/downloadJxBankLoanFile.api", c -> {
            if (i(user(st, c), "bank_open") != 1) throw new LeaseServer.Refusal(400, "开户信息不存在");
            return agreement(st, c, c.get("file_type").isEmpty() ? "dkht" : c.get("file_type"), true);
        });

        server.onPrefix("files/", (c, ex) -> {
            String key = c.path.substring("files/".length());
            byte[] stored = st.objects.get(key);
            if (stored != null) {
                LeaseServer.send(ex, 200, key.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", stored);
            } else if (key.startsWith("content/") && key.endsWith(".html")) {
                JsonObject content = st.seed.getAsJsonObject("contents").getAsJsonObject(key.substring(8, key.length() - 5));
                if (content == null) notFound(ex);
                else html(ex, s(content, "title"), "<p>" + escape(s(content, "text")) + "</p>");
            } else if (key.startsWith("img/") && key.endsWith(".png")) {
                LeaseServer.send(ex, 200, "image/png", png(key.hashCode()));
            } else if (key.startsWith("app/") && key.endsWith(".apk")) {
                LeaseServer.send(ex, 200, "application/vnd.android.package-archive", apk(key));
            } else {
                notFound(ex);
            }
        });

        // ---- 首页图块的内容页（content?alias=…）与在线客服页 ----

        server.onPrefix("content", (c, ex) -> {
            JsonObject content = st.seed.getAsJsonObject("contents").getAsJsonObject(c.get("alias"));
            if (!c.path.equals("content") || content == null) notFound(ex);
            else html(ex, s(content, "title"), "<p>" + escape(s(content, "text")) + "</p>");
        });
        List<String> chat = new ArrayList<>();
        server.onPrefix("chat/", (c, ex) -> {
            if (!c.get("msg").isEmpty()) chat.add(c.get("msg"));
            StringBuilder body = new StringBuilder("<p>您好，在线客服为您服务，也可拨打客服电话 " + escape(s(st.seed, "customer_service_tel")) + "。</p>");
            for (String m : chat) body.append("<p>我：").append(escape(m)).append("</p>");
            html(ex, "在线客服", body + "<form method=\"post\"><input name=\"msg\"><button>发送</button></form>");
        });

        // ---- 百度 BOS：按路径存取对象 ----

        LeaseServer.RawRoute bos = (c, ex) -> {
            if ("PUT".equals(c.method) || "POST".equals(c.method)) {
                st.objects.put(c.path, c.body);
                ex.getResponseHeaders().set("ETag", "\"" + Payments.md5(new String(c.body, StandardCharsets.ISO_8859_1)) + "\"");
                LeaseServer.send(ex, 200, "application/json", new byte[0]);
                return;
            }
            // Any method other than PUT or POST falls through to a read, so a DELETE returns the
            // object and leaves it stored. In BOS, DeleteObject removes it.
            byte[] bytes = st.objects.get(c.path);
            if (bytes == null) {
                LeaseServer.send(ex, 404, "application/json; charset=utf-8",
                        obj("code", "NoSuchKey", "message", "The specified key does not exist.", "requestId", "bos-" + st.newId())
                                .toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            ex.getResponseHeaders().set("ETag", "\"" + Payments.md5(new String(bytes, StandardCharsets.ISO_8859_1)) + "\"");
            ex.getResponseHeaders().set("x-bce-request-id", "bos-" + st.newId());
            if ("HEAD".equals(c.method)) ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            LeaseServer.send(ex, 200, "application/octet-stream", bytes);
        };
        // 端点地址里的路径前缀 bos/ 可能被客户端略去，对象路径 v1/桶/键 也直接应答
        server.onPrefix("bos/", bos);
        server.onPrefix("v1/", bos);

        // ---- 百度 AIP：签发 access token ----

        server.onPrefix("aip/", (c, ex) -> {
            // Only grant_type and a non-empty client_id are checked here; client_secret is never
            // read. Baidu's token endpoint, by contrast, rejects a client_credentials request
            // whose secret does not match the id.
            if (!"client_credentials".equals(c.get("grant_type")) || c.get("client_id").isEmpty()) {
                LeaseServer.send(ex, 401, "application/json; charset=utf-8",
                        obj("error", "invalid_client", "error_description", "unknown client id").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            LeaseServer.send(ex, 200, "application/json; charset=utf-8",
                    obj("access_token", "24." + st.newToken(), "expires_in", 2592000, "scope", "public vis-faceverify_faceverify")
                            .toString().getBytes(StandardCharsets.UTF_8));
        });

        // ---- 阿里云身份证识别：证件字段来自照片上的二维码（JSON，如 {"name":…,"num":…}），没有时识别失败 ----

        server.onPrefix("aliyun/", (c, ex) -> {
            String side = "face";
            String image = "";
            try {
                JsonObject body = JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject input = body.has("inputs") ? body.getAsJsonArray("inputs").get(0).getAsJsonObject() : body;
                JsonElement img = input.get("image");
                image = img == null ? "" : img.isJsonObject() ? s(img.getAsJsonObject(), "dataValue") : img.getAsString();
                if (String.valueOf(input.get("configure")).contains("back")) side = "back";
            } catch (RuntimeException e) {
                image = "";
            }
            if (image.isEmpty()) {
                LeaseServer.send(ex, 400, "text/plain; charset=utf-8", "Invalid Input - image is empty".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject fields = cardFields(image);
            fields.addProperty("success", fields.size() > 0);
            fields.addProperty("config_str", "{\"side\":\"" + side + "\"}");
            JsonObject reply = obj("outputs", new JsonArray());
            reply.getAsJsonArray("outputs").add(obj("outputLabel", "ocr_id", "outputMulti", new JsonObject(),
                    "outputValue", obj("dataType", 50, "dataValue", fields.toString())));
            LeaseServer.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        });

        // ---- 芝麻信用：授权页、回调、人脸认证页、预授权页 ----

        server.onPrefix("zhima/", (c, ex) -> {
            JsonObject a = st.accountById(c.get("user_id"));
            if (c.path.equals(ZHIMA_CALLBACK)) {
                if (a == null) {
                    notFound(ex);
                    return;
                }
                // 芝麻分取自账号的种子记录；没有记录的（新注册的）账号得到种子里的默认分
                a.addProperty("zhima_score", a.has("zhima_credit") ? i(a, "zhima_credit") : i(st.seed.getAsJsonObject("zhima"), "granted_score"));
                html(ex, "授权成功", "<p>芝麻信用授权成功，请返回应用。</p>");
            } else if (c.path.equals("zhima/auth") && a != null) {
                String back = st.base + ZHIMA_CALLBACK + "?user_id=" + s(a, "id");
                html(ex, "芝麻信用授权", "<p>授权查询您的芝麻信用分。</p><p><a id=\"agree\" href=\"" + back + "\">同意授权</a></p>");
            } else if (c.path.equals("zhima/certify")) {
                // 用户在此确认完成人脸认证后，该业务号才算认证完成，页面给出回到 App 的链接
                JsonObject pending = null;
                for (JsonElement e : st.accounts) {
                    JsonObject p = e.getAsJsonObject().getAsJsonObject("pending_certification");
                    if (p != null && s(p, "biz_no").equals(c.get("biz_no"))) pending = p;
                }
                String biz = escape(c.get("biz_no"));
                if (pending == null) {
                    notFound(ex);
                } else if (c.get("confirm").isEmpty()) {
                    html(ex, "实名认证", "<p>业务号 " + biz + "：请确认由本人完成人脸认证。</p><p><a id=\"confirm\" href=\"" + st.base
                            + "zhima/certify?biz_no=" + biz + "&amp;confirm=1\">确认认证</a></p>");
                } else {
                    pending.addProperty("completed", 1);
                    html(ex, "认证完成", "<p>业务号 " + biz + " 已完成认证。</p><p><a id=\"back\" href=\"quadatro://certified?biz_no=" + biz + "\">返回应用</a></p>");
                }
            } else if (c.path.equals("zhima/freeze")) {
                html(ex, "预授权冻结", "<p>交易号 " + escape(c.get("trade_no")) + "：请在支付宝中确认冻结。</p>");
            } else {
                notFound(ex);
            }
        });
    }

    private static final Map<String, String> STATUS = new HashMap<>();

    static {
        STATUS.put("js_id", "已解锁");
        STATUS.put("ss_id", "已锁车");
        STATUS.put("dc_on_id", "已设防");
        STATUS.put("dc_off_id", "已撤防");
        STATUS.put("ycqd_id", "已启动");
    }

    /** 定位平台的指令字 → 设备状态。 */
    private static final Map<String, String> GPS_STATUS = new HashMap<>();

    static {
        GPS_STATUS.put("000", "已解锁");
        GPS_STATUS.put("LOCKCAR", "已锁车");
        GPS_STATUS.put("STEALM,ON", "已设防");
        GPS_STATUS.put("STEALM,OFF", "已撤防");
        GPS_STATUS.put("StarACC", "已启动");
    }

    /** 用 ZXing 读出照片上二维码里的证件字段；不是图片、没有二维码或内容不是 JSON 对象时为空。 */
    private static JsonObject cardFields(String base64) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64.replaceFirst("^data:[^,]*,", ""))));
            int[] rgb = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), rgb)));
            return JsonParser.parseString(new QRCodeReader().decode(bitmap).getText()).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /** 设备号：App 发来的是前面补 0 的 GPS 编码。 */
    private static JsonObject device(Store st, String imei) throws LeaseServer.Refusal {
        JsonObject device = st.devices.get(imei);
        if (device == null && imei.startsWith("0")) device = st.devices.get(imei.substring(1));
        if (device == null) throw new LeaseServer.Refusal(404, "设备不存在");
        return device;
    }

    /** 生成一份填好账号、商品、门店信息的协议 PDF，存起来并返回下载地址。 */
    private static JsonObject agreement(Store st, LeaseServer.Call c, String alias, boolean gzip) throws LeaseServer.Refusal {
        JsonObject a = user(st, c);
        JsonObject order = c.get("order_id").isEmpty() ? null : Store.order(a, c.get("order_id"));
        JsonObject p = st.product(order != null ? s(order, "product_id") : c.get("product_id"));
        if (p == null) throw new LeaseServer.Refusal(404, "商品不存在");
        JsonObject shop = st.store(order != null ? s(order, "business_id") : c.get("biz_id"));
        JsonObject content = st.seed.getAsJsonObject("contents").getAsJsonObject(alias);
        String title;
        String text;
        if ("activity".equals(alias)) {
            JsonElement act = p.get("activity");
            title = (act != null && act.isJsonObject() ? s(act.getAsJsonObject(), "name") : s(p, "name")) + "活动协议";
            text = s(st.seed.getAsJsonObject("contents").getAsJsonObject("lease-sign"), "text");
        } else {
            if (content == null) throw new LeaseServer.Refusal(404, "协议不存在");
            title = s(content, "title");
            text = s(content, "text");
        }
        List<String> lines = new ArrayList<>();
        lines.add("承租人：" + (s(a, "name").isEmpty() ? s(a, "nickname") : s(a, "name")) + "  手机：" + s(a, "mobile"));
        if (!s(a, "id_no").isEmpty()) lines.add("身份证号：" + s(a, "id_no").substring(0, 6) + "********" + s(a, "id_no").substring(14));
        lines.add("商品：" + s(p, "name"));
        if (order != null) {
            lines.add("订单编号：" + s(order, "order_sn"));
            lines.add("租金：" + s(order, "rent") + " 元/月  租期：" + i(order, "rent_time") + " 个月");
        } else {
            JsonObject attr = Store.find(p.getAsJsonArray("attr"), "id", c.get("attr_id"));
            lines.add("租金：" + (attr != null ? s(attr, "price") : s(p, "rent")) + " 元/月  租期：" + i(p, "loan_duration") + " 个月");
        }
        if (shop != null) lines.add("服务门店：" + s(shop, "shop_name") + "（" + s(shop, "shop_address") + "）");
        lines.add(text);
        lines.add("签署日期：" + LocalDate.now().format(Store.DAY));
        byte[] pdf = pdf(title, lines);
        String key = "pdf/" + alias + "-" + s(a, "id") + "-" + st.newId() + (gzip ? ".pdf.gz" : ".pdf");
        st.objects.put(key, gzip ? gzip(pdf) : pdf);
        return obj("url", st.base + "files/" + key);
    }

    // ---- 文件格式 ----

    /** 一页的 PDF，用不嵌入的 TrueType 宋体（SimSun，UniGB-UCS2-H 编码，ASCII 半角）写出，阅读器以手机上的中文字体显示。 */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 18 Tf 50 790 Td <" + hex(title) + "> Tj ET\n");
        int y = 750;
        for (String line : lines) {
            for (int k = 0; k < line.length() && y > 40; k += 38, y -= 20) {
                text.append("BT /F1 12 Tf 50 ").append(y).append(" Td <").append(hex(line.substring(k, Math.min(line.length(), k + 38)))).append("> Tj ET\n");
            }
            y -= 6;
        }
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type0 /BaseFont /SimSun /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream",
                "<< /Type /Font /Subtype /CIDFontType2 /BaseFont /SimSun /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R /DW 1000 /W [1 95 500] >>",
                "<< /Type /FontDescriptor /FontName /SimSun /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 80 >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int k = 0; k < objs.length; k++) {
            offsets[k] = out.length();
            out.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String hex(String s) {
        StringBuilder h = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_16BE)) h.append(String.format("%02X", b));
        return h.toString();
    }

    static byte[] gzip(byte[] bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** 纯色的 48×48 PNG 占位图，颜色由名字而定。 */
    static byte[] png(int seed) {
        int size = 48;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int row = 0; row < size; row++) {
            int at = row * (1 + size * 3);
            for (int col = 0; col < size; col++) {
                raw[at + 1 + col * 3] = (byte) (0x40 + (seed & 0x7f));
                raw[at + 2 + col * 3] = (byte) (0x40 + ((seed >> 8) & 0x7f));
                raw[at + 3 + col * 3] = (byte) (0x40 + ((seed >> 16) & 0x7f));
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v}, 0, 4);
    }

    /** 安装包下载：构建时签名的本 App 安装包（类路径上的 /quadatro-user.apk，见 tools/android-build.sh）。 */
    private static byte[] apk(String key) throws IOException {
        try (InputStream in = Hosts.class.getResourceAsStream("/quadatro-user.apk")) {
            if (in == null) throw new IOException("no signed package for " + key);
            return LeaseServer.readAll(in);
        }
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
                + escape(title) + "</h3>" + body + "</body></html>";
        LeaseServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        LeaseServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
