package com.zentaria.iportal.frg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.iportal.web.ExtendedWebView;

/**
 * A tab of AtyMain that shows a web page (首页, 我的): the "url" argument, loaded with the user's token.
 */
public class FrgWebView extends FrgBase {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ExtendedWebView webView = new ExtendedWebView(getActivity());
        webView.loadUrlWithToken(getArguments().getString("url"));
        return webView;
    }
}
