/*
 * Shows a CompelDialog built from the MalfeasanceAgreeBean passed under "COMPEL" and the current
 * user's name and id, and closes the activity once the dialog reports a refresh.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.view.View;

import com.zentaria.iportal.bean.MalfeasanceAgreeBean;
import com.zentaria.iportalandroidspeed.R;

public class AtyCompelTest extends AtyBase implements View.OnClickListener {

	private MalfeasanceAgreeBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_compel_test);
		// The "COMPEL" extra must be present, because a null bean makes the next line throw.
		bean=(MalfeasanceAgreeBean) getIntent().getSerializableExtra("COMPEL");
		CompelDialog compel=new CompelDialog(AtyCompelTest.this, bean.getShowTitle(), app.getUserName(),app.getUserId(), bean.getContentUrl(), bean.getButtonText(), bean.getId());
		compel.setListener(new CompelDialog.CompelListener() {
			@Override
			public void onResult(boolean isRefresh) {
				// A false result leaves this activity open.
				if(isRefresh){
					finish();
				}
			}
		});
		compel.show();
	}
	
}
