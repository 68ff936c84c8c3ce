/*
 * Memoizes findViewById for each item view by keeping a SparseArray from id to child view in the
 * view's tag, so repeated binds skip the tree search.
 */
package com.zentaria.iportal.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {
    //第一次在item绘制的时候 给itemView添加 tag SparseArray<id, view>
    //以后的绘制 从itemView的tag里取出缓存, 给findViewById添加缓存功能
    public static <T extends View> T findViewCached(View r,int resId){
        // The tag must be unset or already hold this cache; any other tag object makes this cast
        // throw ClassCastException.
        SparseArray<View> viewCache = (SparseArray<View>) r.getTag();//r:条目视图，resId：控件的id

        if(viewCache == null) {
            viewCache = new SparseArray<View>();
            //第一次加载，创建集合，并且滞留到条目视图上
            r.setTag(viewCache);//传入给条目view对象
        }
        View childView = viewCache.get(resId);//缓存的子view
        // A null lookup is stored but reads back as null, so a missing id is searched again on
        // every call.
        if(childView == null) {
            //缓存中没有，调用findViewById查找
            childView = r.findViewById(resId);
            //加入到viewCache里面去
            viewCache.put(resId, childView);
        }

        return (T) childView;
    }
}
