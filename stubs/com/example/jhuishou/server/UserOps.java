// Part of the API stand-in (see ApiServer): login, the user, the personal centre's menu, messages,
// account flow and withdrawal accounts.
package com.example.jhuishou.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

class UserOps {
    static class Msg {
        String id, title, content, create_time, is_read = "0";
    }

    static void register(ApiServer s) {
        Map<String, String> codes = new ConcurrentHashMap<>();
        Map<String, List<Msg>> messages = new ConcurrentHashMap<>();
        Random random = new Random();

        // The text message is printed instead of sent.
        s.ops.put("send_code", call -> {
            String phone = call.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) return ApiServer.fail("手机号格式不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("code for " + phone + ": " + code);
            return ApiServer.ok(null);
        });
        s.ops.put("login", call -> {
            String phone = call.get("phone");
            String code = codes.get(String.valueOf(phone));
            if (code == null) return ApiServer.fail("请先获取验证码");
            if (!code.equals(call.get("code"))) return ApiServer.fail("验证码错误");
            codes.remove(phone);
            Map<String, String> data = new HashMap<>();
            data.put("token", s.user(phone).token);
            return ApiServer.ok(data);
        });
        s.ops.put("getuser", call -> {
            ApiServer.User u = call.user;
            if (u == null) return ApiServer.needLogin();
            int unread = 0;
            for (Msg m : messagesOf(s, messages, u)) if ("0".equals(m.is_read)) unread++;
            Map<String, String> find = new HashMap<>();
            find.put("uid", u.uid);
            find.put("avatar", u.avatar);
            find.put("income", ApiServer.money(u.income));
            find.put("promote_income", ApiServer.money(u.promote_income));
            find.put("credit2", ApiServer.money(u.credit2));
            find.put("msg_count", String.valueOf(unread));
            find.put("mreal_realname", u.mreal_realname);
            find.put("mreal_idcard", u.mreal_idcard);
            find.put("hreal_realname", u.hreal_realname);
            find.put("hreal_idcard", u.hreal_idcard);
            find.put("wx_certify", u.wx_certify);
            find.put("alipay_certify", u.alipay_certify);
            find.put("zfb_account", u.zfb_account);
            find.put("zfb_name", u.zfb_name);
            find.put("yl_account", u.yl_account);
            find.put("yl_name", u.yl_name);
            find.put("wx_account", u.wx_account);
            Map<String, Object> data = new HashMap<>();
            data.put("find", find);
            return ApiServer.ok(data);
        });
        // The menu: type "1" entries carry an action code, type "0" entries a page of this server.
        s.ops.put("personal_center", call -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (JsonElement e : s.catalogue.getAsJsonArray("personal_center")) {
                JsonObject o = e.getAsJsonObject();
                Map<String, String> item = new HashMap<>();
                item.put("nav_name", o.get("nav_name").getAsString());
                item.put("type", o.get("type").getAsString());
                String val = o.get("type_val").getAsString();
                item.put("type_val", "0".equals(o.get("type").getAsString()) ? s.base() + "page/" + val : val);
                item.put("img_url", s.base() + "img/menu_" + val);
                list.add(item);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("count", list.size());
            data.put("list", list);
            return ApiServer.ok(data);
        });
        s.ops.put("message_list", call -> {
            if (call.user == null) return ApiServer.needLogin();
            Map<String, Object> data = new HashMap<>();
            data.put("list", messagesOf(s, messages, call.user));
            return ApiServer.ok(data);
        });
        s.ops.put("read_message", call -> {
            if (call.user == null) return ApiServer.needLogin();
            for (Msg m : messagesOf(s, messages, call.user)) {
                if (m.id.equals(call.get("id"))) {
                    m.is_read = "1";
                    return ApiServer.ok(null);
                }
            }
            return ApiServer.fail("消息不存在");
        });
        s.ops.put("account_water", call -> {
            if (call.user == null) return ApiServer.needLogin();
            List<Map<String, String>> list = new ArrayList<>();
            for (ApiServer.Flow f : call.user.flows) list.add(0, flow(f));
            Map<String, Object> data = new HashMap<>();
            data.put("list", list);
            return ApiServer.ok(data);
        });
        s.ops.put("account_water_info", call -> {
            if (call.user == null) return ApiServer.needLogin();
            for (ApiServer.Flow f : call.user.flows) {
                if (f.id.equals(call.get("id"))) {
                    Map<String, String> data = flow(f);
                    data.put("remark", f.remark);
                    return ApiServer.ok(data);
                }
            }
            return ApiServer.fail("记录不存在");
        });
        s.ops.put("submitZfbAcc", call -> {
            if (call.user == null) return ApiServer.needLogin();
            if (empty(call.get("zfb_account")) || empty(call.get("zfb_name"))) return ApiServer.fail("请填写支付宝账号和实名");
            call.user.zfb_account = call.get("zfb_account");
            call.user.zfb_name = call.get("zfb_name");
            return ApiServer.ok(null);
        });
        // Type "wechat" sets the WeChat account, anything else the bank card and its holder.
        s.ops.put("submitYlAcc", call -> {
            if (call.user == null) return ApiServer.needLogin();
            if ("wechat".equals(call.get("type"))) {
                if (empty(call.get("wx_account"))) return ApiServer.fail("请填写微信账号");
                call.user.wx_account = call.get("wx_account");
            } else {
                if (empty(call.get("yl_account")) || empty(call.get("yl_name"))) return ApiServer.fail("请填写银行卡号和持卡人");
                call.user.yl_account = call.get("yl_account");
                call.user.yl_name = call.get("yl_name");
            }
            return ApiServer.ok(null);
        });
        s.ops.put("deleteUser", call -> {
            if (call.user == null) return ApiServer.needLogin();
            s.usersByPhone.remove(call.user.phone);
            s.usersByToken.remove(call.user.token);
            messages.remove(call.user.uid);
            return ApiServer.ok(null);
        });
    }

    /** The user's messages, newest first; a new user gets the catalogue's welcome messages. */
    static List<Msg> messagesOf(ApiServer s, Map<String, List<Msg>> messages, ApiServer.User u) {
        return messages.computeIfAbsent(u.uid, k -> {
            List<Msg> list = new ArrayList<>();
            for (JsonElement e : s.catalogue.getAsJsonArray("messages")) {
                Msg m = new Msg();
                m.id = s.newId();
                m.title = e.getAsJsonObject().get("title").getAsString();
                m.content = e.getAsJsonObject().get("content").getAsString();
                m.create_time = time(System.currentTimeMillis());
                list.add(m);
            }
            return list;
        });
    }

    static Map<String, String> flow(ApiServer.Flow f) {
        Map<String, String> row = new HashMap<>();
        row.put("id", f.id);
        row.put("title", f.title);
        row.put("money", (f.money >= 0 ? "+" : "-") + ApiServer.money(Math.abs(f.money)));
        row.put("create_time", time(f.time));
        return row;
    }


    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
