/*
 * Holds recognized card fields as public strings with no logic; the birth date is stored both
 * whole and split, and nothing here keeps the two consistent.
 */
package companybank.entity;

/**
 * 身份证识别结果
 */
public class IDCardEntity {
    public String cardName;
    /**
     * 出生日期，及拆分出的年、月、日
     */
    public String cardDate;
    public String cardYear;
    public String cardMonth;
    public String cardDay;
    public String cardSex;
    public String cardNation;
    public String cardAddress;
    public String cardID;
    /**
     * 身份证图片（Base64）
     */
    public String cardImage;
    /**
     * 签发机关
     */
    public String cardAuthority;
    /**
     * 有效期
     */
    public String cardValidity;
}
