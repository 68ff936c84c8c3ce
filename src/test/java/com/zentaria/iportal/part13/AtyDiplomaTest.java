package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.core.DeviceStorage;
import com.zentaria.iportal.hrmsgcensus.atys.AtyHrMsgCensusMain;
import com.zentaria.iportal.hrmsgcensus.atys.AtyDiploma;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/** Information census, education (学历): a corrected major is submitted and shows on the next read; a diploma photo is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class AtyDiplomaTest {

	@Test
	public void aCorrectedMajorShowsOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("hrmSubmit", Screens.record("EmpNo", "1001", "DataType", "training",
				"Data", "{\"id\":\"T1\",\"eduLevelId\":\"U1\",\"qualificationsTypeId\":\"Q1\",\"schoolName\":\"江南大学\","
						+ "\"majorName\":\"物理\",\"trainingStartDt\":\"2010/9/1\",\"trainingEndDt\":\"2014/6/30\"}"));
		AtyHrMsgCensusMain census = Robolectric.buildActivity(AtyHrMsgCensusMain.class,
				Screens.menuIntent(AtyHrMsgCensusMain.class, "1330", "信息普查")).setup().get();

		RecyclerView schools = open(census);
		View school = schools.getChildAt(1);
		assertEquals("本科", ((TextView) school.findViewById(R.id.tv_education_background)).getText().toString());
		assertEquals("江南大学", ((EditText) school.findViewById(R.id.et_school_name)).getText().toString());
		((EditText) school.findViewById(R.id.et_major)).setText("应用物理");
		schools.getChildAt(2).findViewById(R.id.btn_go).performClick();
		final AtyDiploma screen = (AtyDiploma) schools.getContext();
		Screens.waitUntil(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		school = open(census).getChildAt(1);
		assertEquals("应用物理", ((EditText) school.findViewById(R.id.et_major)).getText().toString());
		assertEquals("2014/6/30", ((TextView) school.findViewById(R.id.tv_end_time_of_education)).getText().toString());
	}

	@Test
	public void aDiplomaPhotoTakenIsUploadedAndSentWithTheEducation() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("hrmSubmit", Screens.record("EmpNo", "1001", "DataType", "training",
				"Data", "{\"id\":\"T1\",\"eduLevelId\":\"U1\",\"qualificationsTypeId\":\"Q1\",\"schoolName\":\"江南大学\","
						+ "\"majorName\":\"物理\",\"trainingStartDt\":\"2010/9/1\",\"trainingEndDt\":\"2014/6/30\"}"));
		AtyHrMsgCensusMain census = Robolectric.buildActivity(AtyHrMsgCensusMain.class,
				Screens.menuIntent(AtyHrMsgCensusMain.class, "1330", "信息普查")).setup().get();
		RecyclerView schools = open(census);
		AtyDiploma screen = (AtyDiploma) schools.getContext();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		DeviceStorage.asOnADevice();

		schools.getChildAt(1).findViewById(R.id.iv_img_diploma).performClick();
		Screens.topmost(R.id.btn_take_picture).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(240, 230, 200));
		// the camera writes the photo to the file the screen named (its capture path)
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream out = new FileOutputStream(new File(AppContants.AppDirs.CACHE_DIR + AtyDiploma.TEMPTAG,
				output.getLastPathSegment()))) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// the photo shows in its row once the server has taken it
		Screens.waitUntil(() -> {
			lay(schools);
			return ((BitmapDrawable) ((ImageView) schools.getChildAt(1).findViewById(R.id.iv_img_diploma))
					.getDrawable()).getBitmap().getWidth() == 80;
		});
		Screens.save(screen, "part13-census-diploma-photo");
		Map<String, String> image = PortalServer.shared().store().kept("hrmImage").get(0);
		assertTrue(Integer.parseInt(image.get("Size")) > 0);

		schools.getChildAt(2).findViewById(R.id.btn_go).performClick();
		Screens.waitUntil(screen::isFinishing);
		List<Map<String, String>> sent = PortalServer.shared().store().kept("hrmSubmit");
		assertTrue(sent.get(sent.size() - 1).get("Data").contains("\"certificatePhotoPath\":\"" + image.get("PicId") + "\""));
	}

	/** The education screen as the census menu opens it, the list laid out once loaded. */
	private static RecyclerView open(AtyHrMsgCensusMain census) throws Exception {
		census.findViewById(R.id.tv_Diploma).performClick();
		AtyDiploma screen = Robolectric.buildActivity(AtyDiploma.class,
				Screens.started(census, AtyDiploma.class)).setup().get();
		final RecyclerView list = screen.findViewById(R.id.rl_education);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
		lay(list);
		return list;
	}

	private static void lay(RecyclerView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
	}
}
