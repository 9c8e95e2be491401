/* 租赁服务端替身（stand-in，见 LeaseServer）：账号相关接口。 */
package com.quadatro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;

import static com.quadatro.server.Store.find;
import static com.quadatro.server.Store.i;
import static com.quadatro.server.Store.obj;
import static com.quadatro.server.Store.pick;
import static com.quadatro.server.Store.s;

/** 账号：短信验证码、注册登录、资料、紧急联系人、消息、首页弹窗、实名与芝麻认证、视频认证。 */
final class Accounts {

    private Accounts() {
    }

    /** 请求里 user_id 所指的账号。 */
    static JsonObject user(Store st, LeaseServer.Call c) throws LeaseServer.Refusal {
        JsonObject account = st.accountById(c.get("user_id"));
        if (account == null && !c.get("token").isEmpty()) account = find(st.accounts, "token", c.get("token"));
        if (account == null) throw new LeaseServer.Refusal(401, "用户不存在，请重新登录");
        return account;
    }

    /** 把短信验证码“发”到手机上：记在发件箱里，校验时比对。 */
    static void sendSms(Store st, String mobile) {
        st.smsCodes.put(mobile, st.newCode());
    }

    /** 校验发到该手机号的验证码；验证通过后作废。 */
    static void checkSms(Store st, String mobile, String code) throws LeaseServer.Refusal {
        String sent = st.smsCodes.get(mobile);
        if (sent == null) throw new LeaseServer.Refusal(400, "请先获取验证码");
        if (!sent.equals(code)) throw new LeaseServer.Refusal(400, "验证码错误");
        st.smsCodes.remove(mobile);
    }

    static JsonObject loginData(JsonObject a) {
        JsonObject d = pick(a, "id", "token", "mobile", "nickname", "name", "avatar", "is_zmxy_verified");
        d.addProperty("is_business", i(a, "is_business"));
        return d;
    }

    static void register(LeaseServer server) {
        Store st = server.store;

        server.on("api/auth/seedCode.api", c -> {
            String mobile = c.need("mobile", "请填写手机号");
            if (!mobile.matches("1\\d{10}")) throw new LeaseServer.Refusal(400, "手机号位数有误");
            sendSms(st, mobile);
            c.msg = "验证码已发送";
            return null;
        });

        // 下单时的短信验证：user_id 是账号或手机号，验证码发到账号的手机上
        server.on("api/sendVerifyCode.api", c -> {
            JsonObject a = st.accountById(c.get("user_id"));
            if (a == null) a = st.accountByMobile(c.get("user_id"));
            if (a == null) throw new LeaseServer.Refusal(401, "用户不存在，请重新登录");
            sendSms(st, s(a, "mobile"));
            c.msg = "验证码已发送";
            return null;
        });

        server.on("api/auth/register.api", c -> {
            String mobile = c.need("identifier", "请填写手机号");
            String password = c.need("credential", "密码不能为空");
            if (password.length() < 6) throw new LeaseServer.Refusal(400, "密码不能少于6位");
            if (st.accountByMobile(mobile) != null) throw new LeaseServer.Refusal(400, "该手机号已注册，请直接登录");
            checkSms(st, mobile, c.get("code"));
            String type = c.get("user_type");
            // 注册页弹出过当时的隐私政策，账号记下它的版本；在 App 里确认（agreeYszc）之前 is_agree 为 0
            JsonObject a = obj("id", st.newId(), "mobile", mobile, "password", password,
                    "app_type", "jbox".equals(type) || "zhima".equals(type) ? type : s(st.seed, "register_app_type"),
                    "nickname", "用户" + mobile.substring(mobile.length() - 4), "avatar", st.base + "files/img/avatar-default.png", "name", "", "id_no", "",
                    "organ", "", "card_start_time", "", "card_end_time", "", "useful_phone", "",
                    "is_zmxy_verified", 0, "is_agree", 0, "agree_version", i(st.seed, "privacy_version"), "bank_audit", 0, "bank_open", 0,
                    "station_id", 0, "imei", c.get("imei"), "token", st.newToken(),
                    "cards", new JsonArray(), "contacts", new JsonArray(), "coupons", new JsonArray(),
                    "popups", new JsonArray(), "messages", new JsonArray(), "orders", new JsonArray());
            st.accounts.add(a);
            c.msg = "注册账号成功";
            return loginData(a);
        });

        server.on("api/auth/login.api", c -> {
            JsonObject a = st.accountByMobile(c.need("identifier", "请输入手机号"));
            if (a == null) throw new LeaseServer.Refusal(400, "该手机号未注册");
            if (!s(a, "password").equals(c.get("credential"))) throw new LeaseServer.Refusal(400, "密码错误");
            a.addProperty("token", st.newToken());
            a.addProperty("imei", c.get("imei"));
            c.msg = "登录成功";
            return loginData(a);
        });

        server.on("api/auth/retrievePasswordByMobile.api", c -> {
            String mobile = c.need("identifier", "请填写手机号");
            JsonObject a = st.accountByMobile(mobile);
            if (a == null) throw new LeaseServer.Refusal(400, "该手机号未注册");
            String password = c.need("credential_new", "请填写新密码");
            if (!password.equals(c.get("confirm_credential_new"))) throw new LeaseServer.Refusal(400, "两次密码不一致");
            if (password.length() < 6) throw new LeaseServer.Refusal(400, "密码不能少于6位");
            checkSms(st, mobile, c.get("code"));
            a.addProperty("password", password);
            c.msg = "找回密码成功";
            return null;
        });

        server.on("api/auth/modifyUserPassword.api", c -> {
            JsonObject a = user(st, c);
            if (!s(a, "password").equals(c.get("credential_old"))) throw new LeaseServer.Refusal(400, "原密码错误");
            String password = c.need("credential_new", "请填写新密码");
            if (password.length() < 6) throw new LeaseServer.Refusal(400, "密码不能少于6位");
            a.addProperty("password", password);
            a.addProperty("token", st.newToken());
            c.msg = "修改密码成功";
            return null;
        });

        server.on("api/getSelfUserInformation.api", c -> {
            JsonObject a = user(st, c);
            JsonObject d = pick(a, "mobile", "nickname", "avatar", "name", "id_no", "card_start_time", "card_end_time",
                    "organ", "useful_phone", "is_zmxy_verified", "is_agree");
            d.addProperty("version", i(a, "agree_version"));
            d.addProperty("is_uploaded", a.getAsJsonArray("contacts").size() > 0 ? 1 : 0);
            boolean rented = false;
            for (JsonElement o : a.getAsJsonArray("orders")) rented |= Store.active(o.getAsJsonObject());
            d.addProperty("is_rented", rented ? 1 : 0);
            return d;
        });

        server.on("api/updateUserInformation.api", c -> {
            JsonObject a = user(st, c);
            if (c.params.containsKey("useful_phone")) {
                String phone = c.need("useful_phone", "请填写手机号");
                checkSms(st, phone, c.get("code"));
                a.addProperty("useful_phone", phone);
            } else {
                String nickname = c.need("nickname", "昵称不能为空");
                a.addProperty("nickname", nickname);
                if (!c.get("sex").isEmpty()) a.addProperty("sex", c.get("sex"));
                if (!c.get("say").isEmpty()) a.addProperty("say", c.get("say"));
            }
            c.msg = "更新成功";
            return null;
        });

        server.on("api/uploadUserAvatar.api", c -> {
            JsonObject a = user(st, c);
            String photo = c.need("photo", "请选择头像");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(photo.replaceFirst("^data:[^,]*,", ""));
            } catch (IllegalArgumentException e) {
                throw new LeaseServer.Refusal(400, "头像格式有误");
            }
            String key = "avatar/" + s(a, "id") + "-" + st.newId() + ".jpg";
            st.objects.put(key, bytes);
            a.addProperty("avatar", st.base + "files/" + key);
            c.msg = "上传头像成功";
            return null;
        });

        server.on("api/updateUserAuthMobile.api", c -> {
            JsonObject a = user(st, c);
            if (!s(a, "id_no").equalsIgnoreCase(c.get("id_no"))) throw new LeaseServer.Refusal(400, "身份证号与实名信息不符");
            String mobile = c.need("mobile", "手机号码不能为空");
            JsonObject other = st.accountByMobile(mobile);
            if (other != null && other != a) throw new LeaseServer.Refusal(400, "该手机号已被其他账号使用");
            checkSms(st, mobile, c.get("code"));
            a.addProperty("mobile", mobile);
            c.msg = "更新用户手机号成功";
            return null;
        });

        server.on("api/updateUserOrgan.api", c -> {
            JsonObject a = user(st, c);
            a.addProperty("organ", c.need("organ", "请填写新签发机关"));
            c.msg = "更新用户签证机关成功";
            return null;
        });

        server.on("api/getUserIcePhones.api", c -> user(st, c).getAsJsonArray("contacts").deepCopy());

        server.on("api/putUserPhones.api", c -> {
            JsonObject a = user(st, c);
            JsonArray contacts = a.getAsJsonArray("contacts");
            String imei = c.get("imei");
            if (!imei.isEmpty() && a.has("contacts_imei") && !s(a, "contacts_imei").equals(imei)) {
                throw new LeaseServer.Refusal(400, "该手机已经上传过请使用本人手机操作");
            }
            JsonArray given;
            try {
                given = JsonParser.parseString(c.need("data", "请选择紧急联系人")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new LeaseServer.Refusal(400, "联系人数据有误");
            }
            for (JsonElement e : given) {
                JsonObject person = e.getAsJsonObject();
                JsonObject same = find(contacts, "phone", s(person, "phone"));
                if ("2".equals(c.get("type"))) {
                    if (same != null && contacts.size() <= 1) throw new LeaseServer.Refusal(400, "至少保留一个紧急联系人");
                    if (same != null) contacts.remove(same);
                } else if (same == null) {
                    contacts.add(obj("name", s(person, "name"), "phone", s(person, "phone")));
                }
            }
            if (!imei.isEmpty()) a.addProperty("contacts_imei", imei);
            return null;
        });

        server.on("api/agreeYszc.api", c -> {
            JsonObject a = user(st, c);
            a.addProperty("is_agree", 1);
            a.addProperty("agree_version", c.num("version"));
            return null;
        });

        // 用哪一套界面由账号决定：种子里的类型，或注册时选的类型
        server.on("api/getUserAppType.api", c -> obj("type", s(user(st, c), "app_type")));

        server.on("api/getUserIndexPopup.api", c -> {
            for (JsonElement e : user(st, c).getAsJsonArray("popups")) {
                if (i(e.getAsJsonObject(), "is_read") == 0) return pick(e.getAsJsonObject(), "id", "type", "form");
            }
            return null;
        });

        server.on("api/setUserIndexPopupIsRead.api", c -> {
            JsonObject popup = find(user(st, c).getAsJsonArray("popups"), "id", c.get("pop_id"));
            if (popup == null) throw new LeaseServer.Refusal(404, "弹窗不存在");
            popup.addProperty("is_read", 1);
            return null;
        });

        // ---- 消息 ----

        server.on("api/getMessageList.api", c -> {
            JsonArray all = user(st, c).getAsJsonArray("messages");
            int count = Math.max(1, c.num("count") == 0 ? 10 : c.num("count"));
            int page = Math.max(1, c.num("page"));
            JsonArray list = new JsonArray();
            for (int k = all.size() - 1 - (page - 1) * count; k >= 0 && list.size() < count; k--) list.add(all.get(k).deepCopy());
            return obj("pageInfo", obj("total", all.size()), "msg_list", list);
        });

        server.on("api/getUnreadMsgCount.api", c -> {
            int n = 0;
            for (JsonElement e : user(st, c).getAsJsonArray("messages")) if (i(e.getAsJsonObject(), "is_read") == 0) n++;
            return obj("count", n);
        });

        server.on("api/markMsg.api", c -> {
            JsonArray all = user(st, c).getAsJsonArray("messages");
            if (c.num("message_id") == 0) {
                for (JsonElement e : all) e.getAsJsonObject().addProperty("is_read", 1);
            } else {
                JsonObject m = find(all, "id", c.get("message_id"));
                if (m == null) throw new LeaseServer.Refusal(404, "消息不存在");
                m.addProperty("is_read", 1);
            }
            return null;
        });

        server.on("api/deleteMsg.api", c -> {
            JsonArray all = user(st, c).getAsJsonArray("messages");
            JsonObject m = find(all, "id", c.get("message_id"));
            if (m == null) throw new LeaseServer.Refusal(404, "消息不存在");
            all.remove(m);
            c.msg = "删除成功";
            return null;
        });

        // ---- 实名认证 ----

        server.on("api/zhiMaCustomerCertificationInitializeNew.api", c -> {
            JsonObject a = user(st, c);
            if (i(a, "is_zmxy_verified") == 1) return obj("is_zmxy_verified", 1, "url", "", "biz_no", "");
            JsonObject id = obj("name", c.need("name", "姓名不能为空"), "id_no", c.need("id_no", "身份证号不能为空"),
                    "organ", c.need("organ", "签发机关不能为空"), "card_start_time", c.need("card_start_time", "有效期限不能为空"),
                    "card_end_time", c.need("card_end_time", "有效期限不能为空"),
                    "gender", c.get("gender"), "nationality", c.get("nationality"), "birth_date", c.get("birth_date"), "address", c.get("address"));
            if (!s(id, "id_no").matches("\\d{17}[\\dXx]")) throw new LeaseServer.Refusal(400, "身份证号格式有误");
            if ("zhima".equals(s(a, "app_type"))) {
                // 芝麻版：身份证正反面照片就是认证材料，提交即完成实名
                if (c.get("card_front").isEmpty() || c.get("card_backend").isEmpty()) throw new LeaseServer.Refusal(400, "请上传身份证正反两面");
                verify(a, id);
                return obj("is_zmxy_verified", 1, "url", "", "biz_no", "");
            }
            // 信用版：先到支付宝做人脸认证，回到 App 后用业务号确认
            String bizNo = "ZMCA" + st.newId();
            id.addProperty("biz_no", bizNo);
            a.add("pending_certification", id);
            return obj("is_zmxy_verified", 0, "url", st.base + "zhima/certify?biz_no=" + bizNo, "biz_no", bizNo);
        });

        server.on("api/getZhiMaCustomerCaCallbackNew.api", c -> {
            JsonObject a = user(st, c);
            JsonObject pending = a.has("pending_certification") ? a.getAsJsonObject("pending_certification") : null;
            // 只有在认证页上确认完成的业务号才算认证通过；放弃的（从未去认证）仍未认证
            if (pending == null || !s(pending, "biz_no").equals(c.get("biz_no")) || i(pending, "completed") != 1) throw new LeaseServer.Refusal(400, "认证未完成");
            verify(a, pending);
            a.remove("pending_certification");
            c.msg = "用户已经认证成功";
            return null;
        });

        // ---- 视频认证（判人判商）----

        server.on("api/getVcaReadContent.api", c -> {
            JsonObject p = st.product(c.get("product_id"));
            if (p == null) throw new LeaseServer.Refusal(404, "商品不存在");
            return obj("con1", s(p, "vca_con1"), "con2", s(p, "vca_con2"));
        });

        server.on("api/bosCallBack.api", c -> {
            JsonObject a = user(st, c);
            JsonObject shop = shopOf(st, c.get("biz_user_id"));
            String key = c.need("object_key", "视频未上传");
            byte[] video = null;
            for (java.util.Map.Entry<String, byte[]> e : st.objects.entrySet()) {
                if (e.getKey().endsWith("/" + key)) video = e.getValue();
            }
            if (video == null || video.length == 0) throw new LeaseServer.Refusal(400, "视频未上传成功，请重新录制");
            vcaOf(a).add(s(shop, "business_id"), obj("err_code", 8, "object_key", key, "vca_refuse_reason", ""));
            c.msg = "视频已提交";
            return null;
        });

        server.on("api/getVcaStatus.api", c -> {
            JsonObject a = user(st, c);
            JsonObject shop = shopOf(st, c.get("biz_user_id"));
            JsonObject vca = vcaOf(a).getAsJsonObject(s(shop, "business_id"));
            if (vca == null) vca = obj("err_code", 7, "vca_refuse_reason", "");
            JsonObject d = obj("vca_biz_id", s(shop, "business_id"), "err_code", i(vca, "err_code"),
                    "vca_refuse_reason", s(vca, "vca_refuse_reason"), "tel", s(shop, "phone"));
            // 系统审核读到视频即通过；人工审核由门店完成，门店设了自动审核时一并通过
            if (i(vca, "err_code") == 8) vca.addProperty("err_code", i(shop, "vca_auto_approve") == 1 ? 0 : 10);
            return d;
        });
    }

    private static void verify(JsonObject a, JsonObject id) {
        for (String k : new String[]{"name", "id_no", "organ", "card_start_time", "card_end_time", "gender", "nationality", "birth_date", "address"}) {
            a.addProperty(k, s(id, k));
        }
        a.addProperty("is_zmxy_verified", 1);
    }

    /** biz_user_id 所指的门店（门店商户号或门店编号）。 */
    static JsonObject shopOf(Store st, String bizUserId) throws LeaseServer.Refusal {
        JsonObject shop = st.storeByUserId(bizUserId);
        if (shop == null) shop = st.store(bizUserId);
        if (shop == null) throw new LeaseServer.Refusal(404, "门店不存在");
        return shop;
    }

    private static JsonObject vcaOf(JsonObject a) {
        if (!a.has("vca")) a.add("vca", new JsonObject());
        return a.getAsJsonObject("vca");
    }
}
