// Part of the API stand-in (see ApiServer).
package com.example.jhuishou.server;

class HomeOps {
    static void register(ApiServer s) {
    }
}
