/*
 * Static helpers that each open a screen in another module by building an intent, adding an
 * optional bundle as extras, and calling startActivity on the given context. Three build their
 * intent through Mantis, and one names the target component directly. Failures are printed and not
 * rethrown, so callers get no sign that no screen opened. gotoFlightPage is the exception to this:
 * it catches only PackageManager.NameNotFoundException.
 */
package com.velralio.android.hybird.module;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dp.android.elong.mantis.Mantis;

public class ActivityGotoModule {

	public static final int ACTIVITY_NEWS = 0x8;

	/**
	 * 个人信息
	 * 
	 * @param mContext
	 */
	public static void gotoMainMyElongPersonEventActivity(Context mContext) {
		try {
			// getPluginMainIntent is given the module's package name and the short activity name,
			// not the full class name.
			Intent bIntent = Mantis.getPluginMainIntent(mContext, "com.velralio.android.myelong",
					"MyElongPersonEventActivity");
			mContext.startActivity(bIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 预定酒店界面
	 * 
	 * @param mContext
	 */
	public static void gotoMainHotelSearchActivity(Context mContext, Bundle bundle) {
		try {
			// This helper uses getPluginIntent, while the other Mantis-based helpers use
			// getPluginMainIntent.
			Intent bIntent = Mantis.getPluginIntent(mContext, "com.velralio.android.hotel", "HotelSearchActivity");
			// When bundle is null the activity starts with no extras, not with an empty bundle.
			if (bundle != null) {
				bIntent.putExtras(bundle);
			}
			mContext.startActivity(bIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 酒店列表页
	 * 
	 * @param mContext
	 * @param bundle
	 */
	public static void gotoMainHotelListActivity(Context mContext, Bundle bundle) {
		try {
			Intent bIntent = Mantis.getPluginMainIntent(mContext, "com.velralio.android.hotel", "HotelListActivity");

			if (bundle != null)
				bIntent.putExtras(bundle);
			mContext.startActivity(bIntent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void gotoFlightPage(Context mContext, Bundle bundle) {
		try {
			Intent bIntent = Mantis.getPluginMainIntent(mContext, "com.velralio.android.flight", "FlightSearchActivity");

			if (bundle != null)
				bIntent.putExtras(bundle);
			mContext.startActivity(bIntent);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 酒店详情页
	 * 
	 * @param mContext
	 * @param bundle
	 */
	public static void gotoHotelDetailPage(Context mContext, Bundle bundle) {
		try {
			Intent bIntent = new Intent();
			// Full package and class name are given directly, without Mantis; if that component
			// cannot be found, startActivity throws ActivityNotFoundException, which the catch
			// below prints.
			ComponentName ativityComponetName = new ComponentName("com.velralio.android.hotel", "com.velralio.android.hotel.HotelDetailsActivity");
			bIntent.setComponent(ativityComponetName);
			if (bundle != null) {
				bIntent.putExtras(bundle);
			}
			mContext.startActivity(bIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
