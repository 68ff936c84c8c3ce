/*
 * Checks a license XML file against the caller's device code, product type and module, and against
 * the version reported by BankCardAPI. The file at the given path is read as text, converted by
 * Common.getDesPassword, and parsed into a VersionAuthFileResult. The result is then checked in a
 * fixed order: device code, product type, Android platform flag, version prefix, and module.
 * verifyVersionAuthFile only reports the outcome. getVersionAuthFile also writes wtversioninit.lsc
 * under the AndroidWT folder on external storage once every check passes. Both return 0 or a
 * negative code.
 */
package com.kernal.bankcard;

import android.os.Environment;

import com.kernal.bankcard.lisence.Common;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import kernal.bankcard.android.BankCardAPI;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VersionAuthFileOperate {

	/**
	 * 将授权文件中的授权信息转换为授权文件
	 * 
	 * @param VersionFilePath 授权文件路径
	 * @param devcode 设备码
	 * @param productType 要获取版本号的产品类型
	 * @param IDType 要使用的授权产品模块
	 * @param devNumber 写入私有授权文件的设备号
	 * @return 返回信息是获取授权文件的结果:
	 *         0:正确
	 *         -10200:设备码核对失败
	 *         -10201:授权文件不包含授权的产品类型
	 *         -10202:版本匹配失败
	 *         -10203:授权的产品模块，不包含要使用的产品模块
	 *         -10204:未找到授权文件路径。检查参数 versionFilePath 的路径是否正确
	 *         -10205:生成授权文件出错，请检测是否有写入权限。
	 *         -10207:授权文件不支持android平台。
	 */
	public int getVersionAuthFile(String VersionFilePath, String devcode,
			String productType, String IDType, String devNumber) {
		// Stays 0 unless a check fails; the first check that fails sets the code, and no later
		// check runs.
		int ReturnAuthority = 0;
		
        File file = new File(VersionFilePath);
		VersionAuthFileResult Result = null;

		if(file.exists()) //判断授权文件是否存在
        {
			try {
				Result = getVersionAuthFileStrings(VersionFilePath);
			} catch (DOMException e1) {
			} catch (Exception e1) {
			}
            
            // The device code must match exactly, including case.
            if(Result.devcode.equals(devcode))//设备码校验
            {
            	//获取产品类型索引
            	int IndexProduct = 111;            
            	// 111 marks "not found". Entries that are null, empty or the text "null" are
            	// skipped, and the last matching Type wins if there are duplicates.
            	for(int i = 0; i < Result.productTypes.length; i++)
            	{
            		if((Result.productTypes[i] != null) && 
            				(!Result.productTypes[i].equals("")) && 
            				(!Result.productTypes[i].equals("null")))
            		{
            			if(Result.productTypes[i].equals(productType))
            			{
            				IndexProduct = i;
            			}
            		}            		    		
            	}  
            	            	
            	// For example, Product types {"A","B"} asked for "C" leave IndexProduct at 111 and
            	// give -10201.
            	if(IndexProduct == 111)//授权文件不包含授权的产品类型
            	{
            		ReturnAuthority = -10201;
            	}   
            	else
            	{
            		// Only the exact value "yes" passes; a missing, empty or any other value gives
            		// -10207.
            		if((Result.androidPlatform == null)
        					|| Result.androidPlatform.equals("")
        					|| Result.androidPlatform.equals("null")
        					|| !Result.androidPlatform.equals("yes"))
                    {
            			ReturnAuthority = -10207;
                    }
            		else
            		{
            			// productType does not affect the version string, so every product is
            			// compared against the same BankCardAPI kernel version.
            			String strVersion = getVersionStringByType(productType);
            			// This is a prefix test. A licensed Version "5" accepts kernel versions
            			// "5.1" and "5.9", while "6.0" gives -10202.
            			if(strVersion.startsWith(Result.productVersions[IndexProduct]))//校验授权文件的核对版本
                		{
                			// This is a substring test on the Authype text. For example, IDType
                			// "12" passes when Authype is "11,12".
                			if(Result.IDTypes[IndexProduct].contains(IDType))//检测授权文件内容是否包含将要使用的授权产品类型
                			{
                				// The folder is created first so that createNewFile below has an
                				// existing parent directory.
                				Common common = new Common();
                    			//保存授权文件wtversioninit.lsc
                				String SDcardPath = Environment.getExternalStorageDirectory()+"/AndroidWT";
                				File sdcardPath = new File(SDcardPath);
                				if(!sdcardPath.exists())
                					sdcardPath.mkdirs();//文件夹不存在则创建
                				SDcardPath = SDcardPath+"/wtversioninit.lsc";
                				try
                				{
                					File SDfile = new File(SDcardPath);
                					// Any earlier file is removed and recreated empty, so the new
                					// content replaces it completely.
                					if(SDfile.exists())
                						SDfile.delete();
									File sdfile = new File(SDcardPath);
									sdfile.createNewFile();
	    							
	    							// The written content is devNumber, not the license text,
	    							// passed through the same routine and key string used when
	    							// reading license files.
	    							String FileEncryptionStr = common.getDesPassword(devNumber, "wtversion5_5");
	    							
	    							String AuthStr = FileEncryptionStr;
	    							StringBuffer sb = new StringBuffer();
	    							sb.append(AuthStr);
	    							
	    							FileOutputStream fout=new FileOutputStream(SDcardPath);
	    							// getBytes uses the platform default charset.
	    							byte [] bytes = sb.toString().getBytes(); 
	    							fout.write(bytes); 
	    							fout.close();
                				}
                				catch(Exception e)
                				{
                					// Any exception while creating or writing the file gives
                					// -10205; the file created above may remain empty.
                					ReturnAuthority = -10205;
                				}
                			}
                			else
                			{
                				ReturnAuthority = -10203;
                			}             			              			
                		}
                		else
                		{
                			ReturnAuthority = -10202;
                		}
            		}            		
            	}
            }
            else
            {
            	ReturnAuthority = -10200;
            }
        }
        else
        {
        	ReturnAuthority = -10204;//未找到授权文件路径。检查参数 versionFilePath 的路径是否正确
        }        
        // Only this method prints the code; verifyVersionAuthFile returns silently.
        System.out.println("AUTH-ReturnAuthority:"+ReturnAuthority); 
		return ReturnAuthority;
	}
	
	//获取指定的产品类型的版本号
	public String getVersionStringByType(String productType)
	{
		// A new BankCardAPI is created on each call, and the productType argument is ignored.
		BankCardAPI bankcardanapi = new BankCardAPI();
        String KernalVersion = bankcardanapi.GetKernalVersion();
		
		return KernalVersion;
	}
	
	//解密并解析授权文件内容
	private VersionAuthFileResult getVersionAuthFileStrings(String filePathString) throws DOMException, Exception
	{		
		// The devcode, androidPlatform and three product arrays are filled from the parsed XML
		// below.
		VersionAuthFileResult AuthFileResult = new VersionAuthFileResult();
		
		String Encryptionmi = "";
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = null; 
		
		try{
			FileReader reader =new FileReader(filePathString);
			BufferedReader br=new BufferedReader(reader); 
			String s1=null; 
			s1=br.readLine(); 
			// readLine drops line breaks, so all lines are joined into one continuous string
			// before conversion.
			while(s1!=null){ 
				Encryptionmi += s1; 
				s1=br.readLine(); 
			} 
			br.close(); 
			reader.close(); 
		}
		catch(Exception e){
			// If reading fails, the empty string still goes through the conversion and parse
			// below, and any parse exception reaches the caller.
			Encryptionmi = "";
		}
		
		
		Common common = new Common();
		String FileEncryptionStr = "";
		FileEncryptionStr = common.getDesPassword(Encryptionmi, "wtversion5_5");
		// The converted text is parsed as XML from its default-charset bytes.
		InputStream is = new ByteArrayInputStream(FileEncryptionStr.getBytes());
		doc = builder.parse(is);		
		Element rootElement = doc.getDocumentElement();  
		// Only the first Devcode element is used, and its Value attribute becomes the device code.
		NodeList items = rootElement.getElementsByTagName("Devcode");			
		Node devcode = items.item(0);
		if((devcode.getNodeName()).equals("Devcode"))
		{
			AuthFileResult.devcode = devcode.getAttributes().getNamedItem("Value").getNodeValue();
		}			

        NodeList androidPlatformList = rootElement.getElementsByTagName("Platform");
        // A file with no Platform element counts as allowing Android. Otherwise the Android
        // attribute of the first Platform element is used.
        if(androidPlatformList.getLength() == 0) //兼容旧授权文件
        {
            AuthFileResult.androidPlatform = "yes";
        }
        else
        {
            Node  isandroidPlatform = androidPlatformList.item(0);
            if((isandroidPlatform.getNodeName()).equals("Platform"))
            {
                AuthFileResult.androidPlatform = isandroidPlatform.getAttributes().getNamedItem("Android").getNodeValue();
            }
        }
		NodeList productList = rootElement.getElementsByTagName("Product"); 
		
		// These are parallel arrays in Product element order. Index i in each holds the Type,
		// Version and Authype of the same Product.
		AuthFileResult.productTypes = new String[productList.getLength()];
		AuthFileResult.productVersions = new String[productList.getLength()];
		AuthFileResult.IDTypes = new String[productList.getLength()];

		for(int i=0; i<productList.getLength(); i++)
		{			
			Node product = productList.item(i);
			if((product.getNodeName()).equals("Product"))
			{
				NamedNodeMap products = product.getAttributes();
				Node type = products.getNamedItem("Type");        				
				AuthFileResult.productTypes[i] = type.getNodeValue();
				Node version = products.getNamedItem("Version");        					
        		AuthFileResult.productVersions[i] = version.getNodeValue();
        		Node Authype = products.getNamedItem("Authype");        					
        		AuthFileResult.IDTypes[i] = Authype.getNodeValue();
			}			
		}		
		return AuthFileResult;
	}

	/**
	 * Runs the same checks with the same codes as getVersionAuthFile but writes no file, so it
	 * never returns -10205 and returns 0 when every check passes.
	 */
	public int verifyVersionAuthFile(String versionFilePath, String devcode,
			String productType, String IDType) {
		int ReturnAuthority = 0;
        File file = new File(versionFilePath);
		VersionAuthFileResult Result = null;

		if(file.exists()) //判断授权文件是否存在
        {
			try {
				Result = getVersionAuthFileStrings(versionFilePath);
			} catch (DOMException e1) {
			} catch (Exception e1) {
			}
            
            if(Result.devcode.equals(devcode))//设备码校验
            {
            	//获取产品类型索引
            	int IndexProduct = 111;            
            	// As above, 111 means no usable Type matched productType, and a later duplicate
            	// overrides an earlier one.
            	for(int i = 0; i < Result.productTypes.length; i++)
            	{
            		if((Result.productTypes[i] != null) && 
            				(!Result.productTypes[i].equals("")) && 
            				(!Result.productTypes[i].equals("null")))
            		{
            			if(Result.productTypes[i].equals(productType))
            			{
            				IndexProduct = i;
            			}
            		}            		    		
            	}  
            	            	
            	if(IndexProduct == 111)//授权文件不包含授权的产品类型
            	{
            		ReturnAuthority = -10201;
            	}   
            	else
            	{
            		// Only "yes" passes; a license parsed without a Platform element was already
            		// given "yes".
            		if((Result.androidPlatform == null)
        					|| Result.androidPlatform.equals("")
        					|| Result.androidPlatform.equals("null")
        					|| !Result.androidPlatform.equals("yes"))
                    {
            			ReturnAuthority = -10207;
                    }
            		else
            		{
            			String strVersion = getVersionStringByType(productType);
            			// This is the same prefix test against the kernel version as above.
            			if(strVersion.startsWith(Result.productVersions[IndexProduct]))//校验授权文件的核对版本
                		{
                			// The empty branch leaves ReturnAuthority at 0, which signals success.
                			if(Result.IDTypes[IndexProduct].contains(IDType))//检测授权文件内容是否包含将要使用的授权产品类型
                			{                				
                				//校验通过，返回 0
                			}
                			else
                			{
                				ReturnAuthority = -10203;
                			}             			              			
                		}
                		else
                		{
                			ReturnAuthority = -10202;
                		}
            		}            		
            	}
            }
            else
            {
            	ReturnAuthority = -10200;
            }   
		}
        else
        {
        	ReturnAuthority = -10204;//未找到授权文件路径。检查参数 versionFilePath 的路径是否正确
        }
        
        // The result is one of 0, -10200, -10201, -10202, -10203, -10204 or -10207.
        return ReturnAuthority;
	}
}
