/*
 * Runs a CountdownView from a CountDownTimer that lasts the view's max value in seconds and ticks
 * every 50 ms; each tick passes elapsed seconds to setProgress, and when the timer ends the view
 * is hidden and the FinishListener, if set, is called. start shows the view and restarts from
 * zero, and setActive(false) after a pause starts the timer again from its full length.
 */
package com.brivono.livenesslibrary.view;

import android.os.CountDownTimer;

public class CountdownController {
	
	private CountdownView view;
	private CountDownTimer timer;
	private int durationSeconds;
	private float elapsed;
	private boolean paused;
	private com.brivono.livenesslibrary.view.CountdownController.FinishListener listener;
	
	public CountdownController(CountdownView view) {
		this.view = view;
		this.durationSeconds = view.getMaxValue();
		timer = new CountDownTimer(durationSeconds * 1000, 50) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// For example, 9 s in total with 6500 ms left gives elapsed = 9 - 6.5 = 2.5.
				elapsed = durationSeconds - millisUntilFinished / 1000f;
				CountdownController.this.view.setProgress(elapsed);
			}
			
			@Override
			public void onFinish() {
				finish();
			}
		};
	}

	public void pause(){
		paused = true;
		timer.cancel();
	}
	
	public void start() {
		setActive(true);
	}

	public void setActive(boolean active) {
		if(active){
			restart();
		}else{
			if(paused){
				paused = false;
				if(elapsed > durationSeconds){
					finish();
				}else{
					timer.cancel();
					timer.start();
				}
			}
		}
	}
	

	private void finish() {
		stop();
		if(listener != null){
			listener.onFinish3();
		}
	}
	
	public void setListener(com.brivono.livenesslibrary.view.CountdownController.FinishListener listener) {
		this.listener = listener;
	}
	
	public interface FinishListener{
		void onFinish3();
	}

	private void restart() {	
		show();
		elapsed = 0;
		timer.cancel();
		timer.start();
	}
	
	public void stop() {
		paused = true;
		timer.cancel();
		view.hide();
	}

	public void show() {
		paused = false;
		view.show();
		
	}

}
