/*
 * Fetches recommended books for a FrgMyBookRecommend and puts the rows into its list. The request
 * is built from the fragment's page and search box. A success either appends to and refreshes an
 * existing adapter, or fills the list and creates the adapter on the first result.
 */
package com.zentaria.iportal.frg;

import android.content.Context;
import android.view.View;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.bean.BookRecommendResult;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;

import java.net.URLEncoder;
import java.util.ArrayList;

class RecommendTask extends FrgBase.ResultTask
{

    final FrgMyBookRecommend owner;

    RecommendTask(FrgMyBookRecommend frgmybookrecommend, Context context)
    {
        // Because ResultTask is an inner class of FrgBase, the fragment serves as the enclosing
        // instance for the superclass constructor.
        frgmybookrecommend.super(context);
        owner = frgmybookrecommend;
    }

    @Override
    public void onSuccess(Object obj)
    {
        obj = (BookRecommendResult)obj;
        // Once an adapter exists, results are appended and the list refreshed. The first result
        // fills bookList and builds the adapter on it.
        if (owner.adapter != null) {
            if (owner.bookList != null){
                for (BookInfo bookinfo : ((BookRecommendResult) (obj)).getBook_recommend_list()) {
                    owner.bookList.add(bookinfo);
                }
            }
            // Resetting load-more after an append allows the next page to be requested.
            owner.listView.resetLoadMore();
            owner.adapter.notifyDataSetChanged();
        }
        else {
            if (owner.bookList != null) {
                owner.bookList.addAll(((BookRecommendResult) (obj)).getBook_recommend_list());
            } else {
                owner.bookList = new ArrayList();
            }
            owner.adapter = owner.new RecommendAdapter(owner.getActivity(), owner.bookList);
            owner.listView.setAdapter(owner.adapter);
        }
    }

    @Override
    public void onWarning(String s)
    {
        // On page 1 a warning hides the footer. On later pages it calls showOverText.
        if (owner.page == 1) {
            owner.listView.hideFooter();
        } else {
            owner.listView.showOverText();
        }
    }

    @Override
    public void onBegin()
    {
        // Hides the spinner that loadData shows for a first-page load.
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public Object fetchInBackground(String... as)
    {
        // Sends the encrypted, URL-encoded user id, search box text and page number, then a plain
        // "1" and the URL-encoded getEncryptedImei value. For example, page 2 goes out as the
        // encrypted string "2".
        String url = String.format((new ApiEndpoints()).bookRecommendUrl, new Object[] {
            URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())), URLEncoder.encode(AppUtil.encrypt(owner.searchEdit.getText().toString().trim())), URLEncoder.encode(AppUtil.encrypt((new StringBuilder()).append(owner.page).append("").toString())), "1", URLEncoder.encode(AppUtil.getEncryptedImei(owner.getActivity()))
        });
        return (new ResultParser()).parseRecommendBooksResult(url);
    }
}
