/*
 * Writes timestamped lines to a text file, gated by the static enabled flag. The File constructor,
 * when enabled, creates the parent folders, deletes any old file, opens a buffered writer and
 * writes a header with the app version, device model and Android release. writeLine appends and
 * flushes each message, and logTagged also echoes it to Logcat with a level letter and tag. The
 * static log forwards to the shared instance only when that is set and logging is enabled.
 */
package com.brivono.ocrlib.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件日志
 * 
 */
public class FileLogger
{
    /**
     * Checked at construction as well as on every write and close; a logger built while this is
     * false never opens its file, even if it is switched on later.
     */
    public static boolean enabled = false;
    private static FileLogger instance;

    private FileOutputStream fileStream;
    private String filter;

    private BufferedWriter writer;

    public static void log(String msg)
    {
        if (enabled && instance != null)
            instance.writeLine(msg);
    }

    public FileLogger(File file)
    {
        if (!enabled)
            return;

        try
        {
            File parent = file.getParentFile();
            if (!parent.exists())
                parent.mkdirs();

            if (file.exists())
                file.delete();

            // Append mode, but the file was just deleted, so each logger starts with an empty
            // file.
            fileStream = new FileOutputStream(file, true);
            writer = new BufferedWriter(new OutputStreamWriter(fileStream));

        } catch (Exception e)
        {
            // On any failure to open, writer stays null and every later writeLine does nothing.
            e.printStackTrace();
            return;
        }

        try
        {
			String str = getVersionName(OcrHelper.getAppContext());
			StringBuilder sb = new StringBuilder();
			// hh is the 12-hour clock with no AM/PM marker, and time % 1000 is the millisecond
			// part appended unpadded, e.g. 7 ms prints as ".7".
			String date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault()).format(new Date());
			long time = System.currentTimeMillis();
			sb.append(date).append(".").append(time % 1000);
			
			Log.i("TDRVERSION", str);
	        writer.append("\n[" + sb.toString() + "]" + "[I][VERSION]" + str + "\n");
            writer.append("[" + sb.toString() + "][I][MODEL]" + Build.MODEL + "\n");
            writer.append("[" + sb.toString() + "][I][ANDROID]" + Build.VERSION.RELEASE + "\n");
            writer.flush();
 
		} catch (Exception e) {

		}
		
    }

    public FileLogger(String fileName)
    {
        // Puts the file in a tdrLog folder under external storage, e.g. "a.txt" becomes
        // <external>/tdrLog/a.txt.
        this(new File(Environment.getExternalStorageDirectory().getPath()
                + File.separatorChar + "tdrLog" + File.separatorChar + fileName));
    }

    public void writeLine(String msg)
    {
        if (enabled && writer != null)
        {
            try
            {
            	StringBuilder sb = new StringBuilder();
            	String date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault()).format(new Date());
            	long time = System.currentTimeMillis();
            	sb.append(date).append(".").append(time % 1000);
            	
                // Each message is preceded by a blank line and flushed at once, so it reaches the
                // file even if close is never called; write errors are ignored.
                writer.append("\n[" + sb.toString() + "]" + msg + "\n");
                writer.flush();

            } catch (Exception e)
            {
            }
        }
    }

    public void logTagged(int level, String tag, String msg)
    {
        // A null filter passes every tag; otherwise only that exact tag is logged, to both Logcat
        // and the file.
        if (filter == null || filter.equals(tag))
        {
            Log.println(level, tag, msg);

            writeLine(String.format("[%s][%s] %s", levelName(level), tag, msg));
        }
    }

    private void setFilter(String fillter)
    {
        this.filter = fillter;
    }

    public void close()
    {
        if (!enabled)
            return;

        if (writer != null)
            try
            {
                writer.close();
            } catch (Exception e)
            {
            }

        if (fileStream != null)
        {
            try
            {
                fileStream.close();
            } catch (IOException e)
            {
            }
        }
    }

    static String levelName(int level)
    {
        // Maps android.util.Log priorities to one letter; unknown levels fall back to "I".
        String letter = "I";
        switch (level)
        {
        case Log.VERBOSE:
            letter = "V";
            break;
        case Log.DEBUG:
            letter = "D";
            break;
        case Log.INFO:
            letter = "I";
            break;
        case Log.WARN:
            letter = "W";
            break;
        case Log.ERROR:
            letter = "E";
            break;
        case Log.ASSERT:
            letter = "A";
            break;
        }
        return letter;
    }

	/**
	 * 获取应用版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		// Stays empty if the package lookup throws.
		String version = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return version;
	}    
}
