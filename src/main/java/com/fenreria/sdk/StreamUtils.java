/*
 * Stream helpers for copying, for reading whole streams into bytes or strings, for writing strings
 * and for closing quietly, plus an RxJava source that saves a stream to a file. Copying goes
 * through one buffered loop that counts bytes. Only save and the close helpers close anything, so
 * otherwise callers keep ownership of their streams.
 */
package com.fenreria.sdk;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class StreamUtils {
    /**
     * The whole stream is still copied; -1 only signals that the byte count exceeds
     * Integer.MAX_VALUE.
     */
    public static int copyStreamAsInt(InputStream stream, OutputStream out) 
            throws IOException {
        long size = copyStream(stream, out);
        if(size > Integer.MAX_VALUE) {
            return -1;
        }
        return (int)size;
    }

    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        return copyStreamSized(in, out, 4096);
    }

    public static long copyStreamSized(InputStream in, OutputStream os, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        return copyStreamBuffered(in, os, buffer);
    }

    public static long copyStreamBuffered(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        long count = 0;
        int read;
        // Loops until read returns -1 for end of stream, keeping the running total as a long.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            count += read;
        }
        return count;
    }

    /**
     * The name is resolved by CharsetUtils.charsetOf, and the whole stream is buffered in memory
     * before decoding.
     */
    public static String readStringNamed(InputStream in, String name) throws IOException {
        Charset charset = CharsetUtils.charsetOf(name);
        return readStringWithCharset(in, charset);
    }

    public static String readStringWithCharset(InputStream in, final Charset charset) throws IOException {
        final ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) != -1) {
            result.write(buffer, 0, length);
        }
        // Decoding all the collected bytes at once means a multi-byte character split across two
        // reads still decodes correctly.
        return result.toString(charset.name());
    }

    public static String decodeBytes(byte[] buffer, String charsetName) {
        Charset charset = CharsetUtils.charsetOf(charsetName);
        return new String(buffer, charset);
    }

    /**
     * Falls back to the platform default charset when none is given.
     */
    public static Charset orDefaultCharset(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }

    public static void closeQuietly(Closeable target) {
        if (target != null) {
            try {
                target.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeStreamQuietly(OutputStream outStream) {
        closeQuietly(outStream);
    }

    /**
     * A null string writes nothing; a null charset uses the platform default.
     */
    public static void writeString(String string, OutputStream output, Charset charset) throws IOException {
        charset = orDefaultCharset(charset);
        if (string != null) {
            output.write(string.getBytes(charset));
        }
    }

    /**
     * Writes the stream to the path (closing it), then emits the file.
     */
    public static io.reactivex.SingleOnSubscribe<java.io.File> save(InputStream in, String path) {
        // Nothing runs until the Single is subscribed; an IOException thrown here is passed to
        // onError by Single.create, and onSuccess is reached only after the file stream has been
        // closed.
        return emitter -> {
            java.io.File file = new java.io.File(path);
            try (OutputStream out = new java.io.FileOutputStream(file)) {
                copyStream(in, out);
            } finally {
                // The input is closed even when opening or writing the file fails.
                closeQuietly(in);
            }
            emitter.onSuccess(file);
        };
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream newOutput = new ByteArrayOutputStream();
        // The -1 overflow result is ignored; the buffer holds whatever was copied.
        copyStreamAsInt(in, newOutput);
        return newOutput.toByteArray();
    }
}
