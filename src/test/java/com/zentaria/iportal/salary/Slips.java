package com.zentaria.iportal.salary;

import android.content.Intent;
import android.os.Bundle;

import com.zentaria.iportal.bean.SalaryAdditionInfo;
import com.zentaria.iportal.bean.SalaryAdditionItem;
import com.zentaria.iportal.bean.SalaryDetailInfo;
import com.zentaria.iportal.bean.SalaryDetailInfoIPEG;
import com.zentaria.iportal.bean.SalaryLoginResult;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The salary months a salary detail screen reads from its intent, as SalaryPwdLoginActivity puts
 * them (extra "salary_bundle" with the months as the one element of "salary_list", and the index
 * shown first as "mouth").
 */
final class Slips {

	/** The day a month's salary is paid, which the slip's watermarks show. */
	private static final String SEND_DATE = "2026/12/05";

	private Slips() {
	}

	/** The intent of a detail screen showing the first of the months. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	static Intent intent(Class<?> screen, List<?> months) {
		ArrayList wrapped = new ArrayList();
		wrapped.add(new ArrayList<>(months));
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("salary_list", wrapped);
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("salary_bundle", bundle)
				.putExtra("mouth", 0);
	}

	/** A month of the company's slip (SalaryDetailInfo): stage yyyyMM, confirmed Y/N, its extra items. */
	static SalaryLoginResult month(String stage, String confirmed, SalaryDetailInfo info, SalaryAdditionInfo... items) {
		info.setSalary_stage(stage);
		info.setSalary_send_date(SEND_DATE);
		info.setIsConfirm(confirmed);
		SalaryLoginResult m = result(stage, items);
		m.setSalaryDetailInfo(info);
		return m;
	}

	/** A month of the IPEG slip (SalaryDetailInfoIPEG). */
	static SalaryLoginResult ipegMonth(String stage, String confirmed, SalaryDetailInfoIPEG info,
			SalaryAdditionInfo... items) {
		info.setSalary_stage(stage);
		info.setSalary_send_date(SEND_DATE);
		info.setIsConfirm(confirmed);
		SalaryLoginResult m = result(stage, items);
		m.setSalaryDetailInfoIPEG(info);
		return m;
	}

	/** The lines behind one figure: its code, then description/value pairs. */
	static SalaryAdditionInfo item(String code, String... descValues) {
		List<SalaryAdditionItem> values = new ArrayList<>();
		for (int i = 0; i + 1 < descValues.length; i += 2) {
			SalaryAdditionItem v = new SalaryAdditionItem();
			v.setDesc(descValues[i]);
			v.setValue(descValues[i + 1]);
			values.add(v);
		}
		SalaryAdditionInfo info = new SalaryAdditionInfo();
		info.setItemCode(code);
		info.setValues(values);
		return info;
	}

	private static SalaryLoginResult result(String stage, SalaryAdditionInfo... items) {
		SalaryLoginResult m = new SalaryLoginResult();
		m.setIsOk("1");
		m.setMsg("");
		m.setSalaryStage(stage);
		m.setItems(new ArrayList<>(Arrays.asList(items)));
		return m;
	}
}
