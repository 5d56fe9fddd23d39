/*
 * Checks that the ActivityGotoModule launchers start nothing while the target packages are
 * missing. Once the packages and their activities are registered, each launcher must start the
 * right component with the caller's cityId extra, or with no extra when there is no bundle.
 */
package com.velralio.android.hybird.module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ActivityGotoModuleTest {

    @Test
    public void startsPluginActivitiesWithExtras() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        var shadow = shadowOf(a);
        // Makes startActivity throw for intents that no registered activity resolves, so the first
        // pass also shows that the module checks before launching.
        shadowOf(a.getApplication()).checkActivities(true);
        Bundle b = new Bundle();
        b.putString("cityId", "0101");
        // Pass 0 runs with nothing installed and must start nothing. Pass 1 runs after the
        // packages and activities below are registered and must start all four.
        for (int installed = 0; installed < 2; installed++) {
            ActivityGotoModule.gotoMainMyElongPersonEventActivity(a);
            ActivityGotoModule.gotoMainHotelSearchActivity(a, b);
            ActivityGotoModule.gotoMainHotelListActivity(a, null);
            ActivityGotoModule.gotoFlightPage(a, b);
            // peek leaves the queue as it is, so the intents from pass 1 remain for the checks
            // after the loop.
            assertEquals(installed == 0, shadow.peekNextStartedActivity() == null);
            for (String pkg : new String[] {"myelong", "hotel", "flight"}) {
                PackageInfo info = new PackageInfo();
                info.packageName = "com.velralio.android." + pkg;
                shadowOf(a.getPackageManager()).installPackage(info);
            }
            for (String e : new String[] {"myelong.MyElongPersonEventActivity", "hotel.HotelSearchActivity",
                    "hotel.HotelListActivity", "hotel.HotelDetailsActivity", "flight.FlightSearchActivity"}) {
                ActivityInfo activity = new ActivityInfo();
                // The package is the text before the first dot; for example,
                // hotel.HotelListActivity gives com.velralio.android.hotel.
                activity.packageName = "com.velralio.android." + e.substring(0, e.indexOf('.'));
                activity.name = "com.velralio.android." + e;
                shadowOf(a.getPackageManager()).addOrUpdateActivity(activity);
            }
        }
        ActivityGotoModule.gotoHotelDetailPage(a, b);
        // Started intents come back newest first, so the detail page started after the loop leads
        // and the pass 1 calls follow in reverse order.
        for (String e : new String[] {"hotel/.HotelDetailsActivity 0101", "flight/.FlightSearchActivity 0101",
                "hotel/.HotelListActivity null", "hotel/.HotelSearchActivity 0101",
                "myelong/.MyElongPersonEventActivity null"}) {
            Intent intent = shadow.getNextStartedActivity();
            assertEquals("com.velralio.android." + e,
                    intent.getComponent().flattenToShortString() + " " + intent.getStringExtra("cityId"));
        }
        // Pass 0 queued nothing, so exactly five launches happened.
        assertNull(shadow.getNextStartedActivity());
    }
}
