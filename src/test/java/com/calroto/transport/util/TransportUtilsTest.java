/*
 * Covers the transport helpers: Urls joins a base and a path with a single slash and rejects a
 * bare host name, Streams.copy moves every byte and closes both streams, Uuids converts to and
 * from 16 bytes, and Log2 sends messages and exception traces through whichever logger is set.
 */
package com.calroto.transport.util;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Random;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TransportUtilsTest {

    @Test
    public void urlsStreamsUuidsAndLog() throws Exception {
        // Whether the base ends in a slash or the path starts with one, exactly one slash joins
        // them.
        assertEquals("https://sync.example.com/v1/streams/7",
                Urls.appendPath(Urls.parseUrl("https://sync.example.com/v1"), "/streams/7").toString());
        assertEquals("https://sync.example.com/v1/streams",
                Urls.appendPath(Urls.parseUrl("https://sync.example.com/v1/"), "streams").toString());
        try {
            Urls.parseUrl("sync.example.com");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Bad url sync.example.com", e.getMessage());
        }

        // 5000 seeded random bytes; the overridden close methods record that copy closed the input
        // and the output.
        byte[] data = new byte[5000];
        new Random(1).nextBytes(data);
        final boolean[] closed = new boolean[2];
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            public void close() { closed[1] = true; }
        };
        Streams.copy(new ByteArrayInputStream(data) {
            public void close() { closed[0] = true; }
        }, out);
        assertArrayEquals(data, out.toByteArray());
        assertTrue(closed[0] && closed[1]);

        UUID id = Uuids.parse("0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0");
        byte[] bytes = Uuids.toBytes(id);
        assertEquals(16, bytes.length);
        // The first byte holds the UUID's first two hex digits, and converting back gives an equal
        // UUID.
        assertEquals(0x0f, bytes[0]);
        assertEquals(id, Uuids.fromBytes(bytes));

        PrintStream stdout = System.out, stderr = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream(), traces = new ByteArrayOutputStream();
        try {
            // The default logger is not loggable at level 3 but a StdoutLogger(true) is; its
            // messages go to System.out and exception traces to System.err, so both are swapped
            // for buffers.
            assertFalse(Log2.isLoggable(3));
            Log2.setLogger(new Log2.StdoutLogger(true));
            System.setOut(new PrintStream(printed, true));
            System.setErr(new PrintStream(traces, true));
            assertTrue(Log2.isLoggable(3));
            Log2.print("synced");
            Log2.warn("slow", new IOException("late"));
            Log2.error("failed", new IOException("lost"));
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
            Log2.setLogger(new Log2.StdoutLogger(false));
        }
        // Only the three messages reach stdout, one per line with the platform line separator.
        assertEquals(String.format("synced%nslow%nfailed%n"), printed.toString());
        assertTrue(traces.toString().contains("java.io.IOException: late"));
        assertTrue(traces.toString().contains("java.io.IOException: lost"));
    }
}
