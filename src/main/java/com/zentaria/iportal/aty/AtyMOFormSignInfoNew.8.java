package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.bean.FormDetail;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.RvDataPageListSinglePageBean;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.CheckSelectPopup;
import com.zentaria.iportal.view.LoopPickerPopup;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;
import java.util.ArrayList;
import java.util.List;

public class AtyMOFormSignInfoNew extends AtyBase {

    /**
     * Attachment file names are appended directly to this path, so it needs its own trailing
     * separator.
     */
    private static final String SAVEPATH = AppContants.FilePaths.downloadPath;
    /**
     * This is the time of the last accepted pager tap, shared by the previous and next buttons for
     * the 300 ms debounce.
     */
    protected long endTime = 0L;
    FileDownloadThread downloadThread = null;

    // Paging state of the data page list
    class CellSizes {
        /**
         * first is the 1-based page currently shown. third starts at 1 and is raised each time
         * next goes past the loaded pages.
         */
        int first;
        int second;
        int third;
        int flag;

        public CellSizes(int first, int second, int third) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.flag = 0;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getFirst() {
            return first;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public int getThird() {
            return third;
        }

        public void setThird(int third) {
            this.third = third;
        }
    }

    /**
     * This adapter binds each FormDetail.KVMV row by holder type. Hidden rows are collapsed to
     * zero size. Values use per-type formats split on ";", ":", "," or "|".
     */
    private class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public class ShowMoreHolder extends RecyclerView.ViewHolder {
            private ImageView icon;

            public ShowMoreHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_show_more);
            }
        }


        public class KeyValueHolder extends RecyclerView.ViewHolder {
            private TextView keyView, valueView;
            private LinearLayout itemLayout;
            private View divider;

            public KeyValueHolder(View itemView) {
                super(itemView);
                divider = itemView.findViewById(R.id.severance);
                keyView = (TextView) itemView.findViewById(R.id.key);
                valueView = (TextView) itemView.findViewById(R.id.value);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        public class DataListHolder extends RecyclerView.ViewHolder {
            LinearLayout itemLayout;
            RecyclerView dataPageRecycler;

            public DataListHolder(View itemView) {
                super(itemView);
                dataPageRecycler = (RecyclerView) itemView.findViewById(R.id.rv_data_page_list);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        public class SelectCheckHolder extends RecyclerView.ViewHolder {
            private TextView keyView, valueView;
            private LinearLayout touchLayout;
            private LinearLayout itemLayout;

            public SelectCheckHolder(View itemView) {
                super(itemView);
                keyView = (TextView) itemView.findViewById(R.id.key);
                touchLayout = (LinearLayout) itemView.findViewById(R.id.touch);
                valueView = (TextView) itemView.findViewById(R.id.value);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        public class EditTextHolder extends RecyclerView.ViewHolder {
            private TextView keyView;
            private EditText valueEdit;
            private LinearLayout itemLayout;

            public EditTextHolder(View itemView) {
                super(itemView);
                keyView = (TextView) itemView.findViewById(R.id.key);
                valueEdit = (EditText) itemView.findViewById(R.id.value);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        public class GridKeyViewHolder extends RecyclerView.ViewHolder {
            private TextView key;
            private MyGridView grid;
            private LinearLayout itemLayout;

            public GridKeyViewHolder(View itemView) {
                super(itemView);
                key = (TextView) itemView.findViewById(R.id.key_new);
                grid = (MyGridView) itemView.findViewById(R.id.value);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        public class GridKeyAltViewHolder extends RecyclerView.ViewHolder {
            private TextView key;
            private MyGridView grid;
            private LinearLayout itemLayout;

            public GridKeyAltViewHolder(View itemView) {
                super(itemView);
                key = (TextView) itemView.findViewById(R.id.key_new);
                grid = (MyGridView) itemView.findViewById(R.id.value);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        private class ClickListenerSpan extends ClickableSpan {
            private final View.OnClickListener listener;

            public ClickListenerSpan(View.OnClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) { //去除下划线
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // The span is drawn in the theme color with no underline, instead of the default
                // link style.
                ds.setColor(getResources().getColor(R.color.theme));
            }
        }


        private List<FormDetail.KVMV> kvmvList;

        private Context context;
        private String formId;
        private String surveyId; //显示更多，对应kvmvlist 哪一个
        List<RvDataPageListSinglePageBean> pageList;
        CellSizes cellSizes;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SeveranceValueViewHolder) {
                final FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((SeveranceValueViewHolder) holder).row.getLayoutParams();
                // Holders are recycled. A holder last used for a hidden row still carries GONE and
                // 0x0 params, so both branches must set visibility and size every time. Zero size
                // keeps a hidden row from leaving a gap in the list.
                if (item.isHide() == true) {
                    ((SeveranceValueViewHolder) holder).row.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((SeveranceValueViewHolder) holder).row.setLayoutParams(layoutParams);
                } else {
                    ((SeveranceValueViewHolder) holder).row.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((SeveranceValueViewHolder) holder).row.setLayoutParams(layoutParams);
                }
                ((SeveranceValueViewHolder) holder).key.setText(item.getKey());
                ((SeveranceValueViewHolder) holder).value.setText(item.getVal());
                // valColor must be non-null here. When it is non-empty, isItmeColor "0" parses
                // valColor as a color string and "1" uses the theme color. Any other value leaves
                // whatever color the recycled view last had. An empty valColor means black.
                if (!item.getValColor().isEmpty()) {
                    if (item.getIsItmeColor().equals("0")) {
                        ((SeveranceValueViewHolder) holder).value.setTextColor(Color.parseColor(item.getValColor()));
                    } else if (item.getIsItmeColor().equals("1")) {
                        ((SeveranceValueViewHolder) holder).value.setTextColor(context.getResources().getColor(R.color.theme));
                    }
                } else {
                    ((SeveranceValueViewHolder) holder).value.setTextColor(context.getResources().getColor(R.color.black));
                }
                // The row is only compared with the previous row when its module number is not
                // "1", because "1".equals short-circuits. The row at position 0 must therefore
                // have module "1". A separator appears when the module changes. For example,
                // previous "2" and this "3" shows it; "3" after "3" hides it.
                if (!"1".equals(item.getModuleNum()) && !(item.getModuleNum().equals(kvmvList.get(position - 1).getModuleNum()))) {
                    ((SeveranceValueViewHolder) holder).separator.setVisibility(View.VISIBLE);
                }else {
                    ((SeveranceValueViewHolder) holder).separator.setVisibility(View.GONE);
                }
            } else if (holder instanceof GifLoadingViewHolder) {
                FormDetail.KVMV item = kvmvList.get(position);
                // A row with an empty value skips all binding, including the hide handling. The
                // recycled holder then keeps what it last showed.
                if (!TextUtils.isEmpty(item.getVal())) {
                    ViewGroup.LayoutParams layoutParams1 = ((GifLoadingViewHolder) holder).item.getLayoutParams();
                    if (item.isHide() == true) {
                        ((GifLoadingViewHolder) holder).item.setVisibility(View.GONE);
                        layoutParams1.height = 0;
                        layoutParams1.width = 0;
                        ((GifLoadingViewHolder) holder).item.setLayoutParams(layoutParams1);
                    } else {
                        ((GifLoadingViewHolder) holder).item.setVisibility(View.VISIBLE);
                        layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        ((GifLoadingViewHolder) holder).item.setLayoutParams(layoutParams1);
                    }
                    ((GifLoadingViewHolder) holder).title.setText(item.getKey());
                    bindImage(holder, item);
                }
            } else if (holder instanceof AttachmentViewHolder) {
                final FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((AttachmentViewHolder) holder).row.getLayoutParams();
                if (item.isHide() == true) {
                    ((AttachmentViewHolder) holder).row.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((AttachmentViewHolder) holder).row.setLayoutParams(layoutParams);
                } else {
                    ((AttachmentViewHolder) holder).row.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((AttachmentViewHolder) holder).row.setLayoutParams(layoutParams);
                }
                ((AttachmentViewHolder) holder).attachmentName.setText(item.getKey());
                ((AttachmentViewHolder) holder).attachmentName.setTextColor(item.getIsItmeColor().equals("0")
                        ? Color.parseColor(item.getValColor())
                        : context.getResources().getColor(R.color.theme));
                ((AttachmentViewHolder) holder).attachmentName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(item.getVal())) {
                            // The suffix is everything after the last dot. For example,
                            // "report.pdf" gives "pdf". A value without a dot yields the whole
                            // value, since lastIndexOf returns -1.
                            String suffix = item.getVal().substring(item.getVal().lastIndexOf(".") + 1);
                            // The file name is the current millisecond time plus the suffix, such
                            // as "1700000000000.pdf", so repeated taps write separate files.
                            String mSaveFileName = SAVEPATH + System.currentTimeMillis() + "." + suffix;
                            // Each tap starts a new thread. The field only keeps the most recent
                            // one.
                            downloadThread = new FileDownloadThread(mSaveFileName, item.getVal());
                            downloadThread.start();

                        } else {
                            ToastUtils.show(AtyMOFormSignInfoNew.this, "暂不支持查看该附件,需进入EISP进行查看");
                        }
                    }
                });
            } else if (holder instanceof AnnounceViewHolder) {
                FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((AnnounceViewHolder) holder).row.getLayoutParams();
                if (item.isHide() == true) {
                    ((AnnounceViewHolder) holder).row.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((AnnounceViewHolder) holder).row.setLayoutParams(layoutParams);
                } else {
                    ((AnnounceViewHolder) holder).row.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((AnnounceViewHolder) holder).row.setLayoutParams(layoutParams);
                }

                ((AnnounceViewHolder) holder).key.setText(item.getKey());
                // split takes a regex, so the pipe is escaped. The value must have at least four
                // parts, in the order icon URL, title, date, content, or indexing throws.
                String[] ann = item.getVal().split("\\|");
                Glide.with(context).load(ann[0]).into(((AnnounceViewHolder) holder).icon);
                ((AnnounceViewHolder) holder).title.setText(ann[1]);
                ((AnnounceViewHolder) holder).date.setText(ann[2]);
                ((AnnounceViewHolder) holder).content.setText(ann[3]);
            }  else if (holder instanceof SeveranceViewHolder) {
                FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((SeveranceViewHolder) holder).row.getLayoutParams();
                if (item.isHide() == true) {
                    ((SeveranceViewHolder) holder).row.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((SeveranceViewHolder) holder).row.setLayoutParams(layoutParams);
                } else {
                    ((SeveranceViewHolder) holder).row.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((SeveranceViewHolder) holder).row.setLayoutParams(layoutParams);
                }
                ((SeveranceViewHolder) holder).key.setText(item.getKey());

            } else if (holder instanceof PlainValueViewHolder) {
                FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((PlainValueViewHolder) holder).row.getLayoutParams();
                if (item.isHide() == true) {
                    ((PlainValueViewHolder) holder).row.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((PlainValueViewHolder) holder).row.setLayoutParams(layoutParams);
                } else {
                    ((PlainValueViewHolder) holder).row.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((PlainValueViewHolder) holder).row.setLayoutParams(layoutParams);
                }
                ((PlainValueViewHolder) holder).key.setText(item.getKey());
                ((PlainValueViewHolder) holder).value.setText(item.getVal());
                if (!item.getValColor().isEmpty()) {
                    if (item.getIsItmeColor().equals("0")) {
                        ((PlainValueViewHolder) holder).value.setTextColor(Color.parseColor(item.getValColor()));
                    } else if (item.getIsItmeColor().equals("1")) {
                        ((PlainValueViewHolder) holder).value.setTextColor(context.getResources().getColor(R.color.theme));
                    }
                } else {
                    ((PlainValueViewHolder) holder).value.setTextColor(context.getResources().getColor(R.color.black));
                }

            } else if (holder instanceof WebViewHolder) {
                FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((WebViewHolder) holder).row.getLayoutParams();
                if (item.isHide() == true) {
                    ((WebViewHolder) holder).row.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((WebViewHolder) holder).row.setLayoutParams(layoutParams);
                } else {
                    ((WebViewHolder) holder).row.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((WebViewHolder) holder).row.setLayoutParams(layoutParams);
                }
                ((WebViewHolder) holder).key.setText(item.getKey());
                ((WebViewHolder) holder).webView.setContent(item.getVal());
            } else if (holder instanceof GridTitleViewHolder) {
                FormDetail.KVMV item = kvmvList.get(position);
                // This uses the same rule as the image row: an empty value leaves the holder
                // exactly as it was last bound.
                if (!TextUtils.isEmpty(item.getVal())) {
                    ViewGroup.LayoutParams layoutParams1 = ((GridTitleViewHolder) holder).row.getLayoutParams();
                    if (item.isHide() == true) {
                        ((GridTitleViewHolder) holder).row.setVisibility(View.GONE);
                        layoutParams1.height = 0;
                        layoutParams1.width = 0;
                        ((GridTitleViewHolder) holder).row.setLayoutParams(layoutParams1);
                    } else {
                        ((GridTitleViewHolder) holder).row.setVisibility(View.VISIBLE);
                        layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        ((GridTitleViewHolder) holder).row.setLayoutParams(layoutParams1);
                    }

                    ((GridTitleViewHolder) holder).title.setText(item.getKey());

                    // A value made only of commas splits to an empty array, which this check
                    // skips. An empty value never gets here because of the isEmpty test above.
                    String[] value = item.getVal().split(",");
                    if (value.length > 0) {
                        System.out.println("----------------" + value.length);
                        AttachmentHolder siv = new AttachmentHolder(context, value);
                        ((GridTitleViewHolder) holder).grid.setAdapter(siv);
                    }
                }
            } else if (holder instanceof DropDownViewHolder) {
                FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((DropDownViewHolder) holder).row.getLayoutParams();
                if (item.isHide() == true) {
                    ((DropDownViewHolder) holder).row.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((DropDownViewHolder) holder).row.setLayoutParams(layoutParams);
                } else {
                    ((DropDownViewHolder) holder).row.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((DropDownViewHolder) holder).row.setLayoutParams(layoutParams);
                }
                ((DropDownViewHolder) holder).key.setText(item.getKey());
                // Options are comma-separated, one per line. The tag on the value view stores the
                // line count. The tag on the icon stores the expanded state and is reset to
                // collapsed on every bind.
                String[] value = item.getVal().split(",");
                setLines(((DropDownViewHolder) holder).value, value);
                ((DropDownViewHolder) holder).value.setTag(value.length);
                ((DropDownViewHolder) holder).dropIcon.setTag(false);
                // More than 3 lines are folded to 3, and the arrow toggles between 3 and the full
                // count. For example, "a,b,c,d,e" shows 3 lines and expands to 5.
                if ((Integer) ((DropDownViewHolder) holder).value.getTag() > 3) {
                    ((DropDownViewHolder) holder).value.setMaxLines(3);
                    ((DropDownViewHolder) holder).dropIcon.setVisibility(View.VISIBLE);
                    ((DropDownViewHolder) holder).dropIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A false tag means the list is collapsed, so the tap expands it to
                            // the stored line count and flips the arrow. Tapping again folds it
                            // back to 3.
                            if (!(Boolean) ((DropDownViewHolder) holder).dropIcon.getTag()) {
                                ((DropDownViewHolder) holder).dropIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_arrow_up));
                                ((DropDownViewHolder) holder).dropIcon.setTag(true);
                                ((DropDownViewHolder) holder).value.setMaxLines((Integer) ((DropDownViewHolder) holder).value.getTag());
                            } else {
                                ((DropDownViewHolder) holder).dropIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_gray));
                                ((DropDownViewHolder) holder).dropIcon.setTag(false);
                                ((DropDownViewHolder) holder).value.setMaxLines(3);
                            }
                        }
                    });
                    ((DropDownViewHolder) holder).value.setMaxLines(3);
                } else {
                    ((DropDownViewHolder) holder).dropIcon.setVisibility(View.GONE);
                }

            } else if (holder instanceof EditNewViewHolder) {
                final FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((EditNewViewHolder) holder).itemLayout.getLayoutParams();
                if (item.isHide() == true) {
                    ((EditNewViewHolder) holder).itemLayout.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((EditNewViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else {
                    ((EditNewViewHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((EditNewViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }
                ((EditNewViewHolder) holder).key.setText(item.getKey());
                ((EditNewViewHolder) holder).input.setText(item.getSelectedValue());
                ((EditNewViewHolder) holder).input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The trimmed text is stored, so input of only spaces is saved as "".
                        String inputStr = s.toString().trim();
                        item.setSelectedValue(inputStr);
                    }
                });
                if (!"".equals(item.getValColor())) {
                    if (item.getIsItmeColor().equals("0")) {
                        ((EditNewViewHolder) holder).input.setTextColor(Color.parseColor(item.getValColor()));
                    } else if (item.getIsItmeColor().equals("1")) {
                        ((EditNewViewHolder) holder).input.setTextColor(context.getResources().getColor(R.color.theme));
                    }
                } else {
                    ((EditNewViewHolder) holder).input.setTextColor(context.getResources().getColor(R.color.black));
                }

            } else if (holder instanceof DualValueViewHolder) {
                final FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((DualValueViewHolder) holder).item.getLayoutParams();
                if (item.isHide() == true) {
                    ((DualValueViewHolder) holder).item.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((DualValueViewHolder) holder).item.setLayoutParams(layoutParams);
                } else {
                    ((DualValueViewHolder) holder).item.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((DualValueViewHolder) holder).item.setLayoutParams(layoutParams);
                }
                ((DualValueViewHolder) holder).key.setText(item.getKey());
                ((DualValueViewHolder) holder).leftValue.setOnClickListener(null);
                ((DualValueViewHolder) holder).rightValue.setOnClickListener(null);

                // The value must have exactly two entries, each "key:label" with one colon. For
                // example, "1:Yes;0:No" shows "Yes" and "No" and stores "1" or "0" as the
                // selection. Any other shape leaves both buttons without listeners and their text
                // untouched.
                final String[] value = item.getVal().split(";");
                if (value != null && value.length == 2 && value[0] != null && value[0].contains(":") && value[0].split(":").length == 2 &&
                        value[1] != null && value[1].contains(":") && value[1].split(":").length == 2) {
                    ((DualValueViewHolder) holder).leftValue.setText(value[0].split(":")[1]);
                    ((DualValueViewHolder) holder).leftValue.setTextColor(getResources().getColor(R.color.theme));
                    ((DualValueViewHolder) holder).rightValue.setText(value[1].split(":")[1]);
                    ((DualValueViewHolder) holder).rightValue.setTextColor(getResources().getColor(R.color.theme));
                    ((DualValueViewHolder) holder).leftValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeBoolViewButton(((DualValueViewHolder) holder).leftValue,
                                    ((DualValueViewHolder) holder).rightValue, 1);
                            item.setSelectedValue(value[0].split(":")[0]);
                        }
                    });
                    ((DualValueViewHolder) holder).rightValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeBoolViewButton(((DualValueViewHolder) holder).leftValue,
                                    ((DualValueViewHolder) holder).rightValue, 2);
                            item.setSelectedValue(value[1].split(":")[0]);
                        }
                    });
                    // A stored key selects the matching side. An empty selection defaults to the
                    // left side and writes its key back into the item, so the default is kept even
                    // without a tap. Any other stored value leaves both buttons as they are.
                    // selectedValue must be non-null.
                    if (item.getSelectedValue().equals(value[0].split(":")[0])) {
                        changeBoolViewButton(((DualValueViewHolder) holder).leftValue,
                                ((DualValueViewHolder) holder).rightValue, 1);
                    } else if (item.getSelectedValue().equals(value[1].split(":")[0])) {
                        changeBoolViewButton(((DualValueViewHolder) holder).leftValue,
                                ((DualValueViewHolder) holder).rightValue, 2);
                    } else if (TextUtils.isEmpty(item.getSelectedValue())) {
                        changeBoolViewButton(((DualValueViewHolder) holder).leftValue,
                                ((DualValueViewHolder) holder).rightValue, 1);
                        item.setSelectedValue(value[0].split(":")[0]);
                    }
                }
            } else if (holder instanceof GridKeyAltViewHolder) {
                FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((GridKeyAltViewHolder) holder).itemLayout.getLayoutParams();
                if (item.isHide() == true) {
                    ((GridKeyAltViewHolder) holder).itemLayout.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((GridKeyAltViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else {
                    ((GridKeyAltViewHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((GridKeyAltViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }
                ((GridKeyAltViewHolder) holder).key.setText(item.getKey());

                String[] value = item.getVal().split(";");
                List<String> list_keys = new ArrayList<>();
                List<String> list_values = new ArrayList<>();

                // Only values with at least two entries are parsed; a single entry leaves both
                // lists empty. An entry without a colon adds a key but no label. The sizes then
                // differ and the grid is not rebuilt. For example, "a:A;b" gives 2 keys and 1
                // label.
                if (value != null && value.length > 1) {
                    for (int i = 0; i < value.length; i++) {
                        list_keys.add(value[i].split(":")[0]);
                        if (value[i].contains(":")) {
                            list_values.add(value[i].split(":")[1]);
                        }
                    }
                }
                if (list_keys != null && list_values != null && list_keys.size() == list_values.size()) {
                    int size = list_keys.size();
                    // The grid has at most 3 columns. For example, 5 options lay out as 3 columns
                    // and 2 rows.
                    if (size > 3) {
                        size = 3;
                    }
                    ((GridKeyAltViewHolder) holder).grid.setNumColumns(size);
                    String itemColor = "";
                    if (!"".equals(item.getValColor())) {
                        if (item.getIsItmeColor().equals("0")) {
                            itemColor = item.getValColor();
                        } else if (item.getIsItmeColor().equals("1")) {
                            // The adapter takes a color string, so a fixed hex color is passed
                            // here rather than a resource.
                            itemColor = "#029D94";
                        }
                    } else {
                        itemColor = "#000000";
                    }
                    String selectedId = item.getSelectedValue();
                    DropDownHolder dropDownHolder = new DropDownHolder(itemColor,context, list_keys, list_values, selectedId, item);
                    ((GridKeyAltViewHolder) holder).grid.setAdapter(dropDownHolder);
                }
            } else if (holder instanceof TouchRowAltViewHolder) {
                final FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((TouchRowAltViewHolder) holder).row.getLayoutParams();
                if (item.isHide() == true) {
                    ((TouchRowAltViewHolder) holder).row.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((TouchRowAltViewHolder) holder).row.setLayoutParams(layoutParams);
                } else {
                    ((TouchRowAltViewHolder) holder).row.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((TouchRowAltViewHolder) holder).row.setLayoutParams(layoutParams);
                }

                ((TouchRowAltViewHolder) holder).key.setText(item.getKey());

                final List<String> items = new ArrayList<>();
                final List<String> list_keys = new ArrayList<>();
                final List<String> list_values = new ArrayList<>();


                // The format is "key:label;key:label". Every entry needs a colon, or index 1
                // throws. items keeps the raw entries for the picker, and the key and label lists
                // are index-aligned.
                String[] value = item.getVal().split(";");
                for (int i = 0; i < value.length; i++) {
                    items.add(value[i]);
                    list_keys.add(value[i].split(":")[0]);
                    list_values.add(value[i].split(":")[1]);
                }

                String pickedKey = "";
                String pickedValue = "";
                // If several keys equal the selected value, the last one wins. With no match, the
                // value view is left as the recycled holder had it. selectedValue must be
                // non-null.
                for (int i = 0; i < value.length; i++) {
                    if (item.getSelectedValue().equals(list_keys.get(i))) {
                        pickedKey = list_keys.get(i);
                        pickedValue = list_values.get(i);
                    }
                }
                if (!"".equals(pickedKey) && !"".equals(pickedValue)) {
                    ((TouchRowAltViewHolder) holder).value.setText(pickedValue);
                }
                if (!"".equals(item.getValColor())) {
                    if (item.getIsItmeColor().equals("0")) {
                        ((TouchRowAltViewHolder) holder).value.setTextColor(Color.parseColor(item.getValColor()));
                    } else if (item.getIsItmeColor().equals("1")) {
                        ((TouchRowAltViewHolder) holder).value.setTextColor(context.getResources().getColor(R.color.theme));
                    }
                } else {
                    ((TouchRowAltViewHolder) holder).value.setTextColor(context.getResources().getColor(R.color.black));
                }
                // pickedKey is copied into a final local so the click listener can capture it.
                final String finalPickedKey = pickedKey;
                ((TouchRowAltViewHolder) holder).touchArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoopPickerPopup weekPop;
                        weekPop = new LoopPickerPopup(AtyMOFormSignInfoNew.this, items, finalPickedKey,
                                ((TouchRowAltViewHolder) holder).value, item);
                        weekPop.showAtLocation(findViewById(R.id.root), Gravity.CENTER, 0, 0);

                    }
                });

            } else if (holder instanceof GridKeyViewHolder) {
                FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((GridKeyViewHolder) holder).itemLayout.getLayoutParams();
                if (item.isHide() == true) {
                    ((GridKeyViewHolder) holder).itemLayout.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((GridKeyViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else {
                    ((GridKeyViewHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((GridKeyViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }
                ((GridKeyViewHolder) holder).key.setText(item.getKey());
                List<String> items = new ArrayList<>();
                List<String> list_values = new ArrayList<>();
                String[] value = item.getVal().split(";");
                // Values with fewer than two entries leave the lists empty. items keeps the raw
                // "key:label" entries, and only entries with a colon add a label. A missing colon
                // makes the counts differ, and the grid is then skipped.
                if (value != null && value.length > 1) {
                    for (int i = 0; i < value.length; i++) {
                        items.add(value[i]);
                        if (value[i].contains(":")) {
                            list_values.add(value[i].split(":")[1]);
                        }
                    }
                }
                if (items != null && list_values != null && items.size() == list_values.size()) {
                    int size = items.size();
                    if (size > 3) {
                        size = 3;
                    }
                    ((GridKeyViewHolder) holder).grid.setNumColumns(size);
                    MultiSelectAdapter multiSelectAdapter = new MultiSelectAdapter(context, items, list_values, item.getSelectedValue(), item);
                    ((GridKeyViewHolder) holder).grid.setAdapter(multiSelectAdapter);
                }

            } else if (holder instanceof EditTextHolder) {
                FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((EditTextHolder) holder).itemLayout.getLayoutParams();
                if (item.isHide() == true) {
                    ((EditTextHolder) holder).itemLayout.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((EditTextHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else {
                    ((EditTextHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((EditTextHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }
                ((EditTextHolder) holder).keyView.setText(item.getKey());
                ((EditTextHolder) holder).valueEdit.setText(item.getSelectedValue());
                if (!"".equals(item.getValColor())) {
                    if (item.getIsItmeColor().equals("0")) {
                        ((EditTextHolder) holder).valueEdit.setTextColor(Color.parseColor(item.getValColor()));
                    } else if (item.getIsItmeColor().equals("1")) {
                        ((EditTextHolder) holder).valueEdit.setTextColor(context.getResources().getColor(R.color.theme));
                    }
                } else {
                    ((EditTextHolder) holder).valueEdit.setTextColor(context.getResources().getColor(R.color.black));
                }
                ((EditTextHolder) holder).valueEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Edits are written straight into the item as trimmed text. Later binds
                        // read it back as selectedValue.
                        String inputStr = s.toString().trim();
                        item.setSelectedValue(inputStr);
                    }
                });

            } else if (holder instanceof SelectCheckHolder) {
                final FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((SelectCheckHolder) holder).itemLayout.getLayoutParams();
                if (item.isHide() == true) {
                    ((SelectCheckHolder) holder).itemLayout.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((SelectCheckHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else {
                    ((SelectCheckHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((SelectCheckHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }
                ((SelectCheckHolder) holder).keyView.setText(item.getKey());
                final List<String> items = new ArrayList<>();
                String[] value = item.getVal().split(";");
                final List<String> list_keys = new ArrayList<>();
                final List<String> list_values = new ArrayList<>();
                // Every entry must contain a colon, or reading index 1 throws. items keeps the raw
                // "key:label" strings for the popup. The key and label lists stay index-aligned
                // with it.
                for (int i = 0; i < value.length; i++) {
                    items.add(value[i]);
                    list_keys.add(value[i].split(":")[0]);
                    list_values.add(value[i].split(":")[1]);
                }

                final List<String> selected_keys = new ArrayList<>();
                final List<String> selected_values = new ArrayList<>();
                for (int i = 0; i < value.length; i++) {
                    // This is a substring test, not an exact match. A selected value "12" also
                    // matches keys "1" and "2", so all three are counted as selected.
                    if (item.getSelectedValue().contains(list_keys.get(i))) {
                        selected_keys.add(list_keys.get(i));
                        selected_values.add(list_values.get(i));
                    }
                }
                if (selected_keys != null && selected_keys.size() != 0 && selected_values != null && selected_values.size() != 0) {
                    String selectedValue = "";
                    // Selected labels are joined with commas and no trailing comma. For example,
                    // labels A and B give "A,B". When nothing matches, the view keeps its previous
                    // text.
                    for (int i = 0; i < selected_values.size(); i++) {
                        if (i != selected_values.size() - 1) {
                            selectedValue = selectedValue + selected_values.get(i) + ",";
                        } else {
                            selectedValue = selectedValue + selected_values.get(i);
                        }
                    }
                    ((SelectCheckHolder) holder).valueView.setText(selectedValue);
                }
                if (!"".equals(item.getValColor())) {
                    if (item.getIsItmeColor().equals("0")) {
                        ((SelectCheckHolder) holder).valueView.setTextColor(Color.parseColor(item.getValColor()));
                    } else if (item.getIsItmeColor().equals("1")) {
                        ((SelectCheckHolder) holder).valueView.setTextColor(context.getResources().getColor(R.color.theme));
                    }
                } else {
                    ((SelectCheckHolder) holder).valueView.setTextColor(context.getResources().getColor(R.color.black));
                }
                ((SelectCheckHolder) holder).touchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckSelectPopup checkSelectPopup = new CheckSelectPopup(item.getKey(), AtyMOFormSignInfoNew.this, items, selected_keys, selected_values, ((SelectCheckHolder) holder).valueView, item);
                        checkSelectPopup.showAtLocation(findViewById(R.id.root),
                                Gravity.CENTER, 0, 0);
                    }
                });

            } else if (holder instanceof PagerViewHolder) {
                final FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((PagerViewHolder) holder).row.getLayoutParams();
                if (item.isHide() == true) {
                    ((PagerViewHolder) holder).row.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((PagerViewHolder) holder).row.setLayoutParams(layoutParams);
                } else {
                    ((PagerViewHolder) holder).row.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((PagerViewHolder) holder).row.setLayoutParams(layoutParams);
                }
                ((PagerViewHolder) holder).index.setText(1 + "");
                // The paging state and page cache are rebuilt on every bind, so a rebound row
                // starts again at page 1 with an empty cache. first is the 1-based page shown, and
                // the cache is indexed as first - 1. third starts at 1 and grows each time a page
                // past the cache is requested.
                cellSizes = new CellSizes(1, 0, 1);
                pageList = new ArrayList<>();
                getDataPageList(pageList, ((PagerViewHolder) holder).pageNumber, getSysUserID(), formId, item.getVal(), ((PagerViewHolder) holder).pageList,
                        ((PagerViewHolder) holder).index, cellSizes, ((PagerViewHolder) holder).touchArea, cellSizes, pageList, surveyId);

                ((PagerViewHolder) holder).previousButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Previous does nothing on page 1. Otherwise it steps back one page and
                        // shows it from the cache, which holds every page before the current one.
                        if (cellSizes.getFirst() != 1) {
                            // endTime is shared by the previous and next buttons of all pager
                            // rows. Any tap within 300 ms of the last accepted tap is ignored. For
                            // example, taps at 0 ms and 200 ms run only once.
                            if (System.currentTimeMillis() - endTime >= 300) {
                                endTime = System.currentTimeMillis();
                                cellSizes.setFirst(cellSizes.getFirst() - 1);
                                ShowRvDataPageList(pageList.get(cellSizes.getFirst() - 1), ((PagerViewHolder) holder).pageList, formId, item.getVal(), ((PagerViewHolder) holder).pageNumber,
                                        ((PagerViewHolder) holder).index, ((PagerViewHolder) holder).touchArea, cellSizes, pageList, surveyId);
                                ((PagerViewHolder) holder).index.setText(cellSizes.getFirst() + "");
                            }
                        }

                    }
                });
                ((PagerViewHolder) holder).nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (System.currentTimeMillis() - endTime >= 300) {
                            endTime = System.currentTimeMillis();
                            // first is advanced before the bounds check. If the new page is
                            // already cached it is shown directly; otherwise third grows and the
                            // next batch is fetched. For example, with 2 cached pages, moving from
                            // page 2 sets first to 3, which is above size 2, so a fetch follows.
                            cellSizes.setFirst(cellSizes.getFirst() + 1);
                            if (cellSizes.getFirst() <= pageList.size()) {
                                ShowRvDataPageList(pageList.get(cellSizes.getFirst() - 1), ((PagerViewHolder) holder).pageList, formId, item.getVal(), ((PagerViewHolder) holder).pageNumber,
                                        ((PagerViewHolder) holder).index, ((PagerViewHolder) holder).touchArea, cellSizes, pageList, surveyId);

                                ((PagerViewHolder) holder).index.setText(cellSizes.getFirst() + "");

                            } else {
                                cellSizes.setThird(cellSizes.getThird() + 1);
                                getDataPageList(pageList, ((PagerViewHolder) holder).pageNumber, getSysUserID(), formId,
                                        item.getVal(), ((PagerViewHolder) holder).pageList, ((PagerViewHolder) holder).index
                                        , cellSizes, ((PagerViewHolder) holder).touchArea, cellSizes, pageList, surveyId);
                            }
                        }

                    }
                });
            } else if (holder instanceof DataListHolder) {
                FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((DataListHolder) holder).itemLayout.getLayoutParams();
                if (item.isHide() == true) {
                    ((DataListHolder) holder).itemLayout.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((DataListHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else {
                    ((DataListHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((DataListHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }
                // The list data is requested on every bind of this row.
                FormPageGetSurveyNoPageEmp(getSysUserID(),
                        formId, item.getVal(), ((DataListHolder) holder).dataPageRecycler, surveyId);
            } else if (holder instanceof KeyValueHolder) {
                FormDetail.KVMV item = kvmvList.get(position);
                ViewGroup.LayoutParams layoutParams = ((KeyValueHolder) holder).itemLayout.getLayoutParams();
                if (item.isHide() == true) {
                    ((KeyValueHolder) holder).itemLayout.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((KeyValueHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else {
                    ((KeyValueHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((KeyValueHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }
                ((KeyValueHolder) holder).keyView.setText(item.getKey());
                String val = item.getVal();
                // The value is "text|url", split on an escaped pipe because split takes a regex.
                // For example, "Open|page" gives text "Open" and url "page". A value without a
                // pipe makes index 1 throw.
                String[] valArr = val.split("\\|");
                String text = "";
                String url = "";
                if (valArr != null && valArr[0] != null) {
                    text = valArr[0];
                }
                if (valArr != null && valArr[1] != null) {
                    url = valArr[1];
                }
                ((KeyValueHolder) holder).valueView.setText(Html.fromHtml("<u>" + text + "</u>"));
                if (!item.getValColor().isEmpty()) {
                    if (item.getIsItmeColor().equals("0")) {
                        ((KeyValueHolder) holder).valueView.setTextColor(Color.parseColor(item.getValColor()));
                    } else if (item.getIsItmeColor().equals("1")) {
                        ((KeyValueHolder) holder).valueView.setTextColor(context.getResources().getColor(R.color.theme));
                    }
                } else {
                    ((KeyValueHolder) holder).valueView.setTextColor(context.getResources().getColor(R.color.black));
                }

                // This uses the same rule as the other separator: the previous row is read only
                // when the module number is not "1". The divider shows where the module number
                // changes.
                if (!"1".equals(item.getModuleNum()) && !(item.getModuleNum().equals(kvmvList.get(position - 1).getModuleNum()))) {
                    ((KeyValueHolder) holder).divider.setVisibility(View.VISIBLE);
                }else {
                    ((KeyValueHolder) holder).divider.setVisibility(View.GONE);
                }

                final String finalUrl = url;
                ((KeyValueHolder) holder).valueView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        // The second part of the value is the address opened in AtyWebView02.
                        itemInfo.setWebURL(finalUrl);
                        itemInfo.setFlag(1);
                        startActivity(new Intent(AtyMOFormSignInfoNew.this, AtyWebView02.class).putExtra("itemInfo", itemInfo));
                    }
                });
            } else if (holder instanceof ShowMoreHolder) {
                // The show-more row has no hide handling of its own. It only toggles the other
                // rows.
                final FormDetail.KVMV item = kvmvList.get(position);
                ((ShowMoreHolder) holder).icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This row's own hide flag is the toggle state. True means the list is
                        // collapsed, so the tap expands every row; false means it is expanded, so
                        // the tap collapses it.
                        if (item.isHide() == true) {
                            item.setHide(false);
                            for (int i = 0; i < kvmvList.size(); i++) {
                                kvmvList.get(i).setHide(false);
                            }
                            // Every row's hide flag changed, so all rows are rebound. The
                            // hide/show block in each branch then resizes them.
                            notifyDataSetChanged();
                            ((ShowMoreHolder) holder).icon.setBackgroundResource(R.drawable.icon_gray_fold);
                        } else {
                            item.setHide(true);
                            for (int i = 0; i < kvmvList.size(); i++) {
                                // surveyId must parse as an int, or parseInt throws. When
                                // collapsing, rows whose index is below it stay visible and every
                                // later row is hidden. For example, surveyId "4" leaves rows 0 to
                                // 3 shown and hides row 4 onward. The loop also overwrites the
                                // flag set just above on this row.
                                if(i < Integer.parseInt(surveyId)){
                                    kvmvList.get(i).setHide(false);
                                }else {
                                    kvmvList.get(i).setHide(true);
                                }
                            }
                            notifyDataSetChanged();
                            ((ShowMoreHolder) holder).icon.setBackgroundResource(R.drawable.icon_gray_spread);
                        }

                    }
                });
            }
        }

    }

}
