/*
 * Validates date-limited license files named wtdate.lsc in two formats: an old single-line format
 * split on ";" and a newer XML format with Devcode, Platform and Product elements. Each check
 * returns 0 on success or a negative status, and may store the matched due date for
 * getEndDateString. The get methods also write an init file holding the device id passed through
 * getDesPassword when their checks pass with a DateDifference result of -30 or more. The verify
 * methods only check. judgeDateAuthFileBoolean tells from a path whether it names a wtdate file.
 */
package com.kernal.bankcard.lisence;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DateAuthFileOperate {
	/**
	 * Set only after a product code match, and for the XML format only once the platform is "yes".
	 * verifyOldDateAuthFile sets it only when the result is from -30 to -1; otherwise it stays as
	 * before.
	 */
	private String endDateStringFromDateAuthFile;

	public String getEndDateString() {
		return endDateStringFromDateAuthFile;
	}

	/**
	 *  获取旧格式的wtdate.lsc授权信息
	 * @param filePathString wtdate.lsc的路径
	 * @param decodeString 产品编号
	 * @param deviceId 设备ID
	 * @return 0：成功；小于0:失败
	 */
	public int getOldDateAuth(String filePathString, String decodeString,String deviceId){
		
		int devreturnid = 0;
		
		File datefile = new File(filePathString);
		
		if (datefile.exists()){
			String[] devResult = readOldDateAuthFile(filePathString); 
			// Field 1 of the old file must equal the product code and field 2 must be "11". Field
			// 0 is the due date passed to DateDifference.
			if(( devResult[1] != null && devResult[1].equals(decodeString))){
				endDateStringFromDateAuthFile = devResult[0];
				//比较时间
				int result = WintoneAuthOperateTools.DateDifference(devResult[0]);
				// Later checks override earlier codes. With a result of -5 and field 2 not "11",
				// -10301 is set first and then replaced by -10090; below -30, -111111 is replaced
				// by -10300. Only a result of 0 or more keeps -10301 or -10303.
				if(result >= -30){
					//加上判断是否支持安卓平台
					if(devResult[2]!=null && !devResult[2].equals("") && devResult[2].equals("11")){
					
						//创建idcarddateinit文件
						Common common = new Common();
						String path = common.getSDPath()+"/wintone";
						File initDateFile = new File(path+"/idcarddateinit.lsc");
						if(initDateFile.exists()){
							initDateFile.delete();
						}
						File initDateFileFold = new File(path);
						if (!initDateFileFold.exists()) {
							initDateFileFold.mkdirs();
						}
						try {
							initDateFile.createNewFile();
							// The device id, not the license content, is what gets stored in
							// idcarddateinit.lsc under the wintone folder.
							String srcPassString = common.getDesPassword(deviceId, "wtversion5_5");
							FileOutputStream fos = new FileOutputStream(initDateFile);
							fos.write(new StringBuffer().append(srcPassString).toString().getBytes());
							fos.close();
						} catch (Exception e) {
							//创建文件失败
							initDateFile.delete();
							devreturnid = -10303;
						}
					} else{
						devreturnid = -10301;
					}
				}else{
					devreturnid = -111111;
				}
				
				if(result < -30){
					devreturnid = -10300;
				}
				if(result >= -30&&result < 0){
					devreturnid = -10090;
				}
			} else{
				devreturnid = -10302;
			}
	    
		} else {
			devreturnid = -10304;
		}
		return devreturnid;
	}
	
	private String[] readOldDateAuthFile(String datefile){
		String[] devResult = null;
		String str = null;
		Common common = new Common();
		File file = new File(datefile);
		if(file.exists()){
			try {
				// Only the first line of the file is read, before it is transformed with
				// getSrcPassword and split on ";".
				BufferedReader reader = new BufferedReader(new FileReader(file));
				str = reader.readLine();
				reader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return devResult;
			} catch (IOException e) {
				e.printStackTrace();
				return devResult;
			}
		}
		try {
			str = common.getSrcPassword(str, "wtversion5_5");
		} catch (Exception e) {
			e.printStackTrace();
			return devResult;
		}
		devResult = str.split(";");
		return devResult;
	}
	
	/**
	 *  验证wtdate.lsc是否在有效期
	 * @param filePathString wtdate.lsc文件的路径
	 * @param devCodeStr 产品编号
	 * @return 0：成功；小于0：失败或提示
	 */
	public int verifyOldDateAuthFile(String filePathString, String devCodeStr) {
		int devreturnid = 0;
		String[] devResult = readOldDateAuthFile(filePathString); 
		if(( devResult[1] != null && devResult[1].equals(devCodeStr))){
			int result = WintoneAuthOperateTools.DateDifference(devResult[0]);
			// Unlike getOldDateAuth, the platform check comes first here, so -10301 is returned
			// whatever the date. With "11", a result of 0 or more gives 0, -30 to -1 gives -10090,
			// and anything lower gives -10300.
			if(devResult[2]!=null && !devResult[2].equals("") && devResult[2].equals("11")){
				if(result < 0){
					if(result >= -30&&result < 0){
						endDateStringFromDateAuthFile = devResult[0];
						devreturnid = -10090;
					}else{
						devreturnid = -10300;
					}
				}
			}else{
				devreturnid = -10301;
			}
		} else{
			devreturnid = -10302;
		}
		return devreturnid;
	}
	/**
	 * 获取新的wtdate.lsc信息（非旧格式）
	 * @param filePathString wtdate.lsc的路径
	 * @param decodeString 产品编号
	 * @param typeString 产品类型
	 * @param deviceId 设备ID
	 * @return 0：成功；小于0：失败或提示
	 */
	public  int getDateAuth(String filePathString, String decodeString,
			String typeString,  String deviceId) {
		
		int devreturnid = -111111;
		
		File datefile = new File(filePathString);
		
	    if(!datefile.exists()) {
		    devreturnid = -10103;
		} else {
			NewDateAuthFileResult dafResult = null;
			try {
				dafResult = getDateAuthFileStrings(filePathString);
			} catch (DOMException e) {
				devreturnid = -10105;
			} catch (Exception e) {
				devreturnid = -10105;
			}
			if (dafResult == null) {
				return devreturnid;
			}
			    
		    if(dafResult.devcode.equals(decodeString)) {
		    	int typeArraynumber = 0;
				Boolean boo3 = false;
				// When several Product entries share the type, the last one's index is used.
				for (int i = 0; i < dafResult.type.length; i++) {
					if (dafResult.type[i] != null && !dafResult.type[i].equals(" ")&& dafResult.type[i].equals(typeString)) {
						boo3 = true;
						typeArraynumber = i;
					}
				}
				
				if (boo3 == true) {
					
					//判断平台是否支持
					if(dafResult.androidPlatform!=null && !dafResult.androidPlatform.equals("") && !dafResult.androidPlatform.equals("null")&& dafResult.androidPlatform.equals("yes")){
						endDateStringFromDateAuthFile = dafResult.duedate[typeArraynumber];
						int result = WintoneAuthOperateTools.DateDifference(dafResult.duedate[typeArraynumber]);
						// A result of -30 or more writes wtdateinit.lsc under the external
						// storage's AndroidWT folder and gives 0, or -10104 if writing fails. A
						// result from -30 to -1 then overrides either code with -10090, and below
						// -30 gives -10100.
						if (result >= -30) {
							// 成功后，写入wtdateinit.lsc文件
							String wtdatepath = Environment.getExternalStorageDirectory()+"/AndroidWT";
							File wtDateInitFile = new File(wtdatepath+"/wtdateinit.lsc");
							if(wtDateInitFile.exists()){
								wtDateInitFile.delete();
							}
							try {
								//创建wtdateinit文件
								File dir = new File(wtdatepath);
								if (!dir.exists()) {
									dir.mkdirs();
								}
								wtDateInitFile.createNewFile();
								
								Common common = new Common();
								String srcPassString = common.getDesPassword(deviceId,
										"wtversion5_5");
								FileOutputStream fos = new FileOutputStream(wtDateInitFile);
								fos.write(new StringBuffer().append(srcPassString).toString().getBytes());
								fos.close();
								devreturnid = 0;
							} catch (Exception e) {
								//创建wtdateinit文件失败
								wtDateInitFile.delete();
								devreturnid = -10104;
							}
						}
						if(result>=-30&&result<0){
						    	devreturnid = -10090;
						}
						if (result < -30) {
							devreturnid = -10100;
						}
					}else{
						devreturnid = -10106;
					}
					
				} else	{
			    	devreturnid = -10101;
				}
			} else {
					devreturnid = -10102;
		    }
		}
		return devreturnid;
	}
	/**
	 * 获取授权文件的内容
	 * @param filePathString 授权文件的绝对路径（包含文件名）
	 * @return 授权文件中的devcode，type，duedate，sum等接点内容封装成NewDateAuthFileResult类
	 * @throws DOMException
	 * @throws Exception
	 */
	private  NewDateAuthFileResult getDateAuthFileStrings(String filePathString) throws DOMException, Exception {
		NewDateAuthFileResult dafResult = new NewDateAuthFileResult();
		String string = "";
		DocumentBuilderFactory dbFactory = null;
		DocumentBuilder db = null;
		dbFactory = DocumentBuilderFactory.newInstance();
		db = dbFactory.newDocumentBuilder();
		try {
			// Lines are joined without separators. A missing or unreadable file leaves the string
			// empty, which then goes through getDesPassword and parse like any other content.
			FileReader fReader = new FileReader(filePathString);
			BufferedReader bReader = new BufferedReader(fReader);
			String readtxt = bReader.readLine();
			while (readtxt != null) {
				string = string + readtxt;
				readtxt = bReader.readLine();
			}
			bReader.close();
			fReader.close();
		} catch (FileNotFoundException e) {
			string = "";
		} catch (IOException e) {
			string = "";
		}
		
		Common common = new Common();
		string = common.getDesPassword(string, "wtversion5_5");  //字符串解密
		ByteArrayInputStream byteis = new ByteArrayInputStream(
				string.getBytes());
		Document document = db.parse(byteis);
		Element root = document.getDocumentElement();						//授权文件的根元素
		
		// getElementsByTagName returns only elements of that name, so the name checks that follow
		// always pass. A missing Devcode element or Value attribute throws, which callers map to
		// -10105.
		Node devcodeNode = root.getElementsByTagName("Devcode").item(0);	//devcode节点
		if (devcodeNode.getNodeName().equals("Devcode") ) {
			dafResult.devcode = devcodeNode.getAttributes().getNamedItem("Value").getNodeValue();
		}
		NodeList platformNodes = root.getElementsByTagName("Platform");				//获取Platform节点
		// A file without a Platform element is treated as the older layout and is allowed on
		// Android by setting "yes".
		if(platformNodes.getLength() == 0){
			//获取旧格式文件的信息
			dafResult.androidPlatform = "yes";
		} else{
			Node platform =  platformNodes.item(0);											//Platform节点
			if(platform.getNodeName().equals("Platform")){
				dafResult.androidPlatform = platform.getAttributes().getNamedItem("Android").getNodeValue();
			}
		}
		
		
		NodeList products = root.getElementsByTagName("Product");			 //获取授权文件的Product节点
		// type, duedate and sum are parallel arrays indexed by Product position. Each Product
		// needs Type, Duedate and Sum attributes, or the read throws.
		dafResult.type = new String[products.getLength()];
		dafResult.duedate = new String[products.getLength()];
		dafResult.sum = new String[products.getLength()];
		for (int i = 0; i < products.getLength(); i++) {
			Node product = products.item(i);										//Product节点
			if (product.getNodeName().equals("Product")) {
				NamedNodeMap attributes = product.getAttributes();
				Node typeNode = attributes.getNamedItem("Type");					//type
				dafResult.type[i] = typeNode.getNodeValue();
				
				Node duaedNote = attributes.getNamedItem("Duedate");				//duedate
				dafResult.duedate[i] = duaedNote.getNodeValue();
				
				Node sumNote = attributes.getNamedItem("Sum");						//sum
				dafResult.sum[i] = sumNote.getNodeValue();
			}
		}
		return dafResult;
	}
	
	/**
	 * 验证授权文件有效性
	 * @param filePathString 授权文件绝对路径
	 * @param devCodeStr 产品编号
	 * @return 0：成功；小于0：失败或提示
	 */
	public  int verifyDateAuthFile(String filePathString, String devCodeStr, String typeString){
		
		int devreturnid = 0;
		File datefile = new File(filePathString);
		if (datefile.exists()){
			NewDateAuthFileResult dafResult = null;
			try {
				dafResult = getDateAuthFileStrings(filePathString);
			} catch (DOMException e) {
				devreturnid = -10105;
				return devreturnid;
			} catch (Exception e) {
				devreturnid = -10105;
				return devreturnid;
			}
			if(dafResult.devcode.equals(devCodeStr)){

				// 1111 marks that no Product type matched; as in getDateAuth, the last matching
				// index wins.
				int typenumber = 1111;
				for(int i = 0; i < dafResult.type.length; i++){
					if (dafResult.type[i] != null && !dafResult.type[i].equals(" ")&& dafResult.type[i].equals(typeString)) {
						typenumber = i;
					}
				}
				if(typenumber != 1111){
					//判断平台是否支持
					if(dafResult.androidPlatform!=null && !dafResult.androidPlatform.equals("") && !dafResult.androidPlatform.equals("null")&& dafResult.androidPlatform.equals("yes")){
						endDateStringFromDateAuthFile = dafResult.duedate[typenumber];
						int result = WintoneAuthOperateTools.DateDifference(dafResult.duedate[typenumber]);
						// A result from -30 to -1 returns -10090 at once. Any other negative
						// result gives -10100, and 0 or more keeps 0.
						if (result >= -30) {
						    	if (result < 0) {
						    		devreturnid = -10090;
						    		return devreturnid;
							    }
						}
						if (result < 0) {
							devreturnid = -10100;
						}
					}else{
						devreturnid = -10106;
					}
					
				} else {
					devreturnid = -10101;
				}
			} else {
				devreturnid = -10102;
			}
		} else {
			devreturnid = -10103;
		}
		return devreturnid;
	}
	/**
	 * 验证授权文件为（wtdate.lsc）授权文件
	 * @param filePaht 授权文件的绝对路径
	 * @return boolean true：授权文件为wtdate.lsc   false:授权文件不为wtdate.lsc
	 */
	public static Boolean judgeDateAuthFileBoolean(String filePaht){
		Boolean returnBoolean = false;
	 	// Takes the text between the last "/" and the last "."; for dir/wtdate.lsc that is
	 	// "wtdate", giving true. The path needs a "." after its last "/", otherwise substring
	 	// throws.
	 	int i = filePaht.lastIndexOf(".");
	 	String str = filePaht.substring(filePaht.lastIndexOf("/")+1, i);
	
		 if(str != null && !str.equals("") && str.equals("wtdate")){
		     returnBoolean = true;
		 } else{
			returnBoolean = false;
		 }
		return returnBoolean;
    }
	
}
