package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.YearHealthExaminationActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The yearly health check (menu item 年度体检): this year has no report yet and no later year can
 * be asked for; last year's report is fetched and opens in the PDF viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class YearHealthExaminationTest {

	@Test
	public void lastYearsReportOpensAndNoLaterYearIsAskedFor() throws Exception {
		Screens.launchLoggedIn();
		String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
		DialogActions.store().keep("healthReport", Screens.record("EmpNo", "1001", "Year", lastYear,
				"Text", "Annual health check " + lastYear + "\nBlood pressure: 118/76 normal\nConclusion: fit for work"));

		YearHealthExaminationActivity report = Robolectric.buildActivity(YearHealthExaminationActivity.class,
				Screens.menuIntent(YearHealthExaminationActivity.class, "4601", "年度体检")).setup().get();
		View empty = report.findViewById(R.id.tv_empty_message);
		Screens.waitUntil(empty::isShown);
		Screens.assertShown(report, thisYear);
		Screens.assertShown(report, "该年度暂无体检报告");
		DialogActions.click(report.findViewById(R.id.bt_next_year_health));
		assertEquals("您还查看不到以后的信息!", ShadowToast.getTextOfLatestToast());

		DialogActions.click(report.findViewById(R.id.bt_up_year_health));
		View pdf = report.findViewById(R.id.pdfView);
		Screens.waitUntil(() -> pdf.isShown() && lastYear.equals(((TextView) report.findViewById(R.id.tv_show_date)).getText().toString()));
		DialogActions.pause(1500);
		Screens.assertShown(report, lastYear);
		assertEquals(View.GONE, empty.getVisibility());
		Screens.save(report, "health-report");
		// the report as the server keeps it reached the viewer (whose pages PdfRenderer's native code
		// can't draw on the JVM)
		byte[] file = java.nio.file.Files.readAllBytes(new java.io.File(report.getCacheDir(), "Iportal.pdf").toPath());
		assertEquals("%PDF", new String(file, 0, 4, "ISO-8859-1"));
	}
}
