/*
 * Derives a 25-character activation code from a machine code and a serial number, and checks a
 * supplied code against it. The two inputs are XORed byte by byte, AES-encrypted with a fixed key,
 * Base64-encoded, then normalized.
 */
package com.kernal.bankcard.lisence;

import com.wintone.cipher.AESWithoutJCE;
import com.wintone.cipher.Base64;

import java.io.UnsupportedEncodingException;

public class CDKey {
	/**
	 * 将机器码与序列号的异或结果调用aes加密
	 * @param machinecode 机器码
	 * @param serialnumber 序列号
	 * @return 返回的是CDKey明文
	 */
	 public  String cdKey(String machinecode, String serialnumber)
	    {
	    	 CDKey cDKey2 = new CDKey();
	    	 AESWithoutJCE aesWithoutJCE1 = new AESWithoutJCE();
	    	 String s=cDKey2.xorCodes(machinecode, serialnumber);//异或结果
	    	 byte[] bytes1 = null;
	 		
	 		try {
	 			bytes1 = aesWithoutJCE1.Encrypt(s.getBytes("UTF-8"),
	 					"wtversion5_5".getBytes());
	 		} catch (Exception e) {

	 			e.printStackTrace();
	 		}
	 		String str5 = cDKey2.Base64(bytes1);
	 		// Characters other than digits, word characters and '|' become 'A', so Base64's '+',
	 		// '/' and '=' are replaced. The code is then upper-cased and cut to its first 25
	 		// characters.
	 		str5 =str5.replaceAll("[^\\d|\\w]",  "A");
	 		str5= str5.toUpperCase();
	 		str5 = str5.substring(0,25);
	 			return str5;
	    }
	 public  boolean checkjhm(String jhm, String machinecode, String serialnumber){
		 CDKey cDKey2 = new CDKey();
		 String smnc = cDKey2.cdKey(machinecode, serialnumber);
		 // The comparison is case-sensitive, so only an upper-case code can match.
		 if(smnc.equals(jhm))
			 return true;
		 else
			 return false;
	 }
	    
	    //将机器码与序列号异或
	    public  String xorCodes(String machineCode, String serialNumber)
	    {
	        try
	        {
	            byte abyte0[] = machineCode.getBytes("UTF-8");
	            byte abyte1[] = serialNumber.getBytes("UTF-8");

				Common common = new Common();
	            // Both strings must encode to at least 25 UTF-8 bytes; any machine-code bytes past
	            // 25 are kept unchanged. intToByte puts the lowest byte at index 3, so for 0x41 ^
	            // 0x42 = 0x03 the stored byte is 3.
	            for(int j = 0; j < 25; j++)
	                abyte0[j] = common.intToByte((abyte0[j] ^ abyte1[j]))[3];

	            return new String(abyte0, "UTF-8");
	        }
	        catch(UnsupportedEncodingException unsupportedencodingexception)
	        {
	            unsupportedencodingexception.printStackTrace();
	        }
	        return "";
	    }
	  //将aes加密结果用Base64加密    
	    public  String Base64(byte abyte0[])
	    {
	    	Base64 base64 =new Base64();
	        return base64.encodeStrFromArray(abyte0);
	    }

   
	   
	    
}
