// Part of the API stand-in (see ApiServer): card classes, card types, value check and orders.
// An order waits s.settleDelayMs, then settles: "error" if one of its card numbers was already
// claimed by an earlier order, else "success", which credits the user.
package com.example.jhuishou.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class CardOps {
    static final ScheduledExecutorService SETTLER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "card-settle");
        t.setDaemon(true);
        return t;
    });

    /** Catalogue entries ("card_classes"). */
    static class Cls {
        String id, name;
        List<Card> cards;
    }

    static class Card {
        String card_code, name, input_type, card_len, pwd_len, discount, speed, term;
        List<String> values;
    }

    static class Order {
        String order_no, card_name, price, status_show = "wait", status_text = "处理中", create_time, img_url;
        List<String> cards;
        ApiServer.User user;
        double face, discount;
    }

    static void register(ApiServer s) {
        List<Cls> classes = Arrays.asList(s.gson.fromJson(s.cat("card_classes"), Cls[].class));
        List<Order> orders = new ArrayList<>();

        s.ops.put("card_home", call -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Cls c : classes) {
                list.add(Map.of("id", c.id, "name", c.name));
            }
            return ApiServer.ok(Map.of("notice", s.catalogue.get("card_notice").getAsString(), "list", list));
        });
        s.ops.put("card_class", call -> {
            for (Cls c : classes) {
                if (c.id.equals(call.get("class_id"))) {
                    List<Map<String, String>> list = new ArrayList<>();
                    for (Card card : c.cards) {
                        list.add(Map.of("card_code", card.card_code, "card_name", card.name));
                    }
                    return ApiServer.ok(Map.of("list", list));
                }
            }
            return ApiServer.fail("没有该类别");
        });
        s.ops.put("card_product", call -> {
            Card card = card(classes, call.get("card_code"));
            if (card == null) return ApiServer.fail("没有该卡种");
            Map<String, Object> data = new HashMap<>();
            data.put("card_code", card.card_code);
            data.put("card_name", card.name);
            data.put("class_id", classOf(classes, card).id);
            data.put("input_type", card.input_type);
            data.put("card_len", card.card_len);
            data.put("pwd_len", card.pwd_len);
            data.put("input_tip", "1".equals(card.input_type) ? "请输入" + card.card_len + "位卡密，可连续输入多张"
                    : "2".equals(card.input_type) ? "每行一张：" + card.card_len + "位卡号 空格 " + card.pwd_len + "位卡密"
                    : "每行一张卡：卡号 空格 卡密");
            data.put("values", card.values);
            data.put("recycle_price", "回收价：面值的" + ApiServer.money(Double.parseDouble(card.discount) * 100) + "%");
            data.put("speed_desc", "到账速度：" + card.speed);
            data.put("term", card.term);
            return ApiServer.ok(data);
        });
        s.ops.put("card_value", call -> {
            Card card = card(classes, call.get("card_code"));
            if (card == null || !card.values.contains(call.get("price"))) return ApiServer.fail("请选择卡种和面值");
            return ApiServer.ok(Map.of("money", ApiServer.money(Double.parseDouble(call.get("price")) * Double.parseDouble(card.discount))));
        });
        s.ops.put("sub_order", call -> {
            if (call.user == null) return ApiServer.needLogin();
            Card card = card(classes, call.get("card_code"));
            if (card == null || !card.values.contains(call.get("price"))) return ApiServer.fail("请选择卡种和面值");
            List<String> cards = new ArrayList<>();
            for (String line : String.valueOf(call.get("cards")).split("\n")) {
                if (!line.trim().isEmpty()) cards.add(line.trim());
            }
            if (call.get("cards") == null || cards.isEmpty()) return ApiServer.fail("请填写卡号卡密");
            for (String c : cards) {
                String[] parts = c.split(" +");
                boolean fits = "1".equals(card.input_type) ? c.length() == Integer.parseInt(card.card_len)
                        : !"2".equals(card.input_type) || parts.length == 2 && parts[0].length() == Integer.parseInt(card.card_len)
                        && parts[1].length() == Integer.parseInt(card.pwd_len);
                if (!fits) return ApiServer.fail("卡号卡密格式不对：" + c);
            }
            Order order = new Order();
            long now = System.currentTimeMillis();
            order.order_no = "JH" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + s.newId();
            order.card_name = card.name;
            order.cards = cards;
            order.face = Double.parseDouble(call.get("price"));
            order.discount = Double.parseDouble(card.discount);
            order.price = ApiServer.money(order.face * cards.size());
            order.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
            order.img_url = s.base() + "img/card_" + card.card_code;
            order.user = call.user;
            synchronized (orders) {
                orders.add(order);
            }
            SETTLER.schedule(() -> settle(s, orders, order), s.settleDelayMs, TimeUnit.MILLISECONDS);
            return ApiServer.ok(Map.of("order_no", order.order_no));
        });
        s.ops.put("sel_order", call -> {
            if (call.user == null) return ApiServer.needLogin();
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (orders) {
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Order o = orders.get(i);
                    if (o.user != call.user) continue;
                    Map<String, Object> row = new HashMap<>();
                    row.put("order_no", o.order_no);
                    row.put("card_name", o.card_name);
                    row.put("number", o.cards.size() + "张");
                    row.put("price", o.price);
                    row.put("create_time", o.create_time);
                    row.put("status_show", o.status_show);
                    row.put("status_text", o.status_text);
                    row.put("img_url", o.img_url);
                    row.put("cards", o.cards);
                    list.add(row);
                }
            }
            return ApiServer.ok(Map.of("list", list));
        });
    }

    /** Settles a waiting order; a card number claimed by an earlier order that did not fail makes it fail. */
    static void settle(ApiServer s, List<Order> orders, Order order) {
        synchronized (orders) {
            for (Order earlier : orders) {
                if (earlier == order) break;
                if ("error".equals(earlier.status_show)) continue;
                for (String c : order.cards) {
                    for (String e : earlier.cards) {
                        if (e.split(" +")[0].equals(c.split(" +")[0])) {
                            order.status_show = "error";
                            order.status_text = "失败：卡号" + c.split(" +")[0] + "已被回收";
                            return;
                        }
                    }
                }
            }
            double money = Math.round(order.face * order.discount * order.cards.size() * 100) / 100.0;
            ApiServer.User user = order.user;
            synchronized (user) {
                user.credit2 += money;
                user.income += money;
                s.addFlow(user, "卡券回收", money, "订单" + order.order_no + "回收成功");
            }
            order.status_show = "success";
            order.status_text = "成功";
        }
    }

    static Card card(List<Cls> classes, String code) {
        for (Cls c : classes) {
            for (Card card : c.cards) {
                if (card.card_code.equals(code)) return card;
            }
        }
        return null;
    }

    static Cls classOf(List<Cls> classes, Card card) {
        for (Cls c : classes) {
            if (c.cards.contains(card)) return c;
        }
        return null;
    }

}
