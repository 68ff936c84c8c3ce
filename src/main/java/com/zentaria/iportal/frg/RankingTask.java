/*
 * Performs the ranking request on behalf of a FrgMyBookRanking and writes the rows back into its
 * list. It builds the request from the fragment's page and search box, then on success either
 * creates the adapter from the first rows or appends to the existing adapter and refreshes it.
 */
package com.zentaria.iportal.frg;

import android.content.Context;
import android.view.View;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.bean.BookRankingResult;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;

import java.net.URLEncoder;
import java.util.ArrayList;

class RankingTask extends FrgBase.ResultTask
{

    final FrgMyBookRanking owner;

    RankingTask(FrgMyBookRanking ranking, Context context)
    {
        // ResultTask is an inner class of FrgBase, so its constructor needs the fragment as the
        // enclosing instance.
        ranking.super(context);
        owner = ranking;
    }

    @Override
    public void onSuccess(Object obj)
    {
        obj = (BookRankingResult)obj;
        
        // With no adapter yet, the rows go straight into bookList and the adapter is created on
        // that list. Later results append and refresh instead.
        if (owner.adapter == null)
        {
            if (owner.bookList != null)
            {
                owner.bookList.addAll(((BookRankingResult) (obj)).getBook_ranking_list());
            } else
            {
                owner.bookList = new ArrayList();
            }
            owner.adapter = owner.new RankingAdapter(owner.getActivity(), owner.bookList);
            owner.listView.setAdapter(owner.adapter);
        } else {
            if (owner.bookList != null){
                for (BookInfo bookinfo : ((BookRankingResult) (obj)).getBook_ranking_list()) {
                    owner.bookList.add(bookinfo);
                }
            }
            // Load-more is reset after appending so the list can request the next page.
            owner.listView.resetLoadMore();
            owner.adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onWarning(String s)
    {
        // A warning while on page 1 hides the list footer. On any later page the list shows its
        // over text instead.
        if (owner.page == 1) {
            owner.listView.hideFooter();
        } else {
            owner.listView.showOverText();
        }
    }

    @Override
    public void onBegin()
    {
        super.onBegin();
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public Object fetchInBackground(String... s)
    {
        // The request carries the user id, search box text and page number, each encrypted then
        // URL-encoded, followed by a plain "1" and the URL-encoded result of getEncryptedImei. For
        // example, page 3 is sent as the encrypted string "3".
        String url = String.format((new ApiEndpoints()).bookRankingUrl, new Object[] {
            URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())), URLEncoder.encode(AppUtil.encrypt(owner.searchEdit.getText().toString().trim())), URLEncoder.encode(AppUtil.encrypt((new StringBuilder()).append(owner.page).append("").toString())), "1", URLEncoder.encode(AppUtil.getEncryptedImei(owner.getActivity()))
        });
        return (new ResultParser()).parseBookRankingResult(url);
    }
}
