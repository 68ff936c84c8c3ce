/*
 * Switches a frame between a loading indicator, a network-error panel, a placeholder panel and
 * subclass-supplied content, driven by one integer state. The constructor builds all four views,
 * then calls retry, which runs the subclass's loadData or, with no network, shows the error panel.
 * The subclass reports the outcome through setState, and the error panel's button calls retry
 * again.
 */
package com.zentaria.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.ResourceUtils;
import com.zentaria.iportalandroidspeed.R;

public abstract class LoadingPage extends FrameLayout
{
  private View loadingView;
  private View errorView;
  private View developingView;
  private View contentView;
  private static final int STATE_IDLE = 0;
  private static final int STATE_LOADING = 1;
  private static final int STATE_EMPTY = 2;
  private static final int STATE_ERROR = 3;
  private static final int STATE_SUCCESS = 4;
  /**
   * Starting at IDLE lets the constructor's retry call pass its IDLE check and begin the first
   * load.
   */
  private int state = STATE_IDLE;

  public LoadingPage(Context context)
  {
    super(context);

    initViews();

    retry();
  }

  /**
   * Each view is built only while its field is null and added as a child of this frame. Only the
   * loading view starts visible.
   */
  private void initViews() {
    if (loadingView == null) {
      loadingView = createLoadingView();
      loadingView.setVisibility(View.VISIBLE);
      
      addView(loadingView);
    }
    if (errorView == null) {
      errorView = createErrorView();
      errorView.findViewById(R.id.network_error_notification_btn_refresh)
        .setOnClickListener(new View.OnClickListener()
     	{
    	
      @Override
      public void onClick(View v) {
        LoadingPage.this.retry();
      }
    	});
      
      errorView.setVisibility(View.INVISIBLE);
      addView(errorView);
    }
    if (developingView == null) {
      developingView = createPlaceholderView();
      developingView.findViewById(R.id.network_error_notification_btn_refresh).setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          LoadingPage.this.onPlaceholderRetry();
        }
      });
      developingView.setVisibility(View.INVISIBLE);
      addView(developingView);
    }
    if (contentView == null) {
      contentView = createContentView();
      contentView.setVisibility(View.INVISIBLE);
      addView(contentView);
    }
  }

  /**
   * Call after loadData finishes. The enum numbers match the private constants, so
   * ResultState.STATE_ERROR gives 3 and refreshViews then shows the error panel.
   */
  public void setState(ResultState resultState) {
    state = resultState.getState();

    refreshViews();
  }

  /**
   * Each view is VISIBLE only for its own state and GONE otherwise. With state 3, for example,
   * only the error panel stays visible.
   */
  private void refreshViews()
  {
    if (loadingView != null) {
      // IDLE also shows the loading view, because a load begins from IDLE.
      loadingView.setVisibility(state == STATE_LOADING || state == STATE_IDLE ? View.VISIBLE : View.GONE);
    }

    if (developingView != null) {
      developingView.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
    }

    if (errorView != null) {
      errorView.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
    }

    // The content view may be created lazily once data has loaded
    if (contentView == null) {
      if (state == STATE_SUCCESS) {
        contentView = createContentView();
        if (contentView != null) {
          addView(contentView);
        }
      }

    }

    if (contentView != null)
      contentView.setVisibility(state == STATE_SUCCESS ? View.VISIBLE : View.GONE);
  }

  private View createLoadingView()
  {
    View view = ResourceUtils.inflateView(R.layout.loading_data_linear_layout);

    return view;
  }

  private View createErrorView()
  {
    View view = ResourceUtils.inflateView(R.layout.network_error_notification_linear_layout);

    return view;
  }

  /**
   * Reuses the error layout and overwrites its two texts and button label. Both panels therefore
   * share one button id, and initViews gives each its own click handler.
   */
  private View createPlaceholderView()
  {
    View view = ResourceUtils.inflateView(R.layout.network_error_notification_linear_layout);

    TextView tv1 = (TextView)view.findViewById(R.id.network_error_notification_tv1);
    TextView tv2 = (TextView)view.findViewById(R.id.network_error_notification_tv2);
    Button btn = (Button)view.findViewById(R.id.network_error_notification_btn_refresh);
    tv1.setText("模块还在开发");
    tv2.setText("过两天再来看看吧");
    btn.setText("返回");

    return view;
  }

  /**
   * Changes only the placeholder panel's first text line, and does nothing before that panel
   * exists.
   */
  public void setTitle1(String msg)
  {
    if (developingView != null) {
      TextView tv1 = (TextView)developingView.findViewById(R.id.network_error_notification_tv1);
      tv1.setText(msg);
    }
  }

  /**
   * A finished state (2, 3 or 4) is first reset to IDLE so the loading view shows again. A LOADING
   * state matches neither check, so retry then does nothing.
   */
  public void retry()
  {
    if ((state == STATE_EMPTY) || (state == STATE_ERROR) || (state == STATE_SUCCESS)) {
      state = 0;
      refreshViews();
    }
    if (state == STATE_IDLE)
    	if(NetworkUtils.isNetworkAvailable(App.getContext()))
    	{
   		loadData();
    	}else
    	{
    		 state = STATE_ERROR;
    		    refreshViews();
    	}
  }

  /**
   * Called by initViews during construction, and again by refreshViews on success if the field is
   * still null.
   */
  public abstract View createContentView();

  public abstract void loadData();

  public abstract void onPlaceholderRetry();

  public static enum ResultState {
	STATE_SUCCESS(4), STATE_EMPTY(2), STATE_ERROR(3);

	private int state;

	private ResultState(int state) {
	this.state = state;
	}

	public int getState() {
	return state;
	}

  }
	}
