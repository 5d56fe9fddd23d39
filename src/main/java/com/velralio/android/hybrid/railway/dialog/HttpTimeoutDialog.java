/*
 * Dialog for a timed-out request. Continue passes the inherited request to onHttpContinue, and
 * cancel calls cancel on it; neither button reaches the plain click listener.
 */
package com.velralio.android.hybrid.railway.dialog;

import android.content.Context;
import android.view.View;

import com.velralio.android.hybrid.railway.R;

public class HttpTimeoutDialog extends NomalMessageDialog implements
		View.OnClickListener {
	private IHttpErrorConfirmListener confirmlistener;

	public HttpTimeoutDialog(Context context) {
		super(context);

		mainView.findViewById(R.id.dialog_positive_button)
		.setOnClickListener(this);
		mainView.findViewById(R.id.dialog_negative_button)
		.setOnClickListener(this);

		// Default labels and message; non-empty setter calls made before show replace them.
		setPositiveText("继续");
		setNegativeText("取消");
		setMessage("网络不给力");
	}

	@Override
	public void onClick(View v) {

		int i = v.getId();
		if (i == R.id.dialog_positive_button) {

			if (confirmlistener != null) {
				confirmlistener.onHttpContinue(request);
			}
			dismiss();
			
		} else if (i == R.id.dialog_negative_button) {
			if (request != null) {
				request.cancel();
			}

			dismiss();

			
		}

	}
	
	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public HttpTimeoutDialog bindHttpErrorConfirmListener(
			IHttpErrorConfirmListener confirmlistener) {
		this.confirmlistener = confirmlistener;
		return this;
	}
	

}
