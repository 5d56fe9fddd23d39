/*
 * NomalMessageDialog variant for a failed request. The positive button hands the bound request to
 * an IHttpErrorConfirmListener, and the negative button passes BUTTON_NEGATIVE to the plain click
 * listener. showConfirmWithDail builds and shows one whose negative button dials a fixed service
 * number.
 */
package com.velralio.android.hybrid.railway.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.velralio.android.hybird.utils.Utils;
import com.velralio.android.hybrid.railway.R;
import com.velralio.framework.netmid.ElongRequest;

public class HttpErrorDialog extends NomalMessageDialog implements
		View.OnClickListener {

	private IHttpErrorConfirmListener errConfirmListener;

	public HttpErrorDialog(Context context) {
		super(context);

		// Registering these two buttons again sends their clicks here instead of through the
		// parent's onClick; the neutral button and close icon keep the parent behavior.
		mainView.findViewById(R.id.dialog_positive_button)
				.setOnClickListener(this);
		mainView.findViewById(R.id.dialog_negative_button)
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.dialog_positive_button) {
			if (errConfirmListener != null) {
				errConfirmListener.onHttpErrorConfirm(request);
			}
			// Unlike in the parent, the plain listener is not told about the positive click.
			dismiss();

		} else if (i == R.id.dialog_negative_button) {
			dail();
			dismiss();

		}
	}

	private void dail() {
		if (listener != null) {
			listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
		}
	}

	public void setErrConfirmListener(
			IHttpErrorConfirmListener errConfirmListener) {
		this.errConfirmListener = errConfirmListener;
	}

	public static void showConfirmWithDail(final Context context,
			ElongRequest request, String ErrorMessage,
			IHttpErrorConfirmListener errConfirmListener) {
		HttpErrorDialog dialog = new HttpErrorDialog(context);
		dialog.setErrConfirmListener(errConfirmListener);
		dialog.bindRequest(request);
		dialog.setMessage(ErrorMessage);
		dialog.setPositiveText("确定");
		dialog.setNegativeText("电话预定");
		dialog.setListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					Utils.callServerPhone(context, "4001234567");
				}

			}
		});
		dialog.show();
	}

}
