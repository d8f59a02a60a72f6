/*
 * Converts a UUID to and from its 16-byte big-endian form, most significant half first.
 */
package com.calroto.transport.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.UUID;

public class Uuids {

    public static UUID fromBytes(byte[] bytes) {
        // Only the first 16 bytes are read; fewer than 16 throws BufferUnderflowException.
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        ((Buffer) bb).position(0);
        return new UUID(bb.getLong(), bb.getLong());
    }

    public static byte[] toBytes(UUID uuid) {
        byte[] bytes = new byte[16];
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        bb.putLong(uuid.getMostSignificantBits());
        bb.putLong(uuid.getLeastSignificantBits());
        ((Buffer) bb).position(0);
        // Returns the freshly allocated 16-byte array backing the buffer.
        return bb.array();
    }

    public static UUID parse(String uuid) {
        return UUID.fromString(uuid);
    }
}
