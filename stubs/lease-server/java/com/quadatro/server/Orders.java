/* 租赁服务端替身（stand-in，见 LeaseServer）：订单相关接口。 */
package com.quadatro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static com.quadatro.server.Accounts.user;
import static com.quadatro.server.Store.d;
import static com.quadatro.server.Store.find;
import static com.quadatro.server.Store.i;
import static com.quadatro.server.Store.money;
import static com.quadatro.server.Store.obj;
import static com.quadatro.server.Store.pick;
import static com.quadatro.server.Store.s;

/**
 * 订单：下单、列表、详情、取消与退单、退租、车况确认、评价、回购、账单。
 * 订单状态：0 待支付（取消后仍为 0、记 is_cancel 1，App 把它显示为已取消），2 待发货，
 * 3 租赁中（waiting_confirm 1 为待确认车况），4 已完成，5 退租中，6 退单中，7 回购中。
 * 发货、收车、确认退单由商家完成，不经 App。
 */
final class Orders {

    private Orders() {
    }

    static JsonObject order(Store st, LeaseServer.Call c) throws LeaseServer.Refusal {
        JsonObject o = Store.order(user(st, c), c.get("order_id"));
        if (o == null) throw new LeaseServer.Refusal(404, "订单不存在");
        return o;
    }

    static void requireStatus(JsonObject o, String msg, int... allowed) throws LeaseServer.Refusal {
        for (int a : allowed) if (i(o, "order_status") == a) return;
        throw new LeaseServer.Refusal(400, msg);
    }

    /**
     * 订单款（fee_type order，部分信用租的 bfxyz）的金额，与付款页显示的一致：押金租为押金加首月租金
     * （不选规格的下单页只收押金），部分信用租为实付押金（其后的预充值见 Payments.amount），其余（含以租代售的预充值）为首月租金；
     * 以租代售的首付款另按 deposit 收。
     * 优惠券只抵下单页抵掉的部分：押金租的押金券抵押金，信用租的券抵租金，都至少留 0.01。
     */
    static double firstPayment(Store st, JsonObject o) {
        JsonObject p = st.product(s(o, "product_id"));
        int type = i(o, "rent_type");
        boolean bfxyz = i(o, "is_bfxyz") == 1;
        double sum = bfxyz ? d(p, "bfxyz_money") : type == 2 ? d(o, "deposit") + (i(o, "deposit_only") == 1 ? 0 : d(o, "rent")) : d(o, "rent");
        if (i(o, "is_bail") == 1) sum += d(p, "bail");
        if (!s(o, "insurance").isEmpty()) sum += Store.parse(s(o, "insurance"));
        double off = type == 2 && i(o, "coupon_type") == 1 ? d(o, "deposit") : type == 1 && !bfxyz ? d(o, "rent") : 0;
        return Math.max(0, sum - (off > 0 ? Math.min(d(o, "coupon_amount"), off - 0.01) : 0));
    }

    private static JsonObject shopForOrder(Store st, LeaseServer.Call c) throws LeaseServer.Refusal {
        JsonObject shop = st.store(c.get("business_id"));
        if (shop == null && !c.get("station_id").isEmpty()) shop = find(st.stores, "station_id", c.get("station_id"));
        if (shop == null) shop = st.storeByUserId(c.get("business_id"));
        if (shop == null) throw new LeaseServer.Refusal(400, "请先选择一个服务网点");
        return shop;
    }

    static void register(LeaseServer server) {
        Store st = server.store;

        server.on("api/addLeaseOrderInformation.api", c -> {
            JsonObject a = user(st, c);
            JsonObject shop = shopForOrder(st, c);
            if (i(shop, "is_rest") == 1) throw new LeaseServer.Refusal(400, "当前门店暂时休息，请选择其他门店");
            JsonObject item;
            try {
                item = JsonParser.parseString(c.need("data", "订单数据异常")).getAsJsonArray().get(0).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new LeaseServer.Refusal(400, "订单数据异常");
            }
            JsonObject p = st.product(s(item, "product_id"));
            JsonObject stock = p == null ? null : Store.stockOf(shop, s(p, "id"));
            if (stock == null) throw new LeaseServer.Refusal(400, "该门店暂不提供此商品");
            if (i(stock, "stock") - i(stock, "blocked_stock") - i(stock, "hidden_stock") - i(stock, "renting") <= 0) {
                throw new LeaseServer.Refusal(400, "该门店库存不足");
            }
            int type = c.num("lease_type");
            // 部分信用租以信用租下单（lease_type 1）并带 is_bfxyz=1，不占“信用租只允许租赁一单”的名额
            boolean bfxyz = type == 1 && c.num("is_bfxyz") == 1;
            if (type == 1 && i(a, "is_zmxy_verified") != 1) throw new LeaseServer.Refusal(400, "请先完成信用认证");
            if (type == 1 && !bfxyz && Payments.hasActiveCredit(a)) throw new LeaseServer.Refusal(400, "信用租只允许租赁一单");
            if (i(p, "is_upload_phone") == 1 && a.getAsJsonArray("contacts").size() == 0) throw new LeaseServer.Refusal(400, "请先添加紧急联系人");
            if (i(p, "is_vca") == 1) {
                JsonObject vca = a.has("vca") ? a.getAsJsonObject("vca").getAsJsonObject(s(shop, "business_id")) : null;
                if (vca == null || (i(vca, "err_code") != 0 && i(vca, "err_code") != 10)) throw new LeaseServer.Refusal(400, "请先完成视频认证");
            }
            if ((type == 1 || type == 3) && !c.get("verify_code").isEmpty()) Accounts.checkSms(st, s(a, "mobile"), c.get("verify_code"));
            JsonObject coupon = null;
            String sn = c.get("coupon_sn");
            if (!sn.isEmpty()) {
                coupon = find(st.seed.getAsJsonArray("coupons"), "coupon_sn", sn);
                boolean owned = false;
                for (JsonElement e : a.getAsJsonArray("coupons")) owned |= e.getAsString().equals(sn);
                if (coupon == null || !owned) throw new LeaseServer.Refusal(400, "优惠券不可用");
            }
            int id = st.newId();
            String day = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
            JsonObject o = obj("id", id, "order_sn", "ZL" + day + String.format("%04d", id % 10000),
                    "product_id", i(p, "id"), "attr_id", i(item, "attr_id"), "business_id", i(shop, "business_id"),
                    "rent_type", type, "rent_time", c.num("rent_time") > 0 ? c.num("rent_time") : i(p, "loan_duration"),
                    "order_status", 0, "pay_status", 0, "source", c.get("type"), "mark", c.get("mark"),
                    "activity_id", c.num("activity_id"), "station_id", c.num("station_id"), "is_bail", c.num("is_bail"),
                    "is_bfxyz", bfxyz ? 1 : 0, "created_at", Store.now(), "updated_at", Store.now());
            if (c.num("is_insurance") == 1) o.addProperty("insurance", money(d(p, "insurance")));
            // 不选规格（data 里没有 attr_id）的下单页——芝麻版的服务网点下单、CreateOrder、CreateNewOrder——
            // 押金租只先收押金，租金另付
            if (type == 2 && !item.has("attr_id")) o.addProperty("deposit_only", 1);
            // 以租代售的首付：下单后为 1（未付），付款后为 2。部分信用租（bfxyz_sale_status）下单后为 0，押金付后为 1
            // （App 显示“押金已付，请预充值”首月租金），预充值后为 2
            if (type == 3) o.addProperty("rent_sale_status", 1);
            if (coupon != null) {
                o.add("coupon", obj("coupon_title", s(coupon, "title")));
                o.addProperty("coupon_amount", s(coupon, "amount"));
                o.addProperty("coupon_type", i(coupon, "type"));
                for (JsonElement e : a.getAsJsonArray("coupons")) {
                    if (e.getAsString().equals(sn)) {
                        a.getAsJsonArray("coupons").remove(e);
                        break;
                    }
                }
            }
            st.fillOrder(a, o);
            o.addProperty("order_money", money(firstPayment(st, o)));
            // 部分信用租的贷款金额：押金减去先付的那部分（与下单页显示的一致）
            if (bfxyz) o.addProperty("loan_amount", money(d(o, "deposit") - d(p, "bfxyz_money")));
            stock.addProperty("blocked_stock", i(stock, "blocked_stock") + 1);
            o.addProperty("holds_stock", 1);
            a.getAsJsonArray("orders").add(o);
            c.msg = "订单创建成功";
            return obj("order_id", id, "order_money", s(o, "order_money"), "order_sn", s(o, "order_sn"));
        });

        server.on("api/getLeaseOrderListNew.api", c -> {
            JsonArray active = new JsonArray();
            JsonArray paused = new JsonArray();
            for (JsonObject o : newestFirst(user(st, c))) {
                JsonObject v = pick(Store.view(o), "id", "order_sn", "order_status", "rent_type", "rent", "rent_fee_day", "product_name",
                        "waiting_confirm", "lease_evaluate", "is_bfxyz", "bfxyz_sale_status", "rent_sale_status");
                (Store.active(o) ? active : paused).add(v);
            }
            return obj("active_orders", active, "paused_orders", paused);
        });

        server.on("api/getLeaseOrderList.api", c -> {
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject o : newestFirst(user(st, c))) {
                if (c.get("status").isEmpty() || s(o, "order_status").equals(c.get("status"))) matching.add(o);
            }
            int count = c.num("count") > 0 ? c.num("count") : 10;
            int from = (Math.max(1, c.num("page")) - 1) * count;
            JsonArray items = new JsonArray();
            for (int k = from; k < matching.size() && k < from + count; k++) {
                items.add(pick(Store.view(matching.get(k)), "id", "order_sn", "order_status", "rent_type", "rent", "deposit", "rent_time",
                        "created_at", "product_name", "main_img", "is_need_pay_rent", "need_pay_rent_msg", "name", "phone",
                        "province", "city", "area", "address"));
            }
            // 没有符合条件的订单时 items 为 null，App 据此提示“没有查询到您的订单”
            return obj("pageInfo", obj("total", matching.size()), "items", matching.isEmpty() ? null : items);
        });

        server.on("api/getLeaseOrderInformationNew.api", c -> detail(st, opened(st, c, order(st, c))));
        // 芝麻版详情页自己加“每月…日”，这里只给日子；它付未支付的订单时付押金（信用租付租金），这里给的是订单款
        server.on("api/getLeaseOrderInformation.api", c -> {
            JsonObject d = detail(st, opened(st, c, order(st, c)));
            JsonObject info = d.getAsJsonObject("orderInfo");
            info.addProperty("rent_fee_day", s(info, "rent_fee_day").replaceAll("\\D", ""));
            if (i(info, "order_status") == 0) info.addProperty(i(info, "rent_type") == 1 ? "rent" : "deposit", s(info, "order_money"));
            return d;
        });

        server.on("api/getIndexLeaseInfo.api", c -> {
            JsonObject o = Store.currentOrder(user(st, c));
            if (o == null) return null;
            return pick(Store.view(opened(st, c, o)), "id", "order_sn", "order_status", "pay_status", "rent_type", "rent", "deposit", "rent_fee_day",
                    "product_name", "rent_sale_status", "bfxyz_sale_status", "lease_statement_status", "waiting_confirm");
        });

        // 取消：未支付的订单直接取消；已支付待发货的订单填了收款账号就进入退单，等商家确认退款
        LeaseServer.Route cancel = c -> {
            JsonObject o = order(st, c);
            if (!Store.active(o)) throw new LeaseServer.Refusal(400, "当前订单状态不能取消");
            requireStatus(o, "当前订单状态不能取消", 0, 2);
            String reason = c.need("reason", "请先勾选原因");
            o.addProperty("cancel_reason", reason);
            if (i(o, "order_status") == 2 && !c.get("alipay").isEmpty()) {
                o.add("refund_account", obj("name", c.need("name", "请输入收款账号姓名"), "alipay", c.get("alipay")));
                o.addProperty("order_status", 6);
                c.msg = "申请退单成功";
            } else {
                o.addProperty("order_status", 0);
                o.addProperty("is_cancel", 1);
                // 首付不再待付：App 把首付待付（1）的以租代售、押金已付待预充值（1）的部分信用订单显示为待付款
                o.addProperty("rent_sale_status", 0);
                o.addProperty("bfxyz_sale_status", 0);
                release(st, o);
                c.msg = "取消成功";
            }
            Store.touch(o);
            return null;
        };
        server.on("api/cancelLeaseOrderByUser.api", cancel);
        server.on("api/cancelLeaseOrderByXyz.api", cancel);

        // 结束租赁：带 type=prolong 是申请春节延期，否则提交退租，等商家收车
        server.on("api/finishLeaseOrderByUser.api", c -> {
            JsonObject o = order(st, c);
            requireStatus(o, "当前订单状态不能结束租赁", 3, 7);
            if ("prolong".equals(c.get("type"))) {
                o.addProperty("is_apply_prolong", 1);
                c.msg = "申请春节延期成功";
            } else {
                if (Store.overdue(o)) throw new LeaseServer.Refusal(400, "您已逾期，请先缴清逾期费用");
                o.addProperty("end_reason", c.get("reason"));
                o.addProperty("order_status", 5);
                c.msg = "申请退租成功";
            }
            Store.touch(o);
            return null;
        });

        server.on("api/cancelFinishLeaseOrderByUser.api", c -> {
            JsonObject o = order(st, c);
            requireStatus(o, "当前订单不在退租中", 5);
            o.addProperty("order_status", 3);
            o.remove("end_reason");
            Store.touch(o);
            c.msg = "取消退租成功";
            return null;
        });

        server.on("api/getLeaseOrderFinishInfo.api", c -> {
            JsonObject o = order(st, c);
            JsonArray reasons = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("end_reasons")) {
                reasons.add(obj("id", i(e.getAsJsonObject(), "id"), "reason", s(e.getAsJsonObject(), "reason"), "check", false));
            }
            JsonObject d = pick(o, "id", "province", "city", "area", "address", "name", "phone", "rent_type");
            d.addProperty("refund_money", money(i(o, "rent_type") == 2 ? d(o, "deposit") : 0));
            d.add("reasons", reasons);
            return d;
        });

        server.on("api/userConfirmInfo.api", c -> {
            JsonObject o = order(st, c);
            long left = (long) d(o, "confirm_deadline") - System.currentTimeMillis();
            boolean waiting = i(o, "waiting_confirm") == 1 && left > 0;
            JsonObject images = o.has("image_list") ? o.getAsJsonObject("image_list") : obj("image1", "", "image2", "", "image3", "", "image4", "");
            return obj("image_list", images, "mark", s(o, "delivery_mark"),
                    "parts_list", o.has("parts_list") ? o.get("parts_list").deepCopy() : new JsonArray(),
                    "product_sn", s(o, "product_sn"), "status_text", waiting ? "待确认车况" : "已确认",
                    "time_left", waiting ? (int) (left / 1000) : 0, "waiting_confirm", waiting ? 1 : 0);
        });

        server.on("api/userConfirm.api", c -> {
            JsonObject o = order(st, c);
            if (i(o, "waiting_confirm") != 1 || d(o, "confirm_deadline") < System.currentTimeMillis()) {
                throw new LeaseServer.Refusal(400, "当前订单已超出系统确认时间");
            }
            JsonObject images = new JsonObject();
            for (int k = 1; k <= 4; k++) {
                String img = c.need("image" + k, "请上传四张车辆照片");
                String key = "confirm/" + s(o, "id") + "-" + k + ".jpg";
                try {
                    st.objects.put(key, java.util.Base64.getMimeDecoder().decode(img.replaceFirst("^data:[^,]*,", "")));
                } catch (IllegalArgumentException e) {
                    throw new LeaseServer.Refusal(400, "照片格式有误");
                }
                images.addProperty("image" + k, st.base + "files/" + key);
            }
            o.add("image_list", images);
            o.addProperty("waiting_confirm", 0);
            Store.touch(o);
            c.msg = "车况确认成功";
            return null;
        });

        server.on("api/addLeaseEvaluate.api", c -> {
            JsonObject o = order(st, c);
            requireStatus(o, "订单完成后才能评价", 4);
            if (i(o, "lease_evaluate") == 1) throw new LeaseServer.Refusal(400, "该订单已评价");
            JsonObject review = new JsonObject();
            for (String k : c.params.keySet()) if (!k.equals("user_id") && !k.equals("order_id")) review.addProperty(k, c.get(k));
            review.addProperty("created_at", Store.now());
            o.add("evaluation", review);
            o.addProperty("lease_evaluate", 1);
            c.msg = "评价成功";
            return null;
        });

        server.on("api/getHighestBuyBackPriceByProductId.api", c -> {
            JsonObject o = order(st, c);
            return obj("max_price", money(buyBackPrice(st, o)));
        });

        server.on("api/buyBackActLease.api", c -> {
            JsonObject o = order(st, c);
            requireStatus(o, "当前订单状态不能回购", 3);
            if (Store.overdue(o)) throw new LeaseServer.Refusal(400, "您已逾期，请先缴清逾期费用");
            o.addProperty("order_status", 7);
            o.addProperty("buy_back_status", 1);
            o.addProperty("buy_back_amount", money(buyBackPrice(st, o)));
            Store.touch(o);
            c.msg = "申请回购成功";
            return null;
        });

        server.on("api/cancelBuyBackActLease.api", c -> {
            JsonObject o = order(st, c);
            requireStatus(o, "当前订单不在回购中", 7);
            o.addProperty("order_status", 3);
            o.addProperty("buy_back_status", 0);
            Store.touch(o);
            c.msg = "取消回购成功";
            return null;
        });

        server.on("api/getOverdueLoanInfo.api", c -> {
            JsonObject o = order(st, c);
            double rent = 0;
            String end = "";
            for (JsonElement e : Store.dueBills(o)) {
                JsonObject b = e.getAsJsonObject();
                if (!"overdue".equals(s(b, "state"))) continue;
                rent += d(b, "rent");
                end = s(b, "fee_date");
            }
            double fee = Store.overdue(o) ? d(o, "overdue_money") : 0;
            // overdue_money 是每天的逾期费（页面写作“元/天”），overdue_total 含全部逾期费
            return obj("end_date", end, "overdue_days", Store.overdue(o) ? s(o, "overdue_days") : "0",
                    "overdue_money", money(fee / Math.max(1, i(o, "overdue_days"))), "overdue_total", money(rent + fee));
        });

        server.on("api/getLeaseStatementInfoNew.api", c -> {
            JsonObject o = order(st, c);
            JsonObject bill = find(Store.bills(o), "period", c.get("period"));
            if (bill == null) bill = find(Store.bills(o), "id", c.get("id"));
            if (bill == null) throw new LeaseServer.Refusal(404, "账单不存在");
            boolean paid = i(bill, "is_pay") == 1;
            return obj("period", i(bill, "period"), "date", s(bill, "fee_date"), "fee_date", s(bill, "fee_date"), "rent", s(bill, "rent"),
                    "real_rent", paid ? s(bill, "rent") : "0.00", "corpus", s(bill, "rent"), "accrual", "0.00",
                    "is_pay", paid ? 1 : 0, "payed_date", s(bill, "payed_date"), "repay_result", paid ? 1 : 0);
        });

        server.on("api/getUnPayedLeaseRent.api", c -> {
            JsonObject o = Store.rentOrder(user(st, c));
            if (o == null) return obj("uupay_times", 0, "unpay_amount", "0.00", "unpay_overdue", "0.00", "biz_amount", "0.00",
                    "hb_3_amount", "0.00", "hb_6_amount", "0.00", "hb_12_amount", "0.00");
            boolean unpaid = i(o, "order_status") == 0;
            // 活动订单（提前还款、回购页）的未还款是全部未付租金，其余是已出账的租金
            double amount = unpaid ? d(o, "order_money") : i(o, "activity_id") > 0 ? Store.unpaidAmount(o) : Store.dueAmount(o);
            double biz = i(o, "order_status") == 7 ? d(o, "buy_back_amount") : buyBackPrice(st, o);
            double overdue = Store.overdue(o) ? d(o, "overdue_money") : 0;
            // 花呗分期只在回购页付尾款时出现：每期是尾款（未还款加逾期减回购款）的一份
            double tail = Math.max(0, amount + overdue - biz);
            return obj("uupay_times", unpaid ? 1 : Store.dueBills(o).size(), "unpay_amount", money(amount),
                    "unpay_overdue", money(overdue), "biz_amount", money(biz),
                    "hb_3_amount", money(tail / 3), "hb_6_amount", money(tail / 6), "hb_12_amount", money(tail / 12));
        });

        server.on("api/getUnPayedLeaseXyz.api", c -> {
            JsonObject o = order(st, c);
            double amount = i(o, "order_status") == 0 ? d(o, "order_money") : Store.dueAmount(o);
            return obj("hb_3_amount", money(amount / 3), "hb_6_amount", money(amount / 6), "hb_12_amount", money(amount / 12));
        });
    }

    /** 用户打开（看详情或首页卡片）的订单，记为按用户查询未付租金时所指的那笔（Store.rentOrder）。 */
    static JsonObject opened(Store st, LeaseServer.Call c, JsonObject o) throws LeaseServer.Refusal {
        user(st, c).addProperty("open_order", s(o, "id"));
        return o;
    }

    /** 订单详情：orderInfo 与按期账单 feeLog。 */
    static JsonObject detail(Store st, JsonObject o) {
        JsonObject info = Store.view(o);
        JsonElement activity = st.product(s(o, "product_id")).get("activity");
        if (i(o, "activity_id") > 0 && activity != null && activity.isJsonObject()) {
            info.add("activity", pick(activity.getAsJsonObject(), "id", "name", "url"));
        }
        JsonArray log = new JsonArray();
        for (JsonElement e : Store.bills(o)) log.add(pick(e.getAsJsonObject(), "id", "period", "fee_date", "rent", "is_pay"));
        return obj("orderInfo", info, "feeLog", log);
    }

    /** 回购价：商品回购上限与（售价减已付租金）中较小者。 */
    static double buyBackPrice(Store st, JsonObject o) {
        JsonObject p = st.product(s(o, "product_id"));
        double paid = 0;
        for (JsonElement e : Store.bills(o)) if (i(e.getAsJsonObject(), "is_pay") == 1) paid += d(e.getAsJsonObject(), "rent");
        return Math.max(0, Math.min(d(p, "max_buy_back_price"), d(p, "price") - paid));
    }

    /** 取消后释放下单时占用的库存。 */
    static void release(Store st, JsonObject o) {
        JsonObject shop = st.store(s(o, "business_id"));
        JsonObject stock = shop == null ? null : Store.stockOf(shop, s(o, "product_id"));
        if (stock != null && i(o, "holds_stock") == 1) {
            stock.addProperty("blocked_stock", Math.max(0, i(stock, "blocked_stock") - 1));
            o.remove("holds_stock");
        }
    }

    private static List<JsonObject> newestFirst(JsonObject account) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : account.getAsJsonArray("orders")) list.add(e.getAsJsonObject());
        list.sort((x, y) -> s(y, "created_at").compareTo(s(x, "created_at")));
        return list;
    }
}
