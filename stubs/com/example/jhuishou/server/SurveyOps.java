// Part of the API stand-in (see ApiServer).
package com.example.jhuishou.server;

class SurveyOps {
    static void register(ApiServer s) {
    }
}
