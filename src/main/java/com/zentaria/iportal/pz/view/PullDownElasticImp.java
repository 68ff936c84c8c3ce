/*
 * Supplies the header for a pull-down refresh list by implementing PullDownHeader. It inflates a
 * layout holding an arrow, a progress bar, a hint line and a time line, and each interface method
 * sets the visibility, text or animation of one of those widgets. The refresh height is fixed
 * once, at construction, as 50 dp converted to pixels. setScrollState does nothing here, so the
 * header changes only through the other setters.
 */
package com.zentaria.iportal.pz.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class PullDownElasticImp implements PullDownHeader{
   private Context context;
   private View headerView;
   private ImageView arrowImage;
   private ProgressBar progressBar;
   private TextView hintText;
   private TextView timeText;
   private int refreshHeight;
   
   public PullDownElasticImp(Context context){
    this.context = context;
    initView();   
   }
   private void initView(){
     // Inflated with no parent; the owning list places it through getView.
     headerView = LayoutInflater.from(context).inflate(R.layout.pz_refresh_top_item, null);
     arrowImage = (ImageView)headerView.findViewById(R.id.head_arrowImageView);
     progressBar = (ProgressBar)headerView.findViewById(R.id.head_progressBar);
     hintText = (TextView)headerView.findViewById(R.id.refresh_hint);
     timeText = (TextView)headerView.findViewById(R.id.refresh_time);
     // At density 2.0 this gives 100 px, and at density 1.5 it gives 75 px.
     refreshHeight = dpToPx(context,50);
   }
   /**
    * 将dp转为px 
    * @param context
    * @param dp
    * @return
    */
	public static int dpToPx(Context context, float dp){
		// Adding 0.5 before the int cast rounds to the nearest pixel: 33 dp at density 1.5 gives
		// 49.5 + 0.5 = 50.
		return (int)((context.getResources().getDisplayMetrics().density) * dp + 0.5f);
	}
	
	@Override
	public void setScrollState(int scrollState, boolean touchState) {
	}
	@Override
	public View getView() {
		return headerView;
	}
	@Override
	public int getRefreshHeight() {
		return refreshHeight;
	}
	@Override
	public void setArrowVisibility(int arrowVisibility) {
		arrowImage.setVisibility(arrowVisibility);
	}
	@Override
	public void startArrowAnimation(Animation animation) {
		arrowImage.startAnimation(animation);
	}
	@Override
	public void clearArrowAnimation() {
		arrowImage.clearAnimation();
	}
	@Override
	public void setProgressVisibility(int progressVisibility) {
		progressBar.setVisibility(progressVisibility);
	}
	@Override
	public void setHintText(String hint) {
		hintText.setText(hint);
	}
	@Override
	public void setTimeVisibility(int timeVisibility) {
		timeText.setVisibility(timeVisibility);
	}
	@Override
	public void setTimeText(String timeText) {
		this.timeText.setText(timeText);
	}
}
