/*
 * Lets the user pick a phase, then a package within that phase, for a scheduled course, and submit
 * an application. show() binds the label and value views and requests the phase list. The reply
 * fills phases, flags the first phase, and copies that phase's packages into packages with the
 * first one flagged. Tapping either value opens a drop-down PopupWindow whose rows move the flag,
 * and picking a phase replaces the package list. Save reads the flagged items into phaseNo and
 * packageNo and posts the application; the listener hears true on success and false on cancel.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.microclass.bean.MicroDialogBean;
import com.zentaria.iportal.microclass.bean.MicroDialogItemBean;
import com.zentaria.iportal.microclass.bean.MicroDialogListBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class MicroDialog implements View.OnClickListener{

	private Context context;
	private Dialog dialog;
	private String empNo;
	private String accountId;
	private String scheduleId;

	/**
	 * Phases from the server; the selected one is whichever has its phase flag set. Picking a row
	 * in the drop-down sets exactly one flag.
	 */
	private List<MicroDialogItemBean> phases = new ArrayList<>();
	/**
	 * Packages of the currently selected phase, copied from that phase's nested list; cleared and
	 * refilled when the phase changes.
	 */
	private List<MicroDialogListBean> packages = new ArrayList<>();
	private TextView phaseLabel;
	private TextView packageLabel;


	/**
	 * Codes sent on submit, taken from the flagged items when save is pressed; an empty string
	 * makes save show a prompt instead of submitting.
	 */
	private String phaseNo = "";
	private String packageNo = "";
	/**
	 * Picks the header background colour. show() reads it once, so setHighlighted must be called
	 * before show to take effect.
	 */
	private boolean highlighted = false;

	public MicroDialog(Context context, String empNo, String accountId, String scheduleId) {
		this.context = context;
		this.empNo = empNo;
		this.accountId = accountId;
		this.scheduleId = scheduleId;
		// Created once here; show() replaces its content view on each call.
		dialog = new Dialog(context, R.style.HRMdialog);
	}

	@SuppressLint("InflateParams")
	public void show() {
		View view = LayoutInflater.from(context).inflate(R.layout.aty_micro_dialog, null);
		dialog.setContentView(view);
		TextView contentView = (TextView) view.findViewById(R.id.tv_01);
		if (highlighted) {
			contentView.setBackgroundColor(context.getResources().getColor(R.color.theme));
		} else {
			contentView.setBackgroundColor(context.getResources().getColor(R.color.micro_purple));
		}
		phaseLabel = (TextView) view.findViewById(R.id.tv_phase_name);
		packageLabel = (TextView) view.findViewById(R.id.tv_package_name);
		// These views are fields because the popup code, the row click handlers and the popup's
		// width all use them after show returns.
		phaseValue = (TextView) view.findViewById(R.id.tv_phase_value);
		packageValue = (TextView) view.findViewById(R.id.tv_package_value);
		phaseValue.setOnClickListener(this);
		packageValue.setOnClickListener(this);
		view.findViewById(R.id.btn_canel).setOnClickListener(this);
		view.findViewById(R.id.btn_save).setOnClickListener(this);
		// The phase request is asynchronous, so the dialog opens with empty values and fills them
		// in when the reply arrives. That is why the labels must be bound above first.
		loadPhases();
		dialog.show();
	}

	private MicroDialogListener listener;

	public void setListener(MicroDialogListener listener) {
		this.listener = listener;
	}

	private void loadPhases() {
		RestClient.builder()
				.param("Func", "Train-getPhaseList")
				.param("EmpNo", empNo)
				.param("AccountId", accountId)
				.param("ScheId",scheduleId)
				.callback(response -> {
					// The reply's result field is parsed as JSON. isOk 1 fills the lists, 5 opens
					// a logout prompt, and anything else toasts the server's message.
					MicroDialogBean bean = JSON.parseObject(AppUtil.getResultField(response), MicroDialogBean.class);
					if (TextUtils.equals(bean.getIsOk(), "1")) {
						// A missing or empty phase list leaves both lists and all labels as they
						// were.
						if (bean.getList() != null && bean.getList().size() > 0) {
							phases.clear();
							phases.addAll(bean.getList());
							phaseLabel.setText(phases.get(0).getItemName());//设置标签为第一项
							phaseValue.setText(phases.get(0).getPhaseName());
							// Flagging the first phase, and below it the first package, lets save
							// submit without the user ever opening a list.
							phases.get(0).setPhaseFlag(true);
							// If the first phase has no packages, packages keeps its earlier
							// contents. On a first show that is empty, so save stops at the second
							// prompt.
							if (phases.get(0).getList() != null && phases.get(0).getList().size() > 0) {
								packages.clear();
								packages.addAll(phases.get(0).getList());
								packageLabel.setText(packages.get(0).getItemName());
								packageValue.setText(packages.get(0).getPackageName());
								packages.get(0).setPackageFlag(true);
							}
						}
					} else if (TextUtils.equals(bean.getIsOk(), "5")) {
						final LogoutDialog logoutDialog = new LogoutDialog(context, bean.getMsg());
						logoutDialog.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								App.getInstance().finishAllActivities();
							}

							@Override
							public void onCancel() {
							}
						});
						logoutDialog.show();
					} else {
						ToastUtils.showToast(context, bean.getMsg(),Toast.LENGTH_LONG);
					}
				})
				.onFailure((code, message) -> ToastUtils.showToast(context, R.string.server_error,Toast.LENGTH_LONG))
				.onError(() -> ToastUtils.showToast(context, R.string.server_error,Toast.LENGTH_LONG))
				.build().post();
	}

	private void submitApply() {
		System.out.println("-----schId-------------"+scheduleId);
		RestClient.builder()
				.param("Func", "Train-setCourseApply")
				.param("EmpNo", empNo)
				.param("AccountId", accountId)
				.param("AppId","1")
				.param("SchId", scheduleId)
				.param("PhaseNo", phaseNo)
				.param("PackageNo",packageNo)
				.callback(response -> {
					System.out.println("====="+AppUtil.getResultField(response));
					MicroDialogBean bean = JSON.parseObject(AppUtil.getResultField(response), MicroDialogBean.class);
					// Only success reports true and dismisses; on any other code the dialog stays
					// open, so the user can change the choice or cancel.
					if (TextUtils.equals(bean.getIsOk(), "1")) {
						if (listener != null) {
							listener.onResult(true);
						}
						dialog.dismiss();
					} else if (TextUtils.equals(bean.getIsOk(), "5")) {
						final LogoutDialog logoutDialog = new LogoutDialog(context, bean.getMsg());
						logoutDialog.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								App.getInstance().finishAllActivities();
							}

							@Override
							public void onCancel() {
							}
						});
						logoutDialog.show();
					} else {
						ToastUtils.showToast(context, bean.getMsg(),Toast.LENGTH_LONG);
					}
				})
				.onFailure((code, message) -> ToastUtils.showToast(context, R.string.server_error,Toast.LENGTH_LONG))
				.onError(() -> ToastUtils.showToast(context,R.string.server_error,Toast.LENGTH_LONG))
				.build().post();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_canel:
			if (listener != null) {
				listener.onResult(false);
			}
			dialog.dismiss();
			break;
		case R.id.btn_save:
			// Scans both lists for the flagged entry; if several are flagged, the last one in list
			// order wins.
			for (int i = 0; i < phases.size(); i++) {
				if (phases.get(i).isPhaseFlag()) {
					phaseNo = phases.get(i).getPhaseNo();
				}
			}
			for (int i = 0; i < packages.size(); i++) {
				if (packages.get(i).isPackageFlag()) {
					packageNo = packages.get(i).getPackageNo();
				}
			}
			// Phase is checked before package, so with neither chosen only the phase prompt shows.
			// A submit needs both codes non-empty.
			if(phaseNo.equals("")){
				ToastUtils.showToast(context, "请选择梯次!");
			}else if(packageNo.equals("")){
				ToastUtils.showToast(context, "请选择时间!");
			}else{
				submitApply();
			}
			break;
		case R.id.tv_package_value:
			// Both lists are created at construction and never set to null here, so the size check
			// decides whether a drop-down opens.
			if (packages != null && packages.size() != 0) {
				View view2 = buildListView(2);
				showPopup(2, view2);
			}
			break;
		case R.id.tv_phase_value:
			if (phases != null && phases.size() != 0) {
				View view1 = buildListView(1);
				showPopup(1, view1);
			}
			break;
		default:
			break;
		}
	}
	private PopupWindow popupWindow;

	// type 1 drops the list below the phase value, type 2 below the package value
	private void showPopup(final int type, View view) {
		// A new popup is built only when none is showing, so a second tap while a list is open
		// does nothing. Both lists take phaseValue's width.
		if (popupWindow == null || !popupWindow.isShowing()) {
			popupWindow = new PopupWindow(view, phaseValue.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			if (type == 1)
				popupWindow.showAsDropDown(phaseValue);
			else if (type == 2)
				popupWindow.showAsDropDown(packageValue);

			popupWindow.setOnDismissListener(() -> {
				// Clearing the reference on dismiss lets the next tap build a new popup; the row
				// handlers test it for null before acting.
				popupWindow = null;
			});
		}
	}

	private TextView phaseValue;
	private TextView packageValue;

	// type 1 lists the phases, type 2 the packages
	private View buildListView(final int type) {
		// Builds a fresh list and an anonymous adapter each time a popup opens. The adapter reads
		// phases or packages directly, so it shows their contents at draw time.
		View view1 = View.inflate(context, R.layout.view_micro_classroom, null);

		((ListView) view1.findViewById(R.id.lv_value)).setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return type == 1 ? phases.size() : packages.size();
			}

			@Override
			public Object getItem(int position) {
				return type == 1 ? phases.get(position) : packages.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				// Recycled rows reuse their holder's TextView, and only the text and click handler
				// are rebound for the new position.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = View.inflate(context, R.layout.item_micro_classroom, null);
					holder.textView = (TextView) convertView.findViewById(R.id.tv_value);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.textView.setText(type == 1 ? phases.get(position).getPhaseName() : packages.get(position).getPackageName());
				// Taps act only while a popup exists. The handler dismisses it first, then updates
				// labels, values and flags for the tapped position.
				holder.textView.setOnClickListener(view -> {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        if (type == 1) {
							phaseLabel.setText(phases.get(position).getItemName());
                            phaseValue.setText(phases.get(position).getPhaseName());
                            // Exactly the tapped phase ends up flagged: tapping position 2 of four
                            // rows leaves the flags false, false, true, false.
                            for (int i = 0; i < phases.size(); i++) {
                                if (i == position) {
                                    phases.get(i).setPhaseFlag(true);
                                } else {
                                    phases.get(i).setPhaseFlag(false);
                                }
                            }

                            // Picking a phase replaces the packages and selects its first one. A
                            // phase with no packages empties the package list and selection.
                            if (phases.get(position).getList() != null && phases.get(position).getList().size() > 0) {
                                packages.clear();
                                packages.addAll(phases.get(position).getList());

								packageLabel.setText(packages.get(0).getItemName());//设置标签为第一项
                                packageValue.setText(packages.get(0).getPackageName());
                                // The new phase's first package is flagged and every other package
                                // cleared, so save submits it unless the user picks another.
                                for (int i = 0; i < packages.size(); i++) {
                                    packages.get(i).setPackageFlag(i == 0);
                                }
                            } else {
                                packages.clear();
                                packageNo = "";
                                packageValue.setText("");
                            }
                        } else if (type == 2) {
							// A package pick changes only the package label, value and flags; the
							// phase selection stays as it is.
							packageLabel.setText(packages.get(position).getItemName());
                            packageValue.setText(packages.get(position).getPackageName());
                            for (int i = 0; i < packages.size(); i++) {
                                if (i == position) {
                                    packages.get(i).setPackageFlag(true);
                                } else {
                                    packages.get(i).setPackageFlag(false);
                                }
                            }
                        }
                    }
                });
				return convertView;
			}

			class ViewHolder {
				private TextView textView;
			}
		});

		return view1;
	}
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public interface MicroDialogListener {
		public void onResult(boolean isSure);
	}

	/**
	 * Renders each package as one text row styled by its flag: flagged rows get the "yes"
	 * background and micro_purple text, others the "no" background and black. Binding row 0 also
	 * writes its item name into packageLabel.
	 */
	protected class PackageAdapter extends BaseAdapter {
		private Context context;
		private List<MicroDialogListBean> items;
		private LayoutInflater inflater;

		public PackageAdapter(Context context, List<MicroDialogListBean> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_micro_dialog_listview, null);

				textView = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(new PackageViewHolder(textView));
			} else {
				PackageViewHolder holder = (PackageViewHolder) convertView.getTag();
				textView = holder.textView;
			}
			MicroDialogListBean item = items.get(position);
			if (position == 0) {
				packageLabel.setText(item.getItemName());
			}
			textView.setText(item.getPackageName());

			if (item.isPackageFlag()) {
				textView.setBackgroundResource(R.drawable.aty_search_text_bg_yes);
				textView.setTextColor(context.getResources().getColor(R.color.micro_purple));
			} else {
				textView.setBackgroundResource(R.drawable.aty_search_text_bg_no);
				textView.setTextColor(context.getResources().getColor(R.color.black));
			}
			// A new listener is created on each bind, carrying the current item and position, so a
			// recycled view acts on the row it now shows.
			textView.setOnClickListener(new PackageClickListener(item, position));
			return convertView;
		}

		class PackageViewHolder {
			TextView textView;

			PackageViewHolder(TextView textView) {
				this.textView = textView;
			}
		}

		protected class PackageClickListener implements View.OnClickListener {
			private int position;
			private MicroDialogListBean bean;

			public PackageClickListener(MicroDialogListBean bean, int position) {
				this.position = position;
				this.bean = bean;
			}

			@Override
			public void onClick(View v) {
				// Tapping an already flagged item changes nothing; otherwise only the tapped
				// position becomes flagged. Only the flags change here, so the row styling follows
				// on the next getView.
				if (!bean.isPackageFlag()) {
					for (int i = 0; i < packages.size(); i++) {
						if (i == position) {
							packages.get(i).setPackageFlag(true);
						} else {
							packages.get(i).setPackageFlag(false);
						}
					}
				}

			}
		}
	}

	/**
	 * Same pattern as PackageAdapter, for phases with the grid item layout; binding row 0 writes
	 * its item name into phaseLabel.
	 */
	protected class PhaseAdapter extends BaseAdapter {
		private Context context;
		private List<MicroDialogItemBean> items;
		private LayoutInflater inflater;

		PhaseAdapter(Context context, List<MicroDialogItemBean> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_micro_dialog_gridview, null);

				textView = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(new PhaseViewHolder(textView));
			} else {
				PhaseViewHolder holder = (PhaseViewHolder) convertView.getTag();
				textView = holder.textView;
			}
			MicroDialogItemBean item = items.get(position);
			if (position == 0) {
				phaseLabel.setText(item.getItemName());
			}
			textView.setText(item.getPhaseName());

			if (item.isPhaseFlag()) {
				textView.setBackgroundResource(R.drawable.aty_search_text_bg_yes);
				textView.setTextColor(context.getResources().getColor(R.color.micro_purple));
			} else {
				textView.setBackgroundResource(R.drawable.aty_search_text_bg_no);
				textView.setTextColor(context.getResources().getColor(R.color.black));
			}
			textView.setOnClickListener(new PhaseClickListener(item, position));
			return convertView;
		}

		class PhaseViewHolder {
			TextView textView;

			PhaseViewHolder(TextView textView) {
				this.textView = textView;
			}
		}

		protected class PhaseClickListener implements View.OnClickListener {
			private int position;
			private MicroDialogItemBean bean;

			public PhaseClickListener(MicroDialogItemBean bean, int position) {
				this.position = position;
				this.bean = bean;
			}

			@Override
			public void onClick(View v) {
				if (!bean.isPhaseFlag()) {
					for (int i = 0; i < phases.size(); i++) {
						if (i == position) {
							phases.get(i).setPhaseFlag(true);
						} else {
							phases.get(i).setPhaseFlag(false);
						}
					}
				}

				// Here the package list is replaced only when the phase has packages, and no
				// package flag, label or value is touched.
				if (bean.getList() != null && bean.getList().size() > 0) {
					packages.clear();
					packages.addAll(phases.get(position).getList());
				}
			}
		}
	}
}
