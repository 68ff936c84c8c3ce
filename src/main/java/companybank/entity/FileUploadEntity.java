/*
 * Adds upload fields to BaseReq's; RequestExecutor sends each non-null field, inherited ones
 * included, as a parameter named after it.
 */
package companybank.entity;

/**
 * 图片上传的参数
 */
public class FileUploadEntity extends BaseReq {
    /**
     * 上传地址（相对于 ServerConfig.baseUrl）
     */
    public String ACTION = "";
    public String USERID = "";
    public String File_Date = "";
    public String CCB_IBSVersion = "";
    /**
     * 上传的文件名
     */
    public String File_Nm = "";
}
