/*
 * Device identifiers are gathered once in onCreate, and the binder returned by onBind exposes
 * getIDCardAuth, which picks one licensing check and returns its integer result. The choice
 * follows a fixed precedence: a version file first, then a date file, then the mode asset's TF
 * flag, then a project check against the app's package, label and company name, and finally
 * ProcedureAuthOperate with a machine code built by MachineCode. The mode asset is parsed on every
 * call into the shared mafr field. Because isTF, deviceId and ReturnAuthority are fields, values
 * set by one call carry into the next.
 */
package com.kernal.bankcard;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.kernal.bankcard.lisence.Common;
import com.kernal.bankcard.lisence.DateAuthFileOperate;
import com.kernal.bankcard.lisence.ProcedureAuthOperate;

import java.io.IOException;
import java.io.InputStream;

import skin.support.R;

public class AuthService extends Service {
	/**
	 * Holds the telephony device id, or the SIM serial once a SIM-mode call has replaced it.
	 */
	private String deviceId;
	private String androId;
	private String simId;
	private Common common = new Common();
	private int ReturnAuthority;
	private String idcardpath = common.getSDPath() + "/AndroidWT/IDCard/";
	private String rootpath = common.getSDPath() + "/AndroidWT";
	private boolean isExist = false;
	/**
	 * Only ever set to true, so once one call sees the TF flag, every later call on this service
	 * takes the TF branch.
	 */
	private Boolean isTF = false;
	private int random = 0;
	private String mcode;
	/**
	 * Cleared when reading the SIM serial throws; the final fallback branch runs only while this
	 * is true.
	 */
	private boolean boo_sim = true;
	private authBinder authBinder;
	private ModeAuthFileResult mafr = new ModeAuthFileResult();

	@Override
	public void onCreate() {
		super.onCreate();
		authBinder = new authBinder();

		// 获取设备号
	    TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
	    // Concatenating with "" turns a null id into the text "null", which MachineCode.MachineNO
	    // and the SIM check below both test for.
	    deviceId=tm.getDeviceId()+"";

	    //获取android id
	    androId=Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)+"";

	    //获取SIM卡识别码
	    try {
			simId = tm.getSimSerialNumber()+"";
			boo_sim = true;
		} catch (Exception e) {
			boo_sim = false;
			System.out.println("没有添加或者开启——读取手机识别码权限——");
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return authBinder;
	}

	public class authBinder extends Binder {
		public int getIDCardAuth(AuthParameterMessage apm) {
			String sn = apm.sn;
			String datefile = apm.datefile;
			String devcode = apm.devcode;
			String authfile = apm.authfile;
			String versionfile = apm.versionfile;
			String idtype = apm.idtype;
			String server = apm.server;
			// Reset on each call, so a branch that assigns nothing returns -1.
			ReturnAuthority = -1;

			// Null when the asset is missing or unreadable; the TF and SIM flags are then not
			// consulted.
			String str_modefile = readAssetFile(getAssets(),"ocr/authmode.lsc");
			ModeAuthFileOperate maf = new ModeAuthFileOperate();
			mafr = maf.ReadAuthFile(str_modefile);

			if (str_modefile != null && mafr.isTF("14")) {
				isTF = true;
			}

			// In SIM mode an absent serial ("" or the "null" produced in onCreate) fails at once
			// with -10501. Otherwise the SIM serial replaces deviceId for the machine code and
			// file checks, in this call and in later ones.
			if (str_modefile != null && mafr.isSIM("14")) {
				if(simId==null || simId.equals("") || simId.equals("null")){
					ReturnAuthority = -10501;
					return ReturnAuthority;
				}
				deviceId=simId;
			}

			//获取机器码
			MachineCode machinecoderesult = new MachineCode();
			mcode = machinecoderesult.MachineNO("1.0", deviceId, androId, simId);

			int isAllowed;
			// isAllowed is 0 when no device-type check applies. It is merged into a 0 result
			// below, so the device-type check can still refuse an otherwise accepted license.
			if (mafr.isCheckDevType("14")) {
				isAllowed = mafr.isAllowDevTypeAndDevCode("14",apm.devcode);
			} else {
				isAllowed = 0;
			}

			// A non-empty version file overrides every other mode, and its result is returned
			// without the isAllowed merge.
			if (versionfile == null || versionfile.equals("")) {
				if (datefile != null && !datefile.equals("")) {
					// The literal "assets" is a marker that redirects to a fixed file under
					// external storage.
					if(datefile.equals("assets")){
						datefile = Environment.getExternalStorageDirectory().toString() + "/AndroidWT/IDCard/wtdate.lsc";
					}
					// The file's format picks between the current reader, which is passed "11",
					// and the older one.
					Boolean fileType = DateAuthFileOperate.judgeDateAuthFileBoolean(datefile);
				    DateAuthFileOperate operate = new DateAuthFileOperate();
				    if (fileType) {
				    	ReturnAuthority = operate.getDateAuth(datefile, devcode, "11",deviceId);
				    	// A -10090 result is accepted as 0; the toast with mafr.ExpiratioTime is
				    	// shown only when mathRandom returns 1.
				    	if (ReturnAuthority == -10090) {
				    		random = mafr.mathRandom();
							if (random == 1) {
								Toast.makeText(getApplicationContext(), "您的授权已于"+ mafr.ExpiratioTime +"到期，请更新授权，否则识别功能将停止使用！", Toast.LENGTH_LONG).show();
							}
							ReturnAuthority = 0;
						}
				    } else {
				    	ReturnAuthority = operate.getOldDateAuth(datefile,devcode,deviceId);
						if (ReturnAuthority == -10090) {
							random = mafr.mathRandom();
							if (random == 1) {
								Toast.makeText(getApplicationContext(), "您的授权已于"+ mafr.ExpiratioTime +"到期，请更新授权，否则识别功能将停止使用！", Toast.LENGTH_LONG).show();
							}
							ReturnAuthority = 0;
						}
				    }
				} else if (isTF) {
					ReturnAuthority = 0;
				} else if (mafr.isCheckPRJMode("14")) {
					String packagename = getPackageName();

					int resId;
					PackageInfo packageInfo = null;
					resId = getResources().getIdentifier("app_name", "string",
							getPackageName());
					try {
						packageInfo = getPackageManager().getPackageInfo(
								getApplication().getPackageName(), 0);
					} catch (PackageManager.NameNotFoundException e) {
					}
					String appName = packageInfo.applicationInfo.loadLabel(
							getPackageManager()).toString();

					String companyname = null;
					try {
						int company_name = getResources().getIdentifier("company_name", "string",  getPackageName());
						companyname = getResources().getString(company_name);
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), R.color.abc_background_cache_hint_selector_material_dark,
								Toast.LENGTH_LONG).show();
					}

					// Unless both the app label and the company_name resource were found, the
					// check is skipped and the result stays -1.
					if (appName != null && companyname != null) {
						ReturnAuthority = mafr.isCheckPRJOK("14",apm.devcode, packagename, appName,companyname);
					}

					// Unlike the date-file branch, -10090 is downgraded to 0 here only when the
					// device-type check also passed.
					if (ReturnAuthority == -10090 && isAllowed == 0) {
						random = mafr.mathRandom();
						if (random == 1) {
							Toast.makeText(getApplicationContext(), "您的授权已于"
									+ mafr.ExpiratioTime + "到期，请更新授权，否则识别功能将停止使用！", Toast.LENGTH_LONG).show();
						}
						ReturnAuthority = 0;
					}
				} else {
					// When the SIM serial could not be read, no check runs and -1 is returned.
					if (boo_sim) {
						Log.e("AuthService", "未匹配到任何授权方式");

						ProcedureAuthOperate pao = new ProcedureAuthOperate(AuthService.this);
						ReturnAuthority = pao.getWintoneAuth("14", sn, authfile,mcode,deviceId,androId,simId,server);
					}
				}
				// A passed check becomes whatever the device-type check returned.
				if (ReturnAuthority == 0) {
					ReturnAuthority = isAllowed;
				}
			} else {
				if (versionfile.equals("assets")) {
					versionfile = Environment.getExternalStorageDirectory().toString()+"/AndroidWT/IDCard/wtversion.lsc";
				}
				VersionAuthFileOperate vafo = new VersionAuthFileOperate();
				ReturnAuthority = vafo.getVersionAuthFile(versionfile, devcode,"14",idtype,deviceId);
			}

			return ReturnAuthority;
		}
	}

	//获取资源文件
	private String readAssetFile(AssetManager assetManager, String path){

		// Sizes the buffer from available() and does a single read, decoding with the platform
		// default charset; any exception yields null.
		String result = null;
		try {
			InputStream in = assetManager.open(path);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			result = new String(buffer);

		} catch (IOException e) {

		} catch (Exception e) {

		}

		return result;
	}
}
