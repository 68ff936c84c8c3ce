package com.zentaria.iportal.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zentaria.iportal.food.bean.Order;

/**
 * Asks the user to confirm the payment of an order before the caller goes on with it: a dialog
 * shows the order's subject, description and amount; on "确认支付" the callback receives the pay
 * type the caller gave (1 a deposit or order of the food service, 2 an online recharge or fee),
 * which the callers send on with the order. Cancelling calls nothing.
 */
public class PaymentHelper {

	private final Context context;
	private final Order order;
	private final int payType;

	public PaymentHelper(Context context, Order order, int payType) {
		this.context = context;
		this.order = order;
		this.payType = payType;
	}

	/** Shows the confirmation; callback hears only a confirmed payment. */
	public void pay(final PaymentCallback callback) {
		StringBuilder message = new StringBuilder();
		if (!TextUtils.isEmpty(order.getContent())) {
			message.append(order.getContent()).append('\n');
		}
		message.append("金额：¥").append(TextUtils.isEmpty(order.getCost()) ? "0" : order.getCost());
		new AlertDialog.Builder(context)
				.setTitle(TextUtils.isEmpty(order.getTheme()) ? "支付确认" : order.getTheme())
				.setMessage(message.toString())
				.setCancelable(false)
				.setPositiveButton("确认支付", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (callback != null) {
							callback.onResult(String.valueOf(payType));
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	public interface PaymentCallback {
		/** The payment was confirmed; payType is the type given to the helper. */
		void onResult(String payType);
	}
}
