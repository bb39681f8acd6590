// Stand-in for Walle (not served by Maven Central): reads the channel that Walle's packer writes
// as a JSON value under id 0x71777777 in the APK Signing Block. An app that was not packed by
// Walle (or has no APK file, as under Robolectric) has none, and gets null.
package com.meituan.android.walle;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static ChannelInfo getChannelInfo(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            // End of central directory: its last 4 bytes before the comment hold the CD offset.
            long len = apk.length();
            ByteBuffer tail = read(apk, Math.max(0, len - 65557), (int) Math.min(len, 65557));
            int eocd = -1;
            for (int i = tail.capacity() - 22; i >= 0; i--) {
                if (tail.getInt(i) == 0x06054b50) { eocd = i; break; }
            }
            if (eocd < 0) return null;
            long cdOffset = tail.getInt(eocd + 16) & 0xffffffffL;
            ByteBuffer footer = read(apk, cdOffset - 24, 24);
            if (footer.getLong(8) != 0x20676953204b5041L || footer.getLong(16) != 0x3234206b636f6c42L) return null;
            long blockSize = footer.getLong(0);
            ByteBuffer pairs = read(apk, cdOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLen = pairs.getLong();
                int id = pairs.getInt();
                byte[] value = new byte[(int) pairLen - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    JsonObject json = JsonParser.parseString(new String(value, StandardCharsets.UTF_8)).getAsJsonObject();
                    // The JSON's other keys are dropped here, while Walle returns them as the
                    // ChannelInfo's extra info.
                    return new ChannelInfo(json.has("channel") ? json.get("channel").getAsString() : null);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws java.io.IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
