/*
 * Static helpers for license data: two decryptors and a checker for a product's license entry.
 * decodeBase64StringWithSecretKey turns a hex string into bytes and hands them with a key to
 * EncryptFile. decodeStringWithNoKey Base64-decodes its input and passes it with a fixed key
 * string to Common.getDesPassword. accordTypeDateNumber finds a product type in parallel arrays of
 * types, due dates and counts, and uses DateDifference to compare the due date with today,
 * returning 0 or a negative error code.
 */
package com.kernal.bankcard.lisence;

import com.wintone.cipher.Base64;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//此类主要用来解密、验证授权信息
public class WintoneAuthOperateTools {

    /*
    参数说明：
    keyString：密钥
    string：十六进制字符串，每两个字符（高位在前，低位在后）还原成一个字节
    还原得到的字符串与密钥一起交给EncryptFile处理
     */
    public static String decodeBase64StringWithSecretKey(String keyString, String string) {

        EncryptFile encryptFile = new EncryptFile();
        Integer encodeStringInteger=0;
        // Two hex characters make one byte, so an odd-length input loses its last character: "4a1"
        // gives a one-byte array.
        byte[] secretKeyByte = new byte[string.length() / 2];

        byte secretKeyLowbyte4=0;
        int j=0;
        for (int i=0;i< string.length();i++)
        {
            //奇数字符
            if (i%2==1)
            {
                // An odd index completes the byte: the high nibble saved from the previous
                // character plus this character's value. For example, "4a" gives 0x40 + 0xA =
                // 0x4A. A non-hex character makes parseInt throw NumberFormatException, which is
                // not caught here.
                byte secretKeyByte8= (byte) (((byte)(secretKeyLowbyte4&0xF0))+((Integer.valueOf(Integer.parseInt(""+string.charAt(i),16))).byteValue()));
                secretKeyByte[j]=secretKeyByte8;
                j++;
            }
            else
            {
                // An even index stores the character's value shifted into the high nibble, so '4'
                // becomes 0x40.
                secretKeyLowbyte4 = (byte)((Integer.valueOf(Integer.parseInt(""+string.charAt(i),16))).byteValue() << 4);
            }
        }
        //解密字符串
        String encodeString = encryptFile.encryptString(keyString, new String(secretKeyByte));
        return encodeString;
    }


    /*
    * 参数说明：
    * keyString:需要解密的字符串
    * 算法简述：先base64解码，再用des处理
    * */
    public static String decodeStringWithNoKey(String keyString) throws Exception
    {

        Common common = new Common();
        Base64 base64 = new Base64();
        String deBase64String = "";
        try {
            deBase64String = base64.decodeStrFromStr(keyString);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // If Base64 decoding threw IOException, deBase64String is still empty and that empty value
        // is passed on. Exceptions from getDesPassword propagate to the caller.
        return common.getDesPassword(deBase64String,"wtversion5_5");
    }





//计算日期的差
    public static int DateDifference(String beforeDateString)
    {
        // Stays -1 when either date fails to parse, which accordTypeDateNumber treats the same as
        // an expired date.
        int numberOfDays=-1;


        Calendar cal=Calendar.getInstance();
        int year=cal.get(Calendar.YEAR);
        int month=cal.get(Calendar.MONTH)+1;
        int day=cal.get(Calendar.DATE);

        String yearString=""+year;
        String monthString=month<10?"0"+month:month+"";
        String dayString=day<10?"0"+day:day+"";

        // Today is built with a four-digit year. When parsing, SimpleDateFormat reads a year of
        // more than two digits literally even under "yy", while a two-digit due date such as
        // "25-12-31" is mapped into the window of 80 years before to 20 years after now.
        String currentDateString=yearString+"-"+monthString+"-"+dayString;

        SimpleDateFormat sdf= new SimpleDateFormat("yy-MM-dd");
        Date beforeDate;
        Date currentDate;
        try {
            beforeDate = sdf.parse(beforeDateString);
            currentDate=sdf.parse(currentDateString);
            // The result is positive when the due date is after today. Integer division truncates
            // toward zero, so a due date of today gives 0 and still counts as valid.
            long milliseconds = beforeDate.getTime() - currentDate.getTime();
            long seconds = milliseconds / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            int days = (int) (hours / 24);
            numberOfDays=days;
        } catch (ParseException e)
        {
            //日期解析失败时返回-1
        }
        return  numberOfDays;
    }


//根据产品类型查找对应的到期日期和次数并验证
//*类型不存在返回-10017，到期日期为空或已过期返回-10018，次数为空或不大于0返回-10019，否则返回0
//*到期日期格式为yy-MM-dd
    public static int accordTypeDateNumber(String typeStringString,String[] typeStrings ,String[] duedateStrings,String[] sumStrings)
    {
        int returnNumber=0;
        if (typeStrings.length>0)
        {
            boolean typeIsExist=false;
            // 11111 marks "not found". The loop does not break, so when a type appears more than
            // once, the last matching index wins.
            int locatedInt=11111;
            for (int i=0;i<typeStrings.length;i++)
            {
                // Null, empty and the literal text "null" are treated as absent entries and never
                // match.
                if (typeStrings[i]!=null&&!typeStrings[i].equals("")&&!typeStrings[i].equals("null"))
                {
                    if (typeStrings[i].equals(typeStringString))
                    {
                        typeIsExist=true;
                        locatedInt=i;
                    }
                }
            }
            // duedateStrings and sumStrings are indexed with the position found in typeStrings, so
            // they must be at least as long as typeStrings.
            if (typeIsExist!=false&&locatedInt!=11111&&typeStrings.length>locatedInt)
            {
                if (duedateStrings[locatedInt]==null||duedateStrings[locatedInt].equals("null")||duedateStrings[locatedInt].equals(""))
                {
                    returnNumber=-10018;
                }
                else
                {
                    if (DateDifference(duedateStrings[locatedInt])<0)
                    {
                        returnNumber=-10018;
                    }
                    else
                    {
                        //sumString决定剩余次数
                        if (sumStrings[locatedInt]==null||sumStrings[locatedInt].equals("null")||sumStrings[locatedInt].equals(""))
                        {
                            returnNumber=-10019;
                        }
                        else
                        {
                            // A non-numeric count makes parseInt throw NumberFormatException,
                            // which propagates to the caller. For example, a found type with a
                            // valid due date and sum "0" gives -10019, while sum "5" leaves 0.
                            int sum=Integer.parseInt(sumStrings[locatedInt]);
                            if (sum<=0)
                            {
                                returnNumber=-10019;
                            }
                        }
                    }
                }
            }
            else
            {
                returnNumber=-10017;
            }
        }
        else
        {
            returnNumber=-10017;
        }
        return returnNumber;
    }

}
