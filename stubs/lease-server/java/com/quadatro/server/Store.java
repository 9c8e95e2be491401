/* 租赁服务端替身（stand-in，见 LeaseServer）：内存中的数据。 */
package com.quadatro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

/**
 * 租赁服务端替身的内存数据：启动时读入种子文件，之后由各请求读写。
 * 账号、订单、账单、银行卡、消息都是 JsonObject，字段名就是 App 实体类读的字段名。
 */
final class Store {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JsonObject seed;
    final String base;
    final JsonArray accounts;
    final JsonArray products;
    final JsonArray stores;
    final Map<String, JsonObject> devices = new HashMap<>();
    /** 每个手机号最近一次下发的短信验证码。 */
    final Map<String, String> smsCodes = new HashMap<>();
    /** 银行短信的交易号 → {mobile, code, card_no, user_id}。 */
    final Map<String, JsonObject> bankTrades = new HashMap<>();
    /** BOS 对象存储：对象路径 → 内容。 */
    final Map<String, byte[]> objects = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 20000;

    Store(String seedText, String base) {
        this.base = base;
        seed = JsonParser.parseString(seedText.replace("{base}", base)).getAsJsonObject();
        accounts = seed.getAsJsonArray("accounts");
        products = seed.getAsJsonArray("products");
        stores = seed.getAsJsonArray("stores");
        for (JsonElement d : seed.getAsJsonArray("devices")) {
            devices.put(s(d.getAsJsonObject(), "imei"), d.getAsJsonObject());
        }
        for (JsonElement a : accounts) {
            JsonObject account = a.getAsJsonObject();
            account.addProperty("token", newToken());
            for (JsonElement o : account.getAsJsonArray("orders")) {
                fillOrder(account, o.getAsJsonObject());
            }
        }
    }

    // ---- 取值 ----

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull() || e.getAsString().isEmpty()) return 0;
        return (int) Math.round(e.getAsDouble());
    }

    static double d(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull() || e.getAsString().isEmpty()) return 0;
        return e.getAsDouble();
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static double parse(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 按“键, 值, 键, 值…”拼一个 JsonObject；值可以是字符串、数字、布尔或 JsonElement。 */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            put(o, (String) kv[k], kv[k + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v == null) o.add(key, JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(key, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(key, (Number) v);
        else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
        else o.addProperty(key, v.toString());
    }

    /** 从记录里挑出若干字段，缺的字段不出现。 */
    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) o.add(k, from.get(k).deepCopy());
        }
        return o;
    }

    static JsonObject find(JsonArray list, String key, String value) {
        if (list == null || value == null) return null;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, key).equals(value.trim())) return o;
        }
        return null;
    }

    // ---- 编号、验证码 ----

    synchronized int newId() {
        return ++nextId;
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- 账号 ----

    JsonObject accountById(String id) {
        return find(accounts, "id", id);
    }

    JsonObject accountByMobile(String mobile) {
        return find(accounts, "mobile", mobile);
    }

    // ---- 商品与门店 ----

    JsonObject product(String id) {
        return find(products, "id", id);
    }

    JsonObject store(String businessId) {
        return find(stores, "business_id", businessId);
    }

    JsonObject storeByUserId(String bizUserId) {
        return find(stores, "user_id", bizUserId);
    }

    /** 门店里某商品的库存行；门店不卖该商品时为 null。 */
    static JsonObject stockOf(JsonObject store, String productId) {
        return find(store.getAsJsonArray("stock"), "product_id", productId);
    }

    /** 两点间的球面距离，单位公里。 */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ---- 订单 ----

    /**
     * 由订单记录里的商品、规格、门店补齐展示字段，并按起租日、已付期数、出账与逾期期数生成账单。
     * 新下单和种子订单都经过这里。
     */
    void fillOrder(JsonObject account, JsonObject order) {
        JsonObject product = product(s(order, "product_id"));
        JsonObject attr = find(product.getAsJsonArray("attr"), "id", s(order, "attr_id"));
        JsonObject shop = store(s(order, "business_id"));
        order.addProperty("user_id", i(account, "id"));
        order.addProperty("product_name", s(product, "name"));
        order.addProperty("main_img", s(product, "main_img"));
        order.addProperty("price", s(product, "price"));
        if (!order.has("rent")) order.addProperty("rent", attr != null ? s(attr, "price") : s(product, "rent"));
        if (!order.has("deposit")) order.addProperty("deposit", attr != null ? s(attr, "deposit") : s(product, "deposit"));
        order.addProperty("bail", money(d(product, "bail")));
        if (!order.has("insurance")) order.addProperty("insurance", "");
        order.addProperty("bfxyz_money", s(product, "bfxyz_money"));
        for (String k : new String[]{"shop_name", "name", "phone"}) order.addProperty(k, s(shop, k));
        order.addProperty("province", s(shop, "shop_province"));
        order.addProperty("city", s(shop, "shop_city"));
        order.addProperty("area", s(shop, "shop_area"));
        order.addProperty("address", s(shop, "shop_address"));
        for (String k : new String[]{"waiting_confirm", "lease_evaluate", "buy_back_status", "is_apply_prolong", "rent_sale_status", "bfxyz_sale_status", "is_bfxyz"}) {
            if (!order.has(k)) order.addProperty(k, 0);
        }
        if (i(order, "waiting_confirm") == 1 && !order.has("confirm_deadline")) {
            // 车况确认的期限：种子里的分钟数（App 的倒计时只显示分和秒）
            order.addProperty("confirm_deadline", System.currentTimeMillis() + i(seed, "confirm_minutes") * 60_000L);
        }
        if (!order.has("fee_log") && order.has("rent_start_time")) startBills(order);
    }

    /** 起租：按租期生成每月账单；种子里的已付、出账、逾期期数依次落到前几期。 */
    static void startBills(JsonObject order) {
        LocalDate start = LocalDate.parse(s(order, "rent_start_time"), DAY);
        int paid = i(order, "paid_periods");
        int overdue = i(order, "overdue_periods");
        int billed = i(order, "billed_periods");
        JsonArray bills = new JsonArray();
        for (int p = 1; p <= Math.max(1, i(order, "rent_time")); p++) {
            String state = p <= paid ? "paid" : p <= paid + overdue ? "overdue" : p <= paid + overdue + billed ? "billed" : "future";
            JsonObject bill = obj("id", i(order, "id") * 100 + p, "period", p,
                    "fee_date", start.plusMonths(p - 1).format(DAY), "rent", s(order, "rent"),
                    "is_pay", "paid".equals(state) ? 1 : 0, "state", state,
                    "payed_date", "paid".equals(state) ? start.plusMonths(p - 1).format(DAY) : "");
            bills.add(bill);
        }
        order.add("fee_log", bills);
        if (overdue == 0) order.remove("overdue_money");
    }

    static JsonArray bills(JsonObject order) {
        return order.has("fee_log") ? order.getAsJsonArray("fee_log") : new JsonArray();
    }

    /** 已出账（含逾期）未付的账单。 */
    static JsonArray dueBills(JsonObject order) {
        JsonArray due = new JsonArray();
        for (JsonElement e : bills(order)) {
            String state = s(e.getAsJsonObject(), "state");
            if ("billed".equals(state) || "overdue".equals(state)) due.add(e);
        }
        return due;
    }

    static boolean overdue(JsonObject order) {
        for (JsonElement e : dueBills(order)) {
            if ("overdue".equals(s(e.getAsJsonObject(), "state"))) return true;
        }
        return false;
    }

    static double dueAmount(JsonObject order) {
        double sum = 0;
        for (JsonElement e : dueBills(order)) sum += d(e.getAsJsonObject(), "rent");
        return sum;
    }

    /** 尚未支付的全部账单金额（提前全额还款用）。 */
    static double unpaidAmount(JsonObject order) {
        double sum = 0;
        for (JsonElement e : bills(order)) {
            if (i(e.getAsJsonObject(), "is_pay") == 0) sum += d(e.getAsJsonObject(), "rent");
        }
        return sum;
    }

    static void payBill(JsonObject bill) {
        bill.addProperty("is_pay", 1);
        bill.addProperty("state", "paid");
        bill.addProperty("payed_date", LocalDate.now().format(DAY));
    }

    /** 账单状态：0 租赁中，1 已出账，2 租金逾期。 */
    static int statementStatus(JsonObject order) {
        return overdue(order) ? 2 : dueBills(order).size() > 0 ? 1 : 0;
    }

    /** 每月交租日，如“每月15日”。 */
    static String rentFeeDay(JsonObject order) {
        if (!order.has("rent_start_time")) return "";
        return "每月" + LocalDate.parse(s(order, "rent_start_time"), DAY).getDayOfMonth() + "日";
    }

    /** 订单的展示字段：在存储字段之外按账单算出账单状态、逾期、交租日等。 */
    static JsonObject view(JsonObject order) {
        JsonObject v = order.deepCopy();
        v.remove("fee_log");
        v.addProperty("lease_statement_status", statementStatus(order));
        boolean late = overdue(order);
        v.addProperty("is_need_pay_rent", late ? 1 : 0);
        v.addProperty("need_pay_rent_msg", late ? "您有逾期租金未支付，请先缴清逾期费用" : "");
        v.addProperty("rent_fee_day", rentFeeDay(order));
        v.addProperty("total_rent_fee", money(d(order, "rent") * i(order, "rent_time")));
        if (order.has("rent_start_time")) {
            LocalDate start = LocalDate.parse(s(order, "rent_start_time"), DAY);
            v.addProperty("rent_expire_date", start.plusMonths(i(order, "rent_time")).format(DAY));
        }
        String next = "";
        for (JsonElement e : bills(order)) {
            if (i(e.getAsJsonObject(), "is_pay") == 0) {
                next = s(e.getAsJsonObject(), "fee_date");
                break;
            }
        }
        v.addProperty("repay_rent_date", next);
        JsonArray due = dueBills(order);
        v.addProperty("zd_type", i(order, "rent_type") == 1 ? 1 : 2);
        v.addProperty("zd_subject", due.size() == 0 ? "" : "第" + i(due.get(0).getAsJsonObject(), "period") + "期租金");
        v.addProperty("zd_total_money", money(dueAmount(order)));
        v.addProperty("rent_time", i(order, "rent_time"));
        return v;
    }

    /** 账号下的订单；不是该账号的订单时为 null。 */
    static JsonObject order(JsonObject account, String orderId) {
        JsonObject o = find(account.getAsJsonArray("orders"), "id", orderId);
        return o != null ? o : find(account.getAsJsonArray("orders"), "order_sn", orderId);
    }

    static boolean active(JsonObject order) {
        int st = i(order, "order_status");
        if (i(order, "is_cancel") == 1) return false;
        return st == 0 || st == 2 || st == 3 || st == 5 || st == 6 || st == 7;
    }

    /** 首页卡片与按用户查询的接口所指的订单：最近更新的进行中订单。 */
    static JsonObject currentOrder(JsonObject account) {
        JsonObject best = null;
        for (JsonElement e : account.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (active(o) && (best == null || s(o, "updated_at").compareTo(s(best, "updated_at")) > 0)) best = o;
        }
        return best;
    }

    /**
     * 按用户查询未付租金时所指的订单。这个查询只带用户，付款页和提前还款页都是从订单详情（或首页卡片）打开的：
     * 用户最近打开的那笔订单（open_order）租赁中或待支付时就是它；否则有待付账单的租赁中订单优先，其次未支付的新订单。
     */
    static JsonObject rentOrder(JsonObject account) {
        JsonObject open = order(account, s(account, "open_order"));
        int status = i(open, "order_status");
        if (open != null && active(open) && (status == 0 || status == 3 || status == 7)) return open;
        JsonObject leasing = null;
        JsonObject unpaid = null;
        for (JsonElement e : account.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            int st = i(o, "order_status");
            if ((st == 3 || st == 7) && (leasing == null || dueBills(o).size() > dueBills(leasing).size())) leasing = o;
            if (st == 0 && active(o) && (unpaid == null || s(o, "created_at").compareTo(s(unpaid, "created_at")) > 0)) unpaid = o;
        }
        if (leasing != null && dueBills(leasing).size() > 0) return leasing;
        return unpaid != null ? unpaid : leasing;
    }

    static void touch(JsonObject order) {
        order.addProperty("updated_at", now());
    }
}
