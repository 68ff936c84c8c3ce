package com.zentaria.iportal.aty;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zentaria.iportal.bean.FormDetail;
import com.zentaria.iportal.bean.RvDataPageListSinglePageBean;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;
import java.util.List;

public class AtyMOFormSignInfoNew extends AtyBase {

	private class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		List<RvDataPageListSinglePageBean> pageList;
		/**
		 * These values serve as switch case labels in onCreateViewHolder. They must stay final
		 * with constant initializers, and they must be distinct, because a repeated value fails to
		 * compile as a duplicate case label.
		 */
		private final int textType = 1;
		private final int pictureType = 2;
		private final int downloadType = 4;
		private final int titleType = 8;
		private final int lineFeedType = 16;
		private final int listType = 32;
		private final int webLinkType = 64;
		private final int pictureListType = 128;
		/**
		 * This is the only value that is not a power of two. Nothing uses the values as bit flags,
		 * so only distinctness matters.
		 */
		private final int dropdownType = 3;
		private final int textAreaType = 256;
		private final int selectType = 512;
		private final int booleanType = 1024;
		private final int radioType = 2048;
		private final int selectBlockType = 4096;
		private final int inputType = 8192;
		private final int selectCheckType = 16384;
		private final int dataPageListType = 32768;
		private final int dataListType = 65536;
		private final int linkUrlType = 131072;
		private final int hideType = 262144;

		private String formId = "";
		private Context context;
		private List<FormDetail.KVMV> kvmvList;
		private String surveyId;

		public DetailAdapter(Context context, List<FormDetail.KVMV> kvmvList, String formId, String surveyId) {
			this.context = context;
			this.kvmvList = kvmvList;
			this.formId = formId;
			this.surveyId = surveyId;
			// Show only the first surveyId items and append a "show more" placeholder item
			if (null != surveyId && !"".equals(surveyId) && kvmvList.size() > Integer.parseInt(surveyId)) {
				for (int i = 0; i < kvmvList.size(); i++)
				{
					if (i < Integer.parseInt(surveyId))
					{
						kvmvList.get(i).setHide(false);
					}
					else
					{
						kvmvList.get(i).setHide(true);
					}
				}
				// This placeholder carries only the key type "hide_type_zzy". getItemViewType maps
				// that to hideType, so it is drawn with ShowMoreHolder.
				FormDetail.KVMV kvmv = new FormDetail.KVMV();
				kvmv.setKeyType("hide_type_zzy");
				kvmv.setHide(true);
				// When the same list is passed in again, it already ends with the placeholder, so
				// this check stops a second one being appended. The loop above has already
				// re-hidden the old placeholder because its index is at least the limit.
				if (!"hide_type_zzy".equals(kvmvList.get(kvmvList.size()-1).getKeyType()))
				kvmvList.add(kvmv);
			}
		}

		@Override
		public int getItemViewType(int position) {
			// Matching is exact and case-sensitive. A null or empty key type, or any string not
			// listed, falls back to textType. Every value returned is one of the constants handled
			// in onCreateViewHolder.
			return TextUtils.isEmpty(kvmvList.get(position).getKeyType()) ? textType : kvmvList.get(position).getKeyType().equals("Text") ? textType :
					kvmvList.get(position).getKeyType().equals("Picture") ? pictureType :
							kvmvList.get(position).getKeyType().equals("DownLoad") ? downloadType :
									kvmvList.get(position).getKeyType().equals("Title") ? titleType :
											kvmvList.get(position).getKeyType().equals("LineFeed") ? lineFeedType :
													kvmvList.get(position).getKeyType().equals("List") ? listType :
															kvmvList.get(position).getKeyType().equals("WebLink") ? webLinkType :
																	kvmvList.get(position).getKeyType().equals("PictureList") ? pictureListType :
																			kvmvList.get(position).getKeyType().equals("Dropdown") ? dropdownType :
																					kvmvList.get(position).getKeyType().equals("TextArea") ? textAreaType :
																							kvmvList.get(position).getKeyType().equals("Select") ? selectType :
																									kvmvList.get(position).getKeyType().equals("Boolean") ? booleanType :
																											kvmvList.get(position).getKeyType().equals("Radio") ? radioType :
																													kvmvList.get(position).getKeyType().equals("SelectBlock") ? selectBlockType :
																															kvmvList.get(position).getKeyType().equals("Input") ? inputType :
																																	kvmvList.get(position).getKeyType().equals("SelectCheck") ? selectCheckType :
																																			kvmvList.get(position).getKeyType().equals("DataPageList") ? dataPageListType :
																																					kvmvList.get(position).getKeyType().equals("DataList") ? dataListType :
																																							kvmvList.get(position).getKeyType().equals("LinkUrl") ? linkUrlType :
																																									kvmvList.get(position).getKeyType().equals("hide_type_zzy") ? hideType : textType;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			switch (viewType) {
				case textType:
					View mView = LayoutInflater.from(context).inflate(R.layout.form_list_item, parent, false);
					return new SeveranceValueViewHolder(mView);
				case pictureType:
					View mPhotoView = LayoutInflater.from(context).inflate(R.layout.form_photo_item, parent, false);
					return new GifLoadingViewHolder(mPhotoView);
				case downloadType:
					View mAttachmentView = LayoutInflater.from(context).inflate(R.layout.form_attachment_item, parent, false);
					return new AttachmentViewHolder(mAttachmentView);
				case titleType:
					View mSeveranceValueView = LayoutInflater.from(context).inflate(R.layout.form_title_item, parent, false);
					return new SeveranceViewHolder(mSeveranceValueView);
				case lineFeedType:
					View mListView = LayoutInflater.from(context).inflate(R.layout.forms_track_link_item, parent, false);
					return new PlainValueViewHolder(mListView);
				case listType:
					View mAnnounceView = LayoutInflater.from(context).inflate(R.layout.form2_list_item, parent, false);
					return new AnnounceViewHolder(mAnnounceView);
				case webLinkType:
					View mUrlView = LayoutInflater.from(context).inflate(R.layout.form_web_link_item, parent, false);
					return new WebViewHolder(mUrlView);
				case pictureListType:
					View mGridTitleView = LayoutInflater.from(context).inflate(R.layout.forms_track_photo_list_item, parent, false);
					return new GridTitleViewHolder(mGridTitleView);
				case dropdownType:
					View dropDownView = LayoutInflater.from(context).inflate(R.layout.form_drop_down_item, parent, false);
					return new DropDownViewHolder(dropDownView);
				case textAreaType:
					View editNewView = LayoutInflater.from(context).inflate(R.layout.form_input_item, parent, false);
					return new EditNewViewHolder(editNewView);
				case selectType:
					View touchRowAltView = LayoutInflater.from(context).inflate(R.layout.form_select_item, parent, false);
					return new TouchRowAltViewHolder(touchRowAltView);
				case booleanType:
					View dualValueView = LayoutInflater.from(context).inflate(R.layout.form_bool_item, parent, false);
					return new DualValueViewHolder(dualValueView);
				case radioType:
					View gridKeyAltView = LayoutInflater.from(context).inflate(R.layout.form_radio_item, parent, false);
					return new GridKeyAltViewHolder(gridKeyAltView);
				case selectBlockType:
					View gridKeyView = LayoutInflater.from(context).inflate(R.layout.form_select_block_item, parent, false);
					return new GridKeyViewHolder(gridKeyView);
				case inputType:
					View editTextView = LayoutInflater.from(context).inflate(R.layout.form_input_real_item, parent, false);
					return new EditTextHolder(editTextView);
				case selectCheckType:
					View selectCheckView = LayoutInflater.from(context).inflate(R.layout.form_select_check_item, parent, false);
					return new SelectCheckHolder(selectCheckView);
				case dataPageListType:
					View pagerView = LayoutInflater.from(context).inflate(R.layout.form_data_page_list_item, parent, false);
					return new PagerViewHolder(pagerView);
				case dataListType:
					View dataListView = LayoutInflater.from(context).inflate(R.layout.form_data_list_item, parent, false);
					return new DataListHolder(dataListView);
				case linkUrlType:
					View keyValueView = LayoutInflater.from(context).inflate(R.layout.form_link_url_item, parent, false);
					return new KeyValueHolder(keyValueView);
				case hideType:
					View showMoreView = LayoutInflater.from(context).inflate(R.layout.form_hide_item, parent, false);
					return new ShowMoreHolder(showMoreView);
			}
			// This line is never reached for view types produced by getItemViewType, since each
			// value it returns has a case above.
			return null;
		}

		/**
		 * This span forwards a click to a plain View.OnClickListener, so any listener can be
		 * attached to a stretch of text.
		 */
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
			public void updateDrawState(TextPaint ds) {
				// The base call applies the default link styling first. The two lines after it
				// override the underline and the colour, so they must stay after it.
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				// getResources() resolves against the enclosing activity, not the adapter's
				// context field.
				ds.setColor(getResources().getColor(R.color.theme));
			}
		}

		/**
		 * This is the holder for the "show more" placeholder appended in the constructor.
		 */
		public class ShowMoreHolder extends RecyclerView.ViewHolder {
			private ImageView icon;

			public ShowMoreHolder(View itemView) {
				super(itemView);
				icon = (ImageView) itemView.findViewById(R.id.iv_show_more);
			}
		}

		public class KeyValueHolder extends RecyclerView.ViewHolder {
			private View divider;
			private TextView keyView;
			private TextView valueView;
			private LinearLayout itemLayout;

			public KeyValueHolder(View itemView) {
				super(itemView);
				divider = itemView.findViewById(R.id.severance);
				keyView = (TextView) itemView.findViewById(R.id.key);
				valueView = (TextView) itemView.findViewById(R.id.value);
				itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
			}
		}

		public class DataListHolder extends RecyclerView.ViewHolder {
			RecyclerView dataPageRecycler;
			LinearLayout itemLayout;

			public DataListHolder(View itemView) {
				super(itemView);
				dataPageRecycler = (RecyclerView) itemView.findViewById(R.id.rv_data_page_list);
				itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
			}
		}

		public class SelectCheckHolder extends RecyclerView.ViewHolder {
			private TextView keyView;
			private LinearLayout touchLayout;
			private TextView valueView;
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

		/**
		 * The fields and view ids are the same as in GridKeyViewHolder. The layouts differ:
		 * form_radio_item is used here and form_select_block_item there.
		 */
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

		public class EditNewViewHolder extends RecyclerView.ViewHolder {
			private TextView key;
			private EditText input;
			private LinearLayout itemLayout;

			public EditNewViewHolder(View itemView) {
				super(itemView);
				key = (TextView) itemView.findViewById(R.id.key);
				// The input is looked up by R.id.vaule_new in form_input_item, not by R.id.value
				// as in the other holders.
				input = (EditText) itemView.findViewById(R.id.vaule_new);
				itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
			}
		}

	}

	/**
	 * flag is not a constructor argument and always starts at 0.
	 */
	class CellSizes {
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

}
