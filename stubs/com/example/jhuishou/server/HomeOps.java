// Part of the API stand-in (see ApiServer).
// The home page, its rolling titles and the card search, from the catalogue's "home" and
// "card_classes". Addresses in "home" are relative to the server ("img/...", "page/...").
package com.example.jhuishou.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

class HomeOps {
    static void register(ApiServer s) {
        s.ops.put("home", call -> {
            JsonObject home = s.cat("home").getAsJsonObject();
            JsonObject notice = new JsonObject();
            notice.addProperty("notice_content", home.get("notice").getAsString());

            JsonArray images = new JsonArray();
            images.add(absolute(s, home.getAsJsonObject("notice_img")));

            JsonArray entries = new JsonArray();
            for (JsonElement e : s.cat("card_classes").getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.addProperty("id", c.get("id").getAsString());
                entry.addProperty("name", c.get("name").getAsString());
                entry.addProperty("type", "1");
                entry.addProperty("img_url", s.base() + "img/class_" + c.get("id").getAsString());
                entries.add(entry);
            }
            for (JsonElement e : home.getAsJsonArray("entries")) {
                entries.add(absolute(s, e.getAsJsonObject()));
            }

            JsonArray hot = new JsonArray();
            for (JsonElement e : home.getAsJsonArray("hot")) {
                JsonObject card = card(s, e.getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("card_code", card.get("card_code").getAsString());
                item.addProperty("card_name", card.get("name").getAsString());
                item.addProperty("card_discount", String.format(Locale.ROOT, "回收折扣 %.0f%%", card.get("discount").getAsDouble() * 100));
                item.addProperty("img_url", s.base() + "img/card_" + card.get("card_code").getAsString());
                hot.add(item);
            }

            JsonObject data = new JsonObject();
            data.add("home_notice", notice);
            data.add("img_type", list(images));
            data.add("card_class", list(entries));
            data.add("hot_recycling", list(hot));
            return ApiServer.ok(data);
        });

        s.ops.put("home_roll_titles", call -> {
            JsonObject data = new JsonObject();
            data.add("roll_titles", s.cat("home").getAsJsonObject().get("roll_titles"));
            return ApiServer.ok(data);
        });

        s.ops.put("hot_label", call -> {
            JsonObject data = new JsonObject();
            data.add("list", s.cat("home").getAsJsonObject().get("hot_labels"));
            return ApiServer.ok(data);
        });

        // Cards whose name contains the keyword, ignoring case.
        s.ops.put("search_card", call -> {
            String keyword = call.get("keyword") == null ? "" : call.get("keyword").trim().toLowerCase(Locale.ROOT);
            if (keyword.isEmpty()) {
                return ApiServer.fail("请输入搜索内容");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : s.cat("card_classes").getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                for (JsonElement ce : c.getAsJsonArray("cards")) {
                    JsonObject card = ce.getAsJsonObject();
                    if (card.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("card_code", card.get("card_code").getAsString());
                        item.addProperty("card_name", card.get("name").getAsString());
                        item.addProperty("class_name", c.get("name").getAsString());
                        item.addProperty("img_url", s.base() + "img/card_" + card.get("card_code").getAsString());
                        list.add(item);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ApiServer.ok(data);
        });
    }

    private static JsonObject list(JsonArray data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** A copy of an entry whose "img" and "link" become absolute "img_url" and "link". */
    private static JsonObject absolute(ApiServer s, JsonObject entry) {
        JsonObject o = entry.deepCopy();
        o.remove("img");
        o.addProperty("img_url", s.base() + entry.get("img").getAsString());
        if (entry.has("link")) {
            o.addProperty("link", s.base() + entry.get("link").getAsString());
        }
        return o;
    }

    private static JsonObject card(ApiServer s, String cardCode) {
        for (JsonElement e : s.cat("card_classes").getAsJsonArray()) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("cards")) {
                if (cardCode.equals(c.getAsJsonObject().get("card_code").getAsString())) {
                    return c.getAsJsonObject();
                }
            }
        }
        throw new IllegalStateException("no card " + cardCode + " in catalogue");
    }
}
