/*
 * Two request callbacks: the error dialog calls the first, the timeout dialog the second.
 */
package com.velralio.android.hybrid.railway.dialog;

import com.velralio.framework.netmid.ElongRequest;

public interface IHttpErrorConfirmListener {
	void onHttpErrorConfirm(ElongRequest request);
	
	void onHttpContinue(ElongRequest request);
}
