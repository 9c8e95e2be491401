/* 租赁服务端替身（stand-in，见 LeaseServer）：运营数据相关接口。 */
package com.quadatro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.quadatro.server.Accounts.user;
import static com.quadatro.server.Store.d;
import static com.quadatro.server.Store.find;
import static com.quadatro.server.Store.i;
import static com.quadatro.server.Store.money;
import static com.quadatro.server.Store.obj;
import static com.quadatro.server.Store.pick;
import static com.quadatro.server.Store.s;

/** 运营数据：商品、门店、轮播图、协议与文案、版本、保险价、优惠券，以及扫码、开通提醒等。 */
final class Catalog {

    private Catalog() {
    }

    private static final String[] SHOP_FIELDS = {"business_id", "user_id", "shop_name", "name", "phone", "shop_img",
            "shop_province", "shop_city", "shop_area", "shop_address", "shop_latitude", "shop_longitude", "is_rest", "is_zmxy", "sales_volume"};

    /** 门店的展示字段，带上库存：给了商品时为该商品在店里的库存，否则为店里各商品的合计。 */
    static JsonObject shop(JsonObject store, String productId) {
        JsonObject o = pick(store, SHOP_FIELDS);
        JsonObject stock = productId.isEmpty() ? null : Store.stockOf(store, productId);
        int count = 0;
        for (JsonElement e : store.getAsJsonArray("stock")) count += i(e.getAsJsonObject(), "stock") > 0 ? 1 : 0;
        o.addProperty("lease_product_count", count);
        for (String k : new String[]{"stock", "blocked_stock", "hidden_stock", "renting"}) {
            int n = 0;
            for (JsonElement e : store.getAsJsonArray("stock")) if (productId.isEmpty() || e == stock) n += i(e.getAsJsonObject(), k);
            o.addProperty(k, n);
        }
        return o;
    }

    static boolean hasLocation(LeaseServer.Call c) {
        return !c.get("lat").isEmpty() && !c.get("lng").isEmpty();
    }

    static double distance(LeaseServer.Call c, JsonObject store) {
        return Store.km(Store.parse(c.get("lat")), Store.parse(c.get("lng")), d(store, "shop_latitude"), d(store, "shop_longitude"));
    }

    /** 附近（种子里的 nearby_km 以内）卖该商品的门店，由近到远；没给坐标时为全部门店。 */
    static List<JsonObject> nearby(Store st, LeaseServer.Call c, String productId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.stores) {
            JsonObject store = e.getAsJsonObject();
            if (!productId.isEmpty() && Store.stockOf(store, productId) == null) continue;
            if (hasLocation(c) && distance(c, store) > d(st.seed, "nearby_km")) continue;
            list.add(store);
        }
        if (hasLocation(c)) list.sort((a, b) -> Double.compare(distance(c, a), distance(c, b)));
        return list;
    }

    static JsonObject productItem(JsonObject p) {
        return pick(p, "id", "name", "type", "plat", "main_img", "recommend_img", "imgs", "price", "rent", "deposit",
                "down_payment", "loan_money", "loan_duration", "min_tenancy", "bfxyz_money", "zmxyz_money",
                "is_ysq", "is_vca", "is_upload_phone", "activity", "attr");
    }

    static void register(LeaseServer server) {
        Store st = server.store;
        JsonObject seed = st.seed;

        server.on("api/getLeaseSlideImg.api", c -> seed.getAsJsonArray("banners").deepCopy());

        server.on("api/getLeaseProductInfoNew.api", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.products) {
                JsonObject p = e.getAsJsonObject();
                if (c.get("product_id").isEmpty() || s(p, "id").equals(c.get("product_id"))) list.add(productItem(p));
            }
            if (list.size() == 0) throw new LeaseServer.Refusal(404, "商品不存在");
            boolean open = hasLocation(c) && !nearby(st, c, c.get("product_id")).isEmpty();
            return obj("available", open ? 1 : 0, "list", list);
        });

        server.on("api/getLeaseProductInfo.api", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.products) {
                JsonObject p = e.getAsJsonObject();
                if (c.get("product_id").isEmpty() || s(p, "id").equals(c.get("product_id"))) {
                    list.add(pick(p, "id", "name", "main_img", "imgs", "price", "rent", "deposit", "bail", "insurance", "loan_money", "loan_duration"));
                }
            }
            if (list.size() == 0) throw new LeaseServer.Refusal(404, "商品不存在");
            return list;
        });

        server.on("api/getLeaseProductDescription.api", c -> {
            JsonObject p = st.product(c.get("product_id"));
            if (p == null) throw new LeaseServer.Refusal(404, "商品不存在");
            return pick(p, "description", "service", "question");
        });

        server.on("api/isDayEnd.api", c -> obj("day_end_settlement", i(seed, "day_end_settlement")));

        server.on("api/getRecommendBusinessNetwork.api", c -> {
            for (JsonObject store : nearby(st, c, c.get("product_id"))) {
                if (i(store, "is_rest") == 1) continue;
                JsonObject o = shop(store, c.get("product_id"));
                o.addProperty("distance", hasLocation(c) ? String.format("%.1fkm", distance(c, store)) : "");
                return o;
            }
            throw new LeaseServer.Refusal(404, "暂无服务网点");
        });

        server.on("api/getBusinessNetworkNew.api", c -> {
            Map<String, JsonArray> byCity = new LinkedHashMap<>();
            for (JsonObject store : nearby(st, c, c.get("product_id"))) {
                JsonObject o = shop(store, c.get("product_id"));
                o.addProperty("lat", c.get("lat"));
                o.addProperty("lng", c.get("lng"));
                byCity.computeIfAbsent(s(store, "shop_city"), k -> new JsonArray()).add(o);
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byCity.entrySet()) data.add(obj("city", e.getKey(), "items", e.getValue()));
            // 附近没有网点时不给 data，App 据此提示“暂无服务网点”
            return data.size() == 0 ? null : data;
        });

        server.on("api/getBizProductInfo.api", c -> {
            JsonObject store = Accounts.shopOf(st, c.get("biz_user_id"));
            JsonArray list = new JsonArray();
            for (JsonElement e : store.getAsJsonArray("stock")) {
                JsonObject row = e.getAsJsonObject();
                JsonObject p = st.product(s(row, "product_id"));
                JsonObject o = pick(p, "id", "name", "main_img", "rent", "plat");
                for (String k : new String[]{"stock", "blocked_stock", "hidden_stock", "renting"}) o.addProperty(k, i(row, k));
                o.addProperty("is_zmxy", Store.parse(s(p, "zmxyz_money")) > 0 ? 1 : 0);
                o.addProperty("lease_product_count", store.getAsJsonArray("stock").size());
                o.addProperty("sales_volume", i(store, "sales_volume"));
                list.add(o);
            }
            return list;
        });

        server.on("api/getBusinessInformation.api", c -> {
            JsonObject store = st.store(c.get("business_id"));
            if (store == null) store = st.storeByUserId(c.get("business_id"));
            if (store == null) throw new LeaseServer.Refusal(404, "商家不存在");
            JsonObject o = pick(store, SHOP_FIELDS);
            o.add("shop_imgs", store.get("shop_imgs").deepCopy());
            return o;
        });

        // 同一路径两种用法：带 product_id 是选门店（扫门店码），否则是扫商品码
        server.on("api/scanQrCode.api", c -> {
            user(st, c);
            String code = c.need("qrcode", "解析二维码失败");
            if (c.params.containsKey("product_id")) {
                JsonObject store = byCode(st.stores, code);
                if (store == null) throw new LeaseServer.Refusal(404, "无效的门店二维码");
                if (Store.stockOf(store, c.get("product_id")) == null) throw new LeaseServer.Refusal(400, "该门店暂不提供此商品");
                return shop(store, c.get("product_id"));
            }
            JsonObject p = byCode(st.products, code);
            if (p == null) throw new LeaseServer.Refusal(404, "无效的商品二维码");
            return obj("product_id", i(p, "id"));
        });

        server.on("api/saveRemindUser.api", c -> {
            JsonObject a = user(st, c);
            a.add("remind", obj("lat", c.get("lat"), "lng", c.get("lng"), "created_at", Store.now()));
            c.msg = "开通后将第一时间通知您";
            return null;
        });

        server.on("api/recordUserAndShop.api", c -> {
            JsonObject a = user(st, c);
            a.add("shop_record", obj("shop_id", c.get("shop_id"), "lat", c.get("lat"), "lng", c.get("lng")));
            return null;
        });

        server.on("api/getUserStation.api", c -> {
            JsonObject a = user(st, c);
            JsonObject store = find(st.stores, "station_id", s(a, "station_id"));
            if (i(a, "station_id") == 0 || store == null) return null;
            return obj("station_id", i(a, "station_id"), "business_id", i(store, "business_id"), "name", s(store, "shop_name"));
        });

        // ---- 文案与协议 ----

        server.on("api/getContentByAlias.api", c -> {
            String alias = c.need("alias", "参数alias不能为空");
            if (!seed.getAsJsonObject("contents").has(alias)) throw new LeaseServer.Refusal(404, "内容不存在");
            return obj("url", st.base + "files/content/" + alias + ".html");
        });

        server.on("api/getLatestYszc.api", c -> obj("version", i(seed, "privacy_version"), "url", st.base + "files/content/yszc-tk.html"));

        server.on("api/getReadConfirm.api", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("read_confirm")) {
                JsonObject item = e.getAsJsonObject();
                for (JsonElement t : item.getAsJsonArray("lease_types")) {
                    if (t.getAsString().equals(c.get("lease_type"))) list.add(obj("msg", s(item, "msg"), "need_check", i(item, "need_check"), "checked", false));
                }
            }
            return list;
        });

        server.on("api/getLatestVersion.api", c -> {
            String type = c.get("type").isEmpty() ? "user" : c.get("type");
            String version = s(seed.getAsJsonObject("app_version"), type);
            // the setting quadatro.app.version publishes a newer version of this app, as its makers would
            if (type.equals("user") && !System.getProperty("quadatro.app.version", "").isEmpty()) version = System.getProperty("quadatro.app.version");
            if (version.isEmpty()) throw new LeaseServer.Refusal(404, "暂无版本信息");
            return obj("version", version, "download_url", st.base + "files/app/" + type + "-" + version + ".apk");
        });

        server.on("api/getInsurancePrice.api", c -> {
            JsonObject p = st.product(c.get("product_id"));
            return obj("price", p != null ? money(d(p, "insurance")) : s(seed, "insurance_price"));
        });

        server.on("api/getCustomerServiceTel.api", c -> obj("tel", s(seed, "customer_service_tel")));

        server.on("api/getCancelOrderReason.api", c -> obj("reason", seed.getAsJsonArray("cancel_reasons").deepCopy()));

        server.on("api/getCancelOrderCutAmount.api", c -> obj("amount", s(seed, "cancel_cut_amount")));

        // ---- 优惠券 ----

        server.on("api/getUserCouponList.api", c -> {
            JsonObject a = user(st, c);
            JsonArray list = new JsonArray();
            for (JsonElement sn : a.getAsJsonArray("coupons")) {
                JsonObject coupon = find(seed.getAsJsonArray("coupons"), "coupon_sn", sn.getAsString());
                if (coupon == null) continue;
                JsonObject p = st.product(s(coupon, "product_id"));
                boolean fits = p == null || c.get("product_id").isEmpty() || s(p, "id").equals(c.get("product_id"));
                boolean live = !LocalDate.now().isAfter(LocalDate.parse(s(coupon, "end_time"), Store.DAY));
                JsonObject o = pick(coupon, "coupon_sn", "title", "amount", "type", "unit", "end_time");
                o.addProperty("product_name", p == null ? "全部商品" : s(p, "name"));
                o.addProperty("is_valid", fits && live ? 1 : 0);
                list.add(o);
            }
            return list;
        });

        server.on("api/exchangeUserCouponSn.api", c -> {
            JsonObject a = user(st, c);
            String sn = c.need("coupon_sn", "优惠券不能为空");
            if (find(seed.getAsJsonArray("coupons"), "coupon_sn", sn) == null) throw new LeaseServer.Refusal(404, "优惠券不存在");
            for (JsonElement e : a.getAsJsonArray("coupons")) {
                if (e.getAsString().equals(sn)) throw new LeaseServer.Refusal(400, "您已兑换过该优惠券");
            }
            a.getAsJsonArray("coupons").add(sn);
            c.msg = "兑换成功";
            return null;
        });

        // ---- 推广 ----

        server.on("api/getUserPromoteInfo.api", c -> {
            JsonObject a = promoter(st, c);
            String code = "Q" + s(a, "id");
            return obj("code", code, "level", invitees(st, code, false).size() + invitees(st, code, true).size() > 0 ? 1 : 0,
                    "url", st.base + "files/content/register-sign.html?code=" + code);
        });

        server.on("api/getUserPromoteData.api", c -> {
            String code = "Q" + s(promoter(st, c), "id");
            JsonArray ordered = invitees(st, code, true);
            JsonArray ordering = invitees(st, code, false);
            return obj("ordered", ordered, "ordered_count", ordered.size(), "ordering", ordering, "ordering_count", ordering.size());
        });

        // 可提现佣金、推广得到的抵用券，以及用户当前未付的那期租金账单
        server.on("api/getUserPromoteCommission.api", c -> {
            JsonObject a = user(st, c);
            JsonObject bill = currentBill(a);
            return obj("can_amount", money(d(a, "commission")),
                    "coupons", a.has("promote_coupons") ? a.get("promote_coupons").deepCopy() : new JsonArray(),
                    "lease_statement", bill == null ? null : obj("lease_statement_sn", "ZD" + s(bill, "id"), "rent", s(bill, "rent"), "is_pay", i(bill, "is_pay")));
        });

        server.on("api/userWithdrawPromotionCommission.api", c -> {
            JsonObject a = user(st, c);
            double amount = Store.parse(c.get("amount"));
            if (amount <= 0 || amount > d(a, "commission")) throw new LeaseServer.Refusal(400, "可提现金额不足");
            c.need("name", "请输入收款账号姓名");
            c.need("alipay", "请输入收款账号");
            JsonObject bill = currentBill(a);
            if (bill == null || !("ZD" + s(bill, "id")).equals(c.get("lease_statement_sn"))) throw new LeaseServer.Refusal(400, "暂无可抵扣的租金");
            a.addProperty("commission", money(d(a, "commission") - amount));
            c.msg = "提现申请已提交";
            return null;
        });
    }

    /** 推广人：有租赁中订单的用户；没有的，推广信息和邀请数据都拒绝。 */
    private static JsonObject promoter(Store st, LeaseServer.Call c) throws LeaseServer.Refusal {
        JsonObject a = user(st, c);
        for (JsonElement e : a.getAsJsonArray("orders")) {
            int status = i(e.getAsJsonObject(), "order_status");
            if (status == 3 || status == 7) return a;
        }
        throw new LeaseServer.Refusal(400, "推广人身份有误请稍后");
    }

    /** 佣金可抵扣的租金账单：用户租赁中（含回购中）各订单待付账单里最早到期的一期，与最近打开的是哪笔订单无关。 */
    private static JsonObject currentBill(JsonObject account) {
        JsonObject first = null;
        for (JsonElement e : account.getAsJsonArray("orders")) {
            int status = i(e.getAsJsonObject(), "order_status");
            if (status != 3 && status != 7) continue;
            for (JsonElement b : Store.dueBills(e.getAsJsonObject())) {
                if (first == null || s(b.getAsJsonObject(), "fee_date").compareTo(s(first, "fee_date")) < 0) first = b.getAsJsonObject();
            }
        }
        return first;
    }

    /** 用邀请码注册的账号手机号（打码）：已下单的或尚未下单的。 */
    private static JsonArray invitees(Store st, String code, boolean ordered) {
        JsonArray list = new JsonArray();
        for (JsonElement e : st.accounts) {
            JsonObject a = e.getAsJsonObject();
            if (!code.equals(s(a, "invite_code"))) continue;
            if (ordered == (a.getAsJsonArray("orders").size() > 0)) {
                String m = s(a, "mobile");
                list.add(m.substring(0, 3) + "****" + m.substring(7));
            }
        }
        return list;
    }

    private static JsonObject byCode(JsonArray list, String scanned) {
        for (JsonElement e : list) {
            String code = s(e.getAsJsonObject(), "qrcode");
            if (scanned.equals(code) || scanned.endsWith("=" + code) || scanned.endsWith("/" + code)) return e.getAsJsonObject();
        }
        return null;
    }
}
