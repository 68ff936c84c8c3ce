/*
 * Collects static helpers for an Android client. It derives a device identifier and other device
 * facts, and wraps ParamEncoder so that most encode and decode calls turn null into an empty
 * string and return their input unchanged when the encoder throws. It also caches downloaded
 * images as files named after their URL, and drives dialogs, toasts, the status bar and pixel
 * conversions. The device identifier flows from getImei, which prefers the value App already
 * holds, to readImei, which hashes a device fact and hands it to AppPrefs; getSignature,
 * reportAppUsage and the device-info JSON builders all build on it. The hasCached* checks also
 * create their directories and purge stale files, so the image getters call them before reading or
 * downloading, and the static appContext is set by loadImage and read by its download callback.
 */
package com.zentaria.iportal.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.Emoji;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.pocketManager.PocketMakterBean;
import com.zentaria.iportal.circle.bean.PhoneContact;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.algorithm.MD5;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用工具类
 * 
 */
@SuppressLint("NewApi")
public class AppUtil {
	private static final String TAG = AppUtil.class.getSimpleName();
	/**
	 * Set by loadImage on every call with a non-empty URL and read later by that call's download
	 * callback to build the save path; a later loadImage call replaces it, so a pending callback
	 * uses whichever context was set last.
	 */
	public static Context appContext;
	public static boolean isHarmonyOs() {
		// Looks up com.huawei.system.BuildEx by reflection and compares its getOsBrand result with
		// OS_BRAND_HARMONY; a missing class or method, or any other reflection failure, lands in
		// the catch blocks and gives false.
		try {
			Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");

			Method getOsBrand = buildExClass.getMethod("getOsBrand");
			ClassLoader loader=buildExClass.getClassLoader();
			System.out.println("classLoader: "+loader);
			// 仅当该类的类加载器没有父加载器时才读取系统品牌
			if(loader==null||loader.getParent()!=null){
				return false;
			}
			return OS_BRAND_HARMONY.equals(getOsBrand.invoke(buildExClass));
		} catch (ClassNotFoundException|NoSuchMethodException e) {
			return false;
		}catch (Exception e) {
			return false;
		}
	}

	private static final String OS_BRAND_HARMONY = "harmony";

	/**
	 * 获取Uuid加密串
	 */
	public static String getUuidMd5(final Context context){
		// Encodes the text form of getDeviceUuid with encrypt, so the result inherits encrypt's
		// null and failure handling.
		return encrypt(getDeviceUuid(context).toString());
	}

	/**
	 * Builds a UUID from three device values: the Android ID hash becomes the high 64 bits, and
	 * the device id hash shifted left 32 bits, ORed with the SIM serial hash, forms the low 64
	 * bits. Each value is prefixed with "" so a null reads as the text "null" and still hashes.
	 * The same device and SIM give the same UUID on each call, and the telephony calls need
	 * READ_PHONE_STATE.
	 */
	@SuppressLint("MissingPermission")
	public static java.util.UUID getDeviceUuid(final Context context) {
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = "" + android.provider.Settings.Secure.getString(
				context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		java.util.UUID deviceUuid = new java.util.UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

		Log.d("IportalUUID",deviceUuid.toString());

		return deviceUuid;
	}
	
	/** 获取手机型号  */
    public static String getDeviceModel() {
        Build bd = new Build();
        // Joins manufacturer and model with a hyphen, e.g. manufacturer "Acme" and model "X1" give
        // "Acme-X1"; if building the string fails, the bare model is returned.
        String model = Build.MODEL;
        try {
			model = Build.MANUFACTURER + "-" + model;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger2.log("   型号  ==  "+model);
        return model ;
    }
    
    /**
     * 获取加密的手机型号
     * @return
     */
    public static String getEncryptedDeviceModel() {
    	return encrypt(getDeviceModel());
    }
    
    /**
     * 获取加密的IMEI
     * @return
     */
    public static String getEncryptedImei(Context context) {
    	return encrypt(getImei(context));
    }
    
    /**
     * 获取IMEI/设备号
     * @return
     */
    @SuppressLint({"NewApi","MissingPermission"})
    
    public static String getImei(Context context) {
    	// Takes the identifier App already holds when App has a context and that value is
    	// non-empty, so calls stay stable once App has it; the final else computes a new value
    	// with readImei.
    	String imeiRes="";

    	if (App.getAppContext()!=null&&!App.getInstance().getImei().isEmpty()){
			imeiRes = App.getInstance().getImei();
		}else if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_DENIED&&
				ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
			File file = new File(AppContants.AppDirs.IM_DIR);
			if (file.exists()&&file.listFiles().length>0){
				AppPrefs.setPermissionString(context,"IMEI",file.list()[0]);
				imeiRes = file.list()[0];
			}else {
				imeiRes=readImei(context);
			}
		}else {
			imeiRes=readImei(context);
		}

    	return imeiRes;
    }

	@SuppressLint({"NewApi","MissingPermission"})
	public static String readImei(Context context){
		// The result is always passed through CodecUtils.md5Hex. With READ_PHONE_STATE it starts
		// from the telephony device id; when that is empty or "null" it falls back by SDK level:
		// the ANDROID_ID key read from Settings.System on Q and later, serial+model+brand on P,
		// Build.SERIAL+model+brand below that, or user id plus timestamp when the serial is empty.
		// Without the permission, imeiRes is still "" here, so the input is model+brand+current
		// millis and each call yields a new value.
		String imeiRes="";
		try {
			if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_GRANTED){ // 有权限时读取系统设备号
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imeiRes += tm.getDeviceId();
				String serial = null;
				if (imeiRes.isEmpty()||imeiRes.equals("null")){
					if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.Q){
						imeiRes = Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
					} else if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.P){
						serial = Build.getSerial();
						imeiRes = serial+Build.MODEL+Build.BRAND;
					}else if (!Build.SERIAL.isEmpty()){
						serial = Build.SERIAL;
						imeiRes = serial+Build.MODEL+Build.BRAND;
					}else {
						imeiRes = App.getInstance().getUserId()+new DateUtils().currentTimestamp();
					}
				}
				Logger2.log("   =====  imei  " +imeiRes+"  Build.SERIAL + Build.MODEL + Build.BRAND  "+serial+Build.MODEL +Build.BRAND);
				imeiRes = CodecUtils.md5Hex(imeiRes);
			}else {
				if (imeiRes.isEmpty()){
					imeiRes=Build.MODEL + Build.BRAND + DateUtils.currentMillis();
				}
				Logger2.log("   =====  imei  " + imeiRes);
				imeiRes = CodecUtils.md5Hex(imeiRes);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// Handed to AppPrefs under "IMEI" even after an exception, in which case it is whatever
		// value was reached before the failure, possibly "" or the unhashed input.
		AppPrefs.setPermissionString(context,"IMEI",imeiRes);
		return imeiRes;
	}
    
    /**
     * 获取操作系统版本
     * @return
     */
    public static String getOsVersion() {
        // Returns Build.VERSION.RELEASE, the user-visible version text, not the SDK integer.
        String  osVersion =  Build.VERSION.RELEASE;
        Logger2.log("   =====  osVersion  "+osVersion);
        return osVersion;
    }
    
    /**
     * 获取加密的操作系统版本
     * @return
     */
    public static String getEncryptedOsVersion() {
    	return encrypt(getOsVersion());
    }
    
    /**
     * 获取加密的APP版本
     * @return
     */
    public static String getEncryptedAppVersion(Context context) {
    	return encrypt(getAppVersionName(context));
    }
    
    /**
     * 获取APP版本号（去掉首字符）
     * @return
     */
    public static String getAppVersionNumber(Context context) {
    	String  appVersionOnlyNum =  getAppVersionName(context);
    	// Drops the first character of the version name, e.g. "V2.3.1" becomes "2.3.1". An empty
    	// name, from a null context or a failed lookup, makes substring throw
    	// StringIndexOutOfBoundsException.
    	appVersionOnlyNum=appVersionOnlyNum.substring(1, appVersionOnlyNum.length());
        Logger2.log("   =====  appVersionOnlyNum  "+appVersionOnlyNum);
        return appVersionOnlyNum;
    }
    
    /**
     * 获取加密的APP版本号（去掉首字符）
     * @return
     */
    public static String getEncryptedAppVersionNumber(Context context) {
    	// Same stripping as getAppVersionNumber, then encoded with encrypt; the log line prints
    	// the plain value, not the encoded one.
    	String appVersionOnlyNum =  getAppVersionName(context);
    	appVersionOnlyNum=appVersionOnlyNum.substring(1, appVersionOnlyNum.length());
    	String encryptVersion = encrypt(appVersionOnlyNum);
        Logger2.log("   =====  appVersionOnlyNum  "+appVersionOnlyNum);
        return encryptVersion;
    }
    
    
    /**
     * 获取操作系统类型
     * @return
     */
    public static String getOsType() {
    	String  osType = "Android";
        Logger2.log("   =====  osType  "+osType);        
        return osType;
    }
    
    /**
     * 加码/加密
     * @param str
     * @return
     */
    public static String encrypt(String str) {
    	// Null becomes "" before encoding with ParamEncoder type 0. If the encoder throws, the
    	// stack trace is printed and the input (or "") comes back unencoded, so the return value
    	// alone does not show whether encoding succeeded.
    	if (str == null){str = "";}
    	try {
    		str = ParamEncoder.encryptWithType(str, 0);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return str;
    }
    
    /**
     * 使用指定加码方式加码
     * @param str
     * @param type
     * @return
     */
    public static String encryptWithType(String str, int type) {
    	// Same null and failure handling as encrypt, with the caller's type passed through to
    	// ParamEncoder.
    	if (str == null){str = "";}
    	try {
    		str = ParamEncoder.encryptWithType(str, type);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return str;
    }
    
    public static String encryptWithKey(String str, String keyStr) {
    	// Same null and failure handling, encoding with a key string instead of a numeric type.
    	if (str == null){str = "";}
    	try {
    		str = ParamEncoder.encryptWithKey(str, keyStr);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return str;
    }    

    /**
     * With the encryption type a KeyUrl gives (KeyUrl.getKey()); the value unchanged when it cannot be encoded.
     */
    public static String encryptWithKey(String str, int type) {
    	// Unlike most wrappers here it neither replaces null with "" nor catches exceptions; both
    	// are left to ParamEncoder.encryptWithKey.
    	return ParamEncoder.encryptWithKey(str, type);
    }

    /**
     * encrypt with the encryption type a KeyUrl gives (KeyUrl.getKey()).
     */
    public static String encrypt(String str, int type) {
    	return encryptWithKey(str, type);
    }
    
    /**
     * 解码/解密
     * @param str
     * @return
     */
    public static String decrypt(String str) {
    	// Mirrors encrypt for decoding: null becomes "", ParamEncoder type 0 decodes, and a string
    	// that fails to decode comes back as given.
    	if (str == null){str = "";}
    	try {
    		str = ParamEncoder.decryptWithType(str, 0);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return str;
    }
    
    /**
     * 使用指定加码方式解码
     * @param str
     * @param type
     * @return
     */
    public static String decryptWithType(String str, int type) {
    	// Mirrors encryptWithType for decoding; a string that fails to decode comes back
    	// unchanged.
    	if (str == null){str = "";}
    	try {
    		str = ParamEncoder.decryptWithType(str, type);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return str;
    }
    
    public static String decryptWithKey(String str, String keyStr) {
    	// Key-string counterpart of decryptWithType with the same null and failure handling.
    	if (str == null){str = "";}
    	try {
    		str = ParamEncoder.decryptWithKey(str, keyStr);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return str;
    }
    
    
    /**
     * 简单加码
     * @param str
     * @return
     */
    public static String encryptSimple(String str) {
    	// Null becomes ""; on an encoder exception the plain input is returned.
    	if (str == null){str = "";}
    	try {
    		str = ParamEncoder.encryptSimple(str);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return str;
    }
    
    /**
     * 简单解码
     * @param str
     * @return
     */
    public static String decryptSimple(String str) {
    	// Null becomes ""; on a decoder exception the input is returned still encoded.
    	if (str == null){str = "";}
    	try {
    		str = ParamEncoder.decryptSimple(str);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return str;
    }

    /**
     * 获取加密的空字符串
     * @return
     */
	public static String getEncryptedEmpty(Context context) {
		// The context argument is not used. When the encoder throws, the result is "", the same as
		// the input, so the failure is not visible to the caller.
		String enEmpty = "";
		try {
			enEmpty = ParamEncoder.encryptDefault("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return enEmpty;
	}
	
	/**
	 * 获取手机号码，后11位
	 * @return
	 */
	@SuppressLint("MissingPermission")
	public static String getPhoneNumber(Context context) {
		TelephonyManager tel = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String TelStr = "";
		try {
			TelStr = tel.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
			TelStr = "";
		}
		
		// Numbers of five or more characters keep at most their last 11 characters, so a
		// 14-character number with a three-character country prefix loses that prefix, while an
		// 8-character number is kept whole. Null, a failed read, and numbers of four characters or
		// fewer all give "".
		if (TelStr != null && TelStr.length() > 4) {
			TelStr = TelStr.substring(Math.max(0, TelStr.length() - 11), TelStr.length());
		} else {
			TelStr = "";
		}
		return TelStr;
	}
	
	/**
	 * 红色错误提示
	 * @param errText
	 * @param inputText
	 */
	public static void showErrorText(String errText, EditText inputText) {
		// The span covers the whole message, from 0 to its length, so all of it shows in red.
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(ContextCompat.getColor(inputText.getContext(), R.color.red));
	    SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errText);
	    ssbuilder.setSpan(fgcspan, 0, errText.length(), 0);

	    // Focus comes first because EditText shows the error popup only while the field is
	    // focused.
	    inputText.requestFocus();
	    inputText.setError(ssbuilder);
	}
	
	/**
	 * Toast
	 * @param context
	 * @param toastText
	 */
	public static void showToast(Context context,String toastText) {
		Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 将bitmap转化为png的base64字符串
	 * @param bitmap
	 * @return
	 */
	public static String bitmapToPngBase64(Bitmap bitmap) {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	// PNG is lossless, so the quality value 100 has no effect; NO_WRAP keeps the Base64 output
    	// on one line.
    	bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    	
    	return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
	
	/**
	 * 将bitmap转化为jpeg的base64字符串
	 * @param bitmap
	 * @return
	 */
	public static String bitmapToJpegBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 100 keeps the least compression loss; NO_WRAP keeps the Base64 output on
		// one line.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}
	
	/**
	 * 获取版本名称
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		// Returns "" when context is null or the package lookup fails, so callers that strip
		// characters from the result receive an empty string in those cases.
		String versionName="";
		if (context!=null){
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo;
			try {
				packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
				Logger2.debug("AppUtil", packInfo.versionName);
				versionName =  packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versionName;
	}
	
	/**
	 * 获取版本号
	 * @param context
	 * @return
	 */
	public static int getAppVersionCode(Context context) {
		
		// Unlike getAppVersionName there is no null check on context; a failed package lookup
		// returns 0.
		int appVersionNum = 0;
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			Logger2.debug("AppUtil", packInfo.versionCode+"");
			appVersionNum =  packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return appVersionNum;
	}
	
	public static int getCurrentYear() {
		
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		
		// Formats the current date as a four-digit year in the default time zone and parses it
		// back to an int.
		return Integer.parseInt(sdf.format(new Date()));
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getEncryptedCurrentTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Same "yyyy-MM-dd HH:mm:ss" text as getCurrentTime, in the default time zone, passed
		// through encrypt.
		return encrypt(dateFormat.format(new Date()));
	}
	
	/**
	 * 获取yyyy-MM-dd HH:mm:ss格式日期
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime() {
		 SimpleDateFormat dateFormat  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 String result = dateFormat.format(new Date());
		 return result;
	}
	
	/**
	 * 检查本地是否已经缓存欢迎页背景图
	 * @param context
	 * @return
	 */
	public static boolean hasCachedWelcomeImage(Context context, String bkImgLink) {
		boolean res = false;
		
		String imgName = bkImgLink.replaceAll("/", "");
		
		String cachedImgPath = AppContants.AppDirs.BASE_DIR + "/welimg/"
					+ imgName;
		String welImgDirPath = AppContants.AppDirs.BASE_DIR + "/welimg/";
		
		File welImgDir = new File(welImgDirPath);
		if (!welImgDir.exists()) {
			welImgDir.mkdirs();
		} else {
			File cachedImgFile = new File(cachedImgPath);
			if (cachedImgFile.exists()) {
				res = true;
			} else {
				File welImgDirFile = new File(AppContants.AppDirs.BASE_DIR
						+ "/welimg/");
				File[] oldImages = welImgDirFile.listFiles();
				for (File oldImg : oldImages) {
					oldImg.delete();
				}
			}
		}
		return res;
	}
	
	public static void saveBitmapAsJpeg(Bitmap bitmap, String imgPath)
			throws IOException {
		BufferedOutputStream baos = null;
		try {
			File imgFile = new File(imgPath);
			// The parent directory is everything before the last separator; a path with no
			// separator makes substring throw, since lastIndexOf returns -1.
			String imgSubDir = imgPath.substring(0,
					imgPath.lastIndexOf(File.separator));
			File imgDir = new File(imgSubDir);

			if (!imgDir.exists()) {
				imgDir.mkdirs();
			}
			imgFile.createNewFile();

			baos = new BufferedOutputStream(new FileOutputStream(imgFile));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		} finally {
			// Closing flushes the buffered JPEG bytes. A close failure is only logged with TAG,
			// while failures before that propagate as IOException.
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					Logger2.error(TAG, e.getMessage());
				}
			}
		}
	}
	
	public static boolean appendToFile(String fileString, String filePath) {

		try {
			//声明File对象
			File file = new File(filePath);

			//打开一个随机访问文件流，按读写方式
			if (!file.exists()) {
				Logger2.debug(TAG, "Create the file:");
				file.createNewFile();
			}
			// Seeking to the current length makes each write land after the existing content.
			// Bytes use the platform default charset, and any exception gives false with nothing
			// rethrown.
			RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
			randomFile.seek(file.length());
			randomFile.write(fileString.getBytes());
			randomFile.close();
			return true;
		} catch (Exception e) {
			Logger2.debug("TestFile", "Error on write File.");
		}

		return false;
	}
	
	public static String readFileAsString(String filePath) {
		String content = "";
		// 先收集全部字节再解码，避免多字节字符被拆开
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		try {
			//构建字节输入流
			FileInputStream fis = new FileInputStream(filePath);
			int bufSize = 1024;
			byte[] buf = new byte[bufSize];
			int readLen = 0;
			while ((readLen = fis.read(buf)) > 0) {
				bytes.write(buf, 0, readLen);
			}
			// content stays "" when opening or reading fails, because it is assigned only once the
			// whole file has been read.
			content = bytes.toString("UTF-8");
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return content;

	}
	
	public static Class<?> loadClass(String className) {
		Class<?> viewClass = null;
		// Returns null for null or empty names, for the two markers "openIRecruit" and
		// "openiPocketGo", and for names Class.forName cannot resolve.
		if (className != null && !TextUtils.isEmpty(className) &&
				!className.equals("openIRecruit") && !className.equals("openiPocketGo")) {
			try {
				viewClass = Class.forName(className);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return viewClass;
	}
	
	public static Fragment createFragment(String className) {
		Fragment newFm = null;
		if (className != null && !TextUtils.isEmpty(className)) {
			newFm = new Fragment();
		}
		return newFm;
	}
	
	public static Bitmap getWelcomeImage(final Context context,
			final String bkImgUrl) {

		Bitmap welYwtbBitMap = null;

		// Uses the same slash-stripped name as hasCachedWelcomeImage, so the path read or written
		// here matches the one it checks.
		String imgFileName = bkImgUrl.replaceAll("/", "");
		String imgPath = AppContants.AppDirs.BASE_DIR + "/welimg/" + imgFileName;
		// Calling the check first also clears stale images from welimg before a new download is
		// saved there.
		if (AppUtil.hasCachedWelcomeImage(context, bkImgUrl)) {
			welYwtbBitMap = BitmapFactory.decodeFile(imgPath);
		} else {
			HttpUtil httpUtil = new HttpUtil();
			welYwtbBitMap = httpUtil.loadBitmap(bkImgUrl);

			// Only a non-null download is saved with BitmapUtils.saveBitmap; a failed fetch
			// returns null and leaves the just created or just cleared directory empty.
			if (welYwtbBitMap != null) {
				BitmapUtils.saveBitmap(welYwtbBitMap, imgPath);
			}
		}

		return welYwtbBitMap;
	}

	/*
	 * Based on universal image loader.
	 */
	public static void loadImage(final String imageUrl, final ImageView targetImage,
								 final Context context, final String fileDir) {

		// An empty URL does nothing, leaving the ImageView as it was.
		if (!TextUtils.isEmpty(imageUrl)) {
			AppUtil.appContext = context;

			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.zwtb)
			.showImageForEmptyUri(R.drawable.zwtb)
			.showImageOnFail(R.drawable.zwtb) 
			.resetViewBeforeLoading(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();

			// A file saved earlier for this URL under fileDir is shown directly, without
			// ImageLoader. Otherwise ImageLoader shows the zwtb drawable while loading, on an
			// empty URI and on failure, fades the image in over 300 ms and caches it on disk.
			Bitmap pocketPic = getCachedBitmap(appContext, imageUrl, fileDir);
			if (pocketPic != null) {
				targetImage.setImageBitmap(pocketPic);
			} else {
				ImageLoader.getInstance().displayImage(imageUrl, targetImage,
						options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, 
							final Bitmap loadedImage) {
						// After a successful load the bitmap is written on a new thread to the
						// path from getPicturePath, where getCachedBitmap looks on the next call.
						String imgPath = AppContants.AppDirs.getPicturePath(appContext, imageUri, fileDir);
						if (!TextUtils.isEmpty(imgPath)) {
							Thread savePicThread = new Thread(new Runnable() {

								@Override
								public void run() {
									BitmapUtils.saveBitmap(loadedImage, imgPath);
								}
							});
							savePicThread.start();
						}
					}
				});
			}
			
		}
	}
	
	public static Bitmap getCachedBitmap(final Context context, 
			final String imageUrl, final String fileDir) {
		
		Bitmap cachedPic = null;
		
		// The path decoded here comes from getPicturePath, while hasCachedImage builds its own
		// path from picDir, fileDir and the name; the two must agree or a saved file is never
		// found.
		final String imgPath = AppContants.AppDirs.getPicturePath(context, imageUrl, fileDir);
		if (AppUtil.hasCachedImage(context, imageUrl, fileDir)) {
			cachedPic = BitmapFactory.decodeFile(imgPath);
		}
		return cachedPic;
	}
	
	public static boolean hasCachedImage(final Context context, 
			final String imageUrl, final String fileDir) {
		
		Boolean result = false;
		
		// The file is named after the URL with slashes removed, and fileDir is concatenated with
		// no separator, so fileDir must begin and end with "/", e.g. "/pocket/". A missing
		// directory is created and false returned; unlike the welcome cache, no other files are
		// ever deleted.
		String imgFileName = imageUrl.replaceAll("/", "");
		
		String picDir = context.getExternalFilesDir(
				Environment.DIRECTORY_PICTURES).getAbsolutePath();
		String imgPath = picDir + fileDir + imgFileName;
		
		File picDirFile = new File(picDir + fileDir);
		if (!picDirFile.exists()) {
			picDirFile.mkdirs();
		} else {
			File imgFile = new File(imgPath);
			if (imgFile.exists()) {
				result = true;
			}
		}
		
		return result;
	}
	
	public static Bitmap getScreenImage(final Context context,
			final String scrImgUrl) {

		Bitmap scrBitMap = null;

		// Same cache-or-download flow as getWelcomeImage, using the screenimg directory and
		// hasCachedScreenImage.
		String imgFileName = scrImgUrl.replaceAll("/", "");
		String imgPath = AppContants.AppDirs.BASE_DIR + "/screenimg/" + imgFileName;
		if (AppUtil.hasCachedScreenImage(context, scrImgUrl)) {
			scrBitMap = BitmapFactory.decodeFile(imgPath);
		} else {
			HttpUtil httpUtil = new HttpUtil();
			scrBitMap = httpUtil.loadBitmap(scrImgUrl);

			if (scrBitMap != null) {
				BitmapUtils.saveBitmap(scrBitMap, imgPath);
			}
		}

		return scrBitMap;
	}
	
	/**
	 * 检查本地是否已经缓存启屏图
	 * @param context
	 * @return
	 */
	public static boolean hasCachedScreenImage(Context context, String bkImgLink) {
		boolean res = false;
		
		// Same rules as hasCachedWelcomeImage for the screenimg directory: a missing directory is
		// created, and a missing file clears every file already in it.
		String imgName = bkImgLink.replaceAll("/", "");
		
		String cachedImgPath = AppContants.AppDirs.BASE_DIR + "/screenimg/"
					+ imgName;
		String scrImgDirPath = AppContants.AppDirs.BASE_DIR + "/screenimg/";
		
		File scrImgDir = new File(scrImgDirPath);
		if (!scrImgDir.exists()) {
			scrImgDir.mkdirs();
		} else {
			File cachedImgFile = new File(cachedImgPath);
			if (cachedImgFile.exists()) {
				res = true;
			} else {
				File scrImgDirFile = new File(AppContants.AppDirs.BASE_DIR
						+ "/screenimg/");
				File[] oldImages = scrImgDirFile.listFiles();
				for (File oldImg : oldImages) {
					oldImg.delete();
				}
			}
		}
		return res;
	}
	
	public static Bitmap decodeBitmap(String pathName) {
		Bitmap bm = null;
		// A null or empty path gives null without touching the file system; decodeFile itself
		// gives null for files it cannot read.
		if (!TextUtils.isEmpty(pathName)) {
			bm = BitmapFactory.decodeFile(pathName);
		}
		
		return bm;
	}

    /**
     * 递归删除文件和文件夹
     * @param file    要删除的根目录
     */
    public static void deleteRecursively(File file) {
    	// Children are deleted before their directory because File.delete fails on a directory
    	// that still has entries. A path that does not exist is neither file nor directory and is
    	// left alone. The numbers 1, 2 and 3 in the log lines mark which branch ran.
    	Logger2.log("file==="+1+file.getAbsolutePath());
	    if (file.isFile()) {
	    	Logger2.log("file==="+2+file.getAbsolutePath());
	        file.delete();
	    } else {
	    	Logger2.log("file==="+3+file.getAbsolutePath());
	    	if (file.isDirectory()) {
		        File[] files = file.listFiles();
		        // An empty directory, or one whose entries cannot be listed, is removed at once.
		        if(files == null || files.length ==0){
		            file.delete();
		            return;
		        }
		
		        for (File child : files) {
		            deleteRecursively(child);
		        }
		        file.delete();
	    	}
	    }
	}
    
    public static void renameAndDelete(File file) {
		// Renaming to the path plus the current millis frees the original path before the
		// recursive deletion runs. If the rename fails, the target does not exist and nothing is
		// deleted.
		File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
		file.renameTo(to);
		deleteRecursively(to);
	}
    
    public static boolean isAppInForeground(final Context context){
    	ActivityManager  activityManager = (ActivityManager) context.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
    	// Only a process whose name equals the package name counts, so other processes of the app
    	// are ignored, and it must be at IMPORTANCE_FOREGROUND; a null process list gives false.
    	String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null){
        	return false;
        }
        
        for (final ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
    }
    
    public static void reportAppUsage(final Context context) {
    	UrlConfig urlConfig = new UrlConfig();
    	// Fills the placeholders of usageReportUrl in this order: OS, device id, app version,
    	// model and OS version, each encoded and then URL-encoded with the platform default
    	// charset. These values are computed on the calling thread; only the request runs on a new
    	// thread, and its result is not used.
    	final String url = String.format(urlConfig.usageReportUrl, 
    			URLEncoder.encode(AppUtil.encrypt("Android")),
				URLEncoder.encode(AppUtil.getEncryptedImei(context)),
				URLEncoder.encode(AppUtil.getEncryptedAppVersion(context)),
				URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
				URLEncoder.encode(AppUtil.getEncryptedOsVersion()));
    	
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				ResultParser rp = new ResultParser();
				rp.requestServer(url);
			}
		}).start();
    }
    
    public static Emoji getEmojiByText(final String rawText) {
    	Emoji theEmoji = null;
    	
    	// Tags are tested in a fixed order and the first one found anywhere in the text wins, e.g.
    	// "[angry] [smile]" yields the smile emoji. Text with none of the five tags yields null.
    	if (rawText.contains("[smile]")) {
			theEmoji = new Emoji();
			theEmoji.setResid(R.drawable.wx_01);
			theEmoji.setText("[smile]");
		} else if (rawText.contains("[angry]")) {
			theEmoji = new Emoji();
			theEmoji.setResid(R.drawable.wx_02);
			theEmoji.setText("[angry]");
		} else if (rawText.contains("[crazy]")) {
			theEmoji = new Emoji();
			theEmoji.setResid(R.drawable.wx_03);
			theEmoji.setText("[crazy]");
		} else if (rawText.contains("[distrust]")) {
			theEmoji = new Emoji();
			theEmoji.setResid(R.drawable.wx_04);
			theEmoji.setText("[distrust]");
		} else if (rawText.contains("[crying]")) {
			theEmoji = new Emoji();
			theEmoji.setResid(R.drawable.wx_05);
			theEmoji.setText("[crying]");
		} 
    	return theEmoji;
    }
    
    // 转换函数
    public static int dpToPx(Context ctx, float dp) {
        // 得到当前设备独立像素密度
        float scale = ctx.getResources().getDisplayMetrics().density;
        // 根据独立像素密度转换为PX
        // (公式： 独立像素 * 独立像素密度 + 0.5f)
        // 0.5f 多加一个避免强转后Int类型丢失五入舍的发生
        return (int)(dp * scale + 0.5f);
    }
    
    // 转换函数
    public static int pxToDp(Context ctx, float px) {
        // 得到当前设备独立像素密度
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest whole number, e.g. 45
        // px at density 2.0 gives 22.5 + 0.5 = 23 dp.
        return (int) (px / scale + 0.5f);
    }
    
    
    // 转换函数
    public static int spToPx(Context ctx, float sp) {
        // 得到当前设备字体缩放密度
        float scale = ctx.getResources().getDisplayMetrics().scaledDensity;
        // 根据字体缩放密度转换为PX
        // 0.5f 多加一个避免强转后Int类型丢失五入舍的发生
        return (int)(sp * scale + 0.5f);
    }
    
    // 转换函数
    public static int pxToSp(Context ctx, float px) {
        // 得到当前设备字体缩放密度
        float scale = ctx.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding with the font scale, e.g. 30 px at scaledDensity 3.0 gives 10 + 0.5 =
        // 10.5, truncated to 10.
        return (int)(px / scale + 0.5);    
    }

	public static String getEncodedTimestamp() {
		Calendar instance = Calendar.getInstance();
		long currentTimeInMillis = instance.getTimeInMillis();

		// Same text as getCurrentTime, encoded and then URL-encoded, so it can go straight into a
		// query string.
		String validTime = DateUtils.formatMillisWithPattern(currentTimeInMillis, "yyyy-MM-dd HH:mm:ss");
		validTime = AppUtil.encrypt(validTime);
		String encodedValidTime = URLEncoder.encode(validTime);
		return encodedValidTime;
	}

	public static void openWebView(Context context,int flag, String title, String webUrl, int colorId) {
		// The item goes into the intent under "itemInfo", the key AtyWebView has to read. No
		// FLAG_ACTIVITY_NEW_TASK is set, and Android requires that flag when startActivity is
		// called from a non-Activity context.
		Intent intent = new Intent(context, AtyWebView.class);
		GridViewItemInfo info = new GridViewItemInfo();
		info.setFlag(flag);
		info.setMenuName(title);
		info.setWebURL(webUrl);
		info.setColorId(colorId);
		intent.putExtra("itemInfo", info);
		context.startActivity(intent);
	}

	public static boolean hasCachedLifeImage(Context context, String bkImgLink) {
		boolean res = false;
		
		// Same rules as hasCachedWelcomeImage for the lifeimg directory, including clearing it
		// when the requested file is absent.
		String imgName = bkImgLink.replaceAll("/", "");
		
		String cachedImgPath = AppContants.AppDirs.BASE_DIR + "/lifeimg/"
					+ imgName;
		String welImgDirPath = AppContants.AppDirs.BASE_DIR + "/lifeimg/";
		
		File welImgDir = new File(welImgDirPath);
		if (!welImgDir.exists()) {
			welImgDir.mkdirs();
		} else {
			File cachedImgFile = new File(cachedImgPath);
			if (cachedImgFile.exists()) {
				res = true;
			} else {
				File welImgDirFile = new File(AppContants.AppDirs.BASE_DIR
						+ "/lifeimg/");
				File[] oldImages = welImgDirFile.listFiles();
				for (File oldImg : oldImages) {
					oldImg.delete();
				}
			}
		}
		return res;
	}

	public static void showErrorDialog(Context context, String errorText, String msg) {
		SweetAlertDialog dialog = new SweetAlertDialog(context, 1);
		dialog.setTitleText(errorText);
		dialog.setContentText(msg);
		dialog.setConfirmText("确定");
		dialog.show();
	}
	
	public static void showSuccessDialog(Context context, String title, String msg) {
		SweetAlertDialog dialog = new SweetAlertDialog(context, 3);
		dialog.setTitleText(title).setContentText(msg).setConfirmText("确定").show();
	}

	public static void showConfirmDialog(Context context, String errorOrInfo, String msg,
			Boolean needExit) {
		SweetAlertDialog dialog = new SweetAlertDialog(
				context, 2);
		dialog.setTitleText(errorOrInfo);
		dialog.setContentText(msg);
		dialog.setConfirmText("确定");
		// needExit is unboxed, so a null value throws NullPointerException. When it is true,
		// confirming finishes the top activity through App, and the negative action does nothing.
		if (needExit) {
			dialog.setActionListener(new SweetAlertDialog.SweetActionListener() {

				@Override
				public void onNegativeAction() {
				}

				@Override
				public void onPositiveAction() {
					App.getInstance().finishTopActivity();
				}
			});
		}
		dialog.show();
	}

	public static JSONObject encryptJsonRequest(final JSONObject jsonObject) {
		// Sends the whole request JSON as one simple-encoded string under "s", with "o" holding
		// the encoded OS name and "u" the encoded user id, so the original fields do not appear at
		// the top level. A JSONException after some puts keeps the keys already added.
		JSONObject result = new JSONObject();
		String jsonStr = jsonObject.toString();
		String splitValue = encryptSimple(jsonStr);
		try {
			result.put("s", splitValue);
			result.put("o", encryptSimple("Android"));
			String uidStr = App.getInstance().getUserId();
			result.put("u", encryptSimple(uidStr));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static int parseColor(String colorStr, int defaultColor) {
		int parsedColor = defaultColor;
		try {
			if (!TextUtils.isEmpty(colorStr) && colorStr != null) {
				// A missing "#" is added, e.g. "FF0000" becomes "#FF0000". Any string
				// Color.parseColor rejects falls back to defaultColor without a log.
				if (colorStr.startsWith("#")) {
					parsedColor = Color.parseColor(colorStr);
				} else {
					parsedColor = Color.parseColor("#" + colorStr);
				}
			}
		} catch (Exception e) {
		}
		return parsedColor;
	}
	
	public static int parseColorDefault(String colorStr) {
		// 0xFF000000 is opaque black in ARGB.
		return parseColor(colorStr, 0xFF000000);
	}
	
	public static int parseSizeOrDp(Context context,String sizeStr,float defaultDp){
		int size;
		try {
			if (!TextUtils.isEmpty(sizeStr) && sizeStr != null) {
				// sizeStr must be a plain integer. When it is empty or not a number, the default
				// goes through pxToSp, e.g. defaultDp 28 at scaledDensity 2.0 gives 14.
				size = Integer.parseInt(sizeStr);
			} else {
				size = pxToSp(context, defaultDp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			size = pxToSp(context, defaultDp);
		}
		return size;
	}

	public static String decryptSafelyWithKey(String str, String keyStr){
		// Same null and failure handling as decryptWithKey: null becomes "", and a failed decode
		// returns the input unchanged.
		if (str == null){
			str = "";
		}
		try {
			str = ParamEncoder.decryptWithKey(str, keyStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	public static String decryptSafely(String str, int encrytionKey) {

		// Same handling as decryptWithType, with the type passed through.
		if (str == null){str = "";}
		try {
			str = ParamEncoder.decryptWithType(str, encrytionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String getResultField(String jsonStr) {
		return getResultFieldWithType(jsonStr,0);
	}
	
	public static String getResultFieldWithType(String jsonStr, int encrytionKey) {
		String r = "";
		try {
			// Reads the "r" field and decodes it with the given type. Bad JSON or a missing "r"
			// returns "", while a field that fails to decode comes back still encoded.
			JSONObject jObj = new JSONObject(jsonStr);
			r = jObj.getString("r");
			r = decryptSafely(r, encrytionKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}


	public static String getResultFieldWithKey(String jsonStr, String keyStr) {
		String r = "";
		try {
			// Same as getResultFieldWithType, with a key string in place of a numeric type.
			JSONObject jObj = new JSONObject(jsonStr);
			r = jObj.getString("r");
			r = decryptSafelyWithKey(r, keyStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	// 获取请求签名
	public static String getSignature(final Context context) {
		String imei = AppUtil.getImei(context);
		int length = imei.length();
		// Takes the eight characters around the middle of the id, e.g. a 32-character hex id gives
		// characters 12–15 and 16–19. It appends the uid from AppPrefs and hashes the result with
		// MD5. An id shorter than 8 characters makes substring throw.
		imei = imei.substring(length / 2 - 4, length / 2) + imei.substring(length / 2, length / 2 + 4) + AppPrefs.uid(context);
		return MD5.getMD5(imei);
	}

	public static void scrollToPosition(LinearLayoutManager mLayoutManager, RecyclerView view, int position) {
		int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
		int lastPosition = mLayoutManager.findLastVisibleItemPosition();
		// Targets at or above the first visible item, or below the last, are brought into view
		// with scrollToPosition. A target inside the visible range is scrolled by its child's top
		// offset so it lands at the top, e.g. with first visible 10, target 12 uses child index 2.
		if (position <= firstPosition){
			view.scrollToPosition(position);
		}else if (position <= lastPosition){
			int top = view.getChildAt(position - firstPosition).getTop();
			view.scrollBy(0, top);
		}else {
			view.scrollToPosition(position);
		}

	}


	/**
	 * 通过内容解析器，读取联系人
	 *
	 * @return
	 */
	public static List<PhoneContact> getPhoneContacts(Context mContext) {
		Uri contractUri = Phone.CONTENT_URI;
		ContentResolver resolver = mContext.getContentResolver();
		String[] resultProject = {Phone.DISPLAY_NAME, "sort_key",
				Phone.CONTACT_ID, Phone.NUMBER};
		// One row per phone number, sorted by sort_key, so a contact with two numbers yields two
		// entries, each with spaces stripped from the number. Reading contacts needs
		// READ_CONTACTS.
		Cursor phoneCursor = resolver.query(contractUri, resultProject, null, null, "sort_key");
		List<PhoneContact> contacts = new ArrayList<PhoneContact>();
		phoneCursor.moveToFirst();
		while (!phoneCursor.isAfterLast()) {
			String displayName = phoneCursor.getString(phoneCursor
					.getColumnIndex(Phone.DISPLAY_NAME));
			String phoneNumber = phoneCursor.getString(phoneCursor
					.getColumnIndex(Phone.NUMBER));
			PhoneContact phoneContact = new PhoneContact();
			phoneContact.setName(displayName);
			phoneContact.setPhoneNum(phoneNumber.replaceAll(" ", ""));
			contacts.add(phoneContact);
			phoneCursor.moveToNext();
		}
		phoneCursor.close();
		return contacts;
	}

	public static String getDeviceInfoJson() {
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("DeviceId", getImei(App.getAppContext()));
			// replace removes every "S" in the version name, e.g. "S2.1" becomes "2.1"; the
			// context comes from App rather than a parameter.
			jsonObject.put("AppVer", getAppVersionName(App.getAppContext()).replace("S", ""));
			jsonObject.put("Os", "Android");
			result = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The client parameter some requests carry: this device's id, the app version and the OS as
	 * JSON, encoded like the other parameters.
	 */
	public static String getClientParam(Context context) {
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("DeviceId", getImei(context));
			jsonObject.put("AppVer", getAppVersionName(context).replace("S", ""));
			jsonObject.put("Os", "Android");
			result = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If building the JSON fails, result is still "" and encrypt("") is returned.
		return encrypt(result);
	}

	public static String getEncryptedDeviceInfo(int encrytionKey) {
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("DeviceId", getImei(App.getAppContext()));
			jsonObject.put("AppVer", getAppVersionName(App.getAppContext()).replace("S", ""));
			jsonObject.put("AppType", "AKDLite");
			jsonObject.put("Os", "Android");
			// Adds AppType to the fields getDeviceInfoJson uses and encodes with the given type. A
			// JSON failure leaves "", since result is set only by the encode call.
			result = encryptWithType(jsonObject.toString(), encrytionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getEncryptedDeviceInfoWithKey(String keyStr) {
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("DeviceId", getImei(App.getAppContext()));
			jsonObject.put("AppVer", getAppVersionName(App.getAppContext()).replace("S", ""));
			jsonObject.put("AppType", "AKDLite");
			jsonObject.put("Os", "Android");
			// Same fields as getEncryptedDeviceInfo, encoded with a key string instead of a type.
			result = encryptWithKey(jsonObject.toString(), keyStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Bitmap loadBitmapIfExists(String picPath) {
		File file = new File(picPath);
		// A file that exists but cannot be decoded still gives null from decodeFile.
		if (file.exists()) {
			return BitmapFactory.decodeFile(picPath);
		}else {
			return null;
		}
	}

	public static void setStatusBarTransparent(Activity activity) {
		// Nothing changes below API 19. On 21 and later, the layout flags let content extend under
		// the status bar, and the transparent colour takes effect only because
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set. On 19–20 the translucent-status flag is ORed
		// into the existing window flags.
		if (Build.VERSION.SDK_INT >= 19) {
			if (Build.VERSION.SDK_INT >= 21) {
				View decorView = activity.getWindow().getDecorView();
				int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				decorView.setSystemUiVisibility(option);
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
			} else {
				Window window = activity.getWindow();
				WindowManager.LayoutParams attributes = window.getAttributes();
				int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				attributes.flags |= flagTranslucentStatus;
				window.setAttributes(attributes);
			}
		}
	}

	public static boolean hasNavigationBar(Context context) {
		Resources resources = context.getResources();
		// Starts from the framework's config_showNavigationBar resource, false when absent, then
		// lets the qemu.hw.mainkeys system property override it: "1" means hardware keys and no
		// bar, "0" forces a bar. Any reflection failure keeps the resource value.
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		boolean hasNavigationBar = false;
		if (id > 0) {
			hasNavigationBar = resources.getBoolean(id);
		}
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method m = c.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(c, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception ignore) {
		}

		return hasNavigationBar;
	}

	public static void setFullScreenFlags(Window window) {
		int uiFlags;
		// From API 19 the sticky immersive flag keeps the bars hidden after a transient swipe;
		// earlier versions use low profile instead, where the first user touch brings the hidden
		// navigation back.
		if (Build.VERSION.SDK_INT >= 19) {
			uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		View decorView = window.getDecorView();
		decorView.setSystemUiVisibility(uiFlags);
	}

	public static  List<Integer> getScreenSize(Activity activity) {
		WindowManager wm = activity.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int widths = dm.widthPixels;
		int heights = dm.heightPixels;
		List<Integer> sizeList = new ArrayList<>();
		sizeList.add(widths);
		sizeList.add(heights);
		// Besides returning width then height in pixels, the same list is stored on App through
		// setIndexList.
		App.getInstance().setIndexList(sizeList);
		return sizeList;
	}
	
	public static void padGridItems(int numColumns, List<GridViewItemInfo> list) {
		// Pads the list to a multiple of numColumns with non-clickable items whose menu ID is "".
		// For example, 7 items in 4 columns give residue 3 and one added item, while 8 items give
		// padCount 4, which equals numColumns, so nothing is added. numColumns 0 throws
		// ArithmeticException.
		final int residue = list.size() % numColumns;
		int padCount = numColumns - residue;
		if (padCount != numColumns) {
			for (int i = 0; i < padCount; i++) {
				GridViewItemInfo padItem = new GridViewItemInfo();
				padItem.isClickable = false;
				padItem.setMenuID("");
				list.add(padItem);
			}
		}
	}

	public static void padPocketItems(int numColumns, List<PocketMakterBean.ListBeanX.ListBean> list) {
		// Same padding rule with empty ListBean items.
		final int residue = list.size() % numColumns;
		int padCount = numColumns - residue;
		if (padCount != numColumns) {
			for (int i = 0; i < padCount; i++) {
				PocketMakterBean.ListBeanX.ListBean padItem = new PocketMakterBean.ListBeanX.ListBean();
				list.add(padItem);
			}
		}
	}
	/**
	 * 获取服务器时间
	 * */

	public static String getServerTime() {
		String result = "";
		try {
				// Uses only the Date header of the TIME_SERVER response, not its body. Connect and
				// read each time out after 5 seconds, and any failure returns "". Without a Date
				// header getDate returns 0, so epoch zero is formatted. The call blocks the
				// calling thread.
				URL url = new URL(UrlConfig.TIME_SERVER);
				URLConnection connection = url.openConnection();
				connection.setReadTimeout(5000);  //设置读取超时时间
				connection.setConnectTimeout(5000);//设置连接超时时间
			connection.connect();//发起连接


				long milliseconds = connection.getDate();
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(milliseconds);
			 result = df.format(calendar.getTime());
			System.out.println("当前时间===" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * 获取屏幕的宽度
	 *
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static String encryptAlternate(String str) {
		if (str == null){
			str = "";
		}
		try {
			str = ParamEncoder.encryptAlternate(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String getUniqueId() {
		Long time = System.currentTimeMillis();
		// User id, "Android" and the current millis concatenated, so two calls in the same
		// millisecond return the same id.
		return App.getInstance().getUserId() + "Android" + time;
	}

	public static boolean isActivityAlive(Context context) {
		if (context == null) return false;

		// Only AtyBase activities that are not finishing and the App itself count as alive; any
		// other Activity or Context gives false.
		if (context instanceof AtyBase) {
			return !((AtyBase) context).isFinishing();
		} else if (context instanceof App) {
			return true;
		} else {
			return false;
		}
	}

	public static Activity getCurrentActivity(){
        try {
            // Reads ActivityThread's private mActivities map by reflection and returns the first
            // record whose paused field is false. Map iteration order decides which one wins when
            // several are unpaused. Null comes back when none is unpaused or reflection fails with
            // a checked exception.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

	public static boolean isActivityDestroyed(Activity activity) {
		if(activity == null) {
			return true;
		}
		if(activity.isFinishing()) {//判断Activity是否 (调用finish()或者将要finish,剩余onDestroy没有执行)就认为是Destroyed
			return true;
		}
		// Below API 17 there is no isDestroyed, so an activity that is not finishing is treated as
		// alive.
		if(Build.VERSION.SDK_INT >= 17) {
			//Android 4.2+ 官方提供直接判断 Activity 是否 Destroyed 状态的 API
			return activity.isDestroyed();
		}
		return false;
	}

}
