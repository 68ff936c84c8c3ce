/*
 * List adapter for a name directory in which each row shows nine text fields of one
 * NameAddressBookResult. getView inflates the caller's layout only when the list offers no
 * recycled row, looks up the nine TextViews once and stores them in a NameAddressBookViewHolder
 * set as the row's tag. Later binds of a recycled row read the views back from that tag. Every
 * field is then written from the item at the given position, and a null value becomes an empty
 * string.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.iportal.bean.NameAddressBookResult;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * 人名录适配层
 */
public class NameAddressBookAdapter extends BaseAdapter {

	private Context context;
	private List<NameAddressBookResult> items;
	private int layoutResId;
	private LayoutInflater inflater;
	
	/**
	 * The caller's layout must contain all nine TextView ids looked up in getView. If one is
	 * missing, its view is null and setText throws when the row is bound.
	 */
	public NameAddressBookAdapter(Context context, List<NameAddressBookResult> items,int layoutResId) {
		super();
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;
		// The inflater is fetched once here and reused for every newly created row.
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// The list is held by reference, so changes made to it by the caller show after
		// notifyDataSetChanged.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not stay with an entry when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView bumenView;
		TextView officeNumberView;//分机号
		TextView phoneNumberView;//手机号
		TextView shortNumberView;//短号
		TextView emailView;//邮件
		TextView qqView;//QQ
		TextView weixinView;//微信号码
		TextView urgentManView;//紧急联系人
		TextView urgentNumberView;//紧急联系电话
		// The cast in the else branch assumes every recycled row was built by this branch and
		// still carries its holder as the tag.
		if (convertView == null) {
			// With a null root the row is returned unattached, and the ListView adds it itself.
			convertView = inflater.inflate(layoutResId, null);
			
			//显示部门
			bumenView = (TextView) convertView.findViewById(R.id.tv_bumen_view);
			//分机号
			officeNumberView = (TextView) convertView.findViewById(R.id.tv_fenji_view);
			//手机号
			phoneNumberView = (TextView) convertView.findViewById(R.id.tv_phone_numbers_view);
			//短号
			shortNumberView = (TextView) convertView.findViewById(R.id.tv_duanhao_view);
			//邮件
			emailView = (TextView) convertView.findViewById(R.id.tv_email_view);
			//QQ
			qqView = (TextView) convertView.findViewById(R.id.tv_qq_view);
			//微信号
			weixinView = (TextView) convertView.findViewById(R.id.tv_weixinhao_view);
			//紧急联系人
			urgentManView = (TextView) convertView.findViewById(R.id.tv_jinjilianxiren_view);
			//紧急联系人电话
			urgentNumberView = (TextView) convertView.findViewById(R.id.tv_jinjforphonenumber_view);
			
			// Storing the views in the tag lets a recycled row skip all nine findViewById
			// searches.
			NameAddressBookViewHolder holder = new NameAddressBookViewHolder(bumenView, officeNumberView, phoneNumberView, shortNumberView, emailView, qqView, weixinView, urgentManView, urgentNumberView);
			convertView.setTag(holder);
		} else {
			NameAddressBookViewHolder holder = (NameAddressBookViewHolder) convertView.getTag();
			bumenView = holder.getBumenView();
			officeNumberView = holder.getOfficeNumberView();
			phoneNumberView = holder.getPhoneNumberView();
			shortNumberView = holder.getShortNumberView();
			emailView = holder.getEmailView();
			qqView = holder.getQqView();
			weixinView = holder.getWeixinView();
			urgentManView = holder.getUrgentManView();
			urgentNumberView = holder.getUrgentNumberView();
		}
		// 设置展示的属性
		NameAddressBookResult nameaddressbook = items.get(position);
		//部门
		if (nameaddressbook.getBumen() != null) {
			bumenView.setText(nameaddressbook.getBumen());
		} else {
			bumenView.setText("");
		}
		//分机号
		if (nameaddressbook.getOffice_number()!= null) {
			officeNumberView.setText(nameaddressbook.getOffice_number());
		} else {
			officeNumberView.setText("");
		}
		
		//手机号
		if (nameaddressbook.getPhone_number() != null) {
			phoneNumberView.setText(nameaddressbook.getPhone_number());
		} else {
			phoneNumberView.setText("");
		}
		//短号
		if (nameaddressbook.getShort_number() != null) {
			shortNumberView.setText(nameaddressbook.getShort_number());
		} else {
			shortNumberView.setText("");
		}
		
		//邮件
		if (nameaddressbook.getEmail() != null) {
			emailView.setText(nameaddressbook.getEmail());
		} else {
			emailView.setText("");
		}
		//QQ
		if (nameaddressbook.getQq() != null) {
			qqView.setText(nameaddressbook.getQq());
		} else {
			qqView.setText("");
		}
		//微信号码
		if (nameaddressbook.getWeixin() != null) {
			weixinView.setText(nameaddressbook.getWeixin());
		} else {
			weixinView.setText("");
		}
		//紧急联系人
		if (nameaddressbook.getUrgent_man() != null) {
			urgentManView.setText(nameaddressbook.getUrgent_man());
		} else {
			urgentManView.setText("");
		}
		//紧急联系电话
		if (nameaddressbook.getUrgent_number() != null) {
			urgentNumberView.setText(nameaddressbook.getUrgent_number());
		} else {
			urgentNumberView.setText("");
		}
		return convertView;
	}
	
	/**
	 * Holds the nine TextViews of one row so that they are found once per inflated row; the
	 * constructor fills them through the setters, and getView reads them back through the getters.
	 */
	private class NameAddressBookViewHolder{

		//显示部门
		private TextView bumenView;
		//分机号
		private TextView officeNumberView;
		//手机号
		private TextView phoneNumberView;
		//短号
		private TextView shortNumberView;
		//邮件
		private TextView emailView;
		//QQ
		private TextView qqView;
		//微信号码
		private TextView weixinView;
		//紧急联系人
		private TextView  urgentManView;
		//紧急联系电话
		private TextView urgentNumberView;
		
		
		/**
		 * The argument order must match the order used in getView: all nine parameters are
		 * TextViews, so the compiler cannot catch two swapped arguments.
		 */
		public NameAddressBookViewHolder(TextView bumenView,TextView officeNumberView, TextView phoneNumberView, TextView shortNumberView, TextView emailView,TextView qqView,TextView weixinView,TextView  urgentManView,TextView urgentNumberView){
			super();
			setBumenView(bumenView);
			setOfficeNumberView(officeNumberView);
			setPhoneNumberView(phoneNumberView);
			setShortNumberView(shortNumberView);
			setEmailView(emailView);
			setQqView(qqView);
			setWeixinView(weixinView);
			setUrgentManView(urgentManView);
			setUrgentNumberView(urgentNumberView);
		}
		
		
		public TextView getBumenView() {
			return bumenView;
		}


		public void setBumenView(TextView bumenView) {
			this.bumenView = bumenView;
		}


		public TextView getOfficeNumberView() {
			return officeNumberView;
		}


		public void setOfficeNumberView(TextView officeNumberView) {
			this.officeNumberView = officeNumberView;
		}


		public TextView getPhoneNumberView() {
			return phoneNumberView;
		}


		public void setPhoneNumberView(TextView phoneNumberView) {
			this.phoneNumberView = phoneNumberView;
		}


		public TextView getShortNumberView() {
			return shortNumberView;
		}


		public void setShortNumberView(TextView shortNumberView) {
			this.shortNumberView = shortNumberView;
		}


		public TextView getEmailView() {
			return emailView;
		}


		public void setEmailView(TextView emailView) {
			this.emailView = emailView;
		}


		public TextView getQqView() {
			return qqView;
		}


		public void setQqView(TextView qqView) {
			this.qqView = qqView;
		}


		public TextView getWeixinView() {
			return weixinView;
		}


		public void setWeixinView(TextView weixinView) {
			this.weixinView = weixinView;
		}


		public TextView getUrgentManView() {
			return urgentManView;
		}


		public void setUrgentManView(TextView urgentManView) {
			this.urgentManView = urgentManView;
		}


		public TextView getUrgentNumberView() {
			return urgentNumberView;
		}


		public void setUrgentNumberView(TextView urgentNumberView) {
			this.urgentNumberView = urgentNumberView;
		}
		
	}

}
