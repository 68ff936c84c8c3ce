package companybank.entity;

/**
 * 请求的公共参数：交易码与机构号。各字段以字段名为参数名发送。
 */
public class BaseReq {
    /**
     * 交易码
     */
    public String TXCODE = "";
    /**
     * 机构号
     */
    public String BRANCHID = "";
}
