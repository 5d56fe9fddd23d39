/*
 * Hosts the railway module's hybrid web page. On creation it passes the launching intent's extras
 * to the inherited loadUrl, and it gives the base activity the module name, the H5 channel string
 * and a RailwayInteraction bridge. A progress dialog opens during content setup unless the intent
 * carries a non-"entry" type, and it is closed on destroy or through dismissDialog.
 */
package com.velralio.android.hybrid.railway.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;

import com.velralio.android.hybird.update.entity.PackageJson;
import com.velralio.android.hybird.web.activity.BaseWebViewActivity;
import com.velralio.android.hybird.web.interaction.BaseHybridJsInteraction;
import com.velralio.android.hybrid.railway.R;
import com.velralio.android.hybrid.railway.dialog.DialogUtils;
import com.velralio.android.hybrid.railway.interaction.RailwayInteraction;

public class WebViewActivity extends BaseWebViewActivity {

    /**
     * Null until showDialog runs; dismissDialog checks for null, so calling it when no dialog was
     * created does nothing.
     */
    private Dialog dialog;

    // bsDiff
    private  String oldFile = Environment.getExternalStorageDirectory()+"/bsdiff/old_train.tar";
    private  String newFile = Environment.getExternalStorageDirectory()+"/bsdiff/new_train.tar";
    private  String patchFile = Environment.getExternalStorageDirectory()+"/bsdiff/train.tar";

    // compress
    private String tar = Environment.getExternalStorageDirectory()+"/bsdiff/new_train.tar";
    private  String compressTo = Environment.getExternalStorageDirectory()+"/bsdiff";
    // unzip
    private  String zip = Environment.getExternalStorageDirectory()+"/360/train.zip";
    private  String unzipTo = Environment.getExternalStorageDirectory()+"/360";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts only after super.onCreate has returned, so the page request follows
        // whatever setup the base activity does there.
        loadPage();
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        Bundle bundle = getIntent().getExtras();
        // The dialog appears when extras are missing, "type" is missing, or type is "entry"; any
        // other value, such as "detail", skips it. Testing bundle first avoids calling getString
        // on null.
        if (bundle == null || bundle.getString("type") == null || "entry".equals(bundle.getString("type"))) {
            showDialog();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    protected String getModuleName() {
        return getString(R.string.moduleName);
    }

    @Override
    protected BaseHybridJsInteraction getHyBirdJsInteraction(WebView webView, PackageJson json) {
        return new RailwayInteraction(this, webView, json);
    }

    @Override
    protected String getH5Channel() {
        return "trainhybridandroid";
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so a dialog still showing is not left attached to the
        // window of a finished activity.
        dismissDialog();
        super.onDestroy();
    }

    private void loadPage() {
        loadUrl(getIntent().getExtras());
    }

    /**
     * 显示webView容器对话框
     */
    private void showDialog() {
        dialog = DialogUtils.createProgressDialog(this);
        dialog.show();
    }

    /**
     * 关闭webView容器对话框
     */
    public void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}
