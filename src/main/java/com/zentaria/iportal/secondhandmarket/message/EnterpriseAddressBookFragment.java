/*
 * Builds a department contact directory from one server call per department and turns the flat
 * employee list into a three-level tree. GetOrganization posts the request, rewrites each
 * employee's sub code from the XMPP roster, and hands the parsed bean to setLabel. On the first
 * load, setLabel also creates one clickable tab per department, and each tab re-runs
 * GetOrganization with its own code. setLabel then groups employees by subDept and by title code
 * on a worker thread. Back on the UI thread, it passes the result to showList, whose getInitData
 * maps it to TreeNode levels.
 */
package com.zentaria.iportal.secondhandmarket.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.message.addressbook.entity.TreeNode;
import com.zentaria.iportal.secondhandmarket.message.base.DallasFragment;
import com.zentaria.iportal.secondhandmarket.message.bean.GetOrganizationBean;
import com.zentaria.iportal.secondhandmarket.message.bean.OrganizationBean;
import com.zentaria.iportal.secondhandmarket.message.bean.OrganizationXBean;
import com.zentaria.iportal.secondhandmarket.message.bean.Type1Bean;
import com.zentaria.iportal.secondhandmarket.message.bean.Type2Bean;
import com.zentaria.iportal.secondhandmarket.message.bean.Type3Bean;
import com.zentaria.iportal.secondhandmarket.message.bean.Type4Bean;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatManager2;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.jivesoftware.smack.roster.RosterEntry;

/**
 * DallasFragment is an Activity subclass here: this is stored in an Activity field, and
 * setContentView and finish are called on it directly.
 */
public class EnterpriseAddressBookFragment extends DallasFragment implements View.OnClickListener {
    public static final String TAG = EnterpriseAddressBookFragment.class.getName();

    /**
     * mContext and aty both point at this screen; aty is used to post the grouping result from the
     * worker thread back to the UI thread.
     */
    private Context mContext;
    private Activity aty;
    private LinearLayout ll_search, ll_label;
    private TextView title;
    private Button btn_back;

    RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    private EnterpriseAddressBookFragment frg;

    /**
     * These three lists are replaced with new instances on every setLabel call; the worker fills
     * the new ones, and the instance identity marks which load is current.
     */
    private List<String> primaryTitles = new ArrayList<>();
    /**
     * Employees grouped by subDept only, one OrganizationBean per subDept in first-appearance
     * order.
     */
    private List<OrganizationBean> organizationBeanList = new ArrayList<>();
    /**
     * The same employees grouped by subDept and then by title code, the shape that getInitData
     * consumes.
     */
    private List<OrganizationXBean> organizationXBeanList = new ArrayList<>();
    /**
     * Department ids of the tabs in tab order, so a tab's position indexes its department code; it
     * is filled only when isFirst is true.
     */
    private List<String> typeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_enterprise_address_book);
        aty = this;
        mContext = this;
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("Department Contacts");

        ll_label = (LinearLayout) findViewById(R.id.ll_label);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The dialog is created once and reused by every GetOrganization call, which shows it and
        // dismisses it in each callback.
        progressDialog = new ProgressDialog(mContext);
        // An empty department code with isFirst true makes the first response also build the
        // department tabs.
        GetOrganization("", true);
    }

    private void showList(List<OrganizationXBean> xx) {
        getInitData(xx);
    }


    /**
     * Builds one Type1 node per subDept with Type2 children from getType2Nodes, then attaches
     * Type3 person nodes under every titled group. k walks the flat Type2 list in step with the
     * groups: a single_type group was flattened into one Type2 node per person, so k skips that
     * many, while a titled group occupies one header node. Example: groups [single_type with 2
     * people, Manager with 3] give Type2 nodes [p1, p2, Manager]; j=0 moves k from 0 to 2, and j=1
     * adds 3 Type3 nodes under index 2.
     */
    private ArrayList<TreeNode> getInitData(List<OrganizationXBean> organizationXBean) {
        ArrayList<TreeNode> nodes = new ArrayList<>();
        Type1Bean is1;
        for (int i = 0; i < organizationXBean.size(); i++) {
            is1 = new Type1Bean(organizationXBean.get(i).getSubDept());
            nodes.add(new TreeNode(is1, false));
            List<TreeNode> list2 = getType2Nodes(organizationXBean.get(i).getListBeans());
            // type2Nodes is read back from the new Type1 node after list2 is attached, so the
            // Type3 children added below go onto those same nodes.
            List<TreeNode> type2Nodes = nodes.get(i).addChildren(list2).getChildren();
            int k = 0;
            for (int j = 0; j < organizationXBean.get(i).getListBeans().size(); j++) {
                if (!organizationXBean.get(i).getListBeans().get(j).getTitleCode().equals("single_type")) {
                    List<TreeNode> list3 = getType3Nodes(organizationXBean.get(i).getListBeans().get(j).getListBeanXES());
                    type2Nodes.get(k).addChildren(list3);
                    k++;
                } else {
                    k += organizationXBean.get(i).getListBeans().get(j).getListBeanXES().size();
                }
            }
        }
        return nodes;
    }

    /**
     * Untitled people (single_type) become Type2 nodes directly, one per person. Each titled group
     * becomes one Type2 header whose name is the title code, with "single_type", "-1" and "-1" in
     * the photo, sub and employee id slots.
     */
    private ArrayList<TreeNode> getType2Nodes(List<OrganizationXBean.ListBean> organizationXBean) {
        ArrayList<TreeNode> nodes = new ArrayList<>();
        for (int i = 0; i < organizationXBean.size(); i++) {
            if (organizationXBean.get(i).getTitleCode().equals("single_type")) {
                List<OrganizationXBean.ListBean.ListBeanX> list = organizationXBean.get(i).getListBeanXES();
                for (int a = 0; a < list.size(); a++) {
                    nodes.add(new TreeNode(new Type2Bean(
                            organizationXBean.get(i).getListBeanXES().get(a).getFullName(),
                            organizationXBean.get(i).getListBeanXES().get(a).getPhotoPath(),
                            organizationXBean.get(i).getListBeanXES().get(a).getSub(),
                            organizationXBean.get(i).getListBeanXES().get(a).getEmpId())
                            , false));
                }
            } else {
                nodes.add(new TreeNode(new Type2Bean(organizationXBean.get(i).getTitleCode(), "single_type", "-1", "-1"), false));
            }
        }
        return nodes;
    }

    /**
     * Maps each person of a titled group to a Type3 node carrying the same name, photo, sub and
     * employee id fields as the Type2 person nodes.
     */
    private ArrayList<TreeNode> getType3Nodes(List<OrganizationXBean.ListBean.ListBeanX> organizationXBean) {
        ArrayList<TreeNode> nodes = new ArrayList<>();
        for (int i = 0; i < organizationXBean.size(); i++) {
            nodes.add(new TreeNode(new Type3Bean(organizationXBean.get(i).getFullName(), organizationXBean.get(i).getPhotoPath(), organizationXBean.get(i).getSub(), organizationXBean.get(i).getEmpId()), false));
        }
        return nodes;
    }

    private ArrayList<TreeNode> getType4Nodes(int x) {
        ArrayList<TreeNode> nodes = new ArrayList<>();
        for (int i = 0; i < x; i++) {
            nodes.add(new TreeNode(new Type4Bean(i), false));
        }
        return nodes;
    }

    /**
     * Loads the organization of the given department.
     *
     * @param deptCode department code, empty for the default one
     * @param isFirst  whether the label row still has to be built
     */
    private void GetOrganization(final String deptCode, final boolean isFirst) {
        progressDialog.show();
        // The list is cleared before the request so the previous department's entries are not
        // shown while the new one loads.
        recyclerView.setAdapter(null);

        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Func names the server action, EmpNo identifies the user, and DeptCode selects the
        // department, which is empty on the first load.
        params.put("Func", "AppMessegeAddressBook-GetOrganization");
        params.put("EmpNo", AppPrefs.userId(mContext));
        params.put("DeptCode", deptCode);

        RestClient
                .builder()
                .setParams(params)
                .setShowLoading(true)
                .setStringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Only the result field of the response is parsed; getList supplies the
                        // department tabs and getList2 the employees.
                        String result = AppUtil.getResultField(response);
                        GetOrganizationBean getOrganizationBean = JSON.parseObject(result, GetOrganizationBean.class);
                        for (int i = 0; i < getOrganizationBean.getList2().size(); i++) {
                            // Each employee's sub value is overwritten from the local XMPP roster
                            // when a roster entry exists for that employee id; without an entry,
                            // the server's value stays.
                            RosterEntry entry = ChatManager2.getInstance().getRosterEntry(getOrganizationBean.getList2().get(i).getEmpId());
                            if (entry != null) {
                                // map the roster subscription type to the sub status
                                if ("none".equals(entry.getType() + "") || "remove".equals(entry.getType() + "")) {
                                    // none and remove give "0", to gives "1", from gives "2" and
                                    // both gives "3"; any other type leaves sub as sent, and each
                                    // type is compared through its string form.
                                    getOrganizationBean.getList2().get(i).setSub("0");
                                } else if ("to".equals(entry.getType() + "")) {
                                    getOrganizationBean.getList2().get(i).setSub("1");
                                } else if ("from".equals(entry.getType() + "")) {
                                    getOrganizationBean.getList2().get(i).setSub("2");
                                } else if ("both".equals(entry.getType() + "")) {
                                    getOrganizationBean.getList2().get(i).setSub("3");
                                }
                            }
                        }

                        // The dialog is dismissed before grouping starts; the list appears later,
                        // when the worker thread finishes.
                        progressDialog.dismiss();
                        setLabel(getOrganizationBean, isFirst);
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // The failure and error paths only toast and dismiss the dialog, so the
                        // list stays empty after the adapter was cleared.
                        ToastUtils.showToast(mContext, getResources().getString(R.string.server_error));
                        progressDialog.dismiss();
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String errMsg) {
                        ToastUtils.showToast(mContext, errMsg);
                        progressDialog.dismiss();
                    }
                })
                .build()
                .post();
    }

    /**
     * Builds the tab row only when isFirst is true, then always regroups getOrganizationBean's
     * employees off the UI thread.
     */
    private void setLabel(final GetOrganizationBean getOrganizationBean, boolean isFirst) {
        if (isFirst) {
            final List<View> labels = new ArrayList<>();
            for (int i = 0; i < getOrganizationBean.getList().size(); i++) {
                View label = View.inflate(mContext, R.layout.item_label_enterprise_address_book, null);
                ((TextView) label.findViewById(R.id.tv_label)).setText(getOrganizationBean.getList().get(i).getName());
                // Only the first tab starts bold and dark grey; later clicks move the bold style
                // to whichever tab was clicked.
                if (i == 0) {
                    ((TextView) label.findViewById(R.id.tv_label)).setTextColor(Color.parseColor("#333333"));
                    ((TextView) label.findViewById(R.id.tv_label)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                ll_label.addView(label);
                labels.add(label);
                // typeList is appended in the same order as labels, so index j below maps a tab to
                // its department id.
                typeList.add(getOrganizationBean.getList().get(i).getId());
            }
            for (int j = 0; j < labels.size(); j++) {
                // b captures the loop index for the listener, because the anonymous class can only
                // use effectively final locals.
                final int b = j;
                labels.get(j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All tabs are reset to normal style first, then the clicked one is made
                        // bold; isFirst is false, so the tab row is not rebuilt.
                        setDefaultColorForLabel(labels);
                        ((TextView) (v.findViewById(R.id.tv_label))).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        GetOrganization(typeList.get(b), false);
                    }
                });
            }
        }

        // Fresh lists are bound both to the fields and to final locals; the worker fills the
        // locals, and the field identity later tells whether a newer load has replaced them.
        final List<String> primaryTitles = this.primaryTitles = new ArrayList<>();
        final List<OrganizationBean> organizationBeanList = this.organizationBeanList = new ArrayList<>();
        final List<OrganizationXBean> organizationXBeanList = this.organizationXBeanList = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //通过 subDept 有多少主标题
                for (int i = 0; i < getOrganizationBean.getList2().size(); i++) {
                    // primaryTitles keeps each subDept once, in first-appearance order, with one
                    // OrganizationBean created per new subDept.
                    if (!primaryTitles.contains(getOrganizationBean.getList2().get(i).getSubDept())) {
                        primaryTitles.add(getOrganizationBean.getList2().get(i).getSubDept());
                        organizationBeanList.add(new OrganizationBean(getOrganizationBean.getList2().get(i).getSubDept()));
                    }
                    // Because subDept values in organizationBeanList are unique, the employee is
                    // copied into exactly one bucket.
                    for (int a = 0; a < organizationBeanList.size(); a++) {
                        if (organizationBeanList.get(a).getSubDept().equals(getOrganizationBean.getList2().get(i).getSubDept())) {
                            organizationBeanList.get(a).getList().add(new OrganizationBean.ListBean(
                                    getOrganizationBean.getList2().get(i).getSubDept(),
                                    getOrganizationBean.getList2().get(i).getTitleCode(),
                                    getOrganizationBean.getList2().get(i).getEmpId(),
                                    getOrganizationBean.getList2().get(i).getFullName(),
                                    getOrganizationBean.getList2().get(i).getPhotoPath(),
                                    getOrganizationBean.getList2().get(i).getSub()));
                        }
                    }
                }
                // The seen codes are cleared after each subDept, so the same title code can start
                // a new group again under another subDept.
                List<String> titleCodeList = new ArrayList<>(); //指定每个主标题下有多少二标题
                for (int b = 0; b < organizationBeanList.size(); b++) {
                    organizationXBeanList.add(new OrganizationXBean(organizationBeanList.get(b).getSubDept()));
                    for (int c = 0; c < organizationBeanList.get(b).getList().size(); c++) {
                        // An empty title code is treated as "single_type", giving one shared group
                        // for untitled people; every other code gets its own group, created the
                        // first time it is seen.
                        if (!titleCodeList.contains(organizationBeanList.get(b).getList().get(c).getTitleCode().equals("") ?
                                "single_type" : organizationBeanList.get(b).getList().get(c).getTitleCode())) {
                            if (organizationBeanList.get(b).getList().get(c).getTitleCode().equals("")) {
                                titleCodeList.add("single_type");
                                organizationXBeanList.get(b).getListBeans().add(new OrganizationXBean.ListBean("single_type"));
                            } else {
                                titleCodeList.add(organizationBeanList.get(b).getList().get(c).getTitleCode());
                                organizationXBeanList.get(b).getListBeans().add(new OrganizationXBean.ListBean(organizationBeanList.get(b).getList().get(c).getTitleCode()));
                            }
                        }
                        // The person is added to the group whose code matches its own, with empty
                        // mapped to single_type; the copy keeps the raw title code. Example: rows
                        // (A, "", e1), (A, Mgr, e2), (B, "", e3) give A: [single_type: e1, Mgr:
                        // e2] and B: [single_type: e3].
                        for (int d = 0; d < organizationXBeanList.get(b).getListBeans().size(); d++) {
                            if (organizationXBeanList.get(b).getListBeans().get(d).getTitleCode()
                                    .equals(organizationBeanList.get(b).getList().get(c).getTitleCode().equals("") ?
                                            "single_type" : organizationBeanList.get(b).getList().get(c).getTitleCode())) {
                                organizationXBeanList.get(b).getListBeans().get(d).getListBeanXES().add(new OrganizationXBean.ListBean.ListBeanX(
                                        organizationBeanList.get(b).getList().get(c).getSubDept(),
                                        organizationBeanList.get(b).getList().get(c).getTitleCode(),
                                        organizationBeanList.get(b).getList().get(c).getEmpId(),
                                        organizationBeanList.get(b).getList().get(c).getFullName(),
                                        organizationBeanList.get(b).getList().get(c).getPhotoPath(),
                                        organizationBeanList.get(b).getList().get(c).getSub()));
                            }
                        }
                    }
                    Log.d("xxxxxx", organizationBeanList.get(b).getSubDept() + ":" + titleCodeList.toString());
                    titleCodeList.clear();
                }
                aty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If another setLabel call has since replaced the field, this result is
                        // stale and is dropped, so a slow earlier response cannot override a later
                        // tab choice.
                        if (organizationXBeanList == EnterpriseAddressBookFragment.this.organizationXBeanList) {
                            showList(organizationXBeanList);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Resets every tab's text to dark grey and normal weight and makes the ll_bg background fully
     * transparent.
     */
    private void setDefaultColorForLabel(List<View> labels) {
        for (int i = 0; i < labels.size(); i++) {
            ((TextView) labels.get(i).findViewById(R.id.tv_label)).setTextColor(Color.parseColor("#333333"));
            ((TextView) labels.get(i).findViewById(R.id.tv_label)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            labels.get(i).findViewById(R.id.ll_bg).setBackgroundColor(0x00000000);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
