/*
 * Broadcast receiver that reloads the encrypted license file authmode.lsc and, when the license
 * supports mode "14", rewrites each PRJMode StartDate so it is not earlier than today. The file is
 * read from external storage under AndroidWT/BankCard, falling back to the bundled asset
 * ocr/authmode.lsc. ModeAuthFileOperate parses the content into mafr, whose stored start dates
 * WriteNewStartTimeToLSC compares against the current date. The updated XML is then transformed
 * again and written back to external storage.
 */
package com.kernal.bankcard.lisence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.kernal.bankcard.ModeAuthFileOperate;
import com.kernal.bankcard.ModeAuthFileResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataChangeReceiver extends BroadcastReceiver {
	
	//用来存储readAuthFile的结果
	private ModeAuthFileResult mafr = new ModeAuthFileResult();
	private ModeAuthFileOperate mafo = new ModeAuthFileOperate();
		
	private Common common = new Common();
	/**
	 * Both paths are fixed when the receiver is built. getSDPath returns the external storage root
	 * if it is mounted, otherwise the data directory.
	 */
	private String authmodePath = common.getSDPath()+"/AndroidWT/BankCard/";
	private String rootPath = common.getSDPath()+"/AndroidWT/";
	// 应用程序上下文
	private Context appContext;
	/**
	 * The constructor's context, not the one passed to onReceive, supplies the AssetManager for
	 * the fallback read.
	 */
	public DataChangeReceiver(Context mContext) {
		appContext = mContext;
	}
	@Override
	public void onReceive(Context context, Intent intent) {

		String authmodeString = readSDCardFile();// 优先看外存储是否有
		if (authmodeString == null) {// 如果外存储中没有文件则读取assets目录下
			authmodeString = readAssetFile(appContext.getAssets(),"ocr/authmode.lsc");
		}
		// mafr must be filled before WriteNewStartTimeToLSC runs, because that method reads the
		// old start dates from it.
		mafr = mafo.ReadAuthFile(authmodeString);	
				
		if (authmodeString == null) {
			return;
		}
		// 判断是否支持类型14，如果支持则替换主文件内的时间
		if(mafr.isCheckPRJMode("14")){
			WriteNewStartTimeToLSC(authmodeString, 14);
		}
	}
	/**
	 * 将最新时间写入到主文件中并覆盖之前的主文件
	 * @param resultString 主文件
	 */
	private void WriteNewStartTimeToLSC(String resultString, int typeNum) {
		new ModeAuthFileResult();
		Common common = new Common();
		try {
			// The raw file content goes through getDesPassword before parsing, and the rewritten
			// XML goes through it again before writing. In Common, getDesPassword runs
			// encryptString on its first argument.
			String string = common.getDesPassword(resultString, "wtversion5_5");
			DocumentBuilderFactory dbFactory = null;
			DocumentBuilder db = null;
			dbFactory = DocumentBuilderFactory.newInstance();
			db = dbFactory.newDocumentBuilder();
			ByteArrayInputStream byteis = new ByteArrayInputStream(string.getBytes("UTF-8"));
			Document document = db.parse(byteis);
			Element root = document.getDocumentElement();
			NodeList products = root.getElementsByTagName("Product");
			for (int i = 0; i < products.getLength(); i++) {
				Node product = products.item(i);
				if (product.getNodeName().equals("Product") && typeNum == 14) {
					NodeList items = product.getChildNodes();
					for (int j = 0; j < items.getLength(); j++) {
						Node item = items.item(j);
						if (item.getNodeName().equals("PRJMode")) {
							Node startDate = item.getAttributes().getNamedItem(
									"StartDate");
							if (startDate != null&&startDate.getNodeValue()!= null&&!startDate.getNodeValue().equals("")) {
								SimpleDateFormat sdf = new SimpleDateFormat(	"yyyy-MM-dd");
								// 读取的主文件内的系统时间
								String oldstarttime = mafr.prjmode_startdate[i];
								// 获取当前系统时间
								String newstarttime = sdf.format(new Date());

								Calendar cal_one = new GregorianCalendar();
								Calendar cal_two = new GregorianCalendar();
								long time_one = 0;
								long time_two = 0;
								long time_differ = 0;// 时间差
								try {
									cal_one.setTime(sdf.parse(newstarttime));
									cal_two.setTime(sdf.parse(oldstarttime));
								} catch (ParseException e) {
									e.printStackTrace();
								}
								time_one = cal_one.getTimeInMillis();
								time_two = cal_two.getTimeInMillis();
								time_differ = time_one - time_two;
								// Today is written when it is on or after the stored date;
								// otherwise the stored date is kept, so StartDate only ever moves
								// forward.
								if (time_differ >= 0) {
									startDate.setNodeValue(newstarttime);
								} else {
									startDate.setNodeValue(oldstarttime);
								}
							}
						}
					}
				}
			}
			StringWriter strWtr = new StringWriter();
			StreamResult strResult = new StreamResult(strWtr);
			TransformerFactory tfac = TransformerFactory.newInstance();
			Transformer t = tfac.newTransformer();
			t.transform(new DOMSource(document), strResult);// 内存中的主文件
			File file = new File(rootPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			File file2 = new File(authmodePath);
			if (!file2.exists()) {
				file2.mkdirs();
			}
			// 如果原主文件存在则删除
			File file3 = new File(authmodePath + "/authmode.lsc");
			if (file3.exists()) {
				file3.delete();
				file3.createNewFile();
			}
			string = common.getDesPassword(strResult.getWriter().toString(), "wtversion5_5");//给内存中的主文件进行加密
			// The new content replaces any authmode.lsc in the external BankCard folder, which is
			// where readSDCardFile looks first, so the next broadcast reads this rewritten copy.
			FileOutputStream outStream = new FileOutputStream(authmodePath + "/authmode.lsc");//写入文件中
			outStream.write(new StringBuffer().append(string).toString().getBytes());
			outStream.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 *  从assets目录下读取文件
	 * @param am  AssetManager
	 * @param fileName 文件名
	 * @return String主文件(加密的)
	 */
	private String readAssetFile(AssetManager am,String fileName) {
		String ret = null;
		try {
			InputStream inStream =am.open(fileName);
			// available() is taken as the full asset size, and a single read fills the buffer. Any
			// exception leaves ret null, which makes onReceive return early.
			byte[] buffer = new byte[inStream.available()];// 得到主文件的长度
			inStream.read(buffer); // 将主文件读到buffer中
			inStream.close(); // 关闭输入流
			ret = new String(buffer);//主文件用string接收(加密的)
		} catch (IOException e) {
		} catch (Exception e) {
		}

		return ret;
	}
	/**
	 * 在外存储中读取authmode.lsc
	 * @return
	 */
	private String readSDCardFile() {
		String ret = null;
		try {
			// Creates the AndroidWT and BankCard folders if they are missing, even when no file is
			// there. Any failure is swallowed and null is returned.
			File file = new File(rootPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			File file2 = new File(authmodePath);
			if (!file2.exists()) {
				file2.mkdirs();
			}
			File file3 = new File(authmodePath + "authmode.lsc");
			if (file3.exists()) {
				FileInputStream inStream = new FileInputStream(authmodePath	+ "authmode.lsc");
				byte[] buffer = new byte[inStream.available()];
				inStream.read(buffer);
				inStream.close();
				ret = new String(buffer);
			}
		} catch (Exception e) {
		}
		return ret;
	}
}
