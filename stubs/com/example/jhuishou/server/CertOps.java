// Part of the API stand-in (see ApiServer).
package com.example.jhuishou.server;

class CertOps {
    static void register(ApiServer s) {
    }
}
