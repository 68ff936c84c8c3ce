/*
 * Carries five public string fields with no logic; unset fields stay null.
 */
package companybank.entity;

/**
 * 银行卡识别结果
 */
public class BankEntity {
    public String bankcardNumber;
    public String bankcardBankName;
    public String bankcardBandIdentificationNumber;
    public String bankcardCardName;
    public String bankcardCardType;
}
