/*
 * Gathers static checks for spoofed location, cloned or multi-instance runs of this app, and
 * tampered runtime environments, reading system settings, the package manager, shell output or a
 * detection library. The dual-run check chains getAppProcessName, which turns the uid in
 * /proc/self/cgroup into a ps user name, with execShell and readStream to count matching
 * processes. exitIfVirtualAppFound posts a request for a server-supplied list of denied packages.
 * Its success callback blocks the activity with a non-cancelable dialog if any listed package is
 * installed. detectVirtualEnvironment runs settings checks, then library checks that only toast,
 * then a chain of root, debug, USB, Xposed and emulator checks whose first hit decides the result.
 */
package com.zentaria.iportal.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.VirtualAppBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class MockLocationDetector {

    /**
     * 检测模拟定位
     */

    @SuppressLint("LongLogTag")
    public static boolean isMockLocationEnabled(Context mContext) {
        // Below API 23 the result comes only from the legacy ALLOW_MOCK_LOCATION secure setting
        // being exactly "1".
        boolean isMockLocation = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //noinspection deprecation
            isMockLocation = "1".equals(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
        } else {
            // From API 23 every installed package's requested permissions are fetched, counting
            // entries equal to ACCESS_MOCK_LOCATION.
            PackageManager packageManager = mContext.getPackageManager();
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            if (packages != null) {
                int isMockLocationPermissionAppNum = 0;
                for (ApplicationInfo applicationInfo : packages) {
                    try {
                        // A package can vanish between listing and lookup; NameNotFoundException
                        // is logged and the loop moves on to the next package.
                        PackageInfo packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
                        // Get Permissions
                        String[] requestedPermissions = packageInfo.requestedPermissions;
                        if (requestedPermissions != null) {
                            for (int i = 0; i < requestedPermissions.length; i++) {
                                // The package-name test excludes this app itself, so only other
                                // installed apps add to the count.
                                if (requestedPermissions[i].equals("android.permission.ACCESS_MOCK_LOCATION") && !applicationInfo.packageName.equals(mContext.getPackageName())) {
                                    isMockLocationPermissionAppNum++;
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("Mock location check error ", e.getMessage());
                    }
                }
            }

        }
        return isMockLocation;
    }

    //尝试添加并启用GPS测试提供者
    public static boolean setupTestGpsProvider(Context context) {
        boolean status = false;
        // Up to API 22 the ALLOW_MOCK_LOCATION setting alone decides; a missing setting reads as
        // the default 0, giving false.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            status = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
        } else {
            // From API 23, addTestProvider throws SecurityException unless this app may supply
            // mock locations. Reaching status = true therefore means mocking is possible. On
            // success the GPS test provider is removed again before returning.
            try {
                LocationManager lm = (LocationManager) context
                        .getSystemService(Context.LOCATION_SERVICE);

                // Copies the real GPS provider's properties when one exists; otherwise registers
                // the GPS test provider with a fixed capability set.
                LocationProvider gpsProvider = lm.getProvider(LocationManager.GPS_PROVIDER);
                if (gpsProvider != null) {
                    lm.addTestProvider(
                            gpsProvider.getName(),
                            gpsProvider.requiresNetwork(),
                            gpsProvider.requiresSatellite(),
                            gpsProvider.requiresCell(),
                            gpsProvider.hasMonetaryCost(),
                            gpsProvider.supportsAltitude(),
                            gpsProvider.supportsSpeed(),
                            gpsProvider.supportsBearing(),
                            gpsProvider.getPowerRequirement(),
                            gpsProvider.getAccuracy());
                } else {
                    lm.addTestProvider(LocationManager.GPS_PROVIDER,
                            true,
                            true,
                            false,
                            false,
                            true,
                            true,
                            true,
                            Criteria.POWER_HIGH,
                            Criteria.ACCURACY_FINE);
                }
                lm.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
                lm.setTestProviderStatus(LocationManager.GPS_PROVIDER,
                        LocationProvider.AVAILABLE,
                        null, System.currentTimeMillis());
                lm.removeTestProvider(LocationManager.GPS_PROVIDER);
                status = true;
            } catch (SecurityException e) {
                // ignore
            }
        }
        return status;
    }

    //通过当前进程的用户名在ps输出中找有多少相关的包名在/data/data下存在，判断是否双开软件
    public static boolean isDualAppRunning() {
        // Returns false at once when the ps user name for this process cannot be derived.
        boolean isRunning = false;
        String processKeyword = getAppProcessName();
        if (processKeyword == null) {
            return isRunning;
        }
        String message;
        message = execShell("ps");
        if (!(message == null || message.isEmpty())) {
            // A process belongs to this app's user only if its ps line starts with that user name
            // followed by a space.
            String[] ps = message.split("\n");
            if ((ps != null) && (ps.length > 0)) {
                int numOfProcess = 0;
                for (int i = 0; i < ps.length; i++) {
                    if (ps[i].startsWith(processKeyword + " ")) {
                        // The process name is the text after the last space; if there is no space
                        // or it sits at index 0, the whole line is used. Example: a line ending in
                        // " com.example.app" yields "com.example.app".
                        String processName = ps[i].substring(ps[i].lastIndexOf(" ") <= 0 ? 0 : ps[i].lastIndexOf(" ") + 1, ps[i].length());
                        // A process counts only if a /data/data directory exists under its name.
                        File file = new File(String.format("/data/data/%s", processName, Locale.CHINA));
                        boolean exists = file.exists();
                        if (exists) {
                            numOfProcess++;
                        }
                    }
                }
                // More than one counted process under the same user means a dual run; a single
                // process, the app itself, gives false.
                isRunning = numOfProcess > 1;
            }
        }
        return isRunning;
    }

    /**
     * Counts installed packages whose name equals this app's package name, and more than one entry
     * is taken as a duplicate install. A null context or any exception leaves the result false.
     */
    public static boolean isDualAppInstalled(Context context) {
        boolean isInstalled = false;
        try {
            if (context != null) {
                String packName = context.getPackageName();
                PackageManager pManager = context.getPackageManager();
                List<PackageInfo> packList = pManager.getInstalledPackages(0);
                int count = 0;
                for (PackageInfo info : packList) {
                    if (packName.equals(info.packageName)) {
                        count++;
                    }
                }
                isInstalled = count > 1;
            }
        } catch (Exception e) {

        }

        return isInstalled;
    }

    //模拟定位
    public static void checkVirtualApp(Activity activity) {
        // Delegates entirely to exitIfVirtualAppFound; no local check happens here.
        exitIfVirtualAppFound(activity);

    }

    public static void exitIfVirtualAppFound(Activity activity) {
        // Filled only inside the success callback and new on every call, so packages denied by
        // earlier requests do not carry over.
        final Map<String, String> deniedPackage = new HashMap<>();
        // Request parameters are the current user id and the function name taken from FuncNames.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new FuncNames().virtualAppFunc;
        params.put("UserNo", App.getInstance().getUserId());
        params.put("Func", func);
        // The post is asynchronous, so this method returns before any check runs; failure and
        // error responses leave the activity untouched.
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log(func, result);
                        // The result field is extracted and parsed again into VirtualAppBean; only
                        // a non-null bean whose isOK is "1" proceeds.
                        VirtualAppBean ret = new Gson().fromJson(AppUtil.getResultField(response), VirtualAppBean.class);
                        if (ret != null && "1".equals(ret.getIsOK())) {
                            List<VirtualAppBean.ListBean> list = ret.getList();
                            // Empty package entries are skipped; the map serves as a set, keyed
                            // and valued by the package name.
                            if (!CollectionUtils.isEmpty(list)) {
                                for (int i = 0; i < list.size(); i++) {
                                    String appPackage = list.get(i).getAppPackage();
                                    if (!StringUtils.isEmpty(appPackage)) {
                                        deniedPackage.put(appPackage, appPackage);
                                    }

                                }
                                // Each installed package is looked up in the denied map, and the
                                // first match ends the scan, so at most one dialog is shown.
                                List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
                                for (int j = 0; j < packages.size(); j++) {
                                    String packageName = packages.get(j).packageName;
                                    if (deniedPackage.get(packageName) != null) {
                                        // The response can arrive after the activity has started
                                        // closing; the scan stops here so no dialog is attached to
                                        // a finishing or destroyed activity.
                                        if (activity.isFinishing() || activity.isDestroyed()) {
                                            break;
                                        }
                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                                        dialogBuilder.setMessage("定位失败，不允许使用虚拟定位软件。为防止信息被窃取，请卸载虚拟定位软件。");
                                        dialogBuilder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                activity.finish();
                                            }
                                        });
                                        // Without cancel, the button is the only way to dismiss
                                        // the dialog, and it finishes the activity.
                                        dialogBuilder.setCancelable(false);
                                        dialogBuilder.show();
                                        break;
                                    }
                                }
                            }

                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {

                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build()
                .post();
    }

    //虚拟定位、多开及Xposed相关应用的包名
    private static Map<String, String> getVirtualAppPackages() {
        // A fixed local list in the same key-equals-value form as the server-supplied map.
        Map<String, String> deniedPackage = new HashMap<>();
        deniedPackage.put("com.lerist.fakelocation", "com.lerist.fakelocation");

        deniedPackage.put("top.a1024bytes.mockloc.ca.pro", "top.a1024bytes.mockloc.ca.pro");
        deniedPackage.put("com.qgwapp.shadowside", "com.qgwapp.shadowside");
        deniedPackage.put("net.superal", "net.superal");

        deniedPackage.put("com.deniu.daniu", "com.deniu.daniu");
        deniedPackage.put("com.deniu.multi", "com.deniu.multi");
        deniedPackage.put("com.txy.anywhere", "com.txy.anywhere");
        deniedPackage.put("de.robv.android.xposed.installer", "de.robv.android.xposed.installer");
        deniedPackage.put("github.tornaco.xposedmoduletest", "github.tornaco.xposedmoduletest");
        deniedPackage.put("top.xuante.moloc", "top.xuante.moloc");
        deniedPackage.put("net.anylocation", "net.anylocation");
        return deniedPackage;
    }

    private static String execShell(String command) {
        String message = null;
        Process process = null;
        BufferedInputStream reader = null;
        BufferedOutputStream comand = null;
        try {
            // Starts an interactive sh and writes the command to its stdin instead of passing it
            // to exec, so sh parses the command text itself.
            process = Runtime.getRuntime().exec("sh");
            OutputStream out = process.getOutputStream();
            InputStream in = process.getInputStream();
            comand = new BufferedOutputStream(out);
            reader = new BufferedInputStream(in);
            comand.write(command.getBytes());
            // Byte 10 ends the command line. Closing stdin then lets sh exit after running it, so
            // readStream reaches end of stream instead of blocking.
            comand.write(10);
            comand.flush();
            comand.close();
            message = readStream(reader);
            // Output is read fully before waiting, so the child cannot stall on a full output
            // pipe.
            process.waitFor();

        } catch (Exception e) {

        } finally {
            // Closing again here covers exceptions thrown before the earlier close.
            if (comand != null)
                try {
                    comand.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (process != null)
                process.destroy();
        }
        // Null when starting or writing fails; if only waitFor throws, the output already read is
        // still returned.
        return message;
    }

    private static String readStream(BufferedInputStream in) {

        if (in == null) {
            return "";
        }

        int i = 0;
        // Reads 512-byte chunks until read returns -1 or 0, decoding each chunk separately with
        // the platform default charset.
        byte buffer[] = new byte[512];
        StringBuilder b = new StringBuilder();
        try {
            do {
                i = in.read(buffer);
                if (i > 0) {
                    b.append(new String(buffer, 0, i));
                }
            } while (i > 0);
        } catch (Exception e) {
            // On a read error the text gathered so far is returned.
            e.printStackTrace();
        }
        return b.toString();
    }

    public static String getAppProcessName() {
        String uid = null;
        String cgroup = execShell("cat /proc/self/cgroup");
        if (cgroup == null || cgroup.length() == 0) {
            return null;
        }
        // Takes the text after the last "uid" plus one separator character, up to the last "/pid",
        // or to the end if "/pid" is absent or at index 0. Example: "uid_10123/pid_4567" gives
        // "10123".
        int index_uid = cgroup.lastIndexOf("uid");
        int index_pid = cgroup.lastIndexOf("/pid");
        if (index_uid < 0) {
            return null;
        }
        int end_index = (index_pid <= 0) ? cgroup.length() : index_pid;
        uid = cgroup.substring(index_uid + 4, end_index);
        try {
            // Newlines are stripped; any other non-digit makes isNumeric fail, so null is
            // returned.
            uid = uid.replaceAll("\n", "");
            if (isNumeric(uid)) {
                // Subtracts 10000 and prefixes the fixed user part "u0_a". Example: 10123 becomes
                // "u0_a123".
                return String.format("u0_a%d", (Integer.valueOf(uid) - 10000));
            } else {
                return null;
            }
        } catch (Exception e) {
            // A digit string too long for an int throws NumberFormatException and falls through to
            // the null return.
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isNumeric(String str) {
        // Null or empty is not numeric; otherwise each char must pass Character.isDigit, which
        // also accepts non-ASCII digits.
        if (str == null || str.length() == 0)
            return false;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean detectVirtualEnvironment(Context context) {

        // Up to API 22 the mock-location setting decides; from API 23 an enabled adb debugging
        // setting is used instead. Either hit toasts and returns true before any later check runs.
        boolean allowMockLocation;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            allowMockLocation = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
            if (allowMockLocation) {
                Toast.makeText(context, "温馨提示：定位失败，请勿通过开发者调试模式修改位置信息，请关闭再试", Toast.LENGTH_LONG).show();
                return allowMockLocation;
            }
        } else {
            allowMockLocation = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0;
            if (allowMockLocation) {
                Toast.makeText(context, "温馨提示：定位失败，请勿通过开发者调试模式修改位置信息，请关闭开发者模式后再试", Toast.LENGTH_LONG).show();
                return allowMockLocation;
            }

        }
        //检查app私有目录是否包含包名
        com.lahm.library.VirtualApkCheckUtil.getSingleInstance().checkByPrivateFilePath(context, new com.lahm.library.VirtualCheckCallback() {
            @Override
            public void findSuspect() {

                Log.i("双开软件", "通过检测app私有目录，多开后的应用路径会包含多开软件的包名");
                Toast.makeText(context, "定位失败，不允许使用虚拟定位软件。为防止信息被窃取，请卸载虚拟定位软件", Toast.LENGTH_LONG).show();
            }
        });
        //检查同样的包
        com.lahm.library.VirtualApkCheckUtil.getSingleInstance().checkByOriginApkPackageName(context, new com.lahm.library.VirtualCheckCallback() {
            @Override
            public void findSuspect() {

                Log.i("双开软件", "Android系统一个app同样的包");
                Toast.makeText(context, "定位失败，不允许使用虚拟定位软件。为防止信息被窃取，请卸载虚拟定位软件", Toast.LENGTH_LONG).show();
            }
        });


        //检查包名
        com.lahm.library.VirtualApkCheckUtil.getSingleInstance().checkByMultiApkPackageName(new com.lahm.library.VirtualCheckCallback() {
            @Override
            public void findSuspect() {

                Log.i("双开软件", "Android系统一个app一个PackageName");
                Toast.makeText(context, "定位失败，不允许使用虚拟定位软件。为防止信息被窃取，请卸载虚拟定位软件", Toast.LENGTH_LONG).show();
            }
        });

        //检查uid
        com.lahm.library.VirtualApkCheckUtil.getSingleInstance().checkByHasSameUid(new com.lahm.library.VirtualCheckCallback() {
            @Override
            public void findSuspect() {
                Log.i("双开软件", "Android系统一个app一个Uid");
                Toast.makeText(context, "定位失败，不允许使用虚拟定位软件。为防止信息被窃取，请卸载虚拟定位软件", Toast.LENGTH_LONG).show();
            }
        });


        //检查apk，只以包名做检测
        com.lahm.library.EasyProtectorLib.checkIsRunningInVirtualApk(context.getPackageName(), new com.lahm.library.VirtualCheckCallback() {
            @Override
            public void findSuspect() {
                Log.i("双开软件", "Android系统一个app一个Apk");
                Toast.makeText(context, "定位失败，不允许使用虚拟定位软件。为防止信息被窃取，请卸载虚拟定位软件", Toast.LENGTH_LONG).show();
            }
        });


        //检查root权限
        String message = "";
        // The five library checks above report only through callbacks that log and toast, and
        // never change the return value. Root is checked first and returns false despite its
        // toast, unlike the later hits.
        if (com.lahm.library.EasyProtectorLib.checkIsRoot()) {
            Log.i("检查root权限 rooted", "检查root权限 " + "rooted");
            Toast.makeText(context, "请勿通过root权限修改爱口袋，请到市场安装正式的爱口袋", Toast.LENGTH_LONG).show();
            return false;
        } else {
            // Each later check runs only when every earlier one passed: debuggable build, then USB
            // charging, then Xposed, then emulator. The first hit toasts and returns true.
            if (com.lahm.library.EasyProtectorLib.checkIsDebug(context)) {

                Toast.makeText(context, "请到应用市场安装正式的爱口袋 ", Toast.LENGTH_LONG).show();
                Log.i("debuggable", "debuggable 请安装正式的爱口袋");
                return true;
            } else {
                if (com.lahm.library.SecurityCheckUtil.getSingleInstance().checkIsUsbCharging(context)) {
                    // Whether a debugger is connected only picks the log message; both branches
                    // return true.
                    if (com.lahm.library.SecurityCheckUtil.getSingleInstance().checkIsDebuggerConnected()) {
                        message = "debugger-connect";
                        Log.i("debugger-connect", message);
                    } else {
                        message = "only-usb-charging";
                        Log.i("only-usb-charging", message);
                    }
                    Toast.makeText(context, "请到应用市场安装正式的爱口袋！", Toast.LENGTH_LONG).show();
                    return true;
                } else {
                    if (com.lahm.library.EasyProtectorLib.checkIsXposedExist()) {
                        Log.i("XposedExist-yes", "XposedExist-yes");
                        // Attempts to disable Xposed and logs whether that worked; the result is
                        // true either way.
                        if (com.lahm.library.EasyProtectorLib.checkXposedExistAndDisableIt()) {
                            Log.i("XposedExist-是否关闭成功的结果", "XposedExist-是否关闭成功的结果" + "_yes");
                        } else {
                            Log.i("XposedExist-是否关闭成功的结果", "XposedExist-是否关闭成功的结果" + "_no");
                        }
                        Toast.makeText(context, "检测你使用Xposed,请卸载重试", Toast.LENGTH_LONG).show();
                        return true;
                    } else {
                        // Null is passed in place of a callback to the emulator check.
                        if (com.lahm.library.EasyProtectorLib.checkIsRunningInEmulator(context, null)) {
                            Toast.makeText(context, "模拟器无法定位,请选择安装到真机", Toast.LENGTH_LONG).show();
                            return true;

                        }
                    }
                }

            }


        }


        // Reached only when none of the synchronous checks matched.
        return false;

    }
}
