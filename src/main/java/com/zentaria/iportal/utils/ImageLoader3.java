package com.zentaria.iportal.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zentaria.iportal.app.AppContants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Menu icons: the icon packages (zip files of PNGs named by icon name) are unpacked into
 * AppDirs.MENU_ICON_NEW_DIR (downloaded package) or AppDirs.MENU_ICON_DIR (the package shipped in
 * the assets), and loadIcon shows an icon by name from there, newest package first, then from the
 * drawables of the same name. Names that are URLs are loaded from the network.
 */
public class ImageLoader3 {

    public static void load(Context context, String url, ImageView imageView) {
        loadIcon(context, url, imageView);
    }

    public static void loadIcon(Context context, String iconName, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(iconName)) {
            imageView.setImageDrawable(null);
            return;
        }
        if (iconName.startsWith("http://") || iconName.startsWith("https://")) {
            ImageLoader2.getInstance().loadImage(context, iconName, imageView);
            return;
        }
        File file = findIcon(iconName);
        if (file != null) {
            ImageLoader2.getInstance().loadImage(context, file.getAbsolutePath(), imageView);
            return;
        }
        String resName = iconName.contains(".") ? iconName.substring(0, iconName.lastIndexOf('.')) : iconName;
        // getIdentifier takes a name made of digits (menu icons are named by menu id) for a resource
        // id itself; no drawable has such a name
        int resId = TextUtils.isDigitsOnly(resName) ? 0
                : context.getResources().getIdentifier(resName.toLowerCase(), "drawable", context.getPackageName());
        if (resId != 0) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    public static void loadImage(Context context, String iconName, ImageView imageView) {
        loadIcon(context, iconName, imageView);
    }

    private static File findIcon(String iconName) {
        String[] names = iconName.contains(".") ? new String[]{iconName}
                : new String[]{iconName + ".png", iconName + ".jpg", iconName};
        String[] dirs = {AppContants.AppDirs.MENU_ICON_NEW_DIR, AppContants.AppDirs.MENU_ICON_DIR};
        for (String dir : dirs) {
            for (String name : names) {
                File file = new File(dir, name);
                if (file.isFile()) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Unpacks the zip asset assetName into destDir.
     *
     * @return true when every entry was written
     */
    public static boolean unzipAsset(Context context, String destDir, String assetName) throws IOException {
        InputStream in = context.getAssets().open(assetName);
        try {
            return unzip(in, destDir);
        } finally {
            in.close();
        }
    }

    /**
     * Unpacks the zip file into destDir (entries keep their folders).
     *
     * @return true when every entry was written
     */
    public static boolean unzipFile(File zipFile, String destDir) throws IOException {
        if (zipFile == null || !zipFile.isFile()) {
            return false;
        }
        InputStream in = new FileInputStream(zipFile);
        try {
            return unzip(in, destDir);
        } finally {
            in.close();
        }
    }

    private static boolean unzip(InputStream source, String destDir) throws IOException {
        File dest = new File(destDir);
        if (!dest.exists() && !dest.mkdirs()) {
            return false;
        }
        String destPath = dest.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(source);
        ZipEntry entry;
        byte[] buffer = new byte[8192];
        while ((entry = zip.getNextEntry()) != null) {
            File out = new File(dest, entry.getName());
            // refuse entries that would land outside destDir ("../x")
            if (!out.getCanonicalPath().startsWith(destPath)) {
                zip.closeEntry();
                continue;
            }
            if (entry.isDirectory()) {
                out.mkdirs();
            } else {
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                try {
                    int read;
                    while ((read = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                } finally {
                    os.close();
                }
            }
            zip.closeEntry();
        }
        return true;
    }
}
