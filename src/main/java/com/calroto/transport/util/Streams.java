/*
 * Byte-copying helpers. The buffer-taking copy leaves both streams open, while the two-argument
 * copy and copyAndClose close both streams even when copying throws.
 */
package com.calroto.transport.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Streams {


    public static void copy(final InputStream is, final OutputStream os, byte[] buffer) throws IOException {
        int read;
        // The loop ends when read returns 0 or -1, so a zero-length buffer ends it at once.
        while ((read = is.read(buffer)) > 0) {
            os.write(buffer, 0, read);
        }
    }

    // closes both streams when done
    public static void copy(final InputStream is, final OutputStream os) throws IOException {
        byte[] buffer = new byte[2 * 1024];
        copyAndClose(is, os, buffer);
    }

    public static void copyAndClose(final InputStream is, final OutputStream os, byte[] buffer) throws IOException {
        try {
            copy(is, os, buffer);
        } finally {
            // If is.close() throws, os.close() is never reached.
            is.close();
            os.close();
        }
    }

}
