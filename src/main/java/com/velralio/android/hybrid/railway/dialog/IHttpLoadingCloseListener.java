/*
 * Declares one callback method that receives a request object.
 */
package com.velralio.android.hybrid.railway.dialog;

import com.velralio.framework.netmid.ElongRequest;

public interface IHttpLoadingCloseListener {
	void onHttpClose(ElongRequest request);
}
