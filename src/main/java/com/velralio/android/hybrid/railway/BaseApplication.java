/*
 * Supplies the app name from string resources to the HyBirdApplication base class.
 */
package com.velralio.android.hybrid.railway;

import com.velralio.android.hybird.application.HyBirdApplication;

public class BaseApplication extends HyBirdApplication {

	@Override
	protected String getAppName() {
		return getString(R.string.app_name);
	}
}
