/*
 * Abstract base for a waiting dialog with no title, a transparent window background and no cancel
 * by back key or outside touch, whose layout a subclass chooses. The constructor runs init, which
 * first calls the subclass's setParentView so parentViewId is set before it is inflated into
 * mainView. A request can be attached with bindRequest.
 */
package com.velralio.android.hybird.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.velralio.framework.netmid.ElongRequest;

/**
 * web请求等待Dialog的基类
 * 
 */
public abstract class BaseHttpDialog extends Dialog {
	/**
	 * Set only through bindRequest and left for subclasses to use.
	 */
	protected ElongRequest request;
	// 子类的布局
	protected int parentViewId;
	protected View mainView;

	protected BaseHttpDialog(Context context) {
		super(context);
		// init runs inside the superclass constructor, so subclass field initializers have not yet
		// run when setParentView is called.
		init(context);
	}

	protected void init(Context context) {
		setParentView();
		// Android requires window features to be requested before setContentView, which runs
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater inflater = LayoutInflater.from(context);
		mainView = inflater.inflate(parentViewId, null);
		setContentView(mainView);
		// The dialog can then only be closed from code.
		setCancelable(false);
	}

	public void bindRequest(ElongRequest request) {
		this.request = request;
	}

	/**
	 * Must assign parentViewId a layout resource id, because init inflates it right after this
	 * call.
	 */
	public abstract void setParentView();
}
