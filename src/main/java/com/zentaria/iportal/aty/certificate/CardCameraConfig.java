/*
 * Holds every setting for a card or document capture screen and its result screen in one
 * Serializable object, so the whole set can be passed around as a single value. Callers chain the
 * setters, each of which stores one value and returns this. The screen then reads the values back
 * through the getters. Image settings arrive as Drawables and are turned into PNG byte arrays by
 * drawableToBytes when set. Image getters rebuild a Bitmap from those bytes with bytesToBitmap on
 * every call. Nothing here checks ranges at runtime; the support annotations are lint hints only.
 */
package com.zentaria.iportal.aty.certificate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the runtime derives one from the class shape.
 * Adding, removing or retyping a field changes it, and instances serialized before the change then
 * fail to deserialize. Every image is kept as a byte[] rather than a Drawable or Bitmap because
 * those platform types are not Serializable.
 */
public class CardCameraConfig implements Serializable {
    //卡片比例
    private float cardType = 0f;
    /**
     * The numeric ratio in cardType and this enum are stored side by side; setting one never
     * clears the other. The enum stays Java null until setCardType(CardType) is called, which is
     * distinct from CardType.NULL.
     */
    private CardType mCardType = null;
    //取景框是否旋转
    private boolean isRotating = false;
    //相机界面顶部标题背景色
    private int titleBgColor = Color.parseColor("#00000000");
    //顶部标题高度，单位dp
    private int titleHeight = 40;
    //标题文字
    private String titleText = "请将文件放入取景框内";
    //标题字体颜色
    private int titleTextColor = Color.parseColor("#ffffff");
    //标题字体大小
    private int titleTextSize = 19;
    //顶部标题左侧返回按钮图标(字节数组)
    private byte[] titleBackImage = null;
    //标题返回按钮图标宽度
    private int titleBackWidth = 40;
    //标题返回按钮左边距，单位dp
    private int titleBackMarLeft = 10;
    //标题返回按钮左右padding，单位dp
    private int titleBackLRPad = 5;
    //标题返回按钮上下padding，单位dp
    private int titleBackTBPad = 0;


    //取景边框区域背景色
    private int borderBgTranColor = Color.parseColor("#bb000000");
    //边框背景图与左右的距离，单位dp
    private int borderBgMarLR = 10;
    //取景框边角线的长度，单位dp
    private int borderLineLength = 25;
    //取景框边角线的宽度，单位dp
    private int borderLineWidth = 2;
    //取景框边角线的颜色
    private int borderLineColor = Color.parseColor("#0aaf08");


    //拍摄按钮的图标
    private byte[] takePictureButtonImg = null;
    //按钮文字
    private String takePictureButtonText = "拍照";
    //按钮文字颜色
    private int takePictureButtonTextColor = Color.parseColor("#0aaf08");
    //按钮文字大小
    private int takePictureButtonTextSize = 19;
    //拍摄按钮背景颜色
    private int takePictureButtonBgColor = Color.parseColor("#ffffff");
    //拍摄按钮背景圆角，单位dp
    private int takePictureButtonBgRadius = 10;
    //拍摄按钮背景描边宽度，单位dp
    private int takePictureButtonBgStrokeWidth = 0;
    //拍摄按钮背景描边颜色
    private int takePictureButtonBgStrokeColor = Color.parseColor("#ffffff");
    //拍摄按钮宽度，单位dp
    private int takePictureButtonWidth = 0;
    //拍摄按钮高度，单位dp
    private int takePictureButtonHeight = 45;
    //拍摄按钮左右边距，单位dp
    private int takePictureButtonMarLR = 10;
    //拍摄按钮顶部边距，单位dp
    private int takePictureButtonMarTop = 10;
    //拍摄按钮底部边距，单位dp
    private int takePictureButtonMarBottom = 20;


    //闪光灯开启图标
    private byte[] flashLightOnImg = null;
    //闪光灯关闭图标
    private byte[] flashLightOffImg = null;
    //闪光灯图标宽度
    private int flashLightImgWidth = 0;
    //闪光灯图标高度
    private int flashLightImgHeight = 30;
    //闪光灯和上方取景框边框的距离.单位dp
    private int flashLightImgMarTop = 5;


    //浮动半透明框图标字节数组
    private byte[] floatingBoxImg = null;
    //浮动半透明框重力分布
    private int floatBoxImgGravity = Gravity.CENTER;
    //浮动半透明图标宽度
    private int floatingBoxImgWidth = 0;
    //浮动半透明图标左侧边距
    private int floatingBoxImgMarLeft = 0;
    //浮动半透明图标顶部边距
    private int floatingBoxImgMarTop = 0;
    //浮动半透明图标右侧边距
    private int floatingBoxImgMarRight = 0;
    //浮动半透明图标底部边距
    private int floatingBoxImgMarBottom = 0;


    //自定义边框图标
    private byte[] customBorderImg = null;


    //是否展示结果截图
    private boolean isShowResultImg = false;
    //整体结果背景色
    private int resultBgColor = Color.parseColor("#ffffff");
    //结果顶部标题高度,单位dp
    private int resultTitleHeight = 45;
    //结果页顶部标题文字
    private String resultTitleText = "是否使用该照片";
    //结果界面顶部标题文字颜色
    private int resultTitleTextColor = Color.parseColor("#000000");
    //结果界面顶部标题文字大小
    private int resultTitleTextSize = 19;
    //结果页底部按钮布局背景色
    private int buttonsBgColor = Color.parseColor("#00000000");
    //结果页底部按钮布局高度
    private int buttonsBgHeight = 45;
    //取消按钮图标
    private byte[] cancelButtonImg = null;
    //确定按钮图标
    private byte[] saveButtonImg = null;
    //取消按钮的padding值，单位dp
    private int cancelButtonImgLRPad = 0;
    /**
     * The cancel icon defaults to 5 dp of top and bottom padding and 0 dp left and right, matching
     * the save button defaults below.
     */
    private int cancelButtonImgTBPad = 5;
    //确定按钮的padding值，单位dp
    private int saveButtonImgLRPad = 0;
    private int saveButtonImgTBPad = 5;
    //取消按钮文字
    private String cancelButtonText = "重拍";
    //确定按钮文字
    private String saveButtonText = "保存";
    //取消按钮文字大小
    private int cancelButtonTextSize = 19;
    //取消按钮文字颜色
    private int cancelButtonTextColor = Color.parseColor("#0aaf08");
    //确定按钮文字大小
    private int saveButtonTextSize = 19;
    //确定按钮文字颜色
    private int saveButtonTextColor = Color.parseColor("#0aaf08");
    //取消按钮背景色
    private int cancelButtonBgColor = Color.parseColor("#00000000");
    //确定按钮背景色
    private int saveButtonBgColor = Color.parseColor("#00000000");
    //按钮布局是否在照片内部
    private boolean buttonsIsInTheImg = true;


    //文件为空时的提示信息
    private String resultFileNullTip = "照片获取异常,请重试";

    //设置文件大小最大值,单位MB
    private int fileMaxSize = 0;

    /**
     * Every default comes from the field initializers above, so a fresh instance is usable as is,
     * e.g. new CardCameraConfig().setCardType(CardType.A4_V).setTitleText("...").
     */
    public CardCameraConfig() {

    }


    /**
     * 卡片比例
     * @param type
     * @return
     */
    public CardCameraConfig setCardType(@FloatRange(from = 0) float type) {
        // Stored as given with no validation; @FloatRange(from = 0) only makes lint flag negative
        // constants at call sites. A negative value computed at runtime would still be kept.
        this.cardType = type;
        return this;
    }

    /**
     * 卡片类型
     * @param enumType
     * @return
     */
    public CardCameraConfig setCardType(@NonNull CardType enumType) {
        // Only the enum field changes, so a ratio set earlier through the float overload is still
        // returned by getCardType.
        mCardType = enumType;
        return this;

    }


    /**
     * 设置取景框是否旋转
     * @param isRotating
     * @return
     */
    public CardCameraConfig setIsRotating(boolean isRotating) {
        this.isRotating = isRotating;
        return this;
    }



    /**
     * 设置顶部标题背景色
     * @param titleBgColor
     * @return
     */
    public CardCameraConfig setTitleBgColor(@ColorInt int titleBgColor) {
        // Colors are packed ARGB ints. The default "#00000000" has alpha 0, which makes the title
        // bar fully transparent until this is called.
        this.titleBgColor = titleBgColor;
        return this;
    }


    /**
     * 顶部标题高度，单位dp
     * @param h
     * @return
     */
    public CardCameraConfig setTitleHeight(@IntRange(from = 0) int h) {
        this.titleHeight = h;
        return this;
    }


    /**
     * 标题文字
     * @param title
     * @return
     */
    public CardCameraConfig setTitleText(@NonNull String title) {
        // @NonNull is not enforced here; a null argument is stored and later returned by
        // getTitleText.
        this.titleText = title;
        return this;
    }


    /**
     * 拍摄页面标题字体颜色
     * @param titleTextColor
     * @return
     */
    public CardCameraConfig setTitleTextColor(@ColorInt int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }


    /**
     * 拍摄页面标题字体大小
     * @param titleTextSize
     * @return
     */
    public CardCameraConfig setTitleTextSize(@IntRange(from = 13) int titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }


    /**
     * 拍照页面标题左侧返回按钮图标
     * @param drawable
     * @return
     */
    public CardCameraConfig setTitleBackImage(@NonNull Drawable drawable) {
        // The drawable is drawn into a bitmap and encoded right away, so the stored bytes are a
        // snapshot. Later changes to the Drawable are not seen. If conversion fails, the field
        // becomes null and any earlier icon is lost.
        this.titleBackImage = drawableToBytes(drawable);
        return this;
    }

    /**
     * 标题返回按钮图标宽度，单位dp
     * @param w
     * @return
     */
    public CardCameraConfig setTitleBackWidth(@IntRange(from = 10) int w) {
        this.titleBackWidth = w;
        return this;
    }

    /**
     * 标题返回按钮左边距，单位dp
     * @param m
     * @return
     */
    public CardCameraConfig setTitleBackMarLeft(int m) {
        // Unlike most size setters this one carries no range annotation, so negative margins pass
        // without any lint warning.
        this.titleBackMarLeft = m;
        return this;
    }

    /**
     * 标题返回按钮左右padding，单位dp
     * @param p
     * @return
     */
    public CardCameraConfig setTitleBackLRPad(@IntRange(from = 0) int p) {
        this.titleBackLRPad = p;
        return this;
    }

    /**
     * 标题返回按钮上下padding，单位dp
     * @param p
     * @return
     */
    public CardCameraConfig setTitleBackTBPad(@IntRange(from = 0) int p) {
        this.titleBackTBPad = p;
        return this;
    }

    /**
     * 取景框用半透明颜色底色覆盖
     * @param color
     */
    public CardCameraConfig setBorderBgTranColor(@ColorInt int color) {
        // The default "#bb000000" is black with alpha 0xbb = 187 of 255, about 73% opaque. A value
        // with alpha ff would hide the camera preview outside the frame completely.
        this.borderBgTranColor = color;
        return this;
    }

    /**
     * 取景框外层边框距离左右边距,单位dp
     * @param distance
     * @return
     */
    public CardCameraConfig setBorderBgMarLR(@IntRange(from = 10) int distance) {
        this.borderBgMarLR = distance;
        return this;
    }


    /**
     * 取景框边角线长度,单位dp
     * @param l
     */
    public CardCameraConfig setBorderLineLength(@IntRange(from = 10) int l) {
        this.borderLineLength = l;
        return this;
    }


    /**
     * 取景框边角线宽度,单位dp
     * @param w
     * @return
     */
    public CardCameraConfig setBorderLineWidth(@IntRange(from = 1) int w) {
        this.borderLineWidth = w;
        return this;
    }


    /**
     * 取景框边角线颜色
     * @param color
     * @return
     */
    public CardCameraConfig setBorderLineColor(@ColorInt int color) {
        this.borderLineColor = color;
        return this;
    }

    /**
     * 拍摄按钮图标
     * @param drawable
     * @return
     */
    public CardCameraConfig setTakePictureButtonImg(@NonNull Drawable drawable) {
        // Goes through the same conversion as the title icon; a failed conversion stores null
        // rather than keeping the previous image.
        this.takePictureButtonImg = drawableToBytes(drawable);
        return this;
    }

    /**
     * 按钮文字
     * @param txt
     * @return
     */
    public CardCameraConfig setTakePictureButtonText(@NonNull String txt) {
        this.takePictureButtonText = txt;
        return this;
    }


    /**
     * 按钮文字颜色
     * @param color
     * @return
     */
    public CardCameraConfig setTakePictureButtonTextColor(@ColorInt int color) {
        this.takePictureButtonTextColor = color;
        return this;
    }


    /**
     * 按钮文字大小
     * @param size
     * @return
     */
    public CardCameraConfig setTakePictureButtonTextSize(@IntRange(from = 13) int size) {
        this.takePictureButtonTextSize = size;
        return this;
    }


    /**
     * 拍摄按钮背景颜色
     * @param color
     * @return
     */
    public CardCameraConfig setTakePictureButtonBgColor(@ColorInt int color) {
        this.takePictureButtonBgColor = color;
        return this;
    }


    /**
     * 拍摄按钮背景圆角,单位dp
     * @param r
     * @return
     */
    public CardCameraConfig setTakePictureButtonBgRadius(@IntRange(from = 1) int r) {
        // The annotation asks for at least 1 dp, while the field default is 10 dp.
        this.takePictureButtonBgRadius = r;
        return this;
    }


    /**
     * 拍摄按钮背景描边宽度,单位dp
     * @param w
     * @return
     */
    public CardCameraConfig setTakePictureButtonBgStrokeWidth(@IntRange(from = 0) int w) {
        this.takePictureButtonBgStrokeWidth = w;
        return this;
    }


    /**
     * 拍摄按钮背景描边颜色
     */
    public CardCameraConfig setTakePictureButtonBgStrokeColor(@ColorInt int color) {
        this.takePictureButtonBgStrokeColor = color;
        return this;
    }


    /**
     * 拍摄按钮宽度,单位dp
     * @param w
     * @return
     */
    public CardCameraConfig setTakePictureButtonWidth(@IntRange(from = 0) int w) {
        // The default of 0 is inside the annotated range; what 0 means for layout is decided by
        // the code that reads getTakePictureButtonWidth.
        this.takePictureButtonWidth = w;
        return this;
    }


    /**
     * 拍摄按钮高度,单位dp
     * @param h
     * @return
     */
    public CardCameraConfig setTakePictureButtonHeight(@IntRange(from = 10) int h) {
        this.takePictureButtonHeight = h;
        return this;
    }


    /**
     * 拍摄按钮底部边距,单位dp
     * @param m
     * @return
     */
    public CardCameraConfig setTakePictureButtonMarBottom(@IntRange(from = 0) int m) {
        this.takePictureButtonMarBottom = m;
        return this;
    }

    /**
     * Has no range annotation, unlike the neighbouring margin setter for the top edge.
     */
    public CardCameraConfig setTakePictureButtonMarLR(int mar) {
        this.takePictureButtonMarLR = mar;
        return this;
    }

    public CardCameraConfig setTakePictureButtonMarTop(@IntRange(from = 0) int mar) {
        this.takePictureButtonMarTop = mar;
        return this;
    }


    /**
     * 闪光灯开启图标
     * @param drawable
     * @return
     */
    public CardCameraConfig setFlashLightOnImg(@NonNull Drawable drawable) {
        // The on and off icons are stored in separate fields; setting one leaves the other as it
        // was, or null if never set.
        this.flashLightOnImg = drawableToBytes(drawable);
        return this;
    }


    /**
     * 闪光灯关闭图标
     * @param drawable
     * @return
     */
    public CardCameraConfig setFlashLightOffImg(@NonNull Drawable drawable) {
        this.flashLightOffImg = drawableToBytes(drawable);
        return this;
    }


    /**
     * 闪光灯图标宽度
     * @param width
     * @return
     */
    public CardCameraConfig setFlashLightImgWidth(@IntRange(from = 10) int width) {
        this.flashLightImgWidth = width;
        return this;
    }


    /**
     * 闪光灯图标高度
     * @param height
     * @return
     */
    public CardCameraConfig setFlashLightImgHeight(@IntRange(from = 10) int height) {
        // The height defaults to 30 while the width defaults to 0, below this setter's lint
        // minimum of 10.
        this.flashLightImgHeight = height;
        return this;
    }


    /**
     * 闪光灯图标和上方取景框边框的距离。
     * @param margin
     * @return
     */
    public CardCameraConfig setFlashLightImgMarTop(@IntRange(from = 0) int margin) {
        this.flashLightImgMarTop = margin;
        return this;
    }


    /**
     * 自定义取景框边框
     * @param drawable
     * @return
     */
    public CardCameraConfig setCustomBorderImg(@NonNull Drawable drawable) {
        // Stored as bytes like the other icons; getCustomBorderImg returns null until this
        // succeeds.
        this.customBorderImg = drawableToBytes(drawable);
        return this;
    }


    /**
     * 结果是否展示图片截取内容
     * @param isShow
     * @return
     */
    public CardCameraConfig setShowResultImg(boolean isShow) {
        // Defaults to false, so the result image is off unless a caller turns it on here.
        this.isShowResultImg = isShow;
        return this;
    }


    /**
     * 结果页整体背景色
     * @param color
     * @return
     */
    public CardCameraConfig setResultBgColor(@ColorInt int color) {
        this.resultBgColor = color;
        return this;
    }


    /**
     * 确认页顶部标题高度,单位dp
     * @param h
     * @return
     */
    public CardCameraConfig setResultTitleHeight(@IntRange(from = 0) int h) {
        this.resultTitleHeight = h;
        return this;
    }


    /**
     * 确认页顶部标题文字
     * @param title
     * @return
     */
    public CardCameraConfig setResultTitleText(@NonNull String title) {
        this.resultTitleText = title;
        return this;
    }


    /**
     * 结果界面顶部标题文字颜色
     * @param color
     * @return
     */
    public CardCameraConfig setResultTitleTextColor(@ColorInt int color) {
        this.resultTitleTextColor = color;
        return this;
    }


    /**
     * 结果界面顶部标题文字大小
     * @param size
     * @return
     */
    public CardCameraConfig setResultTitleTextSize(@IntRange(from = 13) int size) {
        this.resultTitleTextSize = size;
        return this;
    }


    /**
     * 结果页底部按钮布局背景色
     * @param color
     * @return
     */
    public CardCameraConfig setResultButtonsBgColor(@ColorInt int color) {
        this.buttonsBgColor = color;
        return this;
    }


    /**
     * 结果页底部按钮布局高度
     * @param h
     * @return
     */
    public CardCameraConfig setResultButtonsBgHeight(@IntRange(from = 20) int h) {
        // Lint minimum is 20, while the field default is 45.
        this.buttonsBgHeight = h;
        return this;
    }


    /**
     * 结果页取消按钮图标
     * @param drawable
     * @return
     */
    public CardCameraConfig setResultCancelButtonImg(@NonNull Drawable drawable) {
        this.cancelButtonImg = drawableToBytes(drawable);
        return this;
    }


    /**
     * 结果页确定按钮图标
     * @param drawable
     * @return
     */
    public CardCameraConfig setResultSaveButtonImg(@NonNull Drawable drawable) {
        this.saveButtonImg = drawableToBytes(drawable);
        return this;
    }


    /**
     * 结果页取消按钮的左右padding值。单位dp
     * @param p
     * @return
     */
    public CardCameraConfig setResultCancelButtonImgLRPad(@IntRange(from = 0) int p) {
        this.cancelButtonImgLRPad = p;
        return this;
    }

    /**
     * Sets only the top and bottom padding; the left and right padding has its own setter above.
     */
    public CardCameraConfig setResultCancelButtonImgTBPad(@IntRange(from = 0) int p) {
        this.cancelButtonImgTBPad = p;
        return this;
    }

    /**
     * 结果页确定按钮的左右padding值。单位dp
     * @param p
     * @return
     */
    public CardCameraConfig setResultSaveButtonImgLRPad(@IntRange(from = 0) int p) {
        this.saveButtonImgLRPad = p;
        return this;
    }

    /**
     * Sets only the top and bottom padding of the save icon; the default kept in the field is 5
     * dp.
     */
    public CardCameraConfig setResultSaveButtonImgTBPad(@IntRange(from = 0) int p) {
        this.saveButtonImgTBPad = p;
        return this;
    }
    /**
     * 结果页取消按钮文字
     * @param txt
     * @return
     */
    public CardCameraConfig setResultCancelButtonText(@NonNull String txt) {
        this.cancelButtonText = txt;
        return this;
    }


    /**
     * 结果页确定按钮文字
     * @param txt
     * @return
     */
    public CardCameraConfig setResultSaveButtonText(@NonNull String txt) {
        this.saveButtonText = txt;
        return this;
    }


    /**
     * 结果页取消按钮文字大小
     * @param s
     * @return
     */
    public CardCameraConfig setResultCancelButtonTextSize(@IntRange(from = 13) int s) {
        this.cancelButtonTextSize = s;
        return this;
    }


    /**
     * 结果页取消按钮文字颜色
     * @param color
     * @return
     */
    public CardCameraConfig setResultCancelButtonTextColor(@ColorInt int color) {
        this.cancelButtonTextColor = color;
        return this;
    }


    /**
     * 结果页确定按钮文字大小
     * @param s
     * @return
     */
    public CardCameraConfig setResultSaveButtonTextSize(@IntRange(from = 13) int s) {
        this.saveButtonTextSize = s;
        return this;
    }


    /**
     * 结果页确定按钮文字颜色
     * @param color
     * @return
     */
    public CardCameraConfig setResultSaveButtonTextColor(@ColorInt int color) {
        this.saveButtonTextColor = color;
        return this;
    }


    /**
     * 结果页取消按钮背景色
     * @param color
     * @return
     */
    public CardCameraConfig setResultCancelButtonBgColor(@ColorInt int color) {
        this.cancelButtonBgColor = color;
        return this;
    }


    /**
     * 结果页确定按钮背景色
     * @param color
     * @return
     */
    public CardCameraConfig setResultSaveButtonBgColor(@ColorInt int color) {
        this.saveButtonBgColor = color;
        return this;
    }


    /**
     * 结果页按钮布局是否在照片内部
     * @param isIn
     * @return
     */
    public CardCameraConfig setResultButtonsIsInTheImg(boolean isIn) {
        // Defaults to true, so the button row counts as inside the photo unless set to false.
        this.buttonsIsInTheImg = isIn;
        return this;
    }


    /**
     * 文件为空时的提示信息
     * @param tip
     * @return
     */
    public CardCameraConfig setResultFileNullTip(@NonNull String tip) {
        this.resultFileNullTip = tip;
        return this;
    }


    /**
     * 文件大小限制(MB)
     * @param maxSize 最小值10
     * @return
     */
    public CardCameraConfig setFileMaxSize(@IntRange(from = 10) int maxSize) {
        // The value is kept in MB exactly as given. The field default of 0 is below the annotated
        // minimum of 10, and getFileMaxSize returns that 0 until this setter is called.
        this.fileMaxSize = maxSize;
        return this;
    }

    //getter
    public float getCardType() {

        // Returns 0f when no ratio was set; callers that need a card shape must also check
        // getCardTypeEnum.
        return cardType;
    }

    public CardType getCardTypeEnum() {
        // Can return null when only the float overload was used; compare against CardType.NULL
        // separately.
        return mCardType;
    }

    public int getTitleBgColor() {
        return titleBgColor;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public String getTitleText() {
        return titleText;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public Bitmap getTitleBackImage() {
        // Decodes the stored PNG on every call, so each call allocates a new Bitmap and repeated
        // calls repeat the decode. Returns null when no icon bytes are held.
        return bytesToBitmap(titleBackImage);
    }

    public int getTitleBackWidth() {
        return titleBackWidth;
    }

    public int getBorderBgTranColor() {
        return borderBgTranColor;
    }

    public int getBorderBgMarLR() {
        return borderBgMarLR;
    }

    public int getTakePictureButtonWidth() {
        return takePictureButtonWidth;
    }

    public int getTakePictureButtonHeight() {
        return takePictureButtonHeight;
    }

    public int getTakePictureButtonMarBottom() {
        return takePictureButtonMarBottom;
    }

    public boolean isShowResultImg() {
        return isShowResultImg;
    }

    public int getButtonsBgColor() {
        return buttonsBgColor;
    }

    public int getButtonsBgHeight() {
        return buttonsBgHeight;
    }

    public Bitmap getCancelButtonImg() {
        return bytesToBitmap(cancelButtonImg);
    }

    public Bitmap getSaveButtonImg() {
        return bytesToBitmap(saveButtonImg);
    }

    public int getCancelButtonBgColor() {
        return cancelButtonBgColor;
    }

    public int getSaveButtonBgColor() {
        return saveButtonBgColor;
    }

    public boolean getButtonsIsInTheImg() {
        return buttonsIsInTheImg;
    }

    public Bitmap getTakePictureButtonImg() {
        return bytesToBitmap(takePictureButtonImg);
    }

    public int getTitleBackMarLeft() {
        return titleBackMarLeft;
    }

    public int getTitleBackLRPad() {
        return titleBackLRPad;
    }

    public int getTitleBackTBPad() {
        return titleBackTBPad;
    }

    public int getBorderLineLength() {
        return borderLineLength;
    }

    public int getBorderLineWidth() {
        return borderLineWidth;
    }

    public int getBorderLineColor() {
        return borderLineColor;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public String getSaveButtonText() {
        return saveButtonText;
    }

    public int getCancelButtonTextSize() {
        return cancelButtonTextSize;
    }

    public int getCancelButtonTextColor() {
        return cancelButtonTextColor;
    }

    public int getSaveButtonTextSize() {
        return saveButtonTextSize;
    }

    public int getSaveButtonTextColor() {
        return saveButtonTextColor;
    }

    public int getResultBgColor() {
        return resultBgColor;
    }

    public int getCancelButtonImgLRPad() {
        return cancelButtonImgLRPad;
    }

    public int getCancelButtonImgTBPad() {
        return cancelButtonImgTBPad;
    }

    public int getSaveButtonImgLRPad() {
        return saveButtonImgLRPad;
    }

    public int getSaveButtonImgTBPad() {
        return saveButtonImgTBPad;
    }

    public int getTakePictureButtonMarLR() {
        return takePictureButtonMarLR;
    }

    public int getTakePictureButtonMarTop() {
        return takePictureButtonMarTop;
    }

    public String getTakePictureButtonText() {
        return takePictureButtonText;
    }

    public int getTakePictureButtonTextColor() {
        return takePictureButtonTextColor;
    }

    public int getTakePictureButtonTextSize() {
        return takePictureButtonTextSize;
    }

    public int getTakePictureButtonBgColor() {
        return takePictureButtonBgColor;
    }

    public int getTakePictureButtonBgRadius() {
        return takePictureButtonBgRadius;
    }

    public int getTakePictureButtonBgStrokeWidth() {
        return takePictureButtonBgStrokeWidth;
    }

    public int getTakePictureButtonBgStrokeColor() {
        return takePictureButtonBgStrokeColor;
    }

    public Bitmap getFlashLightOnImg() {
        return bytesToBitmap(flashLightOnImg);
    }

    public Bitmap getFlashLightOffImg() {
        return bytesToBitmap(flashLightOffImg);
    }

    public int getFlashLightImgWidth() {
        return flashLightImgWidth;
    }

    public int getFlashLightImgHeight() {
        return flashLightImgHeight;
    }

    public int getFlashLightImgMarTop() {
        return flashLightImgMarTop;
    }

    public int getResultTitleHeight() {
        return resultTitleHeight;
    }

    public String getResultTitleText() {
        return resultTitleText;
    }

    public int getResultTitleTextColor() {
        return resultTitleTextColor;
    }

    public int getResultTitleTextSize() {
        return resultTitleTextSize;
    }

    public Bitmap getFloatingBoxImg() {
        // Goes through the same decoding as the other image getters; returns null while
        // floatingBoxImg holds no bytes.
        return bytesToBitmap(floatingBoxImg);
    }

    public int getFloatBoxImgGravity() {
        // Returns a standard android.view.Gravity flag, Gravity.CENTER by default.
        return floatBoxImgGravity;
    }

    public int getFloatingBoxImgWidth() {
        return floatingBoxImgWidth;
    }

    public int getFloatingBoxImgMarLeft() {
        return floatingBoxImgMarLeft;
    }

    public int getFloatingBoxImgMarTop() {
        return floatingBoxImgMarTop;
    }

    public int getFloatingBoxImgMarRight() {
        return floatingBoxImgMarRight;
    }

    public int getFloatingBoxImgMarBottom() {
        return floatingBoxImgMarBottom;
    }

    public Bitmap getCustomBorderImg() {
        return bytesToBitmap(customBorderImg);
    }

    public String getResultFileNullTip() {
        return resultFileNullTip;
    }

    public int getFileMaxSize() {
        // Megabytes as stored; 0 when setFileMaxSize was never called.
        return fileMaxSize;
    }

    public boolean getIsRotating() {
        // Returns the frame rotation flag, false by default.
        return isRotating;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 工具方法
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 图片转字节数组
     */
    private byte[] drawableToBytes(Drawable drawable) {
        // Starts from null so that a null drawable, or any failure below, ends in a null array.
        // The image setters store that null directly.
        byte[] bytes = null;
        Bitmap mBitmap = null;
        Canvas mCanvas = null;
        if (drawable != null) {
            // Uses the drawable's intrinsic size as the pixel size of the bitmap. Drawables
            // without an intrinsic size report -1, and createBitmap then throws; the catch below
            // turns that into null.
            int iw = drawable.getIntrinsicWidth();
            int ih = drawable.getIntrinsicHeight();
            // Anything not fully opaque needs ARGB_8888 to keep its alpha channel. Opaque images
            // use RGB_565, which takes 2 bytes per pixel instead of 4. For example, a 48x48 icon
            // uses 4608 bytes in memory instead of 9216.
            Bitmap.Config config =
                    drawable.getOpacity() != PixelFormat.OPAQUE ?
                            Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            try {
                mBitmap = Bitmap.createBitmap(iw, ih, config);
                mCanvas = new Canvas(mBitmap);
                // Bounds must match the bitmap before drawing: a drawable's bounds start as an
                // empty rectangle, and drawing with them would leave the bitmap blank.
                drawable.setBounds(0, 0, iw, ih);
                drawable.draw(mCanvas);
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect and transparency
                // survives the round trip through bytesToBitmap.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                bytes = os.toByteArray();
            } catch (Exception e) {
                // Any failure, such as a bad size or running out of memory while allocating,
                // results in null bytes rather than a partial image.
                Log.e("bitmap转成数组传递", e.getMessage());
                bytes = null;
            }

        }
        return bytes;
    }

    /**
     * 字节数组转bitmap
     */
    private Bitmap bytesToBitmap(byte[] bytes) {
        Bitmap bitmap = null;
        // Null or zero-length arrays skip the decoder and give null, which is how unset images
        // reach the getters.
        if (bytes != null && bytes.length > 0) {
            try {
                // decodeByteArray itself returns null for data it cannot decode, so callers must
                // handle null either way.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
                Log.e("数组转成bitmap", e.getMessage());
            }
        }
        return bitmap;
    }

    /**
     * 卡片类型
     */
    public enum CardType {
        /**
         * Java serialization writes enum constants by name, so renaming a constant breaks
         * deserialization of stored configs. Adding or reordering constants keeps existing names
         * valid but shifts ordinal values. NULL is an ordinary constant, distinct from the Java
         * null that getCardTypeEnum returns before setCardType(CardType) is called.
         */
        NULL, ID_CARD_H, ID_CARD_V, MARRIAGE_LICENSE_V, MARRIAGE_LICENSE_H, TAIWAN_CARD_V, TAIWAN_CARD_H, A4_V, A4_H, DEGREE_CERTIFICATE_H, DEGREE_CERTIFICATE_V, CARS_CARD_H, CARS_CARD_V, NATIONAL_TAX_H, NATIONAL_TAX_V, SHE_BAO_CARD
    }

}
