// Part of the API stand-in (see ApiServer): basic and advanced certification, the credit-recovery
// wallet.
package com.example.jhuishou.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class CertOps {
    static void register(ApiServer s) {
        // uid -> {realname, id_card} sent to the last face check
        Map<String, String[]> faces = new ConcurrentHashMap<>();
        // uid -> {studentid, bloodtype}; bloodtype "1" is a closed wallet
        Map<String, String[]> wallets = new ConcurrentHashMap<>();

        s.ops.put("primary_certification", call -> {
            ApiServer.User u = call.user;
            if (u == null) return ApiServer.needLogin();
            String name = call.get("realname"), id = call.get("id_card");
            if (empty(name) || empty(id)) return ApiServer.fail("请填写真实姓名和身份证号");
            u.mreal_realname = name;
            u.mreal_idcard = id;
            return ApiServer.ok(null);
        });
        s.ops.put("face_recognition", call -> {
            ApiServer.User u = call.user;
            if (u == null) return ApiServer.needLogin();
            if (empty(u.mreal_realname)) return ApiServer.fail("请先完成基础认证");
            faces.put(u.uid, new String[]{call.get("realname"), call.get("id_card")});
            Map<String, String> data = new HashMap<>();
            data.put("url", s.base() + "page/face_verify");
            return ApiServer.ok(data);
        });
        // status 3: the face check's name and id match the basic certification; 2: they do not
        s.ops.put("reget_rv", call -> {
            ApiServer.User u = call.user;
            if (u == null) return ApiServer.needLogin();
            String[] face = faces.remove(u.uid);
            int status = face != null && u.mreal_realname.equals(face[0]) && u.mreal_idcard.equals(face[1]) ? 3 : 2;
            if (status == 3) {
                u.hreal_realname = face[0];
                u.hreal_idcard = face[1];
                u.wx_certify = "3";
            }
            Map<String, Object> find = new HashMap<>();
            find.put("status", status);
            Map<String, Object> data = new HashMap<>();
            data.put("find", find);
            return ApiServer.ok(data);
        });
        s.ops.put("open_ali_tit", call -> {
            ApiServer.User u = call.user;
            if (u == null) return ApiServer.needLogin();
            JsonObject text = s.catalogue.getAsJsonObject("credit_recovery");
            String[] wallet = wallets.getOrDefault(u.uid, new String[]{"", "0"});
            Map<String, String> data = new HashMap<>();
            data.put("setname", text.get("setname").getAsString());
            data.put("setname_val", text.get("setname_val").getAsString());
            data.put("studentid", wallet[0]);
            data.put("bloodtype", wallet[1]);
            return ApiServer.ok(data);
        });
        s.ops.put("open_wallet_user", call -> {
            ApiServer.User u = call.user;
            if (u == null) return ApiServer.needLogin();
            if (!"3".equals(u.wx_certify) && !"3".equals(u.alipay_certify)) {
                return ApiServer.reply("412", "请先完成高级认证", null);
            }
            String[] wallet = wallets.computeIfAbsent(u.uid, k -> new String[]{"W" + s.newId(), "0"});
            Map<String, Object> data = new HashMap<>();
            data.put("code", 200);
            data.put("msg", "请通过链接完成绑定");
            data.put("studentid", wallet[0]);
            data.put("bind_url", s.base() + "page/wallet_bind?studentid=" + wallet[0]);
            return ApiServer.ok(data);
        });
        // type "0" closes the wallet, "1" opens it again
        s.ops.put("open_wallet_user_switch", call -> {
            ApiServer.User u = call.user;
            if (u == null) return ApiServer.needLogin();
            String[] wallet = wallets.get(u.uid);
            if (wallet == null) return ApiServer.fail("请先开通钱包");
            String type = call.get("type");
            if (!"0".equals(type) && !"1".equals(type)) return ApiServer.fail("参数错误");
            wallet[1] = "0".equals(type) ? "1" : "0";
            Map<String, Object> data = new HashMap<>();
            data.put("code", 200);
            data.put("msg", "0".equals(type) ? "钱包已关闭" : "钱包已开启");
            data.put("user_wallet_status", type);
            return ApiServer.ok(data);
        });
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
