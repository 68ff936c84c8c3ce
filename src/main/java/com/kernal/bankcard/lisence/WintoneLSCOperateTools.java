/*
 * Builds, stores and reads an encrypted XML license for the device. CreateAuthFile merges the new
 * device fields with any record ReadAuthFile can still read and builds an Info document with one
 * Device element and one Product element per index. It then encrypts the XML with
 * Common.getDesPassword and writes the result both to a file under external storage and to row
 * _id=1 of wt_lsc. ReadAuthFile does the reverse: it restores the file from that row when the file
 * is missing, then decrypts and parses it into an information object. If the row is empty, it
 * copies the file content into the table. Both methods open the database with the static Context
 * set by setContext.
 */
package com.kernal.bankcard.lisence;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

//此类主要用来执行生成、读取、解密LSC文件
public class WintoneLSCOperateTools {


	/**
	 * Static, so one Context is shared by every call in the process. It is passed to each
	 * SqliteHelperUtils created below.
	 */
	private static Context context;
	/**
	 * bankcard.lsc存储路径
	 */
	 public static final String PATH = Environment.getExternalStorageDirectory().toString();

	 /**
	  * All three statements address the single row with _id 1, so the table keeps at most one
	  * license copy. The insert binds (id, content) and the update binds (content, id), matching
	  * their placeholder order.
	  */
	 private static String query_sql="select * from wt_lsc where _id=1";
	 private static String insert_sql="insert into wt_lsc(_id,wt_content) values(?,?)";
	 private static String update_sql="update wt_lsc set wt_content=? where _id=?";


	public static void setContext(Context context){
		WintoneLSCOperateTools.context=context;
	}



	/**
	 * @描述:该函数描述函数是将授权信息组合成授权文件，并将授权文件放到SDcard中
	 * @param wlxi
	 * @return Boolean 
	 * @参数包含：序列号、类型、产品授权使用的日期、产品使用的次数、设备ID等信息
	 */
	public static Boolean CreateAuthFile(WintoneLSCXMLInformation wlxi)
	{
		//首先获取已存在的lsc全部信息
		//如果已有lsc中的deviceid与wlxi中的不同，则将已有的设备信息追加到wlxi对应参数中
		WintoneLSCXMLInformation lsxItem=ReadAuthFile(wlxi.deviceIdString);
		// If the stored record's device id differs from the new one, each device field becomes new
		// + "===" + old; for example, "B" with a stored "A" gives "B===A". When the current id is
		// already among the stored ids, ReadAuthFile returns that id alone, the two match, and
		// nothing is appended.
		if (lsxItem!=null&&!wlxi.deviceIdString.equals(lsxItem.deviceIdString))
		{
			wlxi.deviceIdString=wlxi.deviceIdString+"==="+lsxItem.deviceIdString;
			wlxi.snoString=wlxi.snoString+"==="+lsxItem.snoString;
			wlxi.anoString=wlxi.anoString+"==="+lsxItem.anoString;
			wlxi.mnoString=wlxi.mnoString+"==="+lsxItem.mnoString;
			wlxi.androidIdString=wlxi.androidIdString+"==="+lsxItem.androidIdString;
			wlxi.simnoString=wlxi.simnoString+"==="+lsxItem.simnoString;
		}
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
		DocumentBuilder builder;
		Document document;
		try {
			builder = factory.newDocumentBuilder();
			document = builder.newDocument();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return false;
		}
		Element element = document.createElement("Info");
		Element DeviceElement=document.createElement("Device");

		DeviceElement.setAttribute("Mno",wlxi.mnoString);
		DeviceElement.setAttribute("Sno",wlxi.snoString);
		DeviceElement.setAttribute("Ano",wlxi.anoString);
		DeviceElement.setAttribute("Deviceid",wlxi.deviceIdString);
		DeviceElement.setAttribute("Androidid",wlxi.androidIdString);
		DeviceElement.setAttribute("Simno",wlxi.simnoString);
		element.appendChild(DeviceElement);

		//按照三个数组中的最大长度进行循环赋值
		int maxLength=wlxi.typeStrings.length>=wlxi.duedateStrings.length?wlxi.typeStrings.length:wlxi.duedateStrings.length;
		maxLength=maxLength<wlxi.sumStrings.length?wlxi.sumStrings.length:maxLength;
		// With no product entries, no file is written and false is returned.
		if (maxLength<1)
		{
			System.out.println("maxLength="+maxLength);
			return false;
		}
		else
		{
			for (int i=0;i<maxLength;i++)
			{
				Element ProductElement=document.createElement("Product");
				//同一个节点，只能有一个type，duedate和sum
				if (wlxi.typeStrings[i]!=null&&!wlxi.typeStrings[i].equals("")&&!wlxi.typeStrings[i].equals("null"))
				{
					ProductElement.setAttribute("Type",wlxi.typeStrings[i]);
				}
				else
				{
					ProductElement.setAttribute("Type","");
				}
				if (wlxi.duedateStrings[i]!=null&&!wlxi.duedateStrings[i].equals("")&&!wlxi.duedateStrings[i].equals("null"))
				{
					ProductElement.setAttribute("Duedate",wlxi.duedateStrings[i]);
				}
				else
				{
					ProductElement.setAttribute("Duedate","");
				}
				if (wlxi.sumStrings[i]!=null&&!wlxi.sumStrings[i].equals("")&&!wlxi.sumStrings[i].equals("null"))
				{
					ProductElement.setAttribute("Sum",wlxi.sumStrings[i]);
				}
				else
				{
					ProductElement.setAttribute("Sum","");
				}

				element.appendChild(ProductElement);
			}
			document.appendChild(element);
			Transformer transformer;	
			try {
				transformer = TransformerFactory.newInstance().newTransformer();
			}
			catch (TransformerConfigurationException e) 
			{
				e.printStackTrace();
				return false;
			} 
			catch (TransformerFactoryConfigurationError e) 
			{
				e.printStackTrace();
				return false;
			}		
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			// The file is deleted and recreated before writing so no earlier content remains. An
			// IOException here returns false before anything is written.
			String authPath = PATH+"/AndroidWT/bankcard.lsc";
			File lscDir = new File(PATH + "/AndroidWT");
			if (!lscDir.exists()) {
				lscDir.mkdirs();
			}
			File authFile =new File(authPath);
			authFile.delete();
			try {
				authFile.createNewFile();
				}
			catch (IOException e) 
			{
				 e.printStackTrace();
				 return false;
				}
			StringWriter stringWriter = new StringWriter();
			StreamResult xmlResult = new StreamResult(stringWriter);
			try
			{
				// The XML is serialized into a string rather than the file, because only the
				// encrypted form is stored.
				transformer.transform(new DOMSource(document), xmlResult);
			} 
			catch (TransformerException e)
			{
				e.printStackTrace();
				return false;
			}
			//将生成的XML字符串用des处理后写入文件和数据库
			Common Common = new Common();
			String base64String;
			try
			{
				// The same encrypted string goes to the file and to the database, so either copy
				// can later restore the other in ReadAuthFile.
				base64String = Common.getDesPassword(xmlResult.getWriter().toString(),"wtversion5_5");
				FileOutputStream fos;
				fos = new FileOutputStream(authFile);
				StringBuffer stringBuffer=new StringBuffer();
				stringBuffer.append(base64String);
				fos.write(stringBuffer.toString().getBytes());
				fos.close();
				System.out.println("查询数据库");
				// A fresh helper is created for this write, with the same name and version 2 that
				// ReadAuthFile uses.
				SqliteHelperUtils sqlitehepler=new SqliteHelperUtils(context,"wt.db",2);
				String select_result=sqlitehepler.queryData(query_sql,null);
				// A non-empty stored value means row 1 exists, so it is updated. An empty result,
				// whether from no row or a failed query, leads to an insert of row 1.
				if (select_result!=null&&!select_result.equals("")){
					Object[] insert_params={base64String,1};
					// The return value of executeData is not checked, so once the file is written
					// the method returns true regardless of the database write.
					sqlitehepler.executeData(update_sql,insert_params);
				}else if(select_result!=null&&select_result.equals("")){
					System.out.println("插入数据库");
					Object[] insert_params={1,base64String};
					sqlitehepler.executeData(insert_sql,insert_params);

				}


			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				return false;
			}
			
		}
		return  true;
	}


	/**
	 * @描述:根据产品类型修改授权文件中的次数
	 * @param produtType
	 * @return Boolean 
	 */
	public static Boolean ModifyNumberInAuthFileByProjectType(String produtType)
	{
		//目前不做修改，直接返回true
		return true;
	}
	
	/**
	 * @描述:读取lsc文件（文件不存在时先从数据库恢复），解密后解析出设备信息和产品信息
	 * @param   mCurrentDeviceId 当前设备ID
	 * @return WintoneLSCXMLInformation  
	 * 获取lsc文件现在存在的信息并返回，读取或解密失败时返回null
	 */
	public static WintoneLSCXMLInformation ReadAuthFile(String mCurrentDeviceId)
	{
		//读取SDcard中的lsc文件，并将读出的内容根据已定规则，读出并放入infoClass中然后返回
		//注意，读取的lsc文件是待解密的，需要进行解密
		WintoneLSCXMLInformation infoClass = new WintoneLSCXMLInformation();
		// The same path that CreateAuthFile writes to.
		String authPath = PATH + "/AndroidWT/bankcard.lsc";
		File authFile = new File(authPath);

		SqliteHelperUtils sqlitehepler=new SqliteHelperUtils(context,"wt.db",2);

		// A missing file is rebuilt from row 1 of wt_lsc. With no stored row there is nothing to
		// read, so null is returned.
		if(!authFile.exists()){
			//首先从数据库中获取lsc文件的内容
				System.out.println("查询数据库");

				String select_result=sqlitehepler.queryData(query_sql,null);

				if (select_result!=null&&!select_result.equals("")){

					try {
						FileOutputStream fos;
						fos = new FileOutputStream(authFile);
						StringBuffer stringBuffer=new StringBuffer();
						stringBuffer.append(select_result);
						fos.write(stringBuffer.toString().getBytes());
						fos.close();
					}catch (Exception e) {
						e.printStackTrace();
					}


				}
				else
				{
					return null;
				}
		}
		String uploadString="";
		DocumentBuilder builder;
		try {
			builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			FileReader fileReader;
			try {
				fileReader = new FileReader(authPath);
			} catch (FileNotFoundException e) {
				return null;
			}
			BufferedReader br;
			br = new BufferedReader(fileReader);
			String readline="";
			try {
				readline = br.readLine();
				// readLine drops line terminators, so multi-line content is joined without
				// separators before decryption.
				while (readline!=null) {
					uploadString=uploadString+readline;
					readline=br.readLine();
				}
				br.close();
				fileReader.close();
			} catch (IOException e) {
				return null;
			}
		} catch (ParserConfigurationException e1) {
			return null;
		}
		

				
		//解密lsc文件
 
		Common randomCommon = new Common();
		try 
		{
			// An exception from decryption reaches the outer catch and returns null.
			String xmlString = randomCommon.getDesPassword(uploadString,"wtversion5_5");

				if (authFile.exists()) 
				{								
				Element root=null;
				try {
					// Parse errors, a missing Device node and missing attributes are caught by the
					// inner handlers and only printed. The object is then returned with whatever
					// fields were filled before the failure.
					root = builder.parse(new ByteArrayInputStream(xmlString.getBytes())).getDocumentElement();
					NodeList deviceNode = root.getElementsByTagName("Device");
					Node node = deviceNode.item(0);
					if (node.getNodeName().equals("Device")) 
					{
						NamedNodeMap attributes = node.getAttributes();
						Node mNodeName = attributes.getNamedItem("Mno");
						infoClass.mnoString = mNodeName.getNodeValue();
						mNodeName = attributes.getNamedItem("Sno");
						infoClass.snoString = mNodeName.getNodeValue();
						mNodeName = attributes.getNamedItem("Ano");
						infoClass.anoString = mNodeName.getNodeValue();
						mNodeName = attributes.getNamedItem("Deviceid");
						infoClass.deviceIdString = mNodeName.getNodeValue();
						mNodeName = attributes.getNamedItem("Androidid");
						infoClass.androidIdString = mNodeName.getNodeValue();
						mNodeName = attributes.getNamedItem("Simno");
						infoClass.simnoString = mNodeName.getNodeValue();

						//多个设备信息以===分隔，取与当前deviceid对应的一组
						if (infoClass.deviceIdString.contains("==="))
						{
							String[] mnoStrings = infoClass.mnoString.split("===");
							String[] snoStrings= infoClass.snoString.split("===");
							String[] anoStrings= infoClass.anoString.split("===");
							String[] deviceIDString= infoClass.deviceIdString.split("===");
							String[] androidIDString= infoClass.androidIdString.split("===");
							String[] simnoString= infoClass.simnoString.split("===");
							int deviceIdLength=deviceIDString.length;
							
							int selectId=-1;
							for (int i=0;i<deviceIdLength;i++)
							{
								if (deviceIDString[i].equals(mCurrentDeviceId))
								{
									infoClass.deviceIdString=mCurrentDeviceId;
									selectId=i;
								}
								
							}
							// When no entry matches, the device id falls back to the first listed
							// one. The other device fields keep their full joined text, because
							// selectId stays -1.
							if (!infoClass.deviceIdString.equals(mCurrentDeviceId))
							{
								infoClass.deviceIdString=deviceIDString[0];
							}
							if (selectId!=-1)
							{
								infoClass.mnoString=mnoStrings[selectId];
								infoClass.snoString=snoStrings[selectId];
								infoClass.anoString=anoStrings[selectId];
								infoClass.androidIdString=androidIDString[selectId];
								infoClass.simnoString=simnoString[selectId];
							}
						}
					}

					NodeList ProductNode = root
							.getElementsByTagName("Product");
					// Each Product's attributes go into index i of the object's type, due date and
					// count arrays, where i is the element's position in the document.
					for (int i = 0; i < ProductNode.getLength(); i++) 
					{
						Node item = ProductNode.item(i);
						if (item.getNodeName().equals("Product")) 
						{
							NamedNodeMap attributes = item.getAttributes();
							Node itemNode = attributes.getNamedItem("Type");
							infoClass.typeStrings[i] = itemNode.getNodeValue();
							itemNode = attributes.getNamedItem("Duedate");
							infoClass.duedateStrings[i] = itemNode.getNodeValue();
							itemNode = attributes.getNamedItem("Sum");
							infoClass.sumStrings[i] = itemNode.getNodeValue();

						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {

				  // If the file exists but row 1 is empty, the still-encrypted file content is
				  // inserted so the database copy matches the file. Errors here are ignored and do
				  // not change the returned object.
				  String select_result=sqlitehepler.queryData(query_sql,null);
				if (select_result!=null&&select_result.equals("")){
					System.out.println("如果文件存在并且数据库中数据为空，则将授权文件内容写入数据库 start");
					Object[] insert_params={1,uploadString};
					sqlitehepler.executeData(insert_sql, insert_params);
					System.out.println("如果文件存在并且数据库中数据为空，则将授权文件内容写入数据库 end");
				}
				}catch (Exception e){

				}


		
			}
		} 
		catch (Exception e) 
		{
			return null;
		}
		return infoClass;
	}
}
