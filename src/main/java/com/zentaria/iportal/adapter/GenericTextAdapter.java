/*
 * Turns a mixed list of option objects into single-line rows for an Android list or spinner,
 * showing one text field chosen by each item's runtime type. The caller supplies the list and a
 * row layout. getView inflates that layout for each new row, caches its text view in a holder
 * stored as the row's tag, then walks an instanceof chain to pick which getter fills the text.
 * Count, item and id all come from the caller's list and the position, so the adapter keeps no
 * copy of the data and reads whatever that list holds at draw time.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.iportal.bean.AbnormalReason;
import com.zentaria.iportal.bean.ActivityEnrollItemDetail;
import com.zentaria.iportal.bean.AtyResearchClass;
import com.zentaria.iportal.bean.AtyResearchClassName;
import com.zentaria.iportal.bean.AtyResearchCodeDesc;
import com.zentaria.iportal.bean.BankObject;
import com.zentaria.iportal.bean.CardType;
import com.zentaria.iportal.bean.DistributeTypeItem;
import com.zentaria.iportal.bean.IWantRecommandRewardsFactory;
import com.zentaria.iportal.bean.IWantRecommandRewardsType;
import com.zentaria.iportal.bean.LeaveItemBean;
import com.zentaria.iportal.bean.LeaveItemListBean;
import com.zentaria.iportal.bean.OutType;
import com.zentaria.iportal.bean.SupportRoll;
import com.zentaria.iportal.bean.SupportTravel;
import com.zentaria.iportal.bean.SupportTravelNo;
import com.zentaria.iportal.bean.SwipingItem;
import com.zentaria.iportal.bean.TCommonType;
import com.zentaria.iportal.bean.TGJJTransfer;
import com.zentaria.iportal.bean.TGraduation;
import com.zentaria.iportal.bean.TLastWorkLeaveReason;
import com.zentaria.iportal.bean.TLeaveMainType;
import com.zentaria.iportal.bean.TLeaveReason;
import com.zentaria.iportal.bean.TLeaveSubType;
import com.zentaria.iportal.bean.TLeaveTypeDetail;
import com.zentaria.iportal.bean.TMarriageStatus;
import com.zentaria.iportal.bean.TRelationToMe;
import com.zentaria.iportal.bean.TSBtransfer;
import com.zentaria.iportal.bean.TTYSSHukouAddress;
import com.zentaria.iportal.bean.TTYSSHukouType;
import com.zentaria.iportal.bean.ToDayEveryDayList;
import com.zentaria.iportal.bean.VacateBigType;
import com.zentaria.iportal.bean.VacateSmallType;
import com.zentaria.iportal.bean.jieneng.SelectTypeBean;
import com.zentaria.iportal.heart.bean.QuestionCategoryBean;
import com.zentaria.iportal.heart.bean.QuestionTypeBean;
import com.zentaria.iportal.life.bean.BoxLocation;
import com.zentaria.iportal.life.bean.BuildingBean;
import com.zentaria.iportal.life.bean.ClothChangeType;
import com.zentaria.iportal.life.bean.DormArea;
import com.zentaria.iportal.life.bean.DormFloor;
import com.zentaria.iportal.life.bean.DormRoomType;
import com.zentaria.iportal.life.bean.FloorInfo;
import com.zentaria.iportal.life.bean.ItemGroup;
import com.zentaria.iportal.life.bean.LifeTicketItem;
import com.zentaria.iportal.life.bean.LifeVoucherItem;
import com.zentaria.iportal.life.bean.SiteItem;
import com.zentaria.iportal.life.bean.SizeItem;
import com.zentaria.iportal.module.bean.SubmitOptionItem;
import com.zentaria.iportal.repair.bean.RepairBaseData;
import com.zentaria.iportal.repair.bean.RepairType;
import com.zentaria.iportal.repair.bean.RepairTypeDetail;
import com.zentaria.iportal.safe.bean.FireArea;
import com.zentaria.iportal.safe.bean.FireAreaGroup;
import com.zentaria.iportal.safe.bean.FireAreaPoint;
import com.zentaria.iportal.safe.bean.FirePromotionItem;
import com.zentaria.iportal.safe.bean.PoliceNousTypeItem2;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * One instance serves one list of option beans, and that list may mix several unrelated types
 * because every entry is matched by type when its row is drawn.
 */
public class GenericTextAdapter extends android.widget.BaseAdapter {
    private Context context;
    /**
     * Typed as Object so beans with no shared interface can sit in one list. The reference is
     * held, not copied, so changes the caller makes are seen on the next getCount or getView call.
     */
    private List<Object> items;
    /**
     * Row layout resource. It must contain a TextView with id leave_application_simaple_item_tv,
     * because getView looks up only that id and casts the result to TextView.
     */
    private int layoutResId;
    private LayoutInflater inflater;

    /**
     * The context is used here only to obtain the layout inflater. It is also kept in a field.
     * items may be null, which getCount treats as an empty list.
     */
    public GenericTextAdapter(Context context, List<Object> items,
                              int layoutResId) {
        super();
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
        // getSystemService with LAYOUT_INFLATER_SERVICE returns this context's LayoutInflater. It
        // is fetched once here and reused for every row.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the view asks for no rows, and getItem and getView,
        // which do not check for null, are not reached.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw bean so a selection listener can cast it back to its own type. position
        // must be between 0 and getCount() - 1, or List.get throws IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only matches the list as it is now and shifts
        // when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView textView;
        // No recycled row is available, so a fresh one is inflated and tagged with a holder. Later
        // reuse of that row then skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            // findViewById searches only the inflated row. If the layout lacks this id the result
            // is null, and the first setText below throws NullPointerException.
            textView = (TextView) convertView
                    .findViewById(R.id.leave_application_simaple_item_tv);

            GenericTextViewHolder textViewHolder = new GenericTextViewHolder(
                    textView);
            convertView.setTag(textViewHolder);
        } else {
            // A recycled row already carries the holder set as its tag when it was first inflated,
            // so the text view is read from that holder instead of searched for again.
            GenericTextViewHolder textViewHolder = (GenericTextViewHolder) convertView
                    .getTag();
            textView = textViewHolder.textView;
        }

        // Each branch calls a different getter because the beans name their display field
        // differently. For example, a TLeaveReason shows getLRName() while a SizeItem shows
        // getDisplayName().
        Object object = items.get(position);
        // Java takes the first instanceof test that matches. If one listed bean type extended
        // another, whichever was checked earlier would decide the getter, so a subtype's branch
        // must sit above its supertype's.
        if (object instanceof TLeaveReason) {
            textView.setText(((TLeaveReason) object).getLRName());
        } else if (object instanceof TLeaveTypeDetail) {
            textView.setText(((TLeaveTypeDetail) object).getLTDNAME());
        } else if (object instanceof TLeaveMainType) {
            textView.setText(((TLeaveMainType) object).getLMTName());
        } else if (object instanceof TLeaveSubType) {
            textView.setText(((TLeaveSubType) object).getLSTNAME());
        } else if (object instanceof TGJJTransfer) {
            textView.setText(((TGJJTransfer) object).getGjjname());
        } else if (object instanceof TSBtransfer) {
            textView.setText(((TSBtransfer) object).getSBTNAME());
        } else if (object instanceof TRelationToMe) {
            textView.setText(((TRelationToMe) object).getTRTMNAME());
        } else if (object instanceof IWantRecommandRewardsType) {
            textView.setText(((IWantRecommandRewardsType) object).getName());
        } else if (object instanceof TGraduation) {
            textView.setText(((TGraduation) object).getTDName());
        } else if (object instanceof TMarriageStatus) {
            textView.setText(((TMarriageStatus) object).getTMSName());
        } else if (object instanceof TCommonType) {
            textView.setText(((TCommonType) object).getTCCHILDNAME());
        } else if (object instanceof TLastWorkLeaveReason) {
            textView.setText(((TLastWorkLeaveReason) object).getTLWLRName());
        } else if (object instanceof IWantRecommandRewardsFactory) {
            textView.setText(((IWantRecommandRewardsFactory) object).getName());
        } else if (object instanceof ToDayEveryDayList) {
            textView.setText(((ToDayEveryDayList) object).getText());
        } else if (object instanceof SizeItem) {
            textView.setText(((SizeItem) object).getDisplayName());
        } else if (object instanceof ClothChangeType) {
            textView.setText(((ClothChangeType) object).getDisplayName());
        } else if (object instanceof SiteItem) {
            textView.setText(((SiteItem) object).getDisplayName());
        } else if (object instanceof LifeTicketItem) {
            textView.setText(((LifeTicketItem) object).getDisplayName());
        } else if (object instanceof LifeVoucherItem) {
            textView.setText(((LifeVoucherItem) object).getDisplayName());
        } else if (object instanceof FireArea) {
            textView.setText(((FireArea) object).getName());
        } else if (object instanceof FireAreaGroup) {
            textView.setText(((FireAreaGroup) object).getName());
        } else if (object instanceof FireAreaPoint) {
            textView.setText(((FireAreaPoint) object).getName());
        } else if (object instanceof AtyResearchClass) {
            // AtyResearchClass is shown by its class id rather than a name, while the next branch
            // shows AtyResearchClassName by its class name.
            textView.setText(((AtyResearchClass) object).getClassId());
        } else if (object instanceof AtyResearchClassName) {
            textView.setText(((AtyResearchClassName) object).getClassName());
        } else if (object instanceof AtyResearchCodeDesc) {
            textView.setText(((AtyResearchCodeDesc) object).getCodeDesc());
        } else if (object instanceof ItemGroup) {
            textView.setText(((ItemGroup) object).getName());
        } else if (object instanceof FloorInfo) {
            textView.setText(((FloorInfo) object).getName());
        } else if (object instanceof BoxLocation) {
            textView.setText(((BoxLocation) object).getName());
        } else if (object instanceof DormArea) {
            textView.setText(((DormArea) object).getName());
        } else if (object instanceof BuildingBean) {
            textView.setText(((BuildingBean) object).getName());
        } else if (object instanceof DormFloor) {
            textView.setText(((DormFloor) object).getName());
        } else if (object instanceof DormRoomType) {
            textView.setText(((DormRoomType) object).getName());
        } else if (object instanceof TTYSSHukouAddress) {
            textView.setText(((TTYSSHukouAddress) object).getTAName());
        } else if (object instanceof TTYSSHukouType) {
            textView.setText(((TTYSSHukouType) object).getTTName());
        } else if (object instanceof LeaveItemListBean) {
            textView.setText(((LeaveItemListBean) object).getCodeDesc());
        } else if (object instanceof LeaveItemBean) {
            textView.setText(((LeaveItemBean) object).getCodeDesc());
        } else if (object instanceof VacateBigType) {
            textView.setText(((VacateBigType) object).getParentHltName());
        } else if (object instanceof VacateSmallType) {
            textView.setText(((VacateSmallType) object).getChildHltName());
        } else if (object instanceof ActivityEnrollItemDetail) {
            textView.setText(((ActivityEnrollItemDetail) object).getItem_name());
        } else if (object instanceof RepairBaseData) {
            textView.setText(((RepairBaseData) object).getText());
        } else if (object instanceof SelectTypeBean.ListBean) {
            textView.setText(((SelectTypeBean.ListBean) object).getPromotionTypeName());
        } else if (object instanceof RepairType) {
            textView.setText(((RepairType) object).getType());
        } else if (object instanceof RepairTypeDetail) {
            textView.setText(((RepairTypeDetail) object).getItem());
        } else if (object instanceof SupportTravel) {
            textView.setText(((SupportTravel) object).getTravelTypeCn());

        } else if (object instanceof SupportRoll) {
            textView.setText(((SupportRoll) object).getSupportName());
        } else if (object instanceof SupportTravelNo) {
            textView.setText(((SupportTravelNo) object).getTravelDesc());
        } else if (object instanceof PoliceNousTypeItem2) {
            textView.setText(((PoliceNousTypeItem2) object).getName());
        } else if (object instanceof DistributeTypeItem) {
            textView.setText(((DistributeTypeItem) object).getTypeDesc());
        } else if (object instanceof FirePromotionItem) {
            textView.setText(((FirePromotionItem) object).getPromotionTypeName());
        } else if (object instanceof String) {
            textView.setText((String) object);
        } else if (object instanceof QuestionTypeBean) {
            textView.setText(((QuestionTypeBean) object).getFeedbackType());
        } else if (object instanceof QuestionCategoryBean) {
            textView.setText(((QuestionCategoryBean) object).getFeedbackCategory());
        } else if (object instanceof BankObject) {
            textView.setText(((BankObject) object).getCodeDesc1());
        } else if (object instanceof CardType) {
            textView.setText(((CardType) object).getCardType());
        } else if (object instanceof AbnormalReason) {
            textView.setText(((AbnormalReason) object).getReason());
        } else if (object instanceof SwipingItem) {
            textView.setText(((SwipingItem) object).getTypeName());
        } else if(object instanceof SubmitOptionItem){
            textView.setText(((SubmitOptionItem) object).getTxt());
        } else if (object instanceof OutType){
            textView.setText(((OutType) object).getOutType());
        }
        // An item of none of the listed types, or a null entry, fails every instanceof test, so
        // the row is returned with its text view untouched.
        return convertView;
    }

    /**
     * Holds the single text view found in a row and is stored as that row's tag so recycled rows
     * skip the lookup. As a non-static inner class, each holder also keeps a reference to its
     * adapter.
     */
    private class GenericTextViewHolder {
        TextView textView = null;

        public GenericTextViewHolder(TextView textView) {
            super();
            this.textView = textView;
        }
    }

}
