/*
 * Reads or writes a whole file as text by opening a stream and delegating to StreamUtils.
 */
package com.fenreria.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class FileIoUtils {
    public static String read(File file, String charsetName) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return StreamUtils.readStringNamed(in, charsetName);
        }
    }

    public static void write(File file, String content, Charset charset, boolean append) throws IOException {
        // With append true the text is added at the end; with false the file is truncated first.
        // The stream is closed even when writing throws.
        try (OutputStream out = new FileOutputStream(file, append)) {
            StreamUtils.writeString(content, out, charset);
        }
    }
}
