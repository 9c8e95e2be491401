/* 租赁服务端替身（stand-in，见 LeaseServer）：付款与银行相关接口，只记账。 */
package com.quadatro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import static com.quadatro.server.Accounts.user;
import static com.quadatro.server.Store.d;
import static com.quadatro.server.Store.find;
import static com.quadatro.server.Store.i;
import static com.quadatro.server.Store.money;
import static com.quadatro.server.Store.obj;
import static com.quadatro.server.Store.s;

/**
 * 付款与银行：支付下单、银行卡代扣、银行开户与绑卡、信用审核、芝麻分授权与预授权冻结。
 * 付款只记账：每笔付款交给 PaymentGateway，收到钱才改订单；替身自带的收款方式从不收到钱。
 */
final class Payments {

    private Payments() {
    }

    private static final String UNPAID = "扣款未成功，订单仍待支付";

    /** 一笔付款的金额；没有可付的款项时拒绝。 */
    static double amount(Store st, JsonObject o, String feeType) throws LeaseServer.Refusal {
        double amount;
        switch (feeType) {
            case "rent":
            case "zd_pay":
                amount = Store.dueAmount(o);
                break;
            case "insurance":
                if (!s(o, "insurance").isEmpty()) throw new LeaseServer.Refusal(400, "已购买车辆被盗免赔服务");
                amount = d(st.product(s(o, "product_id")), "insurance");
                break;
            case "overdue":
                amount = Store.overdue(o) ? overdueRent(o) + d(o, "overdue_money") : 0;
                break;
            case "advance_payment":
                if (i(o, "order_status") == 7) throw new LeaseServer.Refusal(400, "您已选择回购，不能提前全额还款");
                amount = Store.unpaidAmount(o) + (Store.overdue(o) ? d(o, "overdue_money") : 0);
                break;
            case "user_buy_back":
                if (i(o, "order_status") != 7) throw new LeaseServer.Refusal(400, "请先申请回购");
                if (i(o, "buy_back_status") != 2) throw new LeaseServer.Refusal(400, "商户尚未支付回购款");
                // 尾款：未付租金加逾期费，减去商户已付的回购款（回购页这样算出并显示）
                amount = Store.unpaidAmount(o) + (Store.overdue(o) ? d(o, "overdue_money") : 0) - d(o, "buy_back_amount");
                break;
            case "deposit":
                // 以租代售的首付款（付款页显示的“首付款”）
                if (i(o, "order_status") != 0 || i(o, "rent_type") != 3 || i(o, "down_paid") == 1) throw new LeaseServer.Refusal(400, "首付款已支付");
                amount = d(st.product(s(o, "product_id")), "down_payment");
                break;
            default:
                if (i(o, "is_cancel") == 1) throw new LeaseServer.Refusal(400, "订单已取消");
                if (i(o, "order_status") != 0) throw new LeaseServer.Refusal(400, "订单已支付");
                // 部分信用租押金已付（bfxyz_sale_status 1）后付的是预充值，详情页显示的首月租金
                amount = i(o, "bfxyz_sale_status") == 1 ? d(o, "rent") : d(o, "order_money");
        }
        if (amount <= 0) throw new LeaseServer.Refusal(400, "当前没有待支付的款项");
        return amount;
    }

    private static double overdueRent(JsonObject o) {
        double sum = 0;
        for (JsonElement e : Store.dueBills(o)) {
            if ("overdue".equals(s(e.getAsJsonObject(), "state"))) sum += d(e.getAsJsonObject(), "rent");
        }
        return sum;
    }

    /** 款项到账后改订单。 */
    static void settle(Store st, JsonObject o, String feeType) {
        switch (feeType) {
            case "rent":
            case "zd_pay":
                for (JsonElement e : Store.dueBills(o)) Store.payBill(e.getAsJsonObject());
                break;
            case "insurance":
                o.addProperty("insurance", money(d(st.product(s(o, "product_id")), "insurance")));
                break;
            case "overdue":
                for (JsonElement e : Store.dueBills(o)) {
                    if ("overdue".equals(s(e.getAsJsonObject(), "state"))) Store.payBill(e.getAsJsonObject());
                }
                o.remove("overdue_money");
                break;
            case "advance_payment":
                for (JsonElement e : Store.bills(o)) if (i(e.getAsJsonObject(), "is_pay") == 0) Store.payBill(e.getAsJsonObject());
                o.remove("overdue_money");
                break;
            case "user_buy_back":
                for (JsonElement e : Store.bills(o)) if (i(e.getAsJsonObject(), "is_pay") == 0) Store.payBill(e.getAsJsonObject());
                o.remove("overdue_money");
                o.addProperty("order_status", 4);
                break;
            case "deposit":
                o.addProperty("down_paid", 1);
                break;
            default:
                // 部分信用租先付押金：订单仍待支付，等预充值
                if (i(o, "is_bfxyz") == 1 && i(o, "bfxyz_sale_status") == 0) {
                    o.addProperty("bfxyz_sale_status", 1);
                    break;
                }
                o.addProperty("pay_status", 1);
                o.addProperty("order_status", 2);
                if (i(o, "is_bfxyz") == 1) o.addProperty("bfxyz_sale_status", 2);
                if (i(o, "rent_type") == 3) o.addProperty("rent_sale_status", 2);
        }
        Store.touch(o);
    }

    /** 记一笔付款并交给收款方式；到账时改订单。返回付款记录。 */
    static JsonObject charge(LeaseServer server, JsonObject account, JsonObject o, String payType, String feeType) throws LeaseServer.Refusal {
        Store st = server.store;
        double amount = amount(st, o, feeType);
        String tradeNo = "PAY" + st.newId();
        boolean paid = server.gateway().collect(tradeNo, payType, feeType, money(amount));
        JsonObject payment = obj("trade_no", tradeNo, "order_id", i(o, "id"), "pay_type", payType, "fee_type", feeType,
                "amount", money(amount), "status", paid ? "paid" : "unpaid", "created_at", Store.now());
        if (!account.has("payments")) account.add("payments", new JsonArray());
        account.getAsJsonArray("payments").add(payment);
        if (paid) settle(st, o, feeType);
        return payment;
    }

    static String feeType(LeaseServer.Call c) {
        return c.get("fee_type").isEmpty() ? "order" : c.get("fee_type");
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 交给微信或支付宝 SDK 的下单参数，描述这笔未付的交易。 */
    static String signData(Store st, JsonObject payment, String subject, String hbFqNum) {
        String tradeNo = s(payment, "trade_no");
        if ("wxpay".equals(s(payment, "pay_type"))) {
            // In this stub the WeChat Pay parameters are made up locally: prepayid is just "wx"
            // plus the trade number and partnerid is the fixed text "lease-server". In real WeChat
            // Pay, the prepay id comes back from WeChat's unified-order call for a registered
            // merchant.
            JsonObject wx = obj("appid", System.getProperty("quadatro.wx.appid", ""), "partnerid", "lease-server",
                    "prepayid", "wx" + tradeNo, "package", "Sign=WXPay", "noncestr", st.newToken().substring(0, 16),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // In this stub the sign is the upper-case MD5 hex of the JSON text itself. WeChat Pay
            // instead signs the key=value pairs sorted by key and joined with the merchant's API
            // key.
            wx.addProperty("sign", md5(wx.toString()).toUpperCase());
            return wx.toString();
        }
        JsonObject biz = obj("out_trade_no", tradeNo, "total_amount", s(payment, "amount"), "subject", subject,
                "trade_status", "WAIT_BUYER_PAY");
        if (!hbFqNum.isEmpty()) biz.addProperty("hb_fq_num", hbFqNum);
        try {
            // The app_id is the fixed text "lease-server" rather than an app id that Alipay
            // issued, so only a client that accepts this stub's parameters can use the string.
            String order = "app_id=lease-server&biz_content=" + URLEncoder.encode(biz.toString(), "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + URLEncoder.encode(Store.now(), "UTF-8") + "&version=1.0";
            // The order string declares sign_type=RSA2, but this stub appends an MD5 hex of the
            // string. Alipay expects a Base64 RSA-SHA256 signature made with the merchant's
            // private key.
            return order + "&sign=" + md5(order);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 核对银行短信：交易号是该账号申请的，验证码是发到预留手机上的那个。 */
    static JsonObject bankTrade(Store st, JsonObject account, LeaseServer.Call c) throws LeaseServer.Refusal {
        JsonObject trade = st.bankTrades.get(c.get("trade_no"));
        if (trade == null || !s(trade, "user_id").equals(s(account, "id"))) throw new LeaseServer.Refusal(400, "请先获取验证码");
        String sent = st.smsCodes.get(s(trade, "mobile"));
        if (sent == null || !sent.equals(c.get("verify_code"))) throw new LeaseServer.Refusal(4104, "验证码错误");
        st.smsCodes.remove(s(trade, "mobile"));
        st.bankTrades.remove(c.get("trade_no"));
        return trade;
    }

    static JsonObject bankOf(Store st, String cardNo) {
        for (JsonElement e : st.seed.getAsJsonArray("banks")) {
            if (cardNo.startsWith(s(e.getAsJsonObject(), "bin"))) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject defaultCard(JsonObject account) {
        return find(account.getAsJsonArray("cards"), "is_default", "1");
    }

    /** 新卡在要求设为默认、或还没有默认卡时成为默认卡。 */
    static void addCard(Store st, JsonObject account, String cardNo, String mobile, boolean asDefault) throws LeaseServer.Refusal {
        JsonObject bank = bankOf(st, cardNo);
        if (bank == null) throw new LeaseServer.Refusal(4103, "不支持此银行卡");
        JsonArray cards = account.getAsJsonArray("cards");
        if (find(cards, "bank_no", cardNo) != null) throw new LeaseServer.Refusal(4105, "该银行卡已绑定");
        boolean makeDefault = asDefault || defaultCard(account) == null;
        if (makeDefault) for (JsonElement e : cards) e.getAsJsonObject().addProperty("is_default", 0);
        cards.add(obj("bank_no", cardNo, "bank_name", s(bank, "bank_name"), "bank_img", s(bank, "bank_img"), "phone", mobile,
                "name", s(account, "name"), "is_default", makeDefault ? 1 : 0, "is_new", 1, "is_credit_card", 0, "isDel", 0));
    }

    static void register(LeaseServer server) {
        Store st = server.store;

        server.on("api/commonOrderPay.api", c -> {
            JsonObject a = user(st, c);
            JsonObject o = Orders.order(st, c);
            String payType = c.need("type", "请选择支付方式");
            if ("jxpay".equals(payType)) {
                if (i(a, "bank_open") != 1 || defaultCard(a) == null) throw new LeaseServer.Refusal(400, "请先开通银行代扣");
                JsonObject payment = charge(server, a, o, payType, feeType(c));
                if (!"paid".equals(s(payment, "status"))) throw new LeaseServer.Refusal(4201, UNPAID);
                c.msg = "银行代扣成功";
                return obj("sign_data", "");
            }
            JsonObject payment = charge(server, a, o, payType, feeType(c));
            return obj("sign_data", signData(st, payment, s(o, "product_name"), c.get("hb_fq_num")));
        });

        // 银行卡付款（订单或租金）：先核对银行短信，再扣款
        server.on("api/applyJxBankLoanPayRent.api", c -> {
            JsonObject a = user(st, c);
            JsonObject o = Orders.order(st, c);
            bankTrade(st, a, c);
            JsonObject payment = charge(server, a, o, "jxpay", feeType(c));
            if (!"paid".equals(s(payment, "status"))) throw new LeaseServer.Refusal(4201, UNPAID);
            c.msg = "支付成功";
            return null;
        });

        server.on("api/depositByUser.api", c -> {
            JsonObject a = user(st, c);
            JsonObject o = Orders.order(st, c);
            bankTrade(st, a, c);
            JsonObject payment = charge(server, a, o, "jxpay", "rent");
            if (!"paid".equals(s(payment, "status"))) throw new LeaseServer.Refusal(4201, UNPAID);
            c.msg = "支付成功";
            return null;
        });

        // 银行短信：发到银行预留手机号，返回交易号
        LeaseServer.Route bankSms = c -> {
            JsonObject a = user(st, c);
            String mobile = c.need("mobile", "银行预留手机号码不能为空");
            if (!mobile.matches("1\\d{10}")) throw new LeaseServer.Refusal(4102, "银行预留手机号不正确");
            String cardNo = c.get("card_no");
            if (cardNo.isEmpty() && defaultCard(a) != null) cardNo = s(defaultCard(a), "bank_no");
            if (!cardNo.isEmpty() && bankOf(st, cardNo) == null) throw new LeaseServer.Refusal(4103, "不支持此银行卡");
            String tradeNo = "JX" + st.newId();
            st.bankTrades.put(tradeNo, obj("user_id", s(a, "id"), "mobile", mobile, "card_no", cardNo, "trade_type", c.get("trade_type")));
            Accounts.sendSms(st, mobile);
            JsonObject card = defaultCard(a);
            c.msg = "验证码已发送";
            return obj("trade_no", tradeNo, "is_new", card == null ? 1 : i(card, "is_new"));
        };
        server.on("api/sendJxBankVerifySign.api", bankSms);
        server.on("api/sendJxBankMsgCodeByMobile.api", bankSms);

        server.on("api/applyJxBankLoanOpenAcc.api", c -> {
            JsonObject a = user(st, c);
            if (i(a, "is_zmxy_verified") != 1) throw new LeaseServer.Refusal(400, "请先完成实名认证");
            String cardNo = c.need("bank_no", "银行卡号不能为空");
            JsonObject trade = bankTrade(st, a, c);
            addCard(st, a, cardNo, s(trade, "mobile"), true);
            a.addProperty("bank_open", 1);
            c.msg = "开通银行代扣成功";
            return null;
        });

        server.on("api/addJxBankCard.api", c -> {
            JsonObject a = user(st, c);
            if (i(a, "bank_open") != 1) throw new LeaseServer.Refusal(400, "开户信息不存在");
            String cardNo = c.need("primary_account", "银行卡号不能为空");
            JsonObject trade = bankTrade(st, a, c);
            addCard(st, a, cardNo, s(trade, "mobile"), "1".equals(c.get("set_default")));
            c.msg = "更换银行卡成功";
            return null;
        });

        server.on("api/upgradeJxBankAcc.api", c -> {
            JsonObject a = user(st, c);
            bankTrade(st, a, c);
            for (JsonElement e : a.getAsJsonArray("cards")) e.getAsJsonObject().addProperty("is_new", 1);
            c.msg = "升级银行卡成功";
            return null;
        });

        server.on("api/delJxBankCard.api", c -> {
            JsonArray cards = user(st, c).getAsJsonArray("cards");
            JsonObject card = find(cards, "bank_no", c.get("primary_account"));
            if (card == null) throw new LeaseServer.Refusal(404, "银行卡不存在");
            if (i(card, "is_default") == 1) throw new LeaseServer.Refusal(400, "默认银行卡不可删除");
            cards.remove(card);
            c.msg = "删除银行卡成功";
            return null;
        });

        server.on("api/setJxBankCard.api", c -> {
            JsonArray cards = user(st, c).getAsJsonArray("cards");
            JsonObject card = find(cards, "bank_no", c.get("primary_account"));
            if (card == null) throw new LeaseServer.Refusal(404, "银行卡不存在");
            for (JsonElement e : cards) e.getAsJsonObject().addProperty("is_default", 0);
            card.addProperty("is_default", 1);
            c.msg = "设置默认银行卡成功";
            return null;
        });

        server.on("api/getCardList.api", c -> {
            JsonArray cards = user(st, c).getAsJsonArray("cards");
            return cards.size() == 0 ? null : cards.deepCopy();
        });

        server.on("api/getWalletAmount.api", c -> obj("is_open", i(user(st, c), "bank_open")));

        // 撤销认证：清除实名、银行开户与信用审核，可重新认证
        server.on("api/delUserWallet.api", c -> {
            JsonObject a = user(st, c);
            a.addProperty("is_zmxy_verified", 0);
            a.addProperty("bank_open", 0);
            a.addProperty("bank_audit", 0);
            a.add("cards", new JsonArray());
            return null;
        });

        // ---- 信用审核 ----

        server.on("api/verifyCreditLeaseRightNew.api", c -> {
            JsonObject a = user(st, c);
            JsonObject d = obj("mobile", s(a, "mobile"));
            int code;
            String msg;
            JsonObject p = st.product(c.get("product_id"));
            if (i(a, "is_zmxy_verified") != 1) {
                code = 1;
                msg = "尚未提交资料进行审核";
            } else if (p != null && c.num("is_bfxyz") == 0 && hasActiveCredit(a)) {
                code = 2;
                msg = "信用租只允许租赁一单";
            } else if (p != null && a.has("credit_state")) {
                // 账号的审核记录：3 资料不符，5 银行审核中（查询一次后出结果），6 银行系统异常，10 待芝麻信用审核
                code = i(a.getAsJsonObject("credit_state"), "err_code");
                msg = s(a.getAsJsonObject("credit_state"), "err_msg");
                if (code == 5) a.remove("credit_state");
            } else if (p != null && i(a, "bank_audit") == 0) {
                code = 4;
                msg = "未提交银行审核";
            } else {
                code = 0;
                msg = "资料审核通过";
            }
            d.addProperty("err_code", code);
            d.addProperty("err_msg", msg);
            return d;
        });

        // 向银行提交信用审核；替身的银行对已实名的账号给出通过
        server.on("api/applyJxBankLoan.api", c -> {
            JsonObject a = user(st, c);
            if (i(a, "is_zmxy_verified") != 1) throw new LeaseServer.Refusal(400, "请先完成信用认证");
            a.addProperty("bank_audit", 1);
            if (a.has("credit_state") && i(a.getAsJsonObject("credit_state"), "err_code") == 6) a.remove("credit_state");
            c.msg = "已提交银行审核";
            return obj("mobile", s(a, "mobile"));
        });

        server.on("api/verifyCreditLeaseRight.api", c -> {
            JsonObject a = user(st, c);
            JsonObject zhima = st.seed.getAsJsonObject("zhima");
            int code;
            String msg;
            if (hasActive(a)) {
                code = 5;
                msg = "同一用户同时只允许租赁一单";
            } else if (i(a, "is_zmxy_verified") != 1) {
                // 未实名：App 先带用户去上传身份证（芝麻版的实名认证），之后才授权芝麻信用分
                code = 1;
                msg = "请先完成实名认证";
            } else if (!a.has("zhima_score")) {
                code = 4;
                msg = "请先授权芝麻信用分";
            } else if (i(a, "zhima_score") < i(zhima, "min_score")) {
                code = 3;
                msg = "用户芝麻信用分不足";
            } else {
                code = 0;
                msg = "芝麻信用审核通过";
            }
            return obj("err_code", code, "err_msg", msg, "mobile", s(a, "mobile"));
        });

        server.on("api/zhiMaCreditScoreGetRequest.api", c -> {
            JsonObject a = user(st, c);
            return obj("auth_url", st.base + "zhima/auth?user_id=" + s(a, "id"));
        });

        // 支付宝预授权冻结：冻结资金也经收款方式，未收到时状态一直是等待冻结
        server.on("api/alipayFreezeForUserOrderExt.api", c -> {
            JsonObject a = user(st, c);
            JsonObject p = st.product(c.get("product_id"));
            if (p == null) throw new LeaseServer.Refusal(404, "商品不存在");
            String tradeNo = "FRZ" + st.newId();
            boolean frozen = server.gateway().collect(tradeNo, "alipay", "freeze", s(p, "zmxyz_money"));
            a.add("freeze", obj("trade_no", tradeNo, "product_id", s(p, "id"), "type", c.get("type"), "status", frozen ? "SUCCESS" : "WAIT_PAY"));
            return obj("url", st.base + "zhima/freeze?trade_no=" + tradeNo);
        });

        server.on("api/getUserOrderExtStatus.api", c -> {
            JsonObject a = user(st, c);
            JsonObject p = st.product(c.get("product_id"));
            JsonObject freeze = a.has("freeze") ? a.getAsJsonObject("freeze") : null;
            boolean same = freeze != null && s(freeze, "product_id").equals(c.get("product_id"));
            return obj("status", same ? s(freeze, "status") : "INIT", "is_verified", i(a, "is_zmxy_verified"),
                    "freeze_type", c.num("type"), "freeze_loan", obj("loan_money", p == null ? "0.00" : s(p, "zmxyz_money")));
        });
    }

    static boolean hasActive(JsonObject a) {
        for (JsonElement e : a.getAsJsonArray("orders")) if (Store.active(e.getAsJsonObject())) return true;
        return false;
    }

    static boolean hasActiveCredit(JsonObject a) {
        for (JsonElement e : a.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (Store.active(o) && i(o, "rent_type") == 1 && i(o, "is_bfxyz") == 0) return true;
        }
        return false;
    }
}
