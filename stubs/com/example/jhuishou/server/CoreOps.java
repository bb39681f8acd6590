// Part of the API stand-in (see ApiServer): the pages the app opens by name.
package com.example.jhuishou.server;

import java.util.HashMap;
import java.util.Map;

class CoreOps {
    static final String[] PAGES = {"mine_problem_often", "promote_profit", "trade_step",
            "transfer_course", "help_cooperation", "authentication_protocol"};

    static void register(ApiServer s) {
        // consent links and other custom pages, by id: {"url": ".../page/custom_ID"}
        s.ops.put("custom", call -> page(s, "custom_" + call.get("id")));
        for (String name : PAGES) {
            s.ops.put(name, call -> page(s, name));
        }
    }

    static ApiServer.Reply page(ApiServer s, String name) {
        if (!s.catalogue.getAsJsonObject("pages").has(name)) {
            return ApiServer.fail("没有该页面");
        }
        Map<String, String> data = new HashMap<>();
        data.put("url", s.base() + "page/" + name);
        return ApiServer.ok(data);
    }
}
