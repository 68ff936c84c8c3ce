package com.zentaria.iportal.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.life.bean.ClothChangeItem;
import com.zentaria.iportal.life.bean.ClothChangeType;
import com.zentaria.iportal.life.bean.FactoryBean;
import com.zentaria.iportal.life.bean.FactoryInfo;
import com.zentaria.iportal.life.bean.Life;
import com.zentaria.iportal.life.bean.LifeClothesChange;
import com.zentaria.iportal.life.bean.LifeClothesChangeMsg;
import com.zentaria.iportal.life.bean.LifeClothesTake;
import com.zentaria.iportal.life.bean.LifeClothesTakeMsg;
import com.zentaria.iportal.life.bean.LifeResiceOut;
import com.zentaria.iportal.life.bean.LifeResiceRepair;
import com.zentaria.iportal.life.bean.LifeResiceRepairDetail;
import com.zentaria.iportal.life.bean.LifeTicketItem;
import com.zentaria.iportal.life.bean.SiteItem;
import com.zentaria.iportal.life.bean.SizeItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 这个类专门用来获取和解析网络数据
 * 
 */
public class ResultParser {
    
    /** 赋值TAG为类的类名，方便调用LOG方法打印输出信息 */
	private static String TAG = ResultParser.class.getSimpleName();
	
	/** 请求url，取得服务器返回的json格式数据，解析后存入FactoryBean对象返回
	 * 
	 * @param url  请求的url
	 * @return a new instance of FactoryBean，请求无结果时为null
	 */
	public FactoryBean parseFactoryInfo(String url) {
		// A null from requestServer means no parsing happens and the method returns null. Every
		// parse method in this class follows the same contract.
		String json = requestServer(url);
		    
			FactoryBean factoryInfo = null;
			if (json != null) {
				// The bean is created before parsing, so a JSONException still returns a non-null
				// bean holding only the fields set before the failing key. Callers must treat null
				// as "no response" and an incompletely filled bean as "bad response".
				factoryInfo = new FactoryBean();
				try {
	                 // The payload must be wrapped in a "GetFactoryInfoResult" object. If that key
	                 // is missing, the bean comes back with nothing set.
	                 JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetFactoryInfoResult");
	                 // IsOK and Msg are read first so they survive a later failure on the list.
	                 // Keep them ahead of the other keys.
	                 factoryInfo.setIsOk(jObjectRoot.getString("IsOK"));
	                 factoryInfo.setMsg(jObjectRoot.getString("Msg"));
	                 // getJSONArray throws if "factoryList" is absent. An empty array instead
	                 // yields an empty list, not null.
	                 JSONArray jArray = jObjectRoot.getJSONArray("factoryList");
	                 List<FactoryInfo> factoryList = new ArrayList<FactoryInfo>();
	                 for(int i=0; i<jArray.length(); i++) {
	                     JSONObject jObjectItem = jArray.getJSONObject(i);
	                     FactoryInfo factorySiteItem = new FactoryInfo();
	                     factorySiteItem.setFactoryId(jObjectItem.getString("FactoryID"));
	                     factorySiteItem.setFactoryName(jObjectItem.getString("FactoryName"));
	                     factoryList.add(factorySiteItem);
	                 }
	                 // The list is attached only after every item parses. If one item lacks
	                 // FactoryID or FactoryName, no list is set at all, not even the items read
	                 // before it.
	                 factoryInfo.setList(factoryList);
	             } catch (JSONException e) {
	                 e.printStackTrace();
	             }
				
			}
			
			return factoryInfo;
	}
	
	/**
	 * 获取首页数据
	 * @param url
	 * @return
	 */
	public  Life parseFirstPage(String url) {
	     String json = requestServer(url);
	     Life lifeHeader = null;
            if (json != null) {
                lifeHeader = new Life();
                try {
                    // Every key below is read with getString, which throws when the key is
                    // missing. One absent field leaves all later fields unset.
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetFirstPageResult");
                    lifeHeader.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeHeader.setMsg(jObjectRoot.getString("Msg"));
                    lifeHeader.setMenuType(jObjectRoot.getString("MENU_TYPE"));
                    lifeHeader.setBlockUrl(jObjectRoot.getString("BLOCK_URL"));
                    lifeHeader.setAndroidClass(jObjectRoot.getString("ANDROID_CLASS"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
	     return lifeHeader;
	}

	/**
	 * 从url中获取服装申请页面数据，并解析后返回到LifeClothesTake中
	 * @param url 服务器的url
	 * @return   LifeClothesTake对象包含json中数据
	 */
	public LifeClothesTake parseClothApplyInit(String url) {
	    String json = requestServer(url);
	    LifeClothesTake clotheTake = null;
	    if (json != null) {
            clotheTake = new LifeClothesTake();
            try {
                // The fields are read in a fixed order, and a missing key stops parsing at that
                // point. IsOK and Msg come first so the status is available even when page data is
                // incomplete.
                JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetClothApplyInitResult");
                clotheTake.setIsOk(jObjectRoot.getString("IsOK"));
                clotheTake.setMsg(jObjectRoot.getString("Msg"));
                clotheTake.setApplyDesc(jObjectRoot.getString("ApplyDesc"));
                clotheTake.setClothType(jObjectRoot.getString("ClothType"));
                clotheTake.setEmpName(jObjectRoot.getString("EmpName"));
                clotheTake.setEmpNo(jObjectRoot.getString("EmpNo"));
                clotheTake.setExceptionDesc(jObjectRoot.getString("ExceptionDesc"));
                clotheTake.setPageStatus(jObjectRoot.getString("PageStatus"));
                clotheTake.setPicUrl(jObjectRoot.getString("PicUrl"));
                clotheTake.setReferPic(jObjectRoot.getString("ReferPic"));
                clotheTake.setSendTime(jObjectRoot.getString("SendTime"));
                
                // The three size arrays are parsed and attached one after another. A failure in
                // HeightSize leaves ClothSize attached but HeightSize and WeightSize unset.
                JSONArray clothSizeListArray = jObjectRoot.getJSONArray("ClothSize");
                List<SizeItem> clothSizeList = new ArrayList<SizeItem>();
                
                // Items keep the server's order. Nothing here removes duplicate keys or sorts the
                // list.
                for (int i = 0; i < clothSizeListArray.length(); i++) {
                    JSONObject sizeObject = clothSizeListArray.getJSONObject(i);
                    
                    SizeItem sizeItem = new SizeItem();
                    sizeItem.setKey(sizeObject.getString("Key"));
                    sizeItem.setValue(sizeObject.getString("Value"));
                    clothSizeList.add(sizeItem);
                }
                clotheTake.setClothSizeList(clothSizeList);
                // The list is built fresh and attached only after its loop finishes. A bad entry
                // leaves the earlier lists attached and this one unset.
                JSONArray HeightSizeListArray = jObjectRoot.getJSONArray("HeightSize");
                List<SizeItem> HeightSizeList = new ArrayList<SizeItem>();
                
                for (int i = 0; i < HeightSizeListArray.length(); i++) {
                    JSONObject sizeObject = HeightSizeListArray.getJSONObject(i);
                    
                    SizeItem sizeItem = new SizeItem();
                    sizeItem.setKey(sizeObject.getString("Key"));
                    sizeItem.setValue(sizeObject.getString("Value"));
                    HeightSizeList.add(sizeItem);
                }
                clotheTake.setHeightSizeList(HeightSizeList);
                
                JSONArray WeightSizeListArray = jObjectRoot.getJSONArray("WeightSize");
                List<SizeItem> WeightSizeList = new ArrayList<SizeItem>();
                
                for (int i = 0; i < WeightSizeListArray.length(); i++) {
                    JSONObject sizeObject = WeightSizeListArray.getJSONObject(i);
                    
                    SizeItem sizeItem = new SizeItem();
                    sizeItem.setKey(sizeObject.getString("Key"));
                    sizeItem.setValue(sizeObject.getString("Value"));
                    WeightSizeList.add(sizeItem);
                }
                clotheTake.setWeightSizeList(WeightSizeList);
             } catch (JSONException e) {
                 e.printStackTrace();
             }
        }
	    return clotheTake;
	}
	
	/**
	 * 从url中获取数据，解析后赋值给LifeClothesTake对象；提交所有信息后的回复信息
	 * @param url
	 * @return
	 */
	public LifeClothesTake parseSubmitClothApply(String url) {
	    // Only IsOK and Msg are read from the submit response. The other LifeClothesTake fields
	    // stay unset.
	    String json = requestServer(url);
	    LifeClothesTake lifeClothesTakeMsg = null;
            if (json != null) {
                lifeClothesTakeMsg = new LifeClothesTake();
                try {
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("SubmitClothApplyResult");
             
                    lifeClothesTakeMsg.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeClothesTakeMsg.setMsg(jObjectRoot.getString("Msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        return lifeClothesTakeMsg;
	    
	}
	
	
	/**
	 * 从URL中获取数据，解析后赋值给LifeClothesTakeMsg对象并返回
	 * @param url
	 * @return
	 */
	public LifeClothesTakeMsg parseConfirmClothApply(String url) {
	    String json = requestServer(url);
	    
        LifeClothesTakeMsg lifeClothesTakeMsg = null;
            if (json != null) {
                lifeClothesTakeMsg = new LifeClothesTakeMsg();
                try {
                    // The wrapper key must match this call's response name exactly. A response
                    // under another name parses to a bean with no status.
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("ConfirmClothApplyResult");
                    lifeClothesTakeMsg.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeClothesTakeMsg.setMsg(jObjectRoot.getString("Msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
	    return lifeClothesTakeMsg;
	    
	}
	
	
	/**
	 * 解析服务器返回的信息，并返回给LifeClothesTakeMsg对象
	 * @param url
	 * @return
	 */
	public LifeClothesTakeMsg parseCancelClothApply(String url) {
	    String json = requestServer(url);
        LifeClothesTakeMsg lifeClothesTakeMsg = null;
            if (json != null) {
               lifeClothesTakeMsg = new LifeClothesTakeMsg();
                try {
                    // This is the same two-field pattern as the confirm call, but under the
                    // "CancelClothApplyResult" wrapper.
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("CancelClothApplyResult");
                    lifeClothesTakeMsg.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeClothesTakeMsg.setMsg(jObjectRoot.getString("Msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        return lifeClothesTakeMsg;
	}
	
	
	/**
	 * 解析服务器返回的信息，并返回给LifeClothesTakeMsg对象
	 * @param url 服务器
	 * @return
	 */
	public LifeClothesTakeMsg parseClothApplyData(String url) {
	    String json = requestServer(url);
        LifeClothesTakeMsg lifeClothesTakeMsg = null;
            if (json != null) {
               lifeClothesTakeMsg = new LifeClothesTakeMsg();
                try {
                    // Fifteen scalar fields are read in sequence. Anything after a missing key,
                    // such as SEND_DATE after a missing SEND_CONTENT, stays unset.
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetClothApplyDataResult");
                    lifeClothesTakeMsg.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeClothesTakeMsg.setMsg(jObjectRoot.getString("Msg"));
                    lifeClothesTakeMsg.setId(jObjectRoot.getString("ID"));
                    lifeClothesTakeMsg.setHeight(jObjectRoot.getString("HEIGHT"));
                    lifeClothesTakeMsg.setWeight(jObjectRoot.getString("WEIGHT"));
                    lifeClothesTakeMsg.setSendType(jObjectRoot.getString("SEND_TYPE"));
                    lifeClothesTakeMsg.setCloseStyle(jObjectRoot.getString("CLOSE_STYLE"));
                    lifeClothesTakeMsg.setApplyDate(jObjectRoot.getString("APPLY_DATE"));
                    lifeClothesTakeMsg.setApplyStatus(jObjectRoot.getString("APPLY_STATUS"));
                    lifeClothesTakeMsg.setStatusDesc(jObjectRoot.getString("STATUS_DESC"));
                    lifeClothesTakeMsg.setReceiveDate(jObjectRoot.getString("RECEIVE_DATE"));
                    lifeClothesTakeMsg.setBtnCancelStatus(jObjectRoot.getString("BTN_CANCEL_STATUS"));
                    lifeClothesTakeMsg.setBtnConfirmStatus(jObjectRoot.getString("BTN_CONFIRM_STATUS"));
                    lifeClothesTakeMsg.setSendContent(jObjectRoot.getString("SEND_CONTENT"));
                    lifeClothesTakeMsg.setSendDate(jObjectRoot.getString("SEND_DATE"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        return lifeClothesTakeMsg;
	    
	}
	
	
	/**
	 * 从url获取数据，并将解析后信息返回给LifeClothesChange对象
	 * 服装更换初始化
	 * @param url
	 * @return LifeClothesChange 
	 */
	public LifeClothesChange parseClothChangeInit(String url)  {
	    String json = requestServer(url);
         
         LifeClothesChange lifeClothesChange = null;
            if (json != null) {
               lifeClothesChange = new LifeClothesChange();
                try {
                    // The change descriptions come before both lists. A failure in either list
                    // still leaves them readable.
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetClothChangeInitResult");
                    lifeClothesChange.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeClothesChange.setMsg(jObjectRoot.getString("Msg"));
                    lifeClothesChange.setChangeDesc(jObjectRoot.getString("CHANGE_DESC"));
                    lifeClothesChange.setChangeUrl(jObjectRoot.getString("CHANGE_PROJECT_URL"));
                    
                    // The type list is attached before SiteList is read. A bad SiteList entry
                    // therefore still leaves the type list set.
                    JSONArray clothChangeArray = jObjectRoot.getJSONArray("ChangeTypeList");
                    List<ClothChangeType> clothkChangeList = new ArrayList<ClothChangeType>();
                    for (int i = 0; i < clothChangeArray.length(); i++) {
                        JSONObject clothChangeObject = clothChangeArray.getJSONObject(i);
                        
                        ClothChangeType clothChangeType = new ClothChangeType();
                        clothChangeType.setGoodsId(clothChangeObject.getString("GoodsID"));
                        clothChangeType.setGoodsName(clothChangeObject.getString("GoodsName"));
                        clothChangeType.setTypeId(clothChangeObject.getString("TypeID"));
                        clothChangeType.setTypeName(clothChangeObject.getString("TypeName"));
                        clothkChangeList.add(clothChangeType);
                    }
                    lifeClothesChange.setTypeList(clothkChangeList);
                    
                    // SiteList entries are stored as SiteItem key/value pairs, not SizeItem, even
                    // though the local names say size.
                    JSONArray clothSizeListArray = jObjectRoot.getJSONArray("SiteList");
                    List<SiteItem> clothSizeList = new ArrayList<SiteItem>();
                    
                    for (int i = 0; i < clothSizeListArray.length(); i++) {
                        JSONObject sizeObject = clothSizeListArray.getJSONObject(i);
                        
                        SiteItem sizeItem = new SiteItem();
                        sizeItem.setKey(sizeObject.getString("Key"));
                        sizeItem.setValue(sizeObject.getString("Value"));
                        clothSizeList.add(sizeItem);
                    }
                    lifeClothesChange.setSiteList(clothSizeList);
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
                
            }
        return lifeClothesChange;
	    
	}
	
	
	/**
	 * 访问服务器，将返回的json数据解析出来并返回给LifeClothesChange对象
	 * 提交服装更换信息后
	 * @param url    服务器
	 * @return       LifeClothesChange对象
	 */
	public LifeClothesChange parseSubmitClothChange(String url) {
	    // Only IsOK and Msg come back for a submitted change.
	    String json = requestServer(url);
        LifeClothesChange lifeClothesTakeMsg = null;
            if (json != null) {
                lifeClothesTakeMsg = new LifeClothesChange();
                try {
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("SubmitClothChangeResult");
             
                    lifeClothesTakeMsg.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeClothesTakeMsg.setMsg(jObjectRoot.getString("Msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        return lifeClothesTakeMsg;
	    
	}
	
	
	/**
	 * 解析服务器返回的信息
	 * 服装更换清单
	 * @param url
	 * @return
	 */
	public LifeClothesChangeMsg parseClothChangeList(String url) {
	    
	    String json = requestServer(url);
        LifeClothesChangeMsg lifeClothesTakeMsg = null;
            if (json != null) {
               lifeClothesTakeMsg = new LifeClothesChangeMsg();
                try {
                    // Each ClothChange entry needs all seven keys. One missing key drops the whole
                    // list, because setList runs only after the loop.
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetClothChangeListResult");
                    lifeClothesTakeMsg.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeClothesTakeMsg.setMsg(jObjectRoot.getString("Msg"));
                    
                    JSONArray clothChangeListArray = jObjectRoot.getJSONArray("ClothChange");
                    List<ClothChangeItem> clothkChangeList = new ArrayList<ClothChangeItem>();
                    for (int i = 0; i < clothChangeListArray.length(); i++) {
                        JSONObject clothChangeListObject = clothChangeListArray.getJSONObject(i);
                        
                        ClothChangeItem clothChangeItem = new ClothChangeItem();
                        clothChangeItem.setApplyDate(clothChangeListObject.getString("APPLY_DATE"));
                        clothChangeItem.setApplyStatus(clothChangeListObject.getString("APPLY_STATUS"));
                        clothChangeItem.setChangeGoods(clothChangeListObject.getString("CHANGE_GOODS"));
                        clothChangeItem.setChangeType(clothChangeListObject.getString("CHANGE_TYPE"));
                        clothChangeItem.setConfirmDate(clothChangeListObject.getString("CONFIRM_DATE"));
                        clothChangeItem.setId(clothChangeListObject.getString("ID"));
                        clothChangeItem.setStatusDesc(clothChangeListObject.getString("STATUS_DESC"));
                        // Every parsed item starts with check state "0". The response carries no
                        // such field, so any earlier state on a reused list is not kept.
                        clothChangeItem.setCheckState("0");
                        clothkChangeList.add(clothChangeItem);
                    }
                    lifeClothesTakeMsg.setList(clothkChangeList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        return lifeClothesTakeMsg;
	    
	}
	
	
	/**
	 * 解析返回信息，服装更换状态
	 * @param url
	 * @return
	 */
	public LifeClothesChangeMsg parseClothChangeStatus(String url) {
	    String json = requestServer(url);
        LifeClothesChangeMsg lifeClothesTakeMsg = null;
            if (json != null) {
               lifeClothesTakeMsg = new LifeClothesChangeMsg();
                try {
                    // ConfirmStatus and ConfirmDate are read after IsOK and Msg. If either is
                    // missing, only the status pair is set.
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetClothChangeStatusResult");
                    lifeClothesTakeMsg.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeClothesTakeMsg.setMsg(jObjectRoot.getString("Msg"));
                    lifeClothesTakeMsg.setConfirmStatus(jObjectRoot.getString("ConfirmStatus"));
                    lifeClothesTakeMsg.setConfirmDate(jObjectRoot.getString("ConfirmDate"));
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        return lifeClothesTakeMsg;
	    
	}
	
	
	/**
	 * 解析服务器返回的json数据，确认服装更换后返回信息
	 * @param url
	 * @return
	 */
	public LifeClothesChangeMsg parseConfirmClothChange(String url) {
	    
	    String json = requestServer(url);
	    
       LifeClothesChangeMsg lifeClothesChangeMsg = null;
        if (json != null) {
            lifeClothesChangeMsg = new LifeClothesChangeMsg();
            try {
                // Only IsOK and Msg are read after confirming a change.
                JSONObject jObjectRoot = new JSONObject(json).getJSONObject("ConfirmClothChangeResult");
                lifeClothesChangeMsg.setIsOk(jObjectRoot.getString("IsOK"));
                lifeClothesChangeMsg.setMsg(jObjectRoot.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
        }
    return lifeClothesChangeMsg;
	    
	}
	
	/**
	 * 解析返回的json数据，读取初始化数据到LifeResiceOut对象
	 * 初始化页面信息
	 * @param url
	 * @return 初始化信息
	 */
	public LifeResiceOut parseOutDormInit(String url) {
	      String json = requestServer(url);
	         
	         LifeResiceOut lifeResiceOutMsg = null;
	            if (json != null) {
	               lifeResiceOutMsg = new LifeResiceOut();
	                try {
	                    // The seven fields are read in order. If DescUrl is missing, the phone, ID
	                    // card and flow URL are never set either.
	                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetOutDormInitResult");
	                    lifeResiceOutMsg.setIsOk(jObjectRoot.getString("IsOK"));
	                    lifeResiceOutMsg.setMsg(jObjectRoot.getString("Msg"));
	                    lifeResiceOutMsg.setDescUrl(jObjectRoot.getString("DescUrl"));
	                    lifeResiceOutMsg.setIdCard(jObjectRoot.getString("IDCard"));
	                    lifeResiceOutMsg.setTelePhone(jObjectRoot.getString("Telephone"));
	                    lifeResiceOutMsg.setOutDormFlowUrl(jObjectRoot.getString("OutDormFlowURL"));
	                    lifeResiceOutMsg.setDescContent(jObjectRoot.getString("DescContent"));
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	                
	            }
	        return lifeResiceOutMsg;
	}
	
	/**
	 * 请求服务器端；
	 * 将Json数据初始化到Json对象中，获取元素值赋给LifeResiceOut对象
	 * 提交信息后解析
	 * @param url
	 * @return
	 */
	public LifeResiceOut parseSubmitOutDormApply(String url) {
	    String json = requestServer(url);
         
         LifeResiceOut lifeResiceOutMsg = null;
            if (json != null) {
               lifeResiceOutMsg = new LifeResiceOut();
                try {
                    // Only IsOK and Msg come back after an out-of-dorm submission.
                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("SubmitOutDormApplyResult");
                    lifeResiceOutMsg.setIsOk(jObjectRoot.getString("IsOK"));
                    lifeResiceOutMsg.setMsg(jObjectRoot.getString("Msg"));
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        return lifeResiceOutMsg;
	    
	}
	
	
	/**
	 * 请求服务器，并对返回数据解析。
	 * 报修初始化
	 * @param url
	 * @return
	 */
	public LifeResiceRepair parseDormRepairInit(String url) {
	    
	     String json = requestServer(url);
	         
	         LifeResiceRepair lifeResiceOutMsg = null;
	            if (json != null) {
	               lifeResiceOutMsg = new LifeResiceRepair();
	                try {
	                    // The page fields are read before the TypeRelation array. A bad array
	                    // still leaves them set, but with no list attached.
	                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetDormRepairInitResult");
	                    lifeResiceOutMsg.setIsOk(jObjectRoot.getString("IsOK"));
	                    lifeResiceOutMsg.setMsg(jObjectRoot.getString("Msg"));
	                    lifeResiceOutMsg.setExceptionDesc(jObjectRoot.getString("ExceptionDesc"));
	                    lifeResiceOutMsg.setPageStatus(jObjectRoot.getString("PageStatus"));
	                    lifeResiceOutMsg.setPicUrl(jObjectRoot.getString("PicUrl"));
	                    lifeResiceOutMsg.setTelephone(jObjectRoot.getString("Telephone"));
	                    lifeResiceOutMsg.setDescUrl(jObjectRoot.getString("DescUrl"));
	                    
	                  
	                    JSONArray jArray = jObjectRoot.getJSONArray("TypeRelation");
	                    
	                    List<LifeTicketItem> ticketList = new ArrayList<LifeTicketItem>();
	                    // Each entry pairs a big type with a small type. Pairs keep the server's
	                    // order, and repeated big types are kept as separate entries.
	                    for (int i = 0; i < jArray.length(); i++) {
	                        
	                        JSONObject jObjectItemRoot = jArray.getJSONObject(i);
	                        LifeTicketItem lifeticketItem = new LifeTicketItem();
	                        lifeticketItem.setBigTypeId(jObjectItemRoot.getString("BigTypeID"));
	                        lifeticketItem.setBigTypeName(jObjectItemRoot.getString("BigTypeName"));
	                        lifeticketItem.setSmallTypeId(jObjectItemRoot.getString("SmallTypeID"));
	                        lifeticketItem.setSmallTypeName(jObjectItemRoot.getString("SmallTypeName"));
	                        ticketList.add(lifeticketItem);
	                    }
	                    // The list is attached only when every TypeRelation entry has all four
	                    // keys.
	                    lifeResiceOutMsg.setList(ticketList);
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	                
	            }
	        return lifeResiceOutMsg;
	}
	
	
	/**
	 * 请求服务器，并对返回数据解析。
	 * 提交报修
	 * @param url
	 * @return
	 */
	public LifeResiceRepair parseSubmitDormRepairApply(String url) {
	    
	    String json = requestServer(url);
	         
	         LifeResiceRepair lifeResiceRepairMsg = null;
	            if (json != null) {
	               lifeResiceRepairMsg = new LifeResiceRepair();
	                try {
	                    // Only IsOK and Msg are read after a repair submission.
	                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("SubmitDormRepairApplyResult");
	                    lifeResiceRepairMsg.setIsOk(jObjectRoot.getString("IsOK"));
	                    lifeResiceRepairMsg.setMsg(jObjectRoot.getString("Msg"));
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	                
	            }
	        return lifeResiceRepairMsg;
	}
	
	/**
	 * 服务器提供返回LifeResiceRepairDetail数据
	 * @param url 服务器
	 * @return  LifeResiceRepairDetail 包含返回结果
	 */
	public LifeResiceRepairDetail parseDormRepairDetail(String url) {
	    
	    String json = requestServer(url);
	         
	         LifeResiceRepairDetail lifeResiceRepairMsgDetail = null;
	            if (json != null) {
	                lifeResiceRepairMsgDetail = new LifeResiceRepairDetail();
	                try {
	                    // The eleven detail fields are read in order, and a missing key stops at
	                    // that point. StatusID is read after StatusDesc, so it is unset whenever
	                    // StatusDesc is missing.
	                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("GetDormRepairDetailResult");
	                    lifeResiceRepairMsgDetail.setIsOk(jObjectRoot.getString("IsOK"));
	                    lifeResiceRepairMsgDetail.setMsg(jObjectRoot.getString("Msg"));
	                    lifeResiceRepairMsgDetail.setContent(jObjectRoot.getString("Content"));
	                    lifeResiceRepairMsgDetail.setDate(jObjectRoot.getString("Date"));
	                    lifeResiceRepairMsgDetail.setDisposeContent(jObjectRoot.getString("DisposeContent"));
	                    lifeResiceRepairMsgDetail.setDisposeTime(jObjectRoot.getString("DisposeTime"));
	                    lifeResiceRepairMsgDetail.setId(jObjectRoot.getString("ID"));
	                    lifeResiceRepairMsgDetail.setSite(jObjectRoot.getString("Site"));
	                    lifeResiceRepairMsgDetail.setStatusDesc(jObjectRoot.getString("StatusDesc"));
	                    lifeResiceRepairMsgDetail.setStatusId(jObjectRoot.getString("StatusID"));
	                    lifeResiceRepairMsgDetail.setTelephone(jObjectRoot.getString("Telephone"));
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	                
	            }
	        return lifeResiceRepairMsgDetail;
	}
	
	
	/**
	 * 调用服务器返回数据，并对返回数据解析，提交确认结果。
	 * 报修结果确认后
	 * @param url  确认url
	 * @return
	 */
	public LifeResiceRepairDetail parseConfirmDormRepair(String url) {
	    
	    String json = requestServer(url);
	         
	            LifeResiceRepairDetail lifeResiceRepairDetailMsg = null;
            
	            if (json != null) {
	                lifeResiceRepairDetailMsg = new LifeResiceRepairDetail();
	                try {
	                    // Only IsOK and Msg are read after confirming a repair result.
	                    JSONObject jObjectRoot = new JSONObject(json).getJSONObject("ConfirmDormRepairResult");
	                    lifeResiceRepairDetailMsg.setIsOk(jObjectRoot.getString("IsOK"));
	                    lifeResiceRepairDetailMsg.setMsg(jObjectRoot.getString("Msg"));
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	                
	            }
	            return lifeResiceRepairDetailMsg;		
	}
	
	/**
	 * 上传图片
	 * @param bitmap 要上传的图片
	 * @param userNo User ID
	 * @param deviceId Device ID
	 * @return 上传结果，userNo为空或无返回时为null
	 */
	public CommonResult uploadImage(Bitmap bitmap, String userNo, String deviceId) {
		// Result stays null when userNo is empty, when the request returns nothing, or when any
		// exception escapes the outer try.
		CommonResult result = null;
		try {
			// A null or empty userNo skips the request entirely, so no upload is attempted.
			if (!TextUtils.isEmpty(userNo)) {
				// JSONObject.quote adds the surrounding quotes and escapes the two ids.
				// String.valueOf turns a null deviceId into the text "null", sent as the JSON
				// string "null". The image data is appended between literal quotes without
				// escaping, so it must never contain a quote or backslash; the standard base64
				// alphabet has neither.
				String jsonData = "{\"r\":{\"Sys\":\"2\",\"UserID\":\"SERVICE_USER\",\"Pwd\":\"YOUR_PASSWORD\",\"AppID\":\"1\",\"DeviceID\":"
						+ JSONObject.quote(String.valueOf(deviceId))
						+ ",\"UserNO\":"
						+ JSONObject.quote(userNo)
						+ "},\"d\":\""
						+ AppUtil.bitmapToJpegBase64(bitmap) + "\"}";
				// The three upload methods build the same request and differ only in which
				// UrlConfig field supplies the target URL.
				UrlConfig urlConfig = new UrlConfig();
				String server = urlConfig.uploadImageUrl;
				// The request body goes through requestServerWithKey, not requestServer, unlike
				// the parse methods above.
				String jsonResult = requestServerWithKey(server, jsonData);
				// A null or empty reply returns null. A reply that fails to parse returns a
				// CommonResult with IsOK and Msg possibly unset.
				if (jsonResult != null && !TextUtils.isEmpty(jsonResult)) {
					result = new CommonResult();
					try {
						// The reply must be wrapped in "UploadImgResult". The alternate and backup
						// uploads read the same wrapper key.
						JSONObject jObjectParentRoot = new JSONObject(
								jsonResult).getJSONObject("UploadImgResult");
						result.setIsOk(jObjectParentRoot.getString("IsOK"));
						result.setMsg(jObjectParentRoot.getString("Msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
		    // This outer catch also covers the JPEG encoding and the request itself. Any failure
		    // there returns null rather than throwing.
		    e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * This is the same upload as uploadImage, sent to UrlConfig.uploadImageAltUrl. An empty userNo
	 * or an empty reply gives null.
	 */
	public CommonResult uploadImageAlt(Bitmap bitmap, String userNo, String deviceId) {
		CommonResult result = null;
		try {
			// As in uploadImage, an empty userNo means no request is made.
			if (!TextUtils.isEmpty(userNo)) {
				String jsonData = "{\"r\":{\"Sys\":\"2\",\"UserID\":\"SERVICE_USER\",\"Pwd\":\"YOUR_PASSWORD\",\"AppID\":\"1\",\"DeviceID\":"
						+ JSONObject.quote(String.valueOf(deviceId))
						+ ",\"UserNO\":"
						+ JSONObject.quote(userNo)
						+ "},\"d\":\""
						+ AppUtil.bitmapToJpegBase64(bitmap) + "\"}";
				UrlConfig urlConfig = new UrlConfig();
				// Only the target URL differs from uploadImage. The request body and the reply
				// parsing are identical.
				String server = urlConfig.uploadImageAltUrl;
				String jsonResult = requestServerWithKey(server, jsonData);
				// A null or empty reply leaves result null. A reply that fails to parse leaves
				// IsOK and Msg possibly unset.
				if (jsonResult != null && !TextUtils.isEmpty(jsonResult)) {
					result = new CommonResult();
					try {
						JSONObject jObjectParentRoot = new JSONObject(
								jsonResult).getJSONObject("UploadImgResult");
						result.setIsOk(jObjectParentRoot.getString("IsOK"));
						result.setMsg(jObjectParentRoot.getString("Msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
		    // Exceptions from encoding or the request are swallowed here, and the method returns
		    // null.
		    e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * This is the same upload as uploadImage, sent to UrlConfig.uploadImageBackupUrl. It follows
	 * the same null rules for an empty userNo or an empty reply.
	 */
	public CommonResult uploadImageBackup(Bitmap bitmap, String userNo, String deviceId) {
		CommonResult result = null;
		try {
			if (!TextUtils.isEmpty(userNo)) {
				String jsonData = "{\"r\":{\"Sys\":\"2\",\"UserID\":\"SERVICE_USER\",\"Pwd\":\"YOUR_PASSWORD\",\"AppID\":\"1\",\"DeviceID\":"
						+ JSONObject.quote(String.valueOf(deviceId))
						+ ",\"UserNO\":"
						+ JSONObject.quote(userNo)
						+ "},\"d\":\""
						+ AppUtil.bitmapToJpegBase64(bitmap) + "\"}";
				UrlConfig urlConfig = new UrlConfig();
				// Only the URL field changes. Any change to the request body must be made in all
				// three upload methods to keep them consistent.
				String server = urlConfig.uploadImageBackupUrl;
				String jsonResult = requestServerWithKey(server, jsonData);
				// An empty reply gives null, and a parsed reply gives a CommonResult even if its
				// keys are missing.
				if (jsonResult != null && !TextUtils.isEmpty(jsonResult)) {
					result = new CommonResult();
					try {
						JSONObject jObjectParentRoot = new JSONObject(
								jsonResult).getJSONObject("UploadImgResult");
						result.setIsOk(jObjectParentRoot.getString("IsOK"));
						result.setMsg(jObjectParentRoot.getString("Msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
		    // Any exception outside the JSON parsing ends here, and the method returns null.
		    e.printStackTrace();
		}
		
		return result;
	}
}
