// Part of the API stand-in (see ApiServer): due diligence, its agreement, uploads and submission.
package com.example.jhuishou.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class SurveyOps {
    static final String UPLOAD = "/mobile/view/homev1/survey_upload.php";
    static final List<String> TYPES = Arrays.asList("idFront", "idBack", "holdingIdPhoto", "holdingIdVideo1", "handleProofImage");

    static void register(ApiServer s) {
        Set<String> agreed = ConcurrentHashMap.newKeySet();                 // uids
        Map<String, String> uploads = new ConcurrentHashMap<>();            // address -> uid/type
        Map<String, Map<String, String>> submissions = new ConcurrentHashMap<>(); // uid -> paths

        s.ops.put("survey_h5", call -> {
            Map<String, Object> data = new HashMap<>();
            data.put("list", s.cat("survey").getAsJsonObject().get("agreements"));
            return ApiServer.ok(data);
        });
        s.ops.put("survey", call -> {
            if (call.user == null) return ApiServer.needLogin();
            agreed.add(call.user.uid);
            return ApiServer.ok(null);
        });
        s.ops.put("survey_h5_sub", call -> {
            String sub = s.cat("survey").getAsJsonObject().get("sub").toString().replace("{base}", s.base());
            JsonElement data = JsonParser.parseString(sub);
            return ApiServer.ok(data);
        });
        // multipart: "type" and the file under "file"; the address comes back in "image"
        s.ops.put(UPLOAD, call -> {
            if (call.user == null) return ApiServer.needLogin();
            String type = call.get("type");
            byte[] file = call.files.get("file");
            if (!TYPES.contains(type)) return ApiServer.fail("上传类型错误");
            if (file == null || file.length == 0) return ApiServer.fail("请选择文件");
            String url = s.store(type + "_" + call.fileNames.get("file"), file);
            uploads.put(url, call.user.uid + "/" + type);
            ApiServer.Reply reply = ApiServer.ok(null);
            reply.image = url;
            return reply;
        });
        s.ops.put("survey2", call -> {
            if (call.user == null) return ApiServer.needLogin();
            if (!agreed.contains(call.user.uid)) return ApiServer.fail("请先同意尽职调查协议");
            Map<String, String> paths = new HashMap<>();
            for (String type : TYPES) {
                String value = call.get(type);
                if (value == null || value.isEmpty()) return ApiServer.fail("缺少" + type);
                for (String path : value.split("\\|")) {
                    if (!(call.user.uid + "/" + type).equals(uploads.get(path))) {
                        return ApiServer.fail(type + "不是已上传的文件");
                    }
                }
                paths.put(type, value);
            }
            submissions.put(call.user.uid, paths);
            return ApiServer.ok(null);
        });
    }
}
