package com.zentaria.iportal.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip compression utility for small strings.
 */
public class GzipUtils {

    public static final String CHARSET_ISO_8859_1 = "ISO-8859-1";
    public static final String CHARSET_UTF8 = "UTF-8";

    /**
     * String compression
     * <p>
     * zipString: String to be compressed
     * charset： character set
     * Return compressed data
     */
    public static byte[] gzipCompress(String zipString, String charset) {
        byte[] gzip = null;
        // Null or empty input returns null, not an empty array.
        if (null != zipString && zipString.length() != 0) {

            /* Save the compressed result to an array of bytes
             */
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzipOut = null;
            try {
                gzipOut = new GZIPOutputStream(bos);
                gzipOut.write(zipString.getBytes(charset));
                // close finishes the gzip stream and writes its trailer. toByteArray must run
                // after it or the result is not complete gzip data.
                gzipOut.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // This runs only after the gzip stream was written and closed without error.
            gzip = bos.toByteArray();
        }
        return gzip;
    }

    /**
     * String compression
     * <p>
     * zipString: String to be compressed
     * utf-8
     * Return compressed data
     */
    public static byte[] gzipCompressUtf8(String zipString) throws IOException {
        return gzipCompress(zipString, CHARSET_UTF8);
    }

    /**
     * Decompress gzip data
     * <p>
     * compressed Data before decompression
     * Return the decompressed data
     */
    public static byte[] gzipDecompress(byte[] compressed) {
        byte[] decompress = null;
        // Null or empty input returns null.
        if (null != compressed && compressed.length != 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(compressed);
            GZIPInputStream gzIn = null;
            int count;
            // The read buffer is 256 bytes.
            int bufferSize = 1 << 8;
            byte[] buffer = new byte[bufferSize];

            try {
                gzIn = new GZIPInputStream(in);

                /* Decompress the data in an array of bytes
                 */
                while ((count = gzIn.read(buffer)) >= 0) {
                    out.write(buffer, 0, count);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (gzIn != null) {
                    try {
                        gzIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // This runs even after a caught error, so corrupt input returns whatever was decoded
            // before the failure.
            decompress = out.toByteArray();
        }
        return decompress;

    }

    /**
     * Uncompress the data to a string
     * <p>
     * compressed Data before decompression
     * charset： character set
     * Return the decompressed string
     */
    public static String gzipDecompressToString(byte[] compressed, String charset) {
        String decompress = null;
        if (null != compressed && compressed.length != 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(compressed);
            GZIPInputStream gzIn = null;
            int count;
            int bufferSize = 1 << 8;
            byte[] buffer = new byte[bufferSize];

            try {
                gzIn = new GZIPInputStream(in);

                /* Decompress the data in an array of bytes
                 */
                while ((count = gzIn.read(buffer)) >= 0) {
                    out.write(buffer, 0, count);
                }
                // Unlike gzipDecompress, any error, including an unknown charset name, leaves the
                // result null.
                decompress = out.toString(charset);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (gzIn != null) {
                    try {
                        gzIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return decompress;

    }

    /**
     * Uncompress the data to a string
     * <p>
     * compressed Data before decompression
     * utf-8
     * Return the decompressed string
     */
    public static String gzipDecompressUtf8(byte[] compressed) {
        return gzipDecompressToString(compressed, CHARSET_UTF8);
    }

}
