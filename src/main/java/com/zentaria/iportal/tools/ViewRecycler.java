/*
 * Manages item views for a parent container, keyed by position. getView returns the holder already
 * active at that position, or else fills one from the scrap pool or from the adapter. recycleView
 * detaches a holder and moves it from active to scrap. setAdapter must come before getView,
 * because creation and binding go through the adapter, and it empties both maps.
 */
package com.zentaria.iportal.tools;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.iportal.adapter.DataAdapter;

public class ViewRecycler {
    DataAdapter adapter;
    ArrayMap<Integer,DataAdapter.DataViewHolder> activeViews = new ArrayMap<Integer, DataAdapter.DataViewHolder>();
    ArrayMap<Integer,DataAdapter.DataViewHolder> scrapViews = new ArrayMap<Integer, DataAdapter.DataViewHolder>();
    public void setAdapter(DataAdapter adapter){
        this.adapter=adapter;
        activeViews.clear();
        scrapViews.clear();
    }
    public void putActiveView(int pos,DataAdapter.DataViewHolder v){
        activeViews.put(pos,v);
    }
    public DataAdapter.DataViewHolder getView(int pos,ViewGroup parent){
        // When neither map holds any holder, the parent is emptied first so no untracked child
        // views remain beside the new ones.
        if(activeViews.size()==0&&scrapViews.size()==0) {
            parent.removeAllViews();
        }
        DataAdapter.DataViewHolder vh = activeViews.get(pos);
        if(vh==null){
            // A holder taken from scrap is not put into activeViews here, while a newly created
            // one is.
            if(scrapViews.size()!=0){
                vh = obtainScrapView(pos);
            }else{
                vh = adapter.createViewHolder(parent);
                activeViews.put(pos,vh);
            }
            parent.addView(vh.itemView);
            adapter.bindViewHolder(pos,vh);
        }
        return vh;
    }
    // Prefers the scrap view recycled at the same position, otherwise takes one from the scrap pool
    DataAdapter.DataViewHolder obtainScrapView(int pos){
        DataAdapter.DataViewHolder vh = scrapViews.get(pos);
        if(vh!=null){
            scrapViews.remove(pos);
        }else{
            // Takes whichever key the map yields first and stops; callers reach this only when
            // scrapViews is non-empty, since vh is dereferenced below.
            for(Integer key:scrapViews.keySet()){
                vh=scrapViews.get(key);
                scrapViews.remove(key);
                break;
            }
        }
        vh.itemView.setVisibility(View.VISIBLE);
        return vh;

    }
    public void clearRange(int start,int end){
        adapter.selectItem(start,end,false);
    }
    public void selectRange(int start,int end){
        adapter.selectItem(start,end,true);
    }

    public void recycleView(int pos,DataAdapter.DataViewHolder v,ViewGroup parent){
        parent.removeView(v.itemView);
        activeViews.remove(pos);
        scrapViews.put(pos, v);
    }
    public void removeActiveView(int pos,DataAdapter.DataViewHolder v,ViewGroup parent){
        parent.removeView(v.itemView);
        activeViews.remove(pos);
    }

    /**
     * The index counts activeViews in map order, which for Integer keys is ascending position;
     * with active positions 3, 5 and 8, the holder at 8 gives 2, and an absent holder gives -1.
     */
    public int indexOfView(DataAdapter.DataViewHolder v){
        int ix=0;
        for (DataAdapter.DataViewHolder vh : activeViews.values()){
            if(vh==v){
                return  ix;
            }
            ++ix;
        }
        return  -1;
    }
}
