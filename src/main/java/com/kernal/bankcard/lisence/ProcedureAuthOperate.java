/*
 * Decides whether the device holds a valid license for a project type and, if not, tries to obtain
 * one, returning 0 on success or a negative error code. The eight-argument public entry method
 * drives everything. It first validates an existing encrypted license file, then a copy cached in
 * the old_lsc table of wt.db, then a record read by ReadAuthFile. Only when none of these passes
 * does it activate: online through snTask when a serial number is given, otherwise from a license
 * source file at devPath or in the external storage root. Each activation path that accepts its
 * source writes a record with CreateAuthFile, reads it back and lets accordTypeDateNumber decide
 * the final code.
 */
package com.kernal.bankcard.lisence;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.wintone.cipher.AESWithoutJCE;
import com.wintone.cipher.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutionException;

/**
 * 这是用于处理程式化外部输入数据的授权工具
 * 此类功能包括授权文件的检验、新读取授权文件的解析并生成授权文件的功能
 */
public class ProcedureAuthOperate {
    /**
     * AsyncTask用于手动输入sno加密激活使用
     */
    private AsyncTask snTask = new AsyncTask<String, Integer, Integer>() {
        // Runs the online serial-number activation off the calling thread. params must be the
        // seven strings in createWintoneLSCBySerialNumber's order, and any exception becomes
        // ERROREXCEPTION. Because this is a single AsyncTask held in a field, it can be executed
        // only once, so one instance of this class supports at most one online activation.
        @Override
        protected Integer doInBackground(String... params) {
            int flag = -1;//默认失败
            try {
                flag = createWintoneLSCBySerialNumber(params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
            } catch (UnsupportedEncodingException e) {
                flag = ERROREXCEPTION;
            } catch (Exception e) {
                flag = ERROREXCEPTION;
            }
            return flag;
        }
    };

    // 授权包未初始化异常
    private final static int ERROREXCEPTION = -10014;
    // 授权通讯超时
    private final static int ANSYTIMEOUT = -10021;
    // 密钥不存在
    private final static int NOSUCHKEY = -10022;
    // 密钥已超过配额
    private final static int ABOVEQUOTA = -10023;
    // 密钥错误
    private final static int KEYERROR = -10024;
    // sn号不能为空
    private final static int SNNULL = -10025;
    // 不存在此授权类型
    private final static int NOSUCHTYPE = -10026;
    // 激活码校验失败
    private final static int AUTHSUCCESS = -10015;

    /**
     * Needed to open wt.db through SqliteHelperUtils for the old_lsc cache.
     */
    private Context context;

    /**
     * The context is also handed to the operate-tools helper through a static call, so construct
     * this object before any path that calls CreateAuthFile or ReadAuthFile.
     */
    public ProcedureAuthOperate(Context context) {
        this.context = context;
        WintoneLSCOperateTools.setContext(context);
    }

    /**
     * Sends the encrypted serial number, mno and id to the activation service and maps known text
     * replies to error codes. When the reply is a usable activation code, it stores a new license
     * record and evaluates it. Parameter order differs from the public entry method: the android
     * id comes before the device id, matching the array built for snTask.
     */
    private int createWintoneLSCBySerialNumber(String projectTypeString, String snoString, String mnoString, String androidIdString, String deviceIdString, String simnoString, String domainname) throws UnsupportedEncodingException, Exception {
        // 授权文件辅助工具，用于生成并操作激活数据等
        WintoneLSCXMLInformation xmlInformation = new WintoneLSCXMLInformation();
        //获取信息授予xmlInformation
        xmlInformation.mnoString = mnoString;
        xmlInformation.snoString = snoString;
        xmlInformation.deviceIdString = deviceIdString;
        xmlInformation.androidIdString = androidIdString;
        xmlInformation.simnoString = simnoString;

        String jhm = "";
        // A real device id replaces the android id only for the value sent to the service.
        // xmlInformation already kept the original android id above, so this assignment must stay
        // after those fields are set.
        if (deviceIdString != null&&!deviceIdString.equals("") && !deviceIdString.equals("null")) {
            androidIdString =deviceIdString;
        }
        AESWithoutJCE aes = new AESWithoutJCE();
        String encryptString = "";
        // 联网获取激活返回值，激活码在jhm中
        try {
            // Each value is UTF-8 encoded and AES-encrypted with the same fixed key before Base64
            // encoding.
            byte[] encryptResult = aes.Encrypt(snoString.toString().getBytes("UTF-8"), "<CIPHER_KEY>".getBytes());
            byte[] encryptMnoResult = aes.Encrypt(mnoString.toString().getBytes("UTF-8"), "<CIPHER_KEY>".getBytes());
            byte[] encryptResultandroidid = aes.Encrypt(androidIdString.toString().getBytes("UTF-8"), "<CIPHER_KEY>".getBytes());

            Base64 base64 = new Base64();
            encryptString = base64.encodeStrFromArray(encryptResult);
            // Swapping '+' for '*' and '/' for '-' leaves no '+' or '/' characters in the text
            // handed to CallWebService.post. The same mapping is applied to all three values.
            encryptString = encryptString.replace("+", "*");
            encryptString = encryptString.replace("/", "-");
            String encryptStringMno = base64.encodeStrFromArray(encryptMnoResult);
            encryptStringMno = encryptStringMno.replace("+", "*");
            encryptStringMno = encryptStringMno.replace("/", "-");

            String encryptStringAndroidid = base64.encodeStrFromArray(encryptResultandroidid);
            encryptStringAndroidid = encryptStringAndroidid.replace("+", "*");
            encryptStringAndroidid = encryptStringAndroidid.replace("/", "-");

            // Any exception from encryption or the post is swallowed below, leaving jhm empty so
            // the method returns -10006.
            jhm = CallWebService.post(encryptString, encryptStringMno, projectTypeString, encryptStringAndroidid, domainname);
            System.out.println("jhm=" + jhm);
        } catch (Exception e) {

        }

        // Known reply strings each map to their own code; anything else is treated as an
        // activation code to parse.
        if (jhm == null || jhm.equals("")) {
            //授权失败
            return -10006;

        } else if (jhm.equals("Please check Serial Number") || jhm == "Please check Serial Number") //判断返回结果是否法合要求
        {
            return -10007;
        } else if (jhm.equals("Used") || jhm == "Used") {
            return -10008;
        } else if (jhm.equals("Timeout")) {
            return ANSYTIMEOUT;
        } else if (jhm.equals("NoSuchKey")) {
            return NOSUCHKEY;
        } else if (jhm.equals("AboveQuota")) {
            return ABOVEQUOTA;
        } else if (jhm.equals("KeyError")) {
            return KEYERROR;
        } else if (jhm.equals("EmptySno")) {
            return SNNULL;
        } else if (jhm.equals("NoSuchType")) {
            return NOSUCHTYPE;
        } else {

            // Starts at -10015, which stays the result if parsing throws (for example when the
            // reply has fewer than four '*' fields) or when checkjhm rejects the code.
            int returnValue = AUTHSUCCESS;
            try {
                //成功获取激活码
                String xmlInformationStrings[] = jhm.split("\\*");
                //对激活回传数据解析

                xmlInformation.anoString = xmlInformationStrings[0];
                // The reply layout is ano*types*dates*sums, with '#' between list entries. For
                // example, "K*10#11*d1#d2*5#9" gives anoString "K", typeStrings {"10","11"},
                // duedateStrings {"d1","d2"} and sumStrings {"5","9"}, with entries matched by
                // index.
                xmlInformation.typeStrings = xmlInformationStrings[1].split("#");
                xmlInformation.duedateStrings = xmlInformationStrings[2].split("#");
                xmlInformation.sumStrings = xmlInformationStrings[3].split("#");

                CDKey cdMachine = new CDKey();

                // checkjhm takes the activation code first, then mno, then the serial number;
                // every check in this class uses that argument order.
                boolean fleg = cdMachine.checkjhm(xmlInformationStrings[0], mnoString.toString(), snoString.toString());
                System.out.println("fleg:" + fleg);
                if (fleg) {
                    // The freshly written record is read back by device id, and its type, date and
                    // count lists decide the code, so the result reflects what was actually stored
                    // rather than the parsed reply.
                    if (WintoneLSCOperateTools.CreateAuthFile(xmlInformation)) {
                        //创建授权文件成功
                        WintoneLSCXMLInformation information = WintoneLSCOperateTools.ReadAuthFile(deviceIdString);
                        returnValue = WintoneAuthOperateTools.accordTypeDateNumber(projectTypeString, information.typeStrings, information.duedateStrings, information.sumStrings);
                    } else {
                        //不能创建授权文件
                        return -10013;
                    }

                } else {
                    // A rejected code yields -10015 here, the same value the file-based activation
                    // path uses for a failed check.
                    returnValue = AUTHSUCCESS;
                }
            } catch (Exception e) {

            }
            return returnValue;

        }

    }

    /**
     * Same as the eight-argument overload with an empty activation server name, which only matters
     * when a serial number triggers the online path.
     */
    public int getWintoneAuth(String projectTypeString, String snoString, String devPath, String mnoString, String deviceIdString, String androidIdString, String simnoString) {
        return getWintoneAuth(projectTypeString, snoString, devPath, mnoString, deviceIdString, androidIdString, simnoString, "");
    }

    /**
     * 输入sn,android id,mno进行激活（1.检验授权文件，2.输入sn值,android ID执行激活方式，3.指定路径的授权文件，如txt或者db文件）
     *
     * @param projectTypeString 项目类型
     * @param snoString sn值
     * @param devPath 授权文件路径
     * @param mnoString mno值
     * @param deviceIdString devid
     * @param androidIdString androidid
     * @param simnoString sim号
     * @param domainname 激活服务器
     * @return 0表示授权成功，其余为错误码
     */

    public int getWintoneAuth(String projectTypeString, String snoString, String devPath, String mnoString, String deviceIdString, String androidIdString, String simnoString, String domainname) {
        // flag stays -1 unless a validation or activation step below sets it; 0 means a stored
        // license passed.
        int flag = -1;
        boolean booleanAuthValidate = false;//决定授权文件是否验证成功,默认为未验证成功false
        // Twelve slots, so the catch below can blank indexes 1 and 2 even when reading the file
        // failed before any assignment.
        String returnContentString[] = new String[12];
        int createAuthFileType = -1;

        CDKey cdMachine = new CDKey();
        // authFile is the project's encrypted license file (see
        // getOriginalAuthFilePathByProjectType); activeFile is a fixed bankcard.lsc path under
        // AndroidWT.
        String authFilePathString = getOriginalAuthFilePathByProjectType(projectTypeString);
        String autoActiveDir = Environment.getExternalStorageDirectory().toString();
        String activeFilePathString = autoActiveDir + "/AndroidWT/bankcard.lsc";
        File authFile = new File(authFilePathString);
        File activeFile = new File(activeFilePathString);

        //授权文件未创建
        if (!authFile.exists() && !activeFile.exists() && activeFile.exists()) {
            createAuthFileType = 1;
        } else {
            //授权文件已创建
            if (authFile.exists()) {
                try {
                    // readOriginalAuthFileContent also copies the raw file text into old_lsc, so a
                    // later run can restore the file from the database if the file is deleted.
                    returnContentString = readOriginalAuthFileContent(authFilePathString);
                } catch (Exception e) {
                    // On a read or decrypt failure, the slots become empty strings, so checkjhm
                    // receives blanks rather than nulls.
                    returnContentString[1] = "";
                    returnContentString[2] = "";
                }
                //判断已有授权文件内容
                booleanAuthValidate = cdMachine.checkjhm(returnContentString[2], mnoString, returnContentString[1]);
                System.out.println("校验标志:" + booleanAuthValidate);
                // When the first pair fails, a second activation code and serial number pair at
                // indexes 8 and 7 of the decrypted fields is tried.
                if (!booleanAuthValidate && returnContentString.length >= 8 && returnContentString[8] != null && returnContentString[7] != null) {
                    //设备判断
                    booleanAuthValidate = cdMachine.checkjhm(returnContentString[8], mnoString, returnContentString[7]);
                }
            }
            //授权文件未创建
            else {

                String oldAuthString = "";
                // Reached only when the license file is missing. Row _id 1 of old_lsc holds the
                // last file content saved by readOriginalAuthFileContent.
                SqliteHelperUtils sqliteHelpers = new SqliteHelperUtils(context, "wt.db", 2);
                oldAuthString = sqliteHelpers.queryData(query_old_lsc, null);

                //判断数据库old table 记录
                if (oldAuthString != null && !oldAuthString.equals("")) {
                    try {
                        Common jni = new Common();
                        // The stored text is decrypted the same way as the file and split on
                        // commas, with index 2 as the activation code and index 1 as the serial
                        // number.
                        String srcPassword = jni.getSrcPassword(oldAuthString, "<CIPHER_KEY>");
                        String oldContentString[] = srcPassword.split(",");
                        booleanAuthValidate = cdMachine.checkjhm(oldContentString[2], mnoString, oldContentString[1]);
                        if (!booleanAuthValidate && oldContentString.length >= 8 && oldContentString[8] != null && oldContentString[7] != null) {
                            booleanAuthValidate = cdMachine.checkjhm(oldContentString[8], mnoString, oldContentString[7]);
                        }

                        //创建授权文件目录并写回授权文件
                        File file_dir = new File(autoActiveDir + "/wintone/");
                        // The stored text is written back to the project path whether or not the
                        // check above passed, creating the wintone directory first; any failure is
                        // only printed.
                        if (!file_dir.exists()) {
                            file_dir.mkdirs();
                        }
                        FileOutputStream out_wtfile = new FileOutputStream(authFilePathString);
                        out_wtfile.write(oldAuthString.getBytes());
                        out_wtfile.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!activeFile.exists() && activeFile.exists()) {
                    //判断平板根目录是否存在自动激活
                    createAuthFileType = 1;
                } else {
                    System.out.println("授权开始");
                    // Last local source is the record ReadAuthFile returns for this device id. It
                    // counts only if checkjhm passes and accordTypeDateNumber returns 0.
                    WintoneLSCXMLInformation information = WintoneLSCOperateTools.ReadAuthFile(deviceIdString);
                    System.out.println("读取数据结束");
                    if (information != null) {

                        if (cdMachine.checkjhm(information.anoString, mnoString, information.snoString)) {
                            //授权文件sno，mno正确
                            booleanAuthValidate = WintoneAuthOperateTools.accordTypeDateNumber(projectTypeString, information.typeStrings, information.duedateStrings, information.sumStrings) == 0;
                        }
                    }
                }
            }
            // Any failed local check marks that activation is needed; a pass sets 0 and skips all
            // activation below.
            if (!booleanAuthValidate) {
                createAuthFileType = 1;
            } else {
                flag = 0;
            }
        }

        //判断是否需要创建新的授权文件，部分判断输入sn进行激活的。

        if (createAuthFileType != -1) {

            // A serial number that is non-empty and not the text "null" takes priority over
            // devPath and over the root directory search.
            if (snoString != null && !snoString.equals("") && !snoString.equals("null")) {
                // Index 3 is the android id and index 4 the device id, matching
                // createWintoneLSCBySerialNumber's parameters rather than this method's order.
                String parameter[] = new String[7];
                parameter[0] = projectTypeString;
                parameter[1] = snoString;
                parameter[2] = mnoString;
                parameter[3] = androidIdString;
                parameter[4] = deviceIdString;
                parameter[5] = simnoString;
                parameter[6] = domainname;
                // Preset so an interrupted or failed wait leaves ERROREXCEPTION's value.
                flag = -10014;
                try {
                    // get() blocks the calling thread until doInBackground returns, so this call
                    // is synchronous despite the task. A second execute on the same task throws
                    // IllegalStateException, which is not among the exceptions caught here.
                    snTask.execute(parameter);
                    flag = (Integer) snTask.get();
                } catch (InterruptedException e) {
                } catch (ExecutionException e) {
                }
            }
            //指定路径授权文件
            else if (devPath != null && !devPath.equals("") && !devPath.equals(" ") == !devPath.equals("null") && !devPath.equals(" ")) {
                String devid = "";
                // The file name is matched against the device id when one is present, else against
                // the android id.
                if (deviceIdString != null && !deviceIdString.equals("") && !deviceIdString.equals("null")) {
                    devid = deviceIdString;
                } else {
                    devid = androidIdString;
                }
                // 获取路径选择方式：1-4
                // 以devid命名的.txt为类型2，devid_xx.txt（如_cp.txt、_zj.txt）为类型1
                // .db结尾表示数据库激活文件时用authfile.db名称来标示，为类型3，其余为类型4
                int flagType = getParameterAuthFileType(devPath, devid);//授权文件类型
                Log.e("auth.jar", "type_int:" + flagType);
                // createWintoneLSCByAuthFile returns -10015 for type 4, so a file whose name does
                // not match the id is rejected.
                flag = createWintoneLSCByAuthFile(projectTypeString, flagType, devPath, mnoString, androidIdString, deviceIdString, simnoString);
            } else {
                //如果deviceId不为空，则使用deviceId，否则使用android_id
                String localdevid = "";
                //判断直接读取授权相关file
                if (deviceIdString != null && !deviceIdString.equals("") && !deviceIdString.equals("null")) {
                    localdevid = deviceIdString;
                } else {
                    localdevid = androidIdString;
                }
                // Searches the external storage root. When nothing is found, type 4 yields an
                // empty path, which createWintoneLSCByAuthFile answers with -10012.
                int LocalFileType = getAuthFileTypeFromRootDirectly(projectTypeString, localdevid);
                String rootAuthFilePath = getRootDirectlyAuthFileFromTypeInt(LocalFileType, projectTypeString, localdevid);
                //调用创建授权文件函数
                System.out.println("创建授权文件");
                flag = createWintoneLSCByAuthFile(projectTypeString, LocalFileType, rootAuthFilePath, mnoString, androidIdString, deviceIdString, simnoString);
            }
        }
        return flag;

    }

    //根据授权文件类型读取授权文件并生成授权文件
    private int createWintoneLSCByAuthFile(String projectTypeString, int authFileType, String authFilePath, String mnoString, String androidIdString, String deviceIdString, String simnoString) {
        // Builds the record to store from a license source file whose format is picked by
        // authFileType: 1, 2 or 3. Any other type returns -10015 before anything is written.
        WintoneLSCXMLInformation xmlInformation = new WintoneLSCXMLInformation();
        xmlInformation.mnoString = mnoString;
        xmlInformation.androidIdString = androidIdString;
        xmlInformation.deviceIdString = deviceIdString;
        xmlInformation.simnoString = simnoString;
        File authFile = new File(authFilePath);

        //授权文件路径为空或文件不存在
        if (authFilePath == null || authFilePath.equals("") || !authFile.exists()) {
            return -10012;
        }

        CDKey cdMachine = new CDKey();
        switch (authFileType) {
            case 1: {
                //sno*ano格式的txt文件，类型由文件名后缀决定
                String literal = "";
                try {
                    FileReader fr = new FileReader(authFilePath);
                    BufferedReader br = new BufferedReader(fr);
                    String currentLine = br.readLine();
                    while (currentLine != null) {
                        // Lines are joined without separators, so content split over several lines
                        // reads as one string.
                        literal += currentLine;
                        currentLine = br.readLine();
                    }
                    br.close();
                    fr.close();
                } catch (FileNotFoundException e) {
                    literal = "";
                } catch (IOException e) {
                    literal = "";
                }
                // Fewer than two fields leaves sno and ano empty, and the checkjhm call below
                // decides on blanks.
                String fileContentStrings[] = literal.split("\\*");
                String sno;
                String ano;
                if (fileContentStrings.length >= 2) {
                    sno = fileContentStrings[0];
                    ano = fileContentStrings[1];
                    xmlInformation.snoString = fileContentStrings[0];
                    xmlInformation.anoString = fileContentStrings[1];
                    // The type comes from the file name suffix, e.g. ".../X_cp.txt" gives "10".
                    // The due date and count are fixed, the count being Integer.MAX_VALUE.
                    xmlInformation.typeStrings[0] = getTypeByAuthFilePathString(authFilePath);
                    xmlInformation.duedateStrings[0] = "2113-01-01";
                    xmlInformation.sumStrings[0] = "2147483647";
                } else {
                    ano = "";
                    sno = "";
                }
                // Both codes are upper-cased before the check, so lower-case file content is
                // accepted.
                if (!cdMachine.checkjhm(ano.toString().toUpperCase(), mnoString.toString(), sno.toString().toUpperCase())) {
                    return -10015;
                }
                break;
            }
            case 2: {
                //以devid命名的txt文件，类型、日期、次数用devid最后一位解密
                if (deviceIdString != null && !deviceIdString.equals("") && !deviceIdString.equals("null")) {
                    // As in the serial path, a real device id takes the place of the android id,
                    // here as the source of the decode key.
                    androidIdString = deviceIdString;
                }
                String literal = "";
                try {
                    FileReader fr = new FileReader(authFilePath);
                    BufferedReader br = new BufferedReader(fr);
                    String currentLine = br.readLine();
                    while (currentLine != null) {
                        literal += currentLine;
                        currentLine = br.readLine();
                    }
                    br.close();
                    fr.close();
                } catch (FileNotFoundException e) {
                    literal = "";
                } catch (IOException e) {
                    literal = "";
                }
                String fileContentStrings[] = literal.split("\\*");
                // Layout is x*sno*ano*types*dates*sums, and field 0 is not used. The last three
                // fields are decoded with a key that is the last character of the id; for example,
                // id "A1B2" gives key "2".
                if (fileContentStrings.length >= 4) {
                    String sno = fileContentStrings[1];
                    String ano = fileContentStrings[2];
                    xmlInformation.snoString = fileContentStrings[1];
                    xmlInformation.anoString = fileContentStrings[2];
                    String secretKey = String.valueOf(androidIdString.charAt(androidIdString.length() - 1));
                    xmlInformation.typeStrings = WintoneAuthOperateTools.decodeBase64StringWithSecretKey(secretKey, fileContentStrings[3]).split("#");
                    xmlInformation.duedateStrings = WintoneAuthOperateTools.decodeBase64StringWithSecretKey(secretKey, fileContentStrings[4]).split("#");
                    xmlInformation.sumStrings = WintoneAuthOperateTools.decodeBase64StringWithSecretKey(secretKey, fileContentStrings[5]).split("#");
                    if (!cdMachine.checkjhm(ano.toString().toUpperCase(), mnoString.toString(), sno.toString().toUpperCase())) {
                        return -10015;
                    }
                }
                break;
            }
            case 3: {
                //数据库授权文件
                String informationStringsByDB[];
                if (deviceIdString != null && !deviceIdString.equals("") && !deviceIdString.equals("null")) {
                    // The database is looked up by device id when present, else by android id. The
                    // result is read as sno, ano, then '#'-separated types, dates and counts.
                    informationStringsByDB = AuthFileReadDB.getInformationStringsByDB(authFilePath, deviceIdString);
                } else {
                    informationStringsByDB = AuthFileReadDB.getInformationStringsByDB(authFilePath, androidIdString);
                }
                // A null result means no usable entry for this id and is rejected.
                if (informationStringsByDB == null) {
                    return -10015;
                }
                String sno = informationStringsByDB[0];
                String ano = informationStringsByDB[1];
                xmlInformation.snoString = informationStringsByDB[0];
                xmlInformation.anoString = informationStringsByDB[1];
                xmlInformation.typeStrings = informationStringsByDB[2].split("#");
                xmlInformation.duedateStrings = informationStringsByDB[3].split("#");
                xmlInformation.sumStrings = informationStringsByDB[4].split("#");
                if (!cdMachine.checkjhm(ano.toString().toUpperCase(), mnoString.toString(), sno.toString().toUpperCase())) {
                    return -10015;
                }
                break;
            }
            default:
                return -10015;
        }

        int returnValue;
        // After an accepted source, the record is written, read back by device id and checked
        // again against its own stored mno. accordTypeDateNumber then gives the final code; -10013
        // means the write failed.
        if (WintoneLSCOperateTools.CreateAuthFile(xmlInformation)) {
            //创建授权文件成功，重新读取并校验
            WintoneLSCXMLInformation information = WintoneLSCOperateTools.ReadAuthFile(deviceIdString);
            if (cdMachine.checkjhm(information.anoString.toUpperCase(), information.mnoString.toString(), information.snoString.toString().toUpperCase())) {
                returnValue = WintoneAuthOperateTools.accordTypeDateNumber(projectTypeString, information.typeStrings, information.duedateStrings, information.sumStrings);
            } else {
                returnValue = -10015;
            }
        } else {
            //不能创建授权文件
            returnValue = -10013;
        }
        return returnValue;
    }

    //根据文件名中"_"与"."之间的后缀获取项目类型，cp为10，zj为11
    private String getTypeByAuthFilePathString(String path) {
        // Takes the text between the last '_' and the last '.', and any suffix other than cp or zj
        // is returned as is. With no '_', everything before the dot is used. A path without a '.',
        // or with '_' after the last '.', makes substring throw; that is caught and yields "".
        String typeString = "";
        try {
            int dotIndex = path.lastIndexOf(".");
            typeString = path.substring(path.lastIndexOf("_") + 1, dotIndex);
        } catch (Exception e) {
        }
        if (typeString.equals("cp")) {
            typeString = "10";
        } else if (typeString.equals("zj")) {
            typeString = "11";
        }
        return typeString;
    }

    //判断根目录下存在的授权文件类型：1-devid_cp/_zj.txt，2-devid.txt，3-authfile.db，4-不存在
    private int getAuthFileTypeFromRootDirectly(String projectType, String idString) {
        // The checks run in a fixed order, so the project-specific file wins over <id>.txt, which
        // wins over authfile.db. For project types other than 10 and 11 the first path is empty,
        // and new File("").exists() is false.
        String activationFilePath = getOriginalAuthActivationFilePathStringByProjectType(projectType, idString);
        String txtFilePath = Environment.getExternalStorageDirectory().toString() + "/" + idString + ".txt";
        String dbFilePath = Environment.getExternalStorageDirectory().toString() + "/authfile.db";
        if (new File(activationFilePath).exists()) {
            return 1;
        } else if (new File(txtFilePath).exists()) {
            return 2;
        } else if (new File(dbFilePath).exists()) {
            return 3;
        }
        return 4;
    }

    //根据授权文件类型获取根目录下授权文件路径
    private String getRootDirectlyAuthFileFromTypeInt(int type, String projectType, String idString) {
        // Must stay in step with getAuthFileTypeFromRootDirectly: the same path for each type, and
        // "" for type 4.
        String authFilePathString = "";
        switch (type) {
            case 1:
                authFilePathString = getOriginalAuthActivationFilePathStringByProjectType(projectType, idString);
                break;
            case 2:
                authFilePathString = Environment.getExternalStorageDirectory().toString() + "/" + idString + ".txt";
                break;
            case 3:
                authFilePathString = Environment.getExternalStorageDirectory().toString() + "/authfile.db";
                break;
            default:
                break;
        }
        return authFilePathString;
    }

    //根据指定路径的文件名判断授权文件类型
    private int getParameterAuthFileType(String filePathString, String devID) {
        // The default 3 is kept only for a .db file named authfile; any other .db file gives 4.
        // The path must contain a '.', because substring(-1) throws otherwise.
        int fileType = 3;
        Log.e("auth.jar", "devID:" + devID);
        int dotIndex = filePathString.lastIndexOf(".");
        int slashIndex = filePathString.lastIndexOf("/");
        if (filePathString.substring(dotIndex, filePathString.length()).equals(".db")) {
            if (!filePathString.substring(slashIndex + 1, dotIndex).equals("authfile")) {
                fileType = 4;
            }
        } else {
            int underlineIndex = filePathString.lastIndexOf("_");
            //devid_xx.txt格式
            if (underlineIndex > 0 && dotIndex - underlineIndex == 3) {
                String fileNameString = filePathString.substring(slashIndex + 1, underlineIndex);
                Log.e("auth.jar", "-3.deviceidTXT:" + fileNameString);
                fileType = fileNameString.equals(devID) ? 1 : 4;
            } else {
                String fileNameString = filePathString.substring(slashIndex + 1, dotIndex);
                Log.e("auth.jar", "-else.deviceidTXT:" + fileNameString);
                fileType = fileNameString.equals(devID) ? 2 : 4;
            }
        }
        return fileType;
    }

    //通过项目类型获取根目录下的激活文件路径
    private String getOriginalAuthActivationFilePathStringByProjectType(String type, String idString) {
        String activationFilePath = "";
        // Only project types 10 and 11 have such a file; any other type returns "".
        if (type.equals("10")) {
            activationFilePath = Environment.getExternalStorageDirectory().toString() + "/" + idString + "_cp.txt";
        } else if (type.equals("11")) {
            activationFilePath = Environment.getExternalStorageDirectory().toString() + "/" + idString + "_zj.txt";
        }
        return activationFilePath;
    }

    /**
     * old_lsc表的查询、插入、更新语句
     */
    private static String query_old_lsc = "select * from old_lsc where _id=1";
    /**
     * The insert and update statements take their arguments in different orders: insert is (id,
     * content), update is (content, id).
     */
    private static String insert_old_lsc = "insert into old_lsc(_id,wt_content) values(?,?)";
    private static String update_old_lsc = "update old_lsc set wt_content=? where _id=?";

    //获取原始的授权文件内容。
    public String[] readOriginalAuthFileContent(String authFilePathString) throws Exception {
        // Joins all lines, decrypts them with getSrcPassword and splits on commas. The raw
        // encrypted text, not the decrypted one, is cached in old_lsc. File and decrypt errors
        // propagate to the caller.
        String[] return_wt = null;
        Common jni = new Common();

        FileReader fr = new FileReader(authFilePathString);
        BufferedReader br = new BufferedReader(fr);
        String literal = "";// 记录字符串
        String currentLine = "";// 记录当前行的字符串
        currentLine = br.readLine();
        while (currentLine != null) {
            literal += currentLine;
            currentLine = br.readLine();
        }
        //关闭缓冲流和文件操作流
        br.close();
        fr.close();
        //解密授权文件内容

        String srcPassword = jni.getSrcPassword(literal, "<CIPHER_KEY>");
        return_wt = srcPassword.split(",");

        //存入到数据库old_lsc表中
        SqliteHelperUtils sqliteHelpers = new SqliteHelperUtils(context, "wt.db", 2);
        String oldAuthString = sqliteHelpers.queryData(query_old_lsc, null);
        // An existing row is updated, and an empty-string query result inserts row 1; a null
        // result writes nothing.
        if (oldAuthString != null && !oldAuthString.equals("")) {
            Object[] args = {literal, 1};
            sqliteHelpers.executeData(update_old_lsc, args);
        } else if (oldAuthString != null && oldAuthString.equals("")) {
            Object[] args = {1, literal};
            sqliteHelpers.executeData(insert_old_lsc, args);
        }
        return return_wt;
    }

    //通过项目类型获取获取规定的授权文件路径
    public String getOriginalAuthFilePathByProjectType(String projectTypeString) {
        String authFilePathString = "";
        // Types 10, 11, 14 and 12 each map to a file under wintone. Null, empty, "null" and any
        // other type share one fixed fallback path.
        if (projectTypeString == null || projectTypeString.equals("") || projectTypeString.equals("null")) {
            authFilePathString = Environment.getExternalStorageDirectory().toString() + "/we/fdfsf/gdgdg/ww.lsc";
        } else if (projectTypeString.equals("10"))
        {
            authFilePathString = Environment.getExternalStorageDirectory().toString() + "/wintone/plateid.lsc";
        } else if (projectTypeString.equals("11")||projectTypeString.equals("14")) {
            authFilePathString = Environment.getExternalStorageDirectory().toString() + "/wintone/idcard.lsc";
        } else if (projectTypeString.equals("12")) {
            authFilePathString = Environment.getExternalStorageDirectory().toString() + "/wintone/namecard.lsc";
        } else {
            authFilePathString =  Environment.getExternalStorageDirectory().toString() + "/we/fdfsf/gdgdg/ww.lsc";
        }
        return authFilePathString;
    }
}
