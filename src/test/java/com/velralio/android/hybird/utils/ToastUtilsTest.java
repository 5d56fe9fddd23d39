/*
 * Checks ToastUtils through ShadowToast: empty text and a null message show nothing, a
 * 14-character text gives a short centred toast, and a 15-character text passed with false gives a
 * long toast with gravity 0.
 */
package com.velralio.android.hybird.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void durationByLengthCentredNothingForEmpty() {
        Context app = RuntimeEnvironment.getApplication();
        ToastUtils.showToast(app, "");
        ToastUtils.showInfo(app, "t", null);
        // A count of zero shows that neither empty case produced a toast.
        assertEquals(0, ShadowToast.shownToastCount());
        ToastUtils.showToast(app, "12345678901234");
        Toast t = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_SHORT + " " + Gravity.CENTER, t.getDuration() + " " + t.getGravity());
        ToastUtils.showToast(app, "123456789012345", false);
        t = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG + " 0", t.getDuration() + " " + t.getGravity());
    }
}
