package com.zentaria.iportal.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The pledge shown when the user ticks the agreement box of an internal recommendation: the
 * recommendation pledge (TYPE_RECOMMEND_BOOK), the self-recommendation pledge
 * (TYPE_SELF_RECOMMEND) or the recruitment-recommendation agreement (TYPE_RECOMMEND). It only
 * informs: the one button closes it and the box stays ticked.
 */
public class InternalRecommendBookDialog extends AlertDialog {

    /** Pledge for recommending someone else. */
    public static final int TYPE_RECOMMEND_BOOK = 1;
    /** Pledge for recommending oneself. */
    public static final int TYPE_SELF_RECOMMEND = 2;
    /** Agreement for recommending a candidate to an open position. */
    public static final int TYPE_RECOMMEND = 3;

    public InternalRecommendBookDialog(Context context, int type) {
        super(context);
        switch (type) {
            case TYPE_SELF_RECOMMEND:
                setTitle("自荐承诺书");
                setMessage("本人承诺所填写的个人信息真实、准确、完整，如有虚假，愿承担由此产生的一切后果，"
                        + "并同意公司按相关规定取消本次自荐资格。");
                break;
            case TYPE_RECOMMEND:
                setTitle("推荐协议");
                setMessage("本人承诺所推荐人员的信息真实有效，且已征得被推荐人同意；"
                        + "推荐奖励以公司公布的推荐规则为准，如有弄虚作假，公司有权取消推荐奖励。");
                break;
            case TYPE_RECOMMEND_BOOK:
            default:
                setTitle("推荐承诺书");
                setMessage("本人承诺所推荐人员的信息真实有效，推荐行为公平公正，不收取被推荐人任何费用；"
                        + "如有违反，愿接受公司相关处理，并同意取消相应的推荐奖励。");
                break;
        }
        setCancelable(true);
        setButton(BUTTON_POSITIVE, "我已阅读", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
