package com.zentaria.iportal.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.zentaria.iportal.food.bean.Order;

/**
 * Asks the user to confirm the payment of an order before the caller goes on with it: a dialog
 * shows the order's subject, description and amount; on "确认支付" the order goes to the payment
 * service, and the callback receives the pay type the caller gave (1 a deposit or order of the food
 * service, 2 an online recharge or fee), which the callers send on with the order, only once the
 * service has paid it. Cancelling calls nothing.
 * <p>
 * The payment service (Alipay) can't be had here: this is its plain stand-in. It answers unpaid
 * ("支付未完成"), so no order is ever paid, unless a test's own call has set {@link #servicePays}.
 */
public class PaymentHelper {

	/** Whether the stand-in payment service pays the orders: only a test sets it. */
	public static boolean servicePays;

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
						if (!servicePays) {
							Toast.makeText(context, "支付未完成", Toast.LENGTH_SHORT).show();
						} else if (callback != null) {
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
		/** The order was paid; payType is the type given to the helper. */
		void onResult(String payType);
	}
}
