package com.cyrero.launcher8;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {


    /**
     * Copies the input stream into the output stream; a read or write error is thrown.
     *
     * @param input
     *            Input stream
     * @param output
     *            Output stream
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {

            byte[] buffer = new byte[1024];

         
            int len;
            // read returns -1 only at end of stream and may return fewer than 1024 bytes, so only
            // len bytes are written. Neither stream is flushed or closed here.
            while ((len = input.read(buffer, 0, 1024)) != -1) {
                output.write(buffer, 0, len);
            }

    }
}
