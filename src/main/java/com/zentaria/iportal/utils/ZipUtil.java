package com.zentaria.iportal.utils;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the pictures of an upload into one zip file, which the upload screens then send as a
 * single part (OkHttpUtils.uploadZip) and delete once the server has taken it.
 */
public class ZipUtil {

    private static final int BUFFER_SIZE = 8 * 1024;

    private ZipUtil() {
    }

    /**
     * Writes the given files into a zip at zipFilePath, each as an entry named by its file name at
     * the top of the archive, and returns the zip. An existing file at that path is replaced.
     * Files that do not exist or are directories are left out; with none left there is nothing to
     * pack and an IOException says so.
     *
     * @param files       the files to pack
     * @param zipFilePath where the zip is written
     * @param comment     the archive comment; none when empty
     */
    public static File zip(List<File> files, String zipFilePath, String comment) throws IOException {
        List<File> sources = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file != null && file.isFile()) {
                    sources.add(file);
                }
            }
        }
        if (sources.isEmpty()) {
            throw new IOException("No file to zip into " + zipFilePath);
        }
        File zipFile = new File(zipFilePath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (zipFile.exists()) {
            zipFile.delete();
        }
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            for (File file : sources) {
                zos.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new BufferedInputStream(new FileInputStream(file));
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        zos.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                zos.closeEntry();
            }
            if (!TextUtils.isEmpty(comment)) {
                zos.setComment(comment);
            }
        } finally {
            zos.close();
        }
        return zipFile;
    }
}
