package com.ixleria.android.im.download;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams quietly; null ones are skipped.
 */
public class IOUtils {

    public static void close(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    // nothing left to do with a stream that won't close
                }
            }
        }
    }
}
