/*
 * Static helpers for the OCR library: a lazily opened file logger, extraction and loading of two
 * bundled native libraries, a lookup of the application context, and nested utilities for byte
 * encodings (hex, BCD, big and little endian, TLV, APDU), UI effects, device feature checks and
 * handler posting. loadNativeLibs hashes the existing copy and the bundled resource with MD5 so
 * that it only rewrites a library when the two differ. The shared state is the logger, the
 * instance used to reach class resources, and HandlerUtil's lazily built handlers.
 */
package com.brivono.ocrlib.support;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.brivono.ocrlib.impl.IBank;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class OcrHelper {
	/**
	 * Created by the first log call and shared by every later caller.
	 */
	private static FileLogger logger = null;
	/**
	 * Used only by loadNativeLibs, which reads the bundled library resources through its class.
	 */
	static OcrHelper instance = new OcrHelper();
	private static String tag = "Util";

	public static void log(int level, String tag, String msg) {
		if (logger == null) {
			logger = new FileLogger("ocrLog.txt");
		}
		logger.logTagged(level, tag, msg);
	}

	/**
	 * The field keeps its value after closing, so a later log call reuses this same FileLogger
	 * object instead of creating a new one.
	 */
	public static void closeLog() {
		if (logger != null) {
			logger.close();
		}
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns a value in [min, max] inclusive, or -1 for a reversed or negative range; e.g. min 3,
	 * max 5 gives 3 + (0..2).
	 */
	public static int randomInt(int min, int max) {
		if (min > max || min < 0 || max < 0) {
			return -1;
		} else {
			return (int) (Math.random() * (max - min + 1)) + min;
		}
	}

	/**
	 * For each library, an existing copy whose MD5 matches the bundled resource is loaded as is; a
	 * missing copy, a digest mismatch or a hashing error leads to the resource being copied over
	 * the file first. Resource paths depend on Build.CPU_ABI, e.g.
	 * "/arm64-v8a/libcvfinance_api.so", and any other ABI uses armeabi-v7a.
	 */
	public static void loadNativeLibs(Context context) {
		File[] fileArr= { new File(context.getFilesDir() + File.separator + "libcvfinance_api.so"),
				new File(context.getFilesDir() + File.separator + "libjnidispatch.so") };
		String[] resourcePaths = { "/", "/" };
		if (Build.CPU_ABI.equalsIgnoreCase("arm64-v8a")) {
			resourcePaths[0] = resourcePaths[0] + "arm64-v8a";
			resourcePaths[1] = resourcePaths[1] + "arm64-v8a";
		} else {
			resourcePaths[0] = resourcePaths[0] + "armeabi-v7a";
			resourcePaths[1] = resourcePaths[1] + "armeabi-v7a";
		}
		resourcePaths[0] = resourcePaths[0] + "/libcvfinance_api.so";
		resourcePaths[1] = resourcePaths[1] + "/libjnidispatch.so";

		for (int i = 0; i < 2; i++) {
			log(Log.ERROR, tag, "fileArr: " + i);
			File libFile = fileArr[i];
			if (libFile.exists()) {// 文件存在
				FileInputStream fileStream = null;
				// A one-byte placeholder can never equal a 16-byte MD5 digest, so a failed file
				// hash falls through to the copy step.
				byte[] digest1 = new byte[1];
				try {
					fileStream = new FileInputStream(libFile);
					MessageDigest digest = MessageDigest.getInstance("md5");
					byte[] buffer = new byte[1024];
					for (int j = fileStream.read(buffer); j > 0; j = fileStream
							.read(buffer)) {
						digest.update(buffer, 0, j);
					}
					digest1 = digest.digest();
				} catch (FileNotFoundException e) {
					if (fileStream != null) {
						try {
							fileStream.close();
						} catch (IOException ignored) {
						}
					}
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fileStream != null) {
						try {
							fileStream.close();
						} catch (IOException e) {
						}
					}
				}

				InputStream resourceStream = null;
				try {
					resourceStream = instance.getClass().getResourceAsStream(
							resourcePaths[i]);
					MessageDigest md = MessageDigest.getInstance("md5");
					byte[] buffer = new byte[1024];
					int n = resourceStream.read(buffer);
					while (n > 0) {
						md.update(buffer, 0, n);
						n = resourceStream.read(buffer);
					}
					byte[] digest2 = md.digest();
					// On a match the copy step is skipped by the continue below.
					if (Arrays.equals(digest1, digest2)) {
						System.load(libFile.getAbsolutePath());
						log(Log.ERROR, tag,
								"load file1:" + libFile.getAbsolutePath());
						continue;
					}
				} catch (FileNotFoundException e) {
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (resourceStream != null) {
						try {
							resourceStream.close();
						} catch (IOException e) {
						}
					}
				}
			}

			// Reached when no copy exists yet, the digests differ or the resource could not be
			// hashed.
			InputStream resourceAsStream = instance.getClass()
					.getResourceAsStream(resourcePaths[i]);
			log(Log.ERROR, tag, "resourceAsStream: " + resourceAsStream);

			// 将库文件copy到files目录
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(libFile);
				byte[] buffer = new byte[1024];
				int n = resourceAsStream.read(buffer);
				while (n > 0) {
					fos.write(buffer, 0, n);
					n = resourceAsStream.read(buffer);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// If the target file cannot be opened, this library is skipped without being
				// loaded.
				continue;
			} catch (IOException e) {
				e.printStackTrace();
				// A partly written file is removed and not loaded.
				libFile.delete();
				continue;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
				if (resourceAsStream != null) {
					try {
						resourceAsStream.close();
					} catch (IOException ignored) {
					}
				}
			}

			// Runs after the finally block has closed both streams.
			System.load(libFile.getAbsolutePath());
			log(Log.ERROR, tag,
					"load file2:" + libFile.getAbsolutePath());
		}
	}
	
	/**
	 * Prefers IBank.sContext; otherwise calls
	 * ActivityThread.currentActivityThread().getApplication() through reflection, and returns null
	 * if any reflective step throws one of the caught exceptions.
	 */
	public static Context getAppContext() {
		Context context = null;
		if(IBank.sContext != null){
			context = IBank.sContext;
		}else{
			Class<?> forName;
			try {
				forName = Class.forName("android.app.ActivityThread");
				Method activityThread = forName.getMethod("currentActivityThread");
				activityThread.setAccessible(true);
				Object currentThread = activityThread.invoke(null, new Object[0]);
				Method getApplication = forName.getMethod("getApplication");
				getApplication.setAccessible(true);
				Object app = getApplication.invoke(currentThread, new Object[0]);
				context =  (Context) app;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return context;
	}

	//分割线==================================================
	public static class ColorStateFactory {
		/**
		 * StateListDrawable picks the first state set that matches, and the empty set matches
		 * every state, so the pressed entry must be added before the normal one. If the reflective
		 * field lookup fails, the drawable is returned with no states.
		 */
		public static StateListDrawable pressedColorDrawable(int pressedColor,
				int normalColor) {
			StateListDrawable stateListDrawable = new StateListDrawable();
			ColorDrawable pressedDrawable = new ColorDrawable(pressedColor); // 按下颜色
			ColorDrawable normalDrawable = new ColorDrawable(normalColor); // 正常颜色
			try {
				Field pressedField = View.class
						.getDeclaredField("PRESSED_ENABLED_STATE_SET");
				pressedField.setAccessible(true);
				int[] pressedStateSet = (int[]) pressedField.get(null);
				Field emptyField = View.class
						.getDeclaredField("EMPTY_STATE_SET");
				emptyField.setAccessible(true);
				int[] emptyStateSet = (int[]) emptyField.get(null);
				stateListDrawable.addState(pressedStateSet,
						pressedDrawable);
				stateListDrawable.addState(emptyStateSet, normalDrawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return stateListDrawable;
		}

	}
	public static class ApduBuilder {
		/**
		 * Builds CLA INS P1 P2 Lc data, taking only the first four header bytes; e.g. header 00 A4
		 * 04 00 with data 3F 00 gives 00 A4 04 00 02 3F 00. With null or empty data the result is
		 * five bytes with Lc 0.
		 */
		public static byte[] buildCommand(byte[] cla_ins_p1_p2, byte... data) {
			byte[] command = new byte[ ((data == null ? 0 : data.length) + 5 ) ];
			System.arraycopy(cla_ins_p1_p2, 0, command, 0, 4);
			if ((data != null) && (data.length > 0)) {
				System.arraycopy(data, 0, command, 5, data.length);
			}
			// Lc is the data length cast to a single byte.
			command[4] = ((byte) (command.length - 5));
			return command;
		}

		public static byte[] buildCommandHex(String cla_ins_p1_p2_hexString,
				String dataHex) {
			return buildCommand(cla_ins_p1_p2_hexString == null ? null
					: HexUtil.fromHexString(cla_ins_p1_p2_hexString),
					dataHex == null ? null : HexUtil
							.fromHexString(dataHex));
		}
	}
	
	public static class BcdUtil {
		/**
		 * Each byte holds two decimal digits, high nibble first; e.g. {0x12, 0x34}, length 2:
		 * (0*10+1)*10+2 = 12, then (12*10+3)*10+4 = 1234.
		 */
		public static int bcdToInt(byte[] pbBcd, int nBcdLen) {
			int nResult = 0;
			int nBit = 0;
			for (nBit = 0; nBit < nBcdLen; nBit++) {
				// 转化为0-9数字, 十进制数据
				nResult = (nResult * 10 + (((pbBcd[nBit] >> 4) & 0x0F) )) * 10
						+ ((pbBcd[nBit]) & 0x0F);
			}
			return nResult;
		}
		public static int bcdToInt(byte[] bcdBytes){
			return bcdToInt(bcdBytes, bcdBytes.length);
		}

	}
	public static class BigEndianUtil {
		/**
		 * Most significant byte first; e.g. val 0x0102, len 3 gives 00 01 02. Bytes of val above
		 * len are dropped.
		 */
		public static byte[] toBytes(long val, int len) {
			byte[] bytes = new byte[len];
			writeBytes(val, len, bytes);
			return bytes;
		}

		public static void writeBytes(long val, int len, byte[] bytes) {
			writeBytes(val, len, bytes, 0);
		}

		public static void writeBytes(long val, int len, byte[] bytes,
				int destOffset) {
			for (int i = 0; i < len; i++) {
				// Byte i of val (counting from the least significant) goes to position len-i-1, so
				// the lowest byte lands last.
				long tmp = (val >> (i * 8)) & 0xFF;
				bytes[destOffset + (len - i - 1)] = (byte) tmp;
			}
		}

		/**
		 * Reads the bytes as unsigned values, most significant first; e.g. {0x01, 0xFF} gives
		 * 0x01FF = 511.
		 */
		public static int fromBytes(byte[] intBytes, int offset, int len) {
			int r = 0;
			for (int i = offset; i < offset + len; i++) {
				int value = intBytes[i] < 0 ? (intBytes[i] + 256) : intBytes[i];
				r = (r << 8) + value;
			}
			return r;
		}
	}
	
	public static class ClickUtil {
		/**
		 * Runs the action once clickTimes clicks arrive with no gap longer than interval ms. With
		 * 3 clicks and 500 ms, clicks at 0, 300 and 600 fire the action; clicks at 0, 300 and 900
		 * do not, because the reset at 800 leaves the count at 1.
		 */
		public static class ClickCounter {
			private int clickCount = 0;
			private int interval;
			private int clickTimes;
			private Runnable action;
			private Handler handler;
			private Runnable resetTask;
			
			public ClickCounter(int clickInterval, int clickTimes, Runnable action){
				interval       = clickInterval;
				this.clickTimes = clickTimes;
				this.action     = action;
				// new Handler() binds to the constructing thread's Looper, so the counter must be
				// built on a thread that has one.
				handler        = new Handler();
				resetTask = new Runnable() {
					@Override
					public void run() {
						clickCount = 0;
					}
				};
			}
			
			public void onClick(){
				// Cancelling the pending reset restarts the interval from this click.
				handler.removeCallbacks(resetTask);
				clickCount++;
				if(clickCount >= clickTimes){
					clickCount = 0;
					action.run();
				}else{
					handler.postDelayed(resetTask, interval);
				}
			}
		}
	}

	public static class DeviceFeatures {
		/**
		 * Requires API 18 or later, the BLE system feature and a default Bluetooth adapter.
		 */
		public static boolean isBleSupported(Context context) {
			if (android.os.Build.VERSION.SDK_INT >= 18) {
				if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {	
					if (BluetoothAdapter.getDefaultAdapter() != null) {
						return true;
					}
				}
			}
			return false;
		}

		public static boolean isNfcSupported(Context context) {
			if (Build.VERSION.SDK_INT >= 10){
				if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
					if (NfcAdapter.getDefaultAdapter(context) != null) {
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * True only if each permission is granted to this process; an empty list gives true.
		 */
		public static boolean hasPermissions(Context context, String... permissions) {
			for (int i = 0; i < permissions.length; i++) {
				if (context.checkPermission(permissions[i], Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
			return true;
		}
	}
	
	/**
	 * Handlers are created on first use under the class lock, so one worker HandlerThread exists
	 * and its tasks run one at a time in post order. Nothing here quits that thread.
	 */
	public static class HandlerUtil {
		private static Handler workerHandler;
		private static Handler mainHandler;

		/**
		 * The context is used only on the first call, to reach the main Looper.
		 */
		public synchronized static void postToMainThread(Context context, Runnable runnable) {
			if(mainHandler == null){
				mainHandler = new Handler(context.getMainLooper());
			}
			
			mainHandler.post(runnable);
		}
		
		public synchronized static void postToWorker(Runnable runnable){
			postToWorkerDelayed(runnable, 0);
		}
		
		public synchronized static void postToWorkerDelayed(Runnable runnable, long delayedMillis){
			if(workerHandler == null){
				HandlerThread handlerThread = new HandlerThread("tdrlooper");
				handlerThread.start();

				workerHandler = new Handler(handlerThread.getLooper());
			}
			
			workerHandler.postDelayed(runnable, delayedMillis);
		}
		
		public static boolean isMainThread(Context context) {
			return Thread.currentThread().getId() == context.getMainLooper().getThread().getId();
		}
	}

	public static class HexUtil {
		private static final char[] hexChars = { '0', '1', '2', '3', '4', '5',
				'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

		/**
		 * Returns a new array; looping to (length+1)/2 also copies the middle element of an odd
		 * length, e.g. {1,2,3}: i=0 sets 3 and 1, i=1 sets 2.
		 */
		public static byte[] reverse(byte[] bytes) {
			byte[] reversedBytes = new byte[bytes.length];
			for (int i = 0; i < (bytes.length + 1)/2 ; i++) {
				reversedBytes[i] = bytes[bytes.length-i-1];
				reversedBytes[bytes.length-i-1] = bytes[i];
			}
			return reversedBytes;
		}

		public static void reverseInPlace(byte[] bytes) {
			// Stops at length/2, so the middle element of an odd length stays where it is.
			for (int i = 0; i < bytes.length/2 ; i++) {
				byte tmp = bytes[i];
				bytes[i] = bytes[bytes.length-i-1];
				bytes[bytes.length-i-1] = tmp;
			}
		}

		public static String toHexString(byte[] byteArray) {
			if (byteArray == null) {
				return "";
			}
			return toHexString(byteArray, 0, byteArray.length);
		}

		/**
		 * Two uppercase digits per byte. Masking after the shift drops sign bits, e.g. byte 0xA5
		 * shifts to -6 and 0x0F & -6 gives A; {0x0A, 0xFF} gives "0AFF".
		 */
		public static String toHexString(byte[] d, int offset, int n) {
			if (d == null) {
				return "";
			}
			char[] cArray = new char[n * 2];

			int i = offset + n;
			int pos = 0;
			for (int k = offset; k < i; k++) {
				byte curr = d[k];
				cArray[pos] = (HexUtil.hexChars[(0x0F & curr >> 4)]);
				pos += 1;
				cArray[pos] = (HexUtil.hexChars[(curr & 0xF)]);
				pos += 1;
			}
			return new String(cArray);
		}

		/**
		 * Emits bytes from last to first, e.g. {0x12, 0x34} gives "3412".
		 */
		public static String toHexStringReversed(byte[] d, int offset, int n) {
			char[] cArray = new char[n * 2];

			int pos = 0;
			for (int i = offset + n - 1; i >= offset; i--) {
				byte curr = d[i];
				cArray[pos] = (HexUtil.hexChars[(0x0F & curr >> 4)]);
				pos += 1;
				cArray[pos] = (HexUtil.hexChars[(curr & 0xF)]);
				pos += 1;
			}
			return new String(cArray);
		}

		/**
		 * Spaces are removed and digits are paired from the left; e.g. "0a 1B" becomes {0x0A,
		 * 0x1B}. Integer division ignores a trailing odd digit.
		 */
		public static byte[] fromHexString(String hexString) {
			if (hexString == null) {
				throw new IllegalArgumentException(
						"this hexString must not be empty");
			}
			String tmpHex = hexString.toLowerCase().replace(" ", "");
			byte[] byteArray = new byte[tmpHex.length() / 2];
			int pos = 0;
			for (int i = 0; i < byteArray.length; i++) {
				// 将赋值位置移到最高位
				byteArray[i] = (byte) (((0xFF & (Character.digit(
						tmpHex.charAt(pos), 16))) << 4));
				pos += 1;
				byteArray[i] |= (byte) (0xFF & (Character.digit(
						tmpHex.charAt(pos), 16)));
				pos += 1;
			}
			return byteArray;
		}

		public static int toUnsigned(byte b) {
			return b & 0x000000ff;
		}

	}

	public static class StreamUtil {
		private void copy(byte[] arr, int offset, int len, byte[] arrb, int off) {
		}

		/**
		 * Repeats reads until len bytes fill out from offset, since a single read may return
		 * fewer; an end of stream throws, and len 0 reads nothing.
		 */
		public static void readFully(InputStream in, byte[] out, int offset,
				int len) throws IOException {
			int read;
			for (int pos = offset; pos < offset + len; pos += read) {
				read = in.read(out, pos, offset + len - pos);
				if (read < 0) {
					throw new IOException("the end of the stream has been reached.");
				}
			}
		}
	}

	public static class LittleEndianUtil {
		/**
		 * Least significant byte first; e.g. val 0x0102, len 3 gives 02 01 00.
		 */
		public static byte[] toBytes(long val, int len) {
			byte[] bytes = new byte[len];
			writeBytes(val, len, bytes);
			return bytes;
		}
		public static void writeBytes(long val, int len, byte[] bytes) {
			writeBytes(val, len, bytes, 0);
		}

		public static void writeBytes(long val, int len, byte[] bytes,
				int destOffset) {
			for (int i = 0; i < len; i++) {
				long tmp = (val >> (i * 8)) & 0x00FF;
				bytes[i + destOffset] = (byte) (tmp);
			}
		}

		/**
		 * Byte k is shifted left by 8*k, so {0xFF, 0x01} gives 0x01FF = 511.
		 */
		public static int fromBytes(byte[] intBytes, int offset, int len) {
			int r = 0;
			for (int i = offset, bit = 0; i < (offset + len); i++, bit++) {
				r += (intBytes[i] & 0x000000FF) << (bit * 8);
			}
			return r;
		}
	}

	public static class PackageBroadcaster {
		public static void sendPackageBroadcast(Context context, Intent intent) {
			// Sets the package on the caller's intent so that only receivers in this app get the
			// broadcast.
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}

	public static final class TlvUtil {
		public static byte[] buildTlv(byte btTag, byte[] pbdata, int nOffset,
				int datalen) {
			int nTagLen = 2;
			// An INTEGER whose first data byte is 0x80 or above gets a leading 0x00 so it still reads
			// as positive, e.g. tag 2 with {0x90, 0x01} gives 02 03 00 90 01.
			if ((btTag == 2) && ((pbdata[nOffset] & 0xFF) >= 128)) // INTEGER, PLUS
				nTagLen++;
			// The single length byte counts the padding and the data but not the tag and length
			// bytes.
			byte[] pret = new byte[nTagLen + datalen];
			pret[0] = btTag;
			pret[1] = (byte) (nTagLen - 2 + datalen);
			if (nTagLen == 3)
				pret[2] = 0;
			System.arraycopy(pbdata, nOffset, pret, nTagLen, datalen);
			return pret;
		}

		/**
		 * Walks a flat list of items with one-byte tags at the top level only, without entering
		 * nested items. A length byte up to 0x80 is used as is; above that, its low seven bits
		 * count the length bytes that follow, e.g. 81 90 gives 144. nNum picks the nth match,
		 * 1-based, and values of 1 or less take the first. Returns a copy of the value, or null.
		 */
		public static byte[] findTlv(byte[] pbInput, int nInputLen,
				byte btTarTag, int nNum) {
			int nDataLen = 0;
			byte[] pbTemp;
			int nOffset = 0;
			while (nOffset < nInputLen) {
				byte btTag = pbInput[nOffset++];
				nDataLen = pbInput[nOffset++] & 0xFF;
				if (nDataLen > 128) {
					nDataLen &= 0x7F;
					int nTempLen = 0;
					for (int nIndex = 0; nIndex < nDataLen; nIndex++) {
						nTempLen = (nTempLen << 8)
								+ (pbInput[nOffset++] & 0xFF);
					}
					nDataLen = nTempLen;
				}
				// E.g. input 5A 02 11 22 5A 01 33 with tag 5A and nNum 2 returns {0x33}.
				if (btTag == btTarTag) {
					nNum--;
					if (nNum <= 0) {
						pbTemp = new byte[nDataLen];
						System.arraycopy(pbInput, nOffset, pbTemp, 0, nDataLen);
						return pbTemp;
					}
				}
				nOffset += nDataLen;
			}
			return null;
		}

		/**
		 * Same walk as findTlv, but the copy starts at the tag, e.g. 5A 02 11 22 returns all four
		 * bytes.
		 */
		public static byte[] findTlvWithHeader(byte[] pbInput, int nInputLen,
				byte btTarTag, int nNum) {
			int nDataLen = 0;
			byte[] pbTemp;
			int nOffset = 0;
			while (nOffset < nInputLen) {
				// Marks the start of the item so that the tag and length bytes are included in the
				// result.
				int nTempOffset = nOffset;
				byte btTag = pbInput[nOffset++];
				nDataLen = pbInput[nOffset++] & 0xFF;
				if (nDataLen > 128) {
					nDataLen &= 0x7F;
					int nTempLen = 0;
					for (int nIndex = 0; nIndex < nDataLen; nIndex++) {
						nTempLen = (nTempLen << 8)
								+ (pbInput[nOffset++] & 0xFF);
					}
					nDataLen = nTempLen;
				}
				if (btTag == btTarTag) {
					nNum--;
					if (nNum <= 0) {
						pbTemp = new byte[nDataLen + (nOffset - nTempOffset)];
						System.arraycopy(pbInput, nTempOffset, pbTemp, 0,
								pbTemp.length);
						return pbTemp;
					}
				}
				nOffset += nDataLen;
			}
			return null;
		}
	}

	public static class ViewShaker {
		public static void shake(View target) {
			// CycleInterpolator(7) makes the 10-pixel horizontal shift swing back and forth seven
			// times over the 1000 ms, between -10 and +10.
			TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
			animation.setDuration(1000);
			animation.setInterpolator(new CycleInterpolator(7));
			target.requestFocus();
			target.startAnimation(animation);
		}
	}
}
