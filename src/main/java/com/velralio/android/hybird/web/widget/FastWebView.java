package com.velralio.android.hybird.web.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FastWebView extends WebView {

    public FastWebView(Context context) {
        super(context);
    }

    public FastWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
