package com.zentaria.iportal.aty;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.RvDataPageListSinglePageBean;
import com.zentaria.iportalandroidspeed.R;
import java.util.List;


public class AtyMOFormSignInfoNew
        extends AtyBase
{
    @BindView(R.id.view2) View view2;

    /**
     * Holds three ints and a flag. The flag starts at 0 in the constructor. This adapter only
     * passes the instance on unchanged.
     */
    class CellSizes
    {
        int first;
        int second;
        int third;
        int flag;//标志位

        public CellSizes(int first, int second, int third)
        {

            this.first = first;
            this.second = second;
            this.third = third;
            this.flag = 0;
        }

        public int getFlag()
        {
            return flag;
        }

        public void setFlag(int flag)
        {
            this.flag = flag;
        }

        public int getFirst()
        {
            return first;
        }

        public void setFirst(int first)
        {
            this.first = first;
        }

        public int getSecond()
        {
            return second;
        }

        public void setSecond(int second)
        {
            this.second = second;
        }

        public int getThird()
        {
            return third;
        }

        public void setThird(int third)
        {
            this.third = third;
        }
    }

    class DataPageListAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        Context context;
        RvDataPageListSinglePageBean pageData;
        TextView titleView;
        RecyclerView recyclerView;
        TextView subtitleView;
        String formCode;
        String formNo;
        LinearLayout buttonBar;
        CellSizes counter;
        List<RvDataPageListSinglePageBean> pageList;

        /**
         * These values are only view-type keys shared by getItemViewType and onCreateViewHolder.
         * They just need to stay distinct.
         */
        private final int typeText = 1;
        private final int typeButton = 2;
        private final int typeButtonConfirm = 3;
        private final int typeLineFeed = 4;
        private final int typeLinkUrl = 5;
        private final int typeHide = 6;
        // number of rows shown while the list is folded
        private String visibleLimit;

        /**
         * The fold is applied here, by setting hide flags on pageData's list in place. Any other
         * holder of the same list sees the changes.
         */
        public DataPageListAdapter(Context context, RvDataPageListSinglePageBean pageData, String formCode, String
                formNo, TextView titleView, RecyclerView recyclerView, TextView subtitleView, LinearLayout
                                           buttonBar, CellSizes counter, List<RvDataPageListSinglePageBean> pageList
                ,
                                   String visibleLimit)
        {
            this.context = context;
            this.pageData = pageData;
            this.formCode = formCode;
            this.formNo = formNo;
            this.titleView = titleView;
            this.recyclerView = recyclerView;
            this.subtitleView = subtitleView;
            this.buttonBar = buttonBar;
            this.counter = counter;
            this.pageList = pageList;
            this.visibleLimit = visibleLimit;

            // The limit arrives as a string. Null or empty disables folding entirely, so no "show
            // more" row is added and every row keeps its own hide flag. Any other value goes to
            // Integer.parseInt, which throws NumberFormatException if it is not a whole number.
            if (this.visibleLimit != null && !("").equals(this.visibleLimit))
            {
                if (this.pageData.getList().size() > Integer.parseInt(this.visibleLimit))
                {
                    for (int i = 0; i < this.pageData.getList().size(); i++)
                    {
                        if (i < Integer.parseInt(this.visibleLimit))
                        {
                            this.pageData.getList().get(i).setHide(false);
                        } else
                        {
                            this.pageData.getList().get(i).setHide(true);
                        }
                    }
                    RvDataPageListSinglePageBean.ListBean listBean = new RvDataPageListSinglePageBean.ListBean
                            ("key", "val", "moduleNum", "valColor", "hide_type_zzy", "isItmeColor");
                    // The "show more" row's own hide flag records the fold state, not its
                    // visibility. True means folded, and ShowMoreHolder never hides its own
                    // layout.
                    listBean.setHide(true);
                    // The adapter can be rebuilt on the same pageData, and the list is changed in
                    // place. Checking the last row's keyType keeps a second "show more" row from
                    // being appended each time. For example, with a limit of 3 and 5 rows, rows 0
                    // to 2 stay visible, rows 3 and 4 are hidden, and the new row becomes index 5,
                    // so the list size is 6.
                    if (!("hide_type_zzy").equals(pageData.getList().get(pageData.getList().size() - 1).getKeyType()))
                    {
                        this.pageData.getList().add(listBean);
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position)
        {
            // A null or empty keyType, or one not listed here, is shown as a plain text row.
            // "hide_type_zzy" marks the "show more" row appended by the constructor.
            return (TextUtils.isEmpty(pageData.getList().get(position).getKeyType())) ? typeText : ((pageData
                    .getList().get(position).getKeyType().equals("Text")) ? typeText : (pageData.getList().get
                    (position).getKeyType().equals("Button")) ? typeButton : (pageData.getList().get(position)
                    .getKeyType().equals("ButtonConfirm")) ? typeButtonConfirm : (pageData.getList().get(position)
                    .getKeyType().equals("LineFeed")) ? typeLineFeed : (pageData.getList().get(position)
                    .getKeyType().equals("LinkUrl")) ? typeLinkUrl : (pageData.getList().get(position).getKeyType()
                    .equals("hide_type_zzy")) ? typeHide : typeText);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            RecyclerView.ViewHolder holder = null;
            View v;

            // getItemViewType only returns these six values, so a holder is always created. Any
            // other value would return null.
            switch (viewType)
            {
                case typeText:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .item_rv_data_page_list_adapter, parent, false);
                    holder = new TextHolder(v);
                    break;
                // ButtonHolder and ButtonConfirmHolder inflate the same layout. They are separate
                // classes so that onBindViewHolder can give each its own click behaviour.
                case typeButton:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .item_rv_data_page_list_adapter_button, parent, false);
                    holder = new ButtonHolder(v);
                    break;
                case typeButtonConfirm:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .item_rv_data_page_list_adapter_button, parent, false);
                    holder = new ButtonConfirmHolder(v);
                    break;
                case typeLineFeed:
                    v = LayoutInflater.from(context).inflate(R.layout.forms_track_link_item, parent, false);
                    holder = new LinkHolder(v);
                    break;
                case typeLinkUrl:
                    v = LayoutInflater.from(context).inflate(R.layout.forms_track_link_url, parent, false);
                    holder = new LinkUrlHolder(v);
                    break;
                case typeHide:
                    v = LayoutInflater.from(context).inflate(R.layout.form_hide_item, parent, false);
                    holder = new ShowMoreHolder(v);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView")
        final int position)
        {
            ViewGroup.LayoutParams layoutParams;
            if (holder instanceof TextHolder)
            {
                layoutParams = ((TextHolder) holder).itemLayout.getLayoutParams();
                if (pageData.getList().get(position).isHide())
                {
                    ((TextHolder) holder).itemLayout.setVisibility(View.GONE);//隐藏
                    // Setting GONE alone is not enough here. The layout params are also set to
                    // zero so the hidden row takes no space in the list.
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((TextHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else
                {
                    ((TextHolder) holder).itemLayout.setVisibility(View.VISIBLE);//显示
                    // Holders are recycled. A holder last bound to a hidden row would keep its 0x0
                    // size unless it is restored to full width and wrapped height here. The same
                    // applies to every holder type below.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((TextHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }
                ((TextHolder) holder).keyView.setText(pageData.getList().get(position).getKey());
                ((TextHolder) holder).valueView.setText(pageData.getList().get(position).getVal());
                // An empty colour string means black. Otherwise isItmeColor "0" takes the row's
                // own colour string, and any other value uses the theme colour. Color.parseColor
                // throws IllegalArgumentException on a string it cannot parse.
                if ("".equals(pageData.getList().get(position).getValColor()))
                {
                    ((TextHolder) holder).valueView.setTextColor(Color.BLACK);
                }
                else
                {
                    if (pageData.getList().get(position).getIsItmeColor().equals("0"))
                    {
                        ((TextHolder) holder).valueView.setTextColor(Color.parseColor(pageData.getList().get
                                (position).getValColor()));
                    } else
                    {
                        ((TextHolder) holder).valueView.setTextColor((context.getResources()
                                .getColor(R.color.theme)));
                    }
                }
            } else if (holder instanceof ButtonHolder)
            {
                layoutParams = ((ButtonHolder) holder).itemLayout.getLayoutParams();
                if (pageData.getList().get(position).isHide())
                {
                    ((ButtonHolder) holder).itemLayout.setVisibility(View.GONE);//隐藏
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((ButtonHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else
                {
                    ((ButtonHolder) holder).itemLayout.setVisibility(View.VISIBLE);//显示
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((ButtonHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }
                ((ButtonHolder) holder).button.setText(pageData.getList().get(position).getKey());
                ((ButtonHolder) holder).button.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The plain button sends an empty description. The confirm button sends
                        // the text entered in its dialog. Both pass the row's val and the page's
                        // btnApi, along with the same views, counter, pageList and visibleLimit
                        // this adapter holds.
                        FormPageCancelByIdForHavePage(getSysUserID(), pageData.getList().get(position).getVal(),
                                pageData.getBtnApi(), formCode, formNo, titleView, recyclerView, subtitleView,
                                buttonBar, counter, pageList, "", visibleLimit);
                    }
                });
            } else if (holder instanceof ButtonConfirmHolder)
            {
                layoutParams = ((ButtonConfirmHolder) holder).itemLayout.getLayoutParams();
                if (pageData.getList().get(position).isHide())
                {
                    ((ButtonConfirmHolder) holder).itemLayout.setVisibility(View.GONE);//隐藏
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((ButtonConfirmHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else
                {
                    ((ButtonConfirmHolder) holder).itemLayout.setVisibility(View.VISIBLE);//显示
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((ButtonConfirmHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }
                ((ButtonConfirmHolder) holder).button.setText(pageData.getList().get(position).getKey());
                ((ButtonConfirmHolder) holder).button.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        View view = getLayoutInflater().inflate(R.layout.edittext_form_input_message_dialog, null);
                        final EditText edittext = (EditText) view.findViewById(R.id.edittext_ownername_dialog);
                        final TextView next = (TextView) view.findViewById(R.id.next);
                        TextView cancel = (TextView) view.findViewById(R.id.cancel);
                        final AlertDialog dialog = new AlertDialog.Builder(AtyMOFormSignInfoNew.this).setTitle("")
                                .setIcon(null).setView(view).show();
                        cancel.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                dialog.dismiss();
                            }
                        });
                        next.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                String confirmProcessDescription = edittext.getText().toString().trim();
                                // The input is trimmed first, so whitespace-only input counts as
                                // empty. In that case a toast is shown and the dialog stays open.
                                // Only a non-empty description is sent, and only then is the
                                // dialog dismissed.
                                if ("".equals(confirmProcessDescription))
                                {
                                    Toast.makeText(AtyMOFormSignInfoNew.this, "不能为空", Toast.LENGTH_SHORT).show();
                                } else
                                {
                                    FormPageCancelByIdForHavePage(getSysUserID(), pageData.getList().get
                                                    (position).getVal(),
                                            pageData.getBtnApi(), formCode, formNo, titleView, recyclerView,
                                            subtitleView, buttonBar, counter, pageList, confirmProcessDescription,
                                            visibleLimit);
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                });
            } else if (holder instanceof LinkHolder)
            {
                layoutParams = ((LinkHolder) holder).itemLayout.getLayoutParams();
                if (pageData.getList().get(position).isHide())
                {
                    ((LinkHolder) holder).itemLayout.setVisibility(View.GONE);//隐藏
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((LinkHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else
                {
                    ((LinkHolder) holder).itemLayout.setVisibility(View.VISIBLE);//显示
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((LinkHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }
                ((LinkHolder) holder).keyView.setText(pageData.getList().get(position).getKey());
                ((LinkHolder) holder).valueView.setText(pageData.getList().get(position).getVal());
                // Here an empty colour means the black resource rather than Color.BLACK. The
                // non-empty branch follows the same isItmeColor rule as text rows.
                if (!pageData.getList().get(position).getValColor().isEmpty())
                {
                    if (pageData.getList().get(position).getIsItmeColor().equals("0"))
                    {
                        ((LinkHolder) holder).valueView.setTextColor(Color.parseColor(pageData.getList().get
                                (position).getValColor()));
                    } else
                    {
                        ((LinkHolder) holder).valueView.setTextColor((context.getResources()
                                .getColor(R.color.theme)));
                    }
                } else
                {
                    ((LinkHolder) holder).valueView.setTextColor((context.getResources().getColor(R.color.black)));
                }
            } else if (holder instanceof LinkUrlHolder)
            {
                layoutParams = ((LinkUrlHolder) holder).itemLayout.getLayoutParams();
                if (pageData.getList().get(position).isHide())
                {
                    ((LinkUrlHolder) holder).itemLayout.setVisibility(View.GONE);//隐藏
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((LinkUrlHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else
                {
                    ((LinkUrlHolder) holder).itemLayout.setVisibility(View.VISIBLE);//显示
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((LinkUrlHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }
                ((LinkUrlHolder) holder).keyView.setText(pageData.getList().get(position).getKey());
                String valueContentText = "";
                String valueUrlText = "";
                // value is "text|url"
                String[] substring = pageData.getList().get(position).getVal().split("\\|");
                if (substring != null && substring[0] != null)
                {
                    valueContentText = substring[0];
                }
                if (substring != null && substring.length > 1 && substring[1] != null)
                {
                    valueUrlText = substring[1];
                }
                ((LinkUrlHolder) holder).valueView.setText(Html.fromHtml("<u>" + valueContentText + "</u>"));
                if (!pageData.getList().get(position).getValColor().isEmpty())
                {
                    if (pageData.getList().get(position).getIsItmeColor().equals("0"))
                    {
                        ((LinkUrlHolder) holder).valueView.setTextColor(Color.parseColor(pageData.getList().get
                                (position).getValColor()));
                    } else
                    {
                        ((LinkUrlHolder) holder).valueView.setTextColor((context.getResources()
                                .getColor(R.color.theme)));
                    }
                } else
                {
                    ((LinkUrlHolder) holder).valueView.setTextColor((context.getResources().getColor(R.color.black)));
                }
                final String url = valueUrlText;
                ((LinkUrlHolder) holder).valueView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //put 对象到intent让AtyWebView02取出
                        GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
                        // The flag value 1 is passed to AtyWebView02 together with the url.
                        gridViewItemInfo.setWebURL(url);
                        gridViewItemInfo.setFlag(1);
                        startActivity(new Intent(AtyMOFormSignInfoNew.this, AtyWebView02.class).putExtra
                                ("itemInfo", gridViewItemInfo));
                    }
                });
            }
            else if (holder instanceof ShowMoreHolder)
            {
                ((ShowMoreHolder)holder).icon.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // On a folded list, every row is unfolded, including this one. Otherwise
                        // the list is folded again: rows below visibleLimit are shown and the rest
                        // are hidden. This row is last and sits at or past the limit, so the loop
                        // sets its flag back to true, which means folded. The setHide call before
                        // each loop only repeats what the loop does. parseInt cannot see an empty
                        // limit here, because this row is only added when a numeric limit is set.
                        if (pageData.getList().get(position).isHide())
                        {
                            pageData.getList().get(position).setHide(false);
                            for (int j = 0; j < pageData.getList().size(); j++)
                            {
                                pageData.getList().get(j).setHide(false);
                            }
                            // The hide flags have changed on many rows, so every row must be
                            // rebound for the GONE and 0x0 layouts to take effect.
                            notifyDataSetChanged();
                            ((ShowMoreHolder)holder).icon.setBackgroundResource(R.drawable.icon_gray_fold);
                        } else
                        {
                            pageData.getList().get(position).setHide(true);
                            for (int j = 0; j < pageData.getList().size(); j++)
                            {
                                if (j <Integer.parseInt(visibleLimit))
                                {
                                    pageData.getList().get(j).setHide(false);
                                } else
                                {
                                    pageData.getList().get(j).setHide(true);
                                }
                            }
                            notifyDataSetChanged();
                            ((ShowMoreHolder)holder).icon.setBackgroundResource(R.drawable.icon_gray_spread);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount()
        {
            // The count includes the appended "show more" row when the list is folded.
            return pageData.getList().size();
        }

        /**
         * This holder renders the appended "show more" row. Its icon toggles between the folded
         * and unfolded states.
         */
        class ShowMoreHolder
                extends RecyclerView.ViewHolder{
            private ImageView icon;
            public ShowMoreHolder(View itemView)
            {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_show_more);
            }
        }

        class LinkUrlHolder
                extends RecyclerView.ViewHolder
        {
            TextView keyView;
            TextView valueView;
            LinearLayout itemLayout;

            public LinkUrlHolder(View itemView)
            {
                super(itemView);
                keyView = (TextView) itemView.findViewById(R.id.key);
                valueView = (TextView) itemView.findViewById(R.id.value);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        class LinkHolder
                extends RecyclerView.ViewHolder
        {
            private TextView keyView;
            private TextView valueView;
            private LinearLayout itemLayout;

            public LinkHolder(View itemView)
            {
                super(itemView);
                keyView = (TextView) itemView.findViewById(R.id.key);
                valueView = (TextView) itemView.findViewById(R.id.value);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        class ButtonConfirmHolder
                extends RecyclerView.ViewHolder
        {
            Button button;
            LinearLayout itemLayout;

            public ButtonConfirmHolder(View itemView)
            {
                super(itemView);
                button = (Button) itemView.findViewById(R.id.btn);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        class ButtonHolder
                extends RecyclerView.ViewHolder
        {
            Button button;
            LinearLayout itemLayout;

            public ButtonHolder(View itemView)
            {
                super(itemView);
                button = (Button) itemView.findViewById(R.id.btn);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        class TextHolder
                extends RecyclerView.ViewHolder
        {
            TextView keyView;
            TextView valueView;
            LinearLayout itemLayout;

            public TextHolder(View itemView)
            {
                super(itemView);
                keyView = (TextView) itemView.findViewById(R.id.key);
                valueView = (TextView) itemView.findViewById(R.id.value);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }
    }

}
