// Stand-in for FBReader's library (org.geometerplus, not served by any registry): only the members this app uses.
// A file by path; a .zip archive lists its entries as children, named "archive:entry".
package org.geometerplus.zlibrary.core.filesystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZLFile {
    private final String path;

    private ZLFile(String path) {
        this.path = path;
    }

    public static ZLFile createFileByPath(String path) {
        return path == null ? null : new ZLFile(path);
    }

    public String getPath() {
        return path;
    }

    public boolean isArchive() {
        return path.toLowerCase().endsWith(".zip") && new File(path).isFile();
    }

    public List<ZLFile> children() {
        List<ZLFile> list = new ArrayList<ZLFile>();
        if (!isArchive()) {
            return list;
        }
        try {
            ZipFile zip = new ZipFile(path);
            try {
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    if (!entry.isDirectory()) {
                        list.add(new ZLFile(path + ":" + entry.getName()));
                    }
                }
            } finally {
                zip.close();
            }
        } catch (Exception ignored) {
        }
        return list;
    }
}
