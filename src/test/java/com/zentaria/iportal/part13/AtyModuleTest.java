package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.module.aty.AtyModule;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import portalstub.PortalServer;

/** An information module (a menu item whose Args name the module instance): the month's figures, then the month before. */
@RunWith(RobolectricTestRunner.class)
public class AtyModuleTest {

	@Test
	public void theMonthsFiguresShowAndTheMonthBeforeHasNone() throws Exception {
		Screens.launchLoggedIn();
		String month = new SimpleDateFormat("yyyy/MM").format(Calendar.getInstance().getTime());
		PortalServer.shared().store().keep("moduleData", Screens.record("InstanceId", "M1", "EmpNo", "1001",
				"Month", month, "Title", "考勤汇总", "Key", "出勤天数", "Value", "21"));
		Intent intent = Screens.menuIntent(AtyModule.class, "1340", "考勤汇总");
		GridViewItemInfo item = (GridViewItemInfo) intent.getSerializableExtra("itemInfo");
		item.setArgs("[{\"instanceId\":\"M1\"}]");
		intent.putExtra("itemInfo", item);

		AtyModule screen = Robolectric.buildActivity(AtyModule.class, intent).setup().get();
		final RecyclerView blocks = screen.findViewById(R.id.rv_info);
		Screens.waitUntil(() -> blocks.getAdapter() != null && blocks.getAdapter().getItemCount() == 1);
		blocks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		blocks.layout(0, 0, 1080, 1920);
		View block = blocks.getChildAt(0);
		assertEquals("考勤汇总", ((TextView) block.findViewById(R.id.tv_title)).getText().toString());
		ListView rows = block.findViewById(R.id.mlv_bean);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("出勤天数", ((TextView) row.findViewById(R.id.key)).getText().toString());
		assertEquals("21", ((TextView) row.findViewById(R.id.value)).getText().toString());

		screen.findViewById(R.id.attendance_btn_left).performClick();
		Calendar before = Calendar.getInstance();
		before.add(Calendar.MONTH, -1);
		final String none = new SimpleDateFormat("yyyy/MM").format(before.getTime()) + " 暂无数据";
		Screens.waitUntil(() -> none.equals(ShadowToast.getTextOfLatestToast()));
	}
}
