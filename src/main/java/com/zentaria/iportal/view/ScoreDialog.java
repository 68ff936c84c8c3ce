/*
 * Shows a one-button notice dialog with the given text. show() inflates the layout and wires the
 * button, and pressing the button reports false to the optional listener and dismisses the dialog.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class ScoreDialog implements View.OnClickListener{

	private Context context;
	private String content;
	private Dialog dialog;
	public ScoreDialog(Context context, String content){
		this.context = context;
		this.content = content;
		dialog = new Dialog(context, R.style.TDKdialog);
	}
	@SuppressLint("InflateParams")
	public void show(){
		View view = LayoutInflater.from(context).inflate(R.layout.aty_tdk_score_dialog, null);
		dialog.setContentView(view);
		TextView contentView = (TextView) view.findViewById(R.id.tdk_dialog_content);
		Button saveButton = (Button) view.findViewById(R.id.tdk_dialog_save);
		// A null content keeps the layout's default text in the content view.
		if(content != null){
			contentView.setText(content);
		}
		saveButton.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tdk_dialog_save:
			if(listener != null){
				// The single button reports false; no path in this class sends true, so a listener
				// cannot read a confirmation from it.
				listener.onResult(false);
			}
			dialog.dismiss();
			break;
		default:
			break;
		}
		
	}
	
	private ScoreListener listener;
	
	public void setListener(ScoreListener listener) {
		this.listener = listener;
	}

	public interface ScoreListener{
		public void onResult(boolean isSure);
	}
}
