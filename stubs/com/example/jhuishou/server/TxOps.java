// Part of the API stand-in (see ApiServer): withdrawal page, withdrawal and WeChat binding.
package com.example.jhuishou.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TxOps {
    static final Map<String, String> NAMES = Map.of("wechat", "微信零钱", "alipay", "支付宝", "bank", "银行卡");

    static void register(ApiServer s) {
        s.ops.put("withdrawal_page", call -> {
            ApiServer.User u = call.user;
            if (u == null) return ApiServer.needLogin();
            Map<String, Object> find = new HashMap<>();
            find.put("credit2", ApiServer.money(u.credit2));
            List<Map<String, String>> list = new ArrayList<>();
            list.add(method("wechat", "到账微信零钱", u.wx_account));
            list.add(method("alipay", "实时到账", u.zfb_account));
            list.add(method("bank", "1-3个工作日到账", u.yl_account));
            Map<String, Object> data = new HashMap<>();
            data.put("find", find);
            data.put("list", list);
            return ApiServer.ok(data);
        });
        s.ops.put("withdrawal", call -> {
            ApiServer.User u = call.user;
            if (u == null) return ApiServer.needLogin();
            double amount;
            try {
                amount = Double.parseDouble(call.get("get_money"));
            } catch (RuntimeException e) {
                amount = Double.NaN;
            }
            if (!(amount > 0)) return ApiServer.fail("提现金额不正确");
            if (amount > u.credit2 + 0.000001) return ApiServer.fail("提现金额超过可提现余额");
            synchronized (u) {
                u.credit2 = Math.round((u.credit2 - amount) * 100) / 100.0;
                s.addFlow(u, "提现", -amount, "提现至" + NAMES.getOrDefault(call.get("withdrawal_type"), "未知方式"));
            }
            return ApiServer.ok(null);
        });
        s.ops.put("get_openid", call -> {
            if (call.user == null) return ApiServer.needLogin();
            Map<String, String> data = new HashMap<>();
            data.put("text", "复制链接在微信中打开，或保存图片用微信扫码，完成授权后返回本页");
            data.put("url", s.base() + "page/wx_bind?uid=" + call.user.uid);
            data.put("path", s.base() + "img/wx_bind");
            return ApiServer.ok(data);
        });
        s.ops.put("set_openid", call -> {
            if (call.user == null) return ApiServer.needLogin();
            String openid = call.get("openid");
            if (openid == null || openid.isEmpty()) return ApiServer.fail("微信授权失败");
            call.user.wx_account = openid;
            return ApiServer.ok(null);
        });
    }

    static Map<String, String> method(String payType, String desc, String account) {
        Map<String, String> m = new HashMap<>();
        m.put("is_open", "1");
        m.put("pay_type", payType);
        m.put("show_desc", desc);
        m.put("account", account);
        return m;
    }

}
