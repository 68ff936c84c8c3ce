/*
 * Abstract adapter that supplies pages to a pager container. Subclasses give the page count,
 * create and destroy page objects, and say whether a view belongs to a page object. The ViewGroup
 * entry points forward to View overloads, and a subclass may override either set. Data changes go
 * out through notifyDataSetChanged, first to one internal observer guarded by the adapter's lock,
 * then to the observers registered through a DataSetObservable.
 */
package com.zentaria.iportal.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter {
    /**
     * Values returned by getItemPosition: unchanged keeps a page where it is, and none marks it as
     * no longer present.
     */
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;
    private DataSetObserver mViewPagerObserver;
    private final DataSetObservable mObservable = new DataSetObservable();

    public void startUpdate(ViewGroup container) {
        // The cast selects the deprecated View overload, so a subclass that overrides either
        // version is still called.
        startUpdate((View) container);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    /**
     * @deprecated Use {@link #startUpdate(android.view.ViewGroup)}
     */
    @Deprecated
    public void startUpdate(View container) {
    }

    /**
     * @deprecated Use {@link #instantiateItem(android.view.ViewGroup, int)}
     */
    @Deprecated
    public Object instantiateItem(View container, int position) {
        // One of the two instantiateItem overloads must be overridden; reaching this default
        // throws.
        throw new UnsupportedOperationException(
                "Required method instantiateItem was not overridden");
    }

    /**
     * @deprecated Use {@link #destroyItem(android.view.ViewGroup, int, Object)}
     */
    @Deprecated
    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException(
                "Required method destroyItem was not overridden");
    }

    /**
     * @deprecated Use {@link #setPrimaryItem(android.view.ViewGroup, int, Object)}
     */
    @Deprecated
    public void setPrimaryItem(View container, int position, Object object) {
    }

    /**
     * @deprecated Use {@link #finishUpdate(android.view.ViewGroup)}
     */
    @Deprecated
    public void finishUpdate(View container) {
    }

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * No state is saved by default, and restoreState likewise ignores its input.
     */
    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public int getItemPosition(Object object) {
        // The default keeps every page in place; a subclass returns POSITION_NONE to have a page
        // removed after notifyDataSetChanged.
        return POSITION_UNCHANGED;
    }

    public void notifyDataSetChanged() {
        // The internal observer is read under the same lock that setInternalObserver writes under,
        // so it cannot be swapped mid-call; the public observers are notified afterwards, outside
        // the lock.
        synchronized (this) {
            if (mViewPagerObserver != null) {
                mViewPagerObserver.onChanged();
            }
        }
        mObservable.notifyChanged();
    }


    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    /**
     * Package-private hook that sets the single internal observer; passing null detaches it.
     */
    void setInternalObserver(DataSetObserver observer) {
        synchronized (this) {
            mViewPagerObserver = observer;
        }
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }
    /**
     * Fraction of the container width a page takes; 1 means a full-width page.
     */
    public float getPageWidth(int position) {
        return 1.f;
    }
}
