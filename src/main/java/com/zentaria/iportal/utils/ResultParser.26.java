package com.zentaria.iportal.utils;

import android.text.TextUtils;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.HrmBean;
import com.zentaria.iportal.bean.HrmSelectBean;
import com.zentaria.iportal.bean.HrmSelectItemBean;
import com.zentaria.iportal.pz.bean.DetailItem2;
import com.zentaria.iportal.pz.bean.SubsidyBean;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser {
	private static String TAG = ResultParser.class.getSimpleName();

	/**
	 * 个人信息维护
	 */
	public CommonResult saveHrmInfo(String userNO, String deviceID,
			HrmBean hrmBean) {
		CommonResult result = null;
		String request = null;
		try {
			if (!TextUtils.isEmpty(userNO)) {
				request = "";
				request = request
						+ "{\"r\":{\"Sys\":\"2\",\"UserID\":\"YOUR_USER_ID\",\"Pwd\":\"YOUR_PASSWORD\",\"AppID\":\"1\",\"DeviceID\":\""
						+ deviceID + "\",\"UserNO\":\"" + userNO + "\"}," ;
				
				request = request + "\"d\":\"{\\\"P1\\\":{\\\"PoliticalStatusVal\\\":\\\""
						+ hrmBean.getHrmOne().getPoliticalStatusVal()
						+ "\\\",\\\"DormAddress\\\":\\\""
						+ hrmBean.getHrmOne().getDormAddress()
						+ "\\\",\\\"OfficeTel\\\":\\\""
						+ hrmBean.getHrmOne().getOfficeTel()
						+ "\\\",\\\"OfficeEmail\\\":\\\""
						+ hrmBean.getHrmOne().getOfficeEmail()
						+ "\\\",\\\"MarrageStatus\\\":\\\""
						+ hrmBean.getHrmOne().getMarriageStatusVal()
						+ "\\\",\\\"MarriagePhoto\\\":\\\""
						+ hrmBean.getHrmOne().getStrImgName() + "\\\"},"
						+ "\\\"P2\\\":[";

				// P2
				if (hrmBean.getHrmTwoList() != null
						&& hrmBean.getHrmTwoList().size() > 0) {
					for (int i = 0; i < hrmBean.getHrmTwoList().size(); i++) {
						if (i == hrmBean.getHrmTwoList().size() - 1) {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i).getId()
									+ "\\\",\\\"Education\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getEducationVal()
									+ "\\\",\\\"EducationType\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getEducationTypeVal()
									+ "\\\",\\\"Scholl\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getSchool()
									+ "\\\",\\\"Major\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i).getMajorVal()
									+ "\\\",\\\"StartDate\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getStartDate()
									+ "\\\",\\\"EndDate\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getEndDate()
									+ "\\\",\\\"CertificateNo\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getCertificateNo() + "\\\"}],\\\"P3\\\":[";
						} else {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i).getId()
									+ "\\\",\\\"Education\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getEducationVal()
									+ "\\\",\\\"EducationType\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getEducationTypeVal()
									+ "\\\",\\\"Scholl\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getSchool()
									+ "\\\",\\\"Major\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i).getMajorVal()
									+ "\\\",\\\"StartDate\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getStartDate()
									+ "\\\",\\\"EndDate\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getEndDate()
									+ "\\\",\\\"CertificateNo\\\":\\\""
									+ hrmBean.getHrmTwoList().get(i)
											.getCertificateNo() + "\\\"},";
						}
					}
				} else {
					request += "],\\\"P3\\\":[";
				}

				// P3
				if (hrmBean.getHrmThreeList() != null
						&& hrmBean.getHrmThreeList().size() > 0) {
					for (int i = 0; i < hrmBean.getHrmThreeList().size(); i++) {
						if (i == hrmBean.getHrmThreeList().size() - 1) {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i).getId()
									+ "\\\",\\\"Kinship\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getKinshipVal()
									+ "\\\",\\\"Name\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i).getName()
									+ "\\\",\\\"Nationality\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getNationalityVal()
									+ "\\\",\\\"Education\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getEducationVal()
									+ "\\\",\\\"MarriageStatus\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getMarriageStatusVal()
									+ "\\\",\\\"Address\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getAddress()
									+ "\\\",\\\"WorkUnit\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getWorkUnit()
									+ "\\\",\\\"JobPosition\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getJobPosition()
									+ "\\\",\\\"Birthday\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getBirthday()
									+ "\\\",\\\"Tel\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i).getTel()
									+ "\\\"}],\\\"P4\\\":[";
						} else {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i).getId()
									+ "\\\",\\\"Kinship\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getKinshipVal()
									+ "\\\",\\\"Name\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i).getName()
									+ "\\\",\\\"Nationality\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getNationalityVal()
									+ "\\\",\\\"Education\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getEducationVal()
									+ "\\\",\\\"MarriageStatus\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getMarriageStatusVal()
									+ "\\\",\\\"Address\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getAddress()
									+ "\\\",\\\"WorkUnit\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getWorkUnit()
									+ "\\\",\\\"JobPosition\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getJobPosition()
									+ "\\\",\\\"Birthday\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i)
											.getBirthday()
									+ "\\\",\\\"Tel\\\":\\\""
									+ hrmBean.getHrmThreeList().get(i).getTel()
									+ "\\\"},";
						}
					}
				} else {
					request += "],\\\"P4\\\":[";
				}

				// P4
				if (hrmBean.getHrmFourList() != null
						&& hrmBean.getHrmFourList().size() > 0) {
					for (int i = 0; i < hrmBean.getHrmFourList().size(); i++) {
						if (i == hrmBean.getHrmFourList().size() - 1) {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmFourList().get(i).getId()
									+ "\\\",\\\"Kinship\\\":\\\""
									+ hrmBean.getHrmFourList().get(i)
											.getKinshipVal()
									+ "\\\",\\\"EmpNo\\\":\\\""
									+ hrmBean.getHrmFourList().get(i).getEmpNo()
									+ "\\\"}],\\\"P5\\\":[";
						} else {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmFourList().get(i).getId()
									+ "\\\",\\\"Kinship\\\":\\\""
									+ hrmBean.getHrmFourList().get(i)
											.getKinshipVal()
									+ "\\\",\\\"EmpNo\\\":\\\""
									+ hrmBean.getHrmFourList().get(i).getEmpNo()
									+ "\\\"},";
						}
					}
				} else {
					request += "],\\\"P5\\\":[";
				}

				// P5
				if (hrmBean.getHrmFiveList() != null
						&& hrmBean.getHrmFiveList().size() > 0) {
					for (int i = 0; i < hrmBean.getHrmFiveList().size(); i++) {
						if (i == hrmBean.getHrmFiveList().size() - 1) {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmFiveList().get(i).getId()
									+ "\\\",\\\"SkillType\\\":\\\""
									+ hrmBean.getHrmFiveList().get(i)
											.getSkillTypeValue()
									+ "\\\",\\\"SkillName\\\":\\\""
									+ hrmBean.getHrmFiveList().get(i)
											.getSkillNameValue()
									+ "\\\",\\\"SkillDescn\\\":\\\""
									+ hrmBean.getHrmFiveList().get(i)
											.getSkillDescnValue() + "\\\"}],\\\"P6\\\":[";
						} else {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmFiveList().get(i).getId()
									+ "\\\",\\\"SkillType\\\":\\\""
									+ hrmBean.getHrmFiveList().get(i)
											.getSkillTypeValue()
									+ "\\\",\\\"SkillName\\\":\\\""
									+ hrmBean.getHrmFiveList().get(i)
											.getSkillNameValue()
									+ "\\\",\\\"SkillDescn\\\":\\\""
									+ hrmBean.getHrmFiveList().get(i)
											.getSkillDescnValue() + "\\\"},";
						}
					}
				} else {
					request += "],\\\"P6\\\":[";
				}

				// P6
				if (hrmBean.getHrmSixList() != null
						&& hrmBean.getHrmSixList().size() > 0) {
					for (int i = 0; i < hrmBean.getHrmSixList().size(); i++) {
						if (i == hrmBean.getHrmSixList().size() - 1) {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmSixList().get(i).getId()
									+ "\\\",\\\"LicenseType\\\":\\\""
									+ hrmBean.getHrmSixList().get(i)
											.getLicenseTypeVal()
									+ "\\\",\\\"LicenseName\\\":\\\""
									+ hrmBean.getHrmSixList().get(i)
											.getLicenseNameVal()
									+ "\\\",\\\"IssuingAgency\\\":\\\""
									+ hrmBean.getHrmSixList().get(i)
											.getIssuingAgencyText() 
									+ "\\\",\\\"LicenseNo\\\":\\\""
									+ hrmBean.getHrmSixList().get(i).getLicenseNo()
									+ "\\\",\\\"ExpiryDate\\\":\\\""
									+ hrmBean.getHrmSixList().get(i).getExpiryDate()
									+ "\\\"}],\\\"P7\\\":[";
						} else {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmSixList().get(i).getId()
									+ "\\\",\\\"LicenseType\\\":\\\""
									+ hrmBean.getHrmSixList().get(i)
											.getLicenseTypeVal()
									+ "\\\",\\\"LicenseName\\\":\\\""
									+ hrmBean.getHrmSixList().get(i)
											.getLicenseNameVal()
									+ "\\\",\\\"IssuingAgency\\\":\\\""
									+ hrmBean.getHrmSixList().get(i)
											.getIssuingAgencyText() 
									+ "\\\",\\\"LicenseNo\\\":\\\""
									+ hrmBean.getHrmSixList().get(i).getLicenseNo()
									+ "\\\",\\\"ExpiryDate\\\":\\\""
									+ hrmBean.getHrmSixList().get(i).getExpiryDate()
									+ "\\\"},";
						}
					}
				} else {
					request += "],\\\"P7\\\":[";
				}

				// P7: line breaks in free text are sent as escaped "\n"
				if (hrmBean.getHrmSevenList() != null
						&& hrmBean.getHrmSevenList().size() > 0) {
					for (int i = 0; i < hrmBean.getHrmSevenList().size(); i++) {
						if (i == hrmBean.getHrmSevenList().size() - 1) {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getId()
									+ "\\\",\\\"CompanyName\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getCompanyName()
									+ "\\\",\\\"StartDate\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getStartDate()
									+ "\\\",\\\"EndDate\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getEndDate()
									+ "\\\",\\\"Industry\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getIndustryVal()
									+ "\\\",\\\"Size\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getSizeVal()
									+ "\\\",\\\"Department\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getDepartment()
									+ "\\\",\\\"Post\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getPost()
									+ "\\\",\\\"Type\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getTypeVal()
									+ "\\\",\\\"Descn\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getDescn()
											.replace("\n", "\\n")
									+ "\\\",\\\"Performance\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getPerformance().replace("\n",
													"\\n")
									+ "\\\",\\\"LeavingReason\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getLeavingReason()
											.replace("\n", "\\n") + "\\\"}";
						} else {
							request = request
									+ "{\\\"Id\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getId()
									+ "\\\",\\\"CompanyName\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getCompanyName()
									+ "\\\",\\\"StartDate\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getStartDate()
									+ "\\\",\\\"EndDate\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getEndDate()
									+ "\\\",\\\"Industry\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getIndustryVal()
									+ "\\\",\\\"Size\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getSizeVal()
									+ "\\\",\\\"Department\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getDepartment()
									+ "\\\",\\\"Post\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getPost()
									+ "\\\",\\\"Type\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getTypeVal()
									+ "\\\",\\\"Descn\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i).getDescn()
											.replace("\n", "\\n")
									+ "\\\",\\\"Performance\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getPerformance().replace("\n",
													"\\n")
									+ "\\\",\\\"LeavingReason\\\":\\\""
									+ hrmBean.getHrmSevenList().get(i)
											.getLeavingReason()
											.replace("\n", "\\n") + "\\\"},";
						}
					}
				}
				request = request + "]}\"}";				
					
				String respond = requestServerWithKey(new ApiEndpoints().setAllData,
						request);
				if (respond != null && !TextUtils.isEmpty(respond)) {
					// {"SetAllDataResult":{"IsOK":...,"Msg":...}}
					result = new CommonResult();
					JSONObject root = new JSONObject(respond)
							.getJSONObject("SetAllDataResult");
					result.setIsOk(root.getString("IsOK"));
					result.setMsg(root.getString("Msg"));
					return result;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取基础代码
	 */
	public HrmSelectBean getBaseCodes(String request) {
		HrmSelectBean hrmSelectBean = null;
		String respond = requestServer(request);
		if (respond != null) {
			hrmSelectBean = new HrmSelectBean();
			try {
				JSONObject root = new JSONObject(respond)
						.getJSONObject("GetBaseCodeResult");
				hrmSelectBean.setIsOk(root.getString("IsOK"));
				hrmSelectBean.setMsg(root.getString("Msg"));

				List<HrmSelectItemBean> list = new ArrayList<HrmSelectItemBean>();
				JSONArray commoncode = root.getJSONArray("commoncode");
				for (int i = 0; i < commoncode.length(); i++) {
					JSONObject obj = commoncode.getJSONObject(i);
					HrmSelectItemBean bean = new HrmSelectItemBean();
					bean.setParentValue(obj.getString("ParentValue"));
					bean.setText(obj.getString("Text"));
					bean.setTypeValue(obj.getString("TypeValue"));
					bean.setValue(obj.getString("Value"));
					bean.setSelect(false);
					list.add(bean);
				}

				hrmSelectBean.setSelectList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return hrmSelectBean;
	}
	
	public SubsidyBean getAccreditSubsidy(String request){
		String respondMessage = requestServer(request);
		SubsidyBean subsidyBean = null;
		if(respondMessage != null){
			subsidyBean = new SubsidyBean();
			try {
				JSONObject jsonObject = new JSONObject(respondMessage).getJSONObject("GetAccreditSubsidyResult");
				subsidyBean.setIsOk(jsonObject.getString("IsOK"));
				subsidyBean.setMsg(jsonObject.getString("Msg"));
				subsidyBean.setStatus(jsonObject.getString("Status"));
				List<DetailItem2> list = new ArrayList<DetailItem2>();
				JSONArray JArray = jsonObject.getJSONArray("List");
				for(int i = 0;i < JArray.length();i++){
					JSONObject Jobj = JArray.getJSONObject(i);
					DetailItem2 detailItem = new DetailItem2();
					detailItem.setName(Jobj.getString("strUnit"));
					detailItem.setId(Jobj.getString("Title"));
					detailItem.setValue(Jobj.getString("type"));
					detailItem.setRemark(Jobj.getString("value"));
					list.add(detailItem);
				}
				subsidyBean.setList(list);				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return subsidyBean;
	}
}
