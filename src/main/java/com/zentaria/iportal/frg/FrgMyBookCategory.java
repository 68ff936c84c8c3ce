/*
 * Lists book categories in a list view. onAttach keeps the host activity, and onCreateView sets up
 * an ArrayAdapter over the categories list. loadCategories, called from outside, builds the
 * request URL and starts a CategoryTask. The task parses the reply through ResultTask's
 * fetchInBackground and, on success, swaps the list contents and notifies the adapter. Row taps
 * read from the same list. Nothing loads until loadCategories is called after the view exists.
 */
package com.zentaria.iportal.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyMyBookTypeDetail;
import com.zentaria.iportal.bean.BookCategoryResult;
import com.zentaria.iportal.bean.BookTypeInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.LoadMoreListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The category tab of the book city: lists the book types (bookCategoryUrl, parsed by
 * ResultParser.parseBookCategories) with the number of books in each. Tapping a type opens
 * AtyMyBookTypeDetail with its "typeId" and "typeName".
 */
public class FrgMyBookCategory extends FrgBase implements AdapterView.OnItemClickListener {

    private View rootView;
    private LoadMoreListView listView;
    private ProgressBar progressBar;
    private AtyBase activity;

    /** The adapter keeps this list, so it is refilled in place. */
    private final List<BookTypeInfo> categories = new ArrayList<BookTypeInfo>();
    private CategoryAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AtyBase or this cast throws. loadCategories uses its network state
        // check.
        this.activity = (AtyBase) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_my_book_city, container, false);
        listView = (LoadMoreListView) rootView.findViewById(R.id.frg_listView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.refresh_my_book_load_progressbar);
        // The categories come in one reply: no search bar and no loading of further pages.
        rootView.findViewById(R.id.ll_book_serach).setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        listView.hideFooter();
        adapter = new CategoryAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    /**
     * Loads the categories again. When offline only the network dialog is shown.
     */
    public void loadCategories() {
        // Returns silently if called before attach or before onCreateView, so such a call loads
        // nothing.
        if (activity == null || rootView == null) {
            return;
        }
        if (!activity.getNetworkstate()) {
            // When offline no request is made and the list keeps its current rows.
            new NetworkErrorDialog(getActivity()).show();
            return;
        }
        try {
            // bookCategoryUrl takes two placeholders: the encoded user id and the encrypted IMEI.
            // Each is also URL-encoded, with the platform's default charset, because both are
            // placed into the URL.
            String url = String.format(new UrlConfig().bookCategoryUrl,
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    URLEncoder.encode(AppUtil.getEncryptedImei(getActivity())));
            // The bar is shown only once the URL is built, so an exception above leaves it hidden
            // and nothing is fetched.
            progressBar.setVisibility(View.VISIBLE);
            new CategoryTask().execute(url);
        } catch (Exception e) {
            // A failure while building the URL or starting the task is only printed, and the
            // screen stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps at positions past the end of the categories list open nothing.
        if (position < categories.size()) {
            BookTypeInfo type = categories.get(position);
            Intent intent = new Intent(getActivity(), AtyMyBookTypeDetail.class);
            intent.putExtra("typeId", type.getTypeId());
            intent.putExtra("typeName", type.getTypeName());
            startActivity(intent);
        }
    }

    /**
     * One row per type: its name and, under it, how many books the reply listed for it.
     */
    private class CategoryAdapter extends ArrayAdapter<BookTypeInfo> {

        CategoryAdapter() {
            // Uses simple_list_item_2 with text1 as the view ArrayAdapter fills, backed by the
            // shared categories list.
            super(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, categories);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super fills text1 from toString and reuses convertView; both texts are then
            // overwritten here.
            View view = super.getView(position, convertView, parent);
            BookTypeInfo type = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(type.getTypeName());
            // The count is the size of the type's book list, or 0 when that list is null. For
            // example, a type with 3 books shows 3本.
            int count = type.getBook_category_list() == null ? 0 : type.getBook_category_list().size();
            ((TextView) view.findViewById(android.R.id.text2)).setText(count + "本");
            return view;
        }
    }

    private class CategoryTask extends ResultTask {

        CategoryTask() {
            super(getActivity());
        }

        @Override
        public Object fetchInBackground(String... params) {
            // Runs the request and the parse for the URL passed to execute.
            return new ResultParser().parseBookCategories(params[0]);
        }

        @Override
        public void onBegin() {
            super.onBegin();
            // Keeps ResultTask's own onBegin work, then hides this fragment's progress bar.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object result) {
            // The result is cast to BookCategoryResult. A null list of types leaves the list empty
            // after the clear below.
            List<BookTypeInfo> types = ((BookCategoryResult) result).getBook_type_info_list();
            categories.clear();
            if (types != null) {
                categories.addAll(types);
            }
            // Redraws the rows from the refilled list.
            adapter.notifyDataSetChanged();
        }
    }
}
