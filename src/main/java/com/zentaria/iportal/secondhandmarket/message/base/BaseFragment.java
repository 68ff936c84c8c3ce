/*
 * Lazily loads a fragment's data once its view exists and the user can see it. onCreateView
 * inflates getLayoutId(), binds views with ButterKnife, sets viewCreated and calls initViews.
 * Visibility then arrives through setUserVisibleHint or onHiddenChanged. dispatchLazyLoad is the
 * gate that calls loadData and sets dataLoaded, and both callers in this class skip it once
 * dataLoaded is true.
 */
package com.zentaria.iportal.secondhandmarket.message.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected boolean dataLoaded;
    public boolean userVisible;
    private View rootView;
    private boolean viewCreated;
    Unbinder unbinder;

    protected String className = this.getClass().getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint that arrives before onCreateView loads nothing yet, because viewCreated
        // is still false, and onActivityCreated retries later. Every other call, including a
        // visible hint after the data has loaded, sets userVisible to false.
        if (isVisibleToUser && !dataLoaded) {
            userVisible = true;
            dispatchLazyLoad();
        } else {
            userVisible = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && !dataLoaded) {
            dispatchLazyLoad();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        viewCreated = true;
        initViews();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only updates the flag; showing a hidden fragment does not call dispatchLazyLoad, so it
        // triggers no load.
        userVisible = !hidden;
    }

    protected void dispatchLazyLoad() {
        if (viewCreated && userVisible) {
            loadData();
            dataLoaded = true;
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void loadData();

    /**
     * Returns true only when there was an entry to pop. popBackStack is asynchronous, so the count
     * drops after this returns.
     */
    public boolean popBackStackIfPossible() {
        assert getFragmentManager() != null;
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null if onCreateView never ran, in which case there is nothing to unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
