/*
 * Base activity that calls initContentView after the platform's onCreate, sends both back-key
 * paths through back() (which finishes by default), and records the resumed instance in a static
 * field that Utils.getTopActivity reads.
 */
package com.velralio.android.hybird.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Base of the module's activities: builds the content in initContentView, routes the back key
 * through back() and remembers the resumed activity.
 */
public class BaseActivity extends Activity {

    /**
     * Set in onResume and cleared in onPause only while it still points at this instance, so
     * pausing an instance that is no longer recorded leaves the newer entry in place.
     */
    private static Activity topActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
    }

    /**
     * Builds the content view; called from onCreate.
     */
    protected void initContentView() {
    }

    public void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // Returning true consumes the key so the framework's own back handling does not run as
            // well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        topActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (topActivity == this) {
            topActivity = null;
        }
    }

    /**
     * The resumed activity, or null.
     */
    public static Activity getTopActivity() {
        return topActivity;
    }
}
