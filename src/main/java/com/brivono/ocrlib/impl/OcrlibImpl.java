/*
 * Singleton facade between a host app and the scanning activities: it prepares launch intents,
 * activates the recognition service, and turns returned result intents into plain extras.
 * startScanIDCardActivity and startScanBankCardActivity only add extras to the caller's intent and
 * launch nothing themselves. The ID card call also stores activeSide and jpegQuality in static
 * fields that ScanIDCardActivity reads while scanning, so it must run before launch. The result
 * methods switch on the result code and show a toast for each non-success code. On code 1 they
 * write parsed fields back into the same intent under com.brivono.ocrlib keys.
 */
package com.brivono.ocrlib.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.sensetime.bankcard.BankCard;
import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardRecognizer;
import com.sensetime.service.STService;
import com.brivono.ocrlib.support.FileLogger;
import com.brivono.ocrlib.support.OcrHelper;

import java.io.ByteArrayOutputStream;

public class OcrlibImpl implements OcrlibInterface {
    /**
     * Replaced on every getInstance call and used by the toasts and by ocrService, so it holds the
     * context passed most recently.
     */
    public static Context appContext;
    private static OcrlibImpl instance;
    private String logTag = "OcrLib";
    /**
     * 1 means front and 2 means back, as used by the scan tips below and by the side checks in
     * ScanIDCardActivity.
     */
    public static int activeSide;
    public static int jpegQuality;

    /**
     * The argument is ignored here; getInstance stores the context in the static appContext
     * instead.
     */
    private OcrlibImpl(Context appContext) {
    }

    @Override
    public void setDebug(boolean isDebug) {
        // A static flag, so it applies process-wide no matter which reference sets it.
        FileLogger.enabled = isDebug;
    }

    //异步激活 sense time 服务
    @Override
    public void ocrService(String APP_ID, String APP_SECRET) {
        // Uses the appContext stored by the latest getInstance call, so getInstance has to run
        // before this.
        STService.getInstance(appContext).activateInBackground(APP_ID, APP_SECRET);
    }

    //用空的 APP_ID 和 APP_SECRET 激活服务
    public static void activate(Context appContext) {
        STService.getInstance(appContext).activateInBackground("", "");
    }


    public static OcrlibImpl getInstance(Context appContext) {
        OcrlibImpl.appContext = appContext;
        // The instance is created on the first call only; later calls keep it and only replace
        // appContext.
        if (instance == null) {
            instance = new OcrlibImpl(appContext);
        }
        return instance;
    }

    @Override
    public void startScanIDCardActivity(Intent intent, int activeSide, int jpegQuality) {
        OcrHelper.log(Log.INFO, logTag, "startScanIDCardActivity start");
        // Stored statically because ScanIDCardActivity reads them in onCardDetected rather than
        // from the intent.
        OcrlibImpl.activeSide = activeSide;
        OcrlibImpl.jpegQuality = jpegQuality;

        switch (activeSide) {
            case 1:
                intent.putExtra("com.sensetime.card.scanTips", "请将身份证正面与扫描边缘对齐\n并保持稳定和图像清晰");
                break;
            case 2:
                intent.putExtra("com.sensetime.card.scanTips", "请将身份证反面与扫描边缘对齐\n并保持稳定和图像清晰");
                break;
            // Other side values add no tip, and ScanIDCardActivity then ignores every detection.
            default:
                break;
        }

        intent.putExtra("com.sensetime.card.orientation", 1);
        intent.putExtra("com.sensetime.idcard.recognizeMode", IDCardRecognizer.Mode.SMART);
        intent.putExtra("com.sensetime.idcard.face", true);
        // These two flags make ScanIDCardActivity return JPEG bytes of the captured and rectified
        // images.
        intent.putExtra("com.sensetime.card.image", true);
        intent.putExtra("com.sensetime.card.rectifiedImage", true);

        OcrHelper.log(Log.INFO, logTag, "startScanIDCardActivity stop");
    }

    @Override
    public void startScanBankCardActivity(Intent intent) {
        OcrHelper.log(Log.INFO, logTag, "startScanBankCardActivity start");
        // Only the rectified image is requested; ScanBankCardActivityResult copies it under the
        // bitmap key.
        intent.putExtra("com.sensetime.card.rectifiedImage", true);
        intent.putExtra("com.sensetime.card.orientation", 1);
        intent.putExtra("com.sensetime.card.scanTips", "请将银行卡正面与扫描边缘对齐，并保持设备稳定");
        OcrHelper.log(Log.INFO, logTag, "startScanBankCardActivity stop");
    }

    //返回身份证识别结果
    @Override
    public void ScanIDCardActivityResult(int resultCode, Intent intent) {
        OcrHelper.log(Log.INFO, logTag, "ScanIDCardActivityResult start");
        switch (resultCode) {
            case 0:
                Toast.makeText(appContext, "扫描被取消", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // The results are written back into the same intent, so the caller reads the
                // com.brivono.ocrlib extras from it after this returns.
                IDCard idcard = intent.getParcelableExtra("com.sensetime.card.scanResult");
                // The rectified bytes are copied under the picture key before the null check on
                // idcard, so the picture reaches the caller even when no IDCard came back.
                byte[] data = intent.getByteArrayExtra("com.sensetime.card.rectifiedImage");
                Bitmap image = null;
                if (data != null) {
                    // decodeByteArray returns null for undecodable data, which leaves image null
                    // and skips the avatar crop.
                    image = BitmapFactory.decodeByteArray(data, 0, data.length);
                    intent.putExtra("com.brivono.ocrlib.picture", data);  //存入
                }
                if (idcard == null) {
                    Toast.makeText(appContext, "身份证识别结果出现异常", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (idcard.getSide() == IDCard.Side.FRONT) {    //正面信息
                    intent.putExtra("com.brivono.ocrlib.side", "com.brivono.ocrlib.front");
                    intent.putExtra("com.brivono.ocrlib.name", idcard.getStrName());              //姓名
                    intent.putExtra("com.brivono.ocrlib.sex", idcard.getStrSex());                //性别

                    if (image != null) {
                        int height = image.getHeight();     //截取头像
                        int width = image.getWidth();
                        // Crops the avatar from x = width/8*5 and y = height/7, taking width/3 by
                        // height/5*3, with each division done before the multiplication. For an
                        // 800x500 image that is x 500, y 71 and a 266 by 300 region, ending at 766
                        // and 371, inside the bitmap.
                        Bitmap img = Bitmap.createBitmap(image, width / 8 * 5, height / 7,
                                width / 3, height / 5 * 3);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Compressed with the quality stored by the last startScanIDCardActivity
                        // call.
                        img.compress(Bitmap.CompressFormat.JPEG, OcrlibImpl.jpegQuality, baos);
                        intent.putExtra("com.brivono.ocrlib.avatar", baos.toByteArray());    //头像
                    }

                    intent.putExtra("com.brivono.ocrlib.nation", idcard.getStrNation());          //民族
                    intent.putExtra("com.brivono.ocrlib.date", idcard.getStrDate());              //出生日期
                    intent.putExtra("com.brivono.ocrlib.address", idcard.getStrAddress());        //地址
                    intent.putExtra("com.brivono.ocrlib.id", idcard.getStrID());                  //身份证号
                } else if (idcard.getSide() == IDCard.Side.BACK) {  //反面信息
                    intent.putExtra("com.brivono.ocrlib.side", "com.brivono.ocrlib.back");
                    intent.putExtra("com.brivono.ocrlib.authority", idcard.getStrAuthority());            //签发机关
                    intent.putExtra("com.brivono.ocrlib.validity", idcard.getStrValidity());              //有效期
                } else {
                    Toast.makeText(appContext, "身份证识别结果出现异常", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                Toast.makeText(appContext, "摄像头不可用，或用户拒绝授权使用", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(appContext, "Recognizer无法初始化", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(appContext, "未知结果", Toast.LENGTH_SHORT).show();
                break;

        }
        OcrHelper.log(Log.INFO, logTag, "ScanIDCardActivityResult stop");
    }

    //返回银行卡识别结果
    @Override
    public void ScanBankCardActivityResult(int resultCode, Intent intent) {
        OcrHelper.log(Log.INFO, logTag, "ScanBankCardActivityResult start");
        switch (resultCode) {
            case 0:
                Toast.makeText(appContext, "扫描被取消", Toast.LENGTH_LONG).show();
                break;
            case 1:
                BankCard bankcard = intent.getParcelableExtra("com.sensetime.card.scanResult");
                // Holds the rectified card image bytes; they are copied before the null check on
                // bankcard, so they reach the caller even without a BankCard.
                byte[] avatar = intent.getByteArrayExtra("com.sensetime.card.rectifiedImage");
                if (avatar != null) {
                    intent.putExtra("com.brivono.ocrlib.bitmap", avatar);   //存入
                }
                if (bankcard == null) {
                    Toast.makeText(appContext, "银行卡识别结果出现异常", Toast.LENGTH_LONG).show();
                    break;
                }
                StringBuffer sbr = new StringBuffer();  //卡号格式化
                int count;
                // Groups the number in fours, with count being the number of groups rounded up. 16
                // digits give 4 groups, and 19 digits give 5 with a last group of 3. Every group,
                // the last included, is followed by a space, so 16 digits become 20 characters
                // ending in a space; an empty number gives count 0 and an empty string.
                if (bankcard.getNumber().length() % 4 == 0) {
                    count = (bankcard.getNumber().length() / 4);
                } else {
                    count = (bankcard.getNumber().length() / 4 + 1);
                }
                for (int i = 0; i < count; i++) {
                    if (i == count - 1) {
                        // The last group runs to the end of the string, so it may be shorter than
                        // four characters.
                        sbr.append(bankcard.getNumber().substring(i * 4, bankcard.getNumber().length()));
                    } else {
                        sbr.append(bankcard.getNumber().substring(i * 4, i * 4 + 4));
                    }
                    sbr.append(" ");
                }

                intent.putExtra("com.brivono.ocrlib.number", sbr.toString());                 //卡号
                intent.putExtra("com.brivono.ocrlib.bankname", bankcard.getBankName());       //卡所属银行名称
                intent.putExtra("com.brivono.ocrlib.bankidentificationnumber", bankcard.getBankIdentificationNumber());   //银行识别编号
                intent.putExtra("com.brivono.ocrlib.cardname", bankcard.getCardName());       //卡名字
                intent.putExtra("com.brivono.ocrlib.cardtype", bankcard.getCardType());       //卡类型
                break;
            case 2:
                Toast.makeText(appContext, "摄像头不可用，或用户拒绝授权使用", Toast.LENGTH_LONG).show();
                break;
            case 3:
                String packageName = appContext.getPackageName();
                // Unlike the ID card version, this toast appends the host app's package name to
                // the message.
                Toast.makeText(appContext, "Recognizer无法初始化" + packageName, Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(appContext, "未知结果", Toast.LENGTH_LONG).show();
                break;
        }
        OcrHelper.log(Log.INFO, logTag, "ScanBankCardActivityResult stop");
    }

}
