/*
 * A WebView subclass that adds only the context-only constructor.
 */
package com.velralio.android.hybird.web.widget;

import android.content.Context;
import android.webkit.WebView;

public class FastWebView extends WebView {

    public FastWebView(Context context) {
        super(context);
    }
}
