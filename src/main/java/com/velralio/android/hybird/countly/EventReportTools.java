/*
 * Sends analytics events through ElongCountly and adds the login status to every event: 1 when
 * logged in, 2 otherwise. Page-open events also carry the channel id and a fixed appt value. Info
 * events are recorded under the name info with count 1 and ch fixed to home. Banner clicks go out
 * on homePage with the banner id and URL.
 */
package com.velralio.android.hybird.countly;

import android.content.Context;

import com.velralio.android.hybird.utils.Utils;
import com.velralio.mobile.countly.ElongCountly;
import com.velralio.myelong.usermanager.User;

import java.util.HashMap;

public class EventReportTools {

    /**
     * The Context is used only by Utils.getChannelID; every other field comes from the arguments,
     * a constant or getUserStatus.
     */
    public static void sendPageOpenEvent(String pageName, String ch, Context context) {
        HashMap<String, Object> segmentation = new HashMap<String, Object>();
        segmentation.put("page", pageName);
        segmentation.put("ch", ch);
        segmentation.put("channelId", Utils.getChannelID(context));//渠道Id
        segmentation.put("appt", "3");
        segmentation.put("status",getUserStatus()); //是否登录
        ElongCountly.recordShowEvent(segmentation);
    }

    public static void sendPageSpotEvent(String pageName, String clickSpotName) {
        HashMap<String, Object> segmentation = new HashMap<String, Object>();
        segmentation.put("page", pageName);
        segmentation.put("clickSpot", clickSpotName);
        segmentation.put("status",getUserStatus());
        ElongCountly.recordClickEvent(segmentation);
    }

    public static void sendPageInfoEvent(String pagename, String paramaction) {
        HashMap<String, Object> segmentation = new HashMap<String, Object>();
        segmentation.put("action", paramaction);
        segmentation.put("page", pagename);
        segmentation.put("status",getUserStatus());
        segmentation.put("ch", "home");
        ElongCountly.recordEvent("info", segmentation, 1);
    }

    public static void sendHomeBannerEvent(String bannerId, String bannerUrl) {
        HashMap<String, Object> segmentation = new HashMap<String, Object>();
        segmentation.put("page", "homePage");
        segmentation.put("clickSpot", "adbanner");
        segmentation.put("bannerId", bannerId);
        segmentation.put("bannerUrl", bannerUrl);
        segmentation.put("status",getUserStatus());
        ElongCountly.recordClickEvent(segmentation);
    }

    /**
     * Evaluated for each event, so a login between two events changes the recorded status from 2
     * to 1.
     */
    private static int getUserStatus(){
        return User.getInstance().isLogin() ? 1 : 2;
    }
}
