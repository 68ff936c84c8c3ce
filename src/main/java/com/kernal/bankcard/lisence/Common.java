package com.kernal.bankcard.lisence;

import android.os.Environment;

import java.io.File;

public class Common {
	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory(); // 获取跟目录
		}
		else {
			// 如果外部存储不可用则使用数据目录
			sdDir = Environment.getDataDirectory();
		}
		return sdDir.toString();
	}	
	
	/**
	 * 生成int的四个字节，高位字节在前
	 * @param value
	 * @return 字节数组
	 */
	public byte[] intToByte(int value) {

		byte[] bytes = new byte[4];// 一个占8位，四个为32
		for (int o = bytes.length - 1; o > -1; --o) {// 从最后一位开始，低位字节存在最后
			bytes[o] = new Integer(value & 0xff).byteValue();// 相当于value%256得到一个字节
			value = value >> 8; // 右移8为，将当前次计算的8位保存下来接着计算下一组8位
		}
		return bytes;
	}
	
	/**
	 * 获取原字符串
	 * @param filepass 自定义密码
	 * @param despassword 目标字符串
	 * @return 原字符串
	 * @throws Exception
	 */
	public String getSrcPassword(String filepass, String despassword)throws Exception {
		EncryptFile encryFile = new EncryptFile();
		String srcpassword = encryFile.encryptString("W", filepass);
		return srcpassword;
	}

	/**
	 * 获取目标结果
	 * @param filepass 自定义密码
	 * @param srcpassword 原始字符串
	 * @return 目标字符串
	 * @throws Exception
	 */
	public String getDesPassword(String filepass, String srcpassword)throws Exception {
		EncryptFile encryFile = new EncryptFile();
		String despassword = encryFile.encryptString("W", filepass);
		return despassword;
	}
	
	/**
	 * 汉字字段Base64编码
	 */
	public String getChineseFieldBase64(String FieldString){
		EncryptFile encryFile = new EncryptFile();
		return encryFile.getChineseFieldBase64(FieldString);
	}

	/**
	 *在字符串中每5个字符添加一个"-"
	 * @return String 每5个字符添加一个"-"的字符串
	 */
	public String fengefu(String str){
		
		StringBuffer sb = new StringBuffer(str);
		for(int i=0; i < str.length()/5 -1; i++){
			int b = (i+1)*5 + i;
			sb.insert(b, "-");
		}
		return sb.toString();
	}
    
}
