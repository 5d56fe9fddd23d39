/*
 * Configurable message dialog with an optional title, message, up to three buttons and a close
 * icon. The setters only record strings. show calls doWith, which turns each recorded string into
 * a visible view or hides that view, and places dividers between visible buttons. Each of the
 * three buttons reports to one DialogInterface.OnClickListener with the matching BUTTON_ constant
 * and then dismisses the dialog. The layout id comes from setParentView, and the constructor looks
 * up views in the inherited mainView.
 */
package com.velralio.android.hybrid.railway.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.hybird.dialog.BaseHttpDialog;
import com.velralio.android.hybrid.railway.R;

public class NomalMessageDialog extends BaseHttpDialog implements
        View.OnClickListener {

    LinearLayout dialog_title_container;
    TextView dialog_title;
    LinearLayout dialog_message_container;
    TextView dialog_message;
    LinearLayout dialog_button_container;
    TextView dialog_positive_button;
    View dialog_line_button;
    TextView dialog_negative_button;
    View dialog_line2_button;
    TextView dialog_neutral_button;
    //图标关闭按钮
    ImageView iv_closs;

    /**
     * Shared by all three buttons, which the which argument tells apart; subclasses call it
     * directly.
     */
    DialogInterface.OnClickListener listener;

    String title;
    String message;
    String positiveString;
    String negativeString;
    String neutralString;
    /**
     * The close icon stays hidden unless this is set before show.
     */
    boolean isShowCloseBtn = false;

    public NomalMessageDialog(Context context) {
        super(context);

        // These lookups run right after super returns, so mainView must already hold the confirm
        // layout with every id used below.
        mainView.findViewById(R.id.dialog_positive_button).setOnClickListener(
                this);
        mainView.findViewById(R.id.dialog_negative_button).setOnClickListener(
                this);
        mainView.findViewById(R.id.dialog_neutral_button).setOnClickListener(
                this);
        mainView.findViewById(R.id.iv_closs).setOnClickListener(this);
        dialog_title_container = (LinearLayout) mainView
                .findViewById(R.id.dialog_title_container);
        dialog_title = (TextView) mainView.findViewById(R.id.dialog_title);
        dialog_message_container = (LinearLayout) mainView
                .findViewById(R.id.dialog_message_container);
        dialog_message = (TextView) mainView.findViewById(R.id.dialog_message);
        dialog_button_container = (LinearLayout) mainView
                .findViewById(R.id.dialog_button_container);
        dialog_positive_button = (TextView) mainView
                .findViewById(R.id.dialog_positive_button);
        dialog_line_button = mainView.findViewById(R.id.dialog_line_button);
        dialog_negative_button = (TextView) mainView
                .findViewById(R.id.dialog_negative_button);
        dialog_line2_button = mainView.findViewById(R.id.dialog_line2_button);
        dialog_neutral_button = (TextView) mainView
                .findViewById(R.id.dialog_neutral_button);
        
        iv_closs = (ImageView) mainView.findViewById(R.id.iv_closs);
        // Not cancelable by default; DialogUtils and callers may change this with setCancelable.
        setCancelable(false);

        // 设置对话框宽度
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The width is the display width minus 40 raw pixels, not dp; a 1080-pixel screen gives
        // 1040.
        wlp.width = window.getWindowManager().getDefaultDisplay().getWidth() - 40;
        window.setAttributes(wlp);

    }

    @Override
    public void setParentView() {
        // Supplies the layout id that the constructor's view lookups depend on.
        parentViewId = R.layout.railway_dialog_confirm;
    }

    public void setTitle(String title) {
        // Null or empty input is ignored, so a set value cannot be cleared: setTitle("A") then
        // setTitle("") keeps "A". The other text setters follow the same rule.
        if (!TextUtils.isEmpty(title))
            this.title = title;
    }

    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message))
            this.message = message;
    }

    public void setPositiveText(String positiveString) {
        if (!TextUtils.isEmpty(positiveString))
            this.positiveString = positiveString;
    }

    public void setNegativeText(String negativeString) {
        if (!TextUtils.isEmpty(negativeString))
            this.negativeString = negativeString;
    }

    public void setNeutralText(String neutralString) {
        if (!TextUtils.isEmpty(neutralString))
            this.neutralString = neutralString;
    }

    public void setShowCloseBtn(boolean isShowCloseBtn) {
        this.isShowCloseBtn = isShowCloseBtn;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The listener runs before dismiss, so it receives the dialog while it is still open.
        if (i == R.id.dialog_positive_button) {
            if (listener != null)
                listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            dismiss();
        } else if (i == R.id.dialog_negative_button) {
            if (listener != null)
                listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            dismiss();
        } else if (i == R.id.dialog_neutral_button) {
            if (listener != null)
                listener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
            dismiss();
        } else if(i==R.id.iv_closs){
            dismiss();
        }

    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Text reaches the views only here, so setter calls made after show take effect on the
        // next show.
        doWith();
        super.show();
    }

    /**
     * Runs on each show. Hiding a whole container, not just its text, also removes the space it
     * takes in the layout.
     */
    private void doWith() {

        // 处理标题
        if (TextUtils.isEmpty(title))
            dialog_title_container.setVisibility(View.GONE);
        else {
            dialog_title_container.setVisibility(View.VISIBLE);
            dialog_title.setText(title);
        }

        // 处理消息提示
        if (TextUtils.isEmpty(message))
            dialog_message_container.setVisibility(View.GONE);
        else {
            dialog_message_container.setVisibility(View.VISIBLE);
            dialog_message.setText(message);
        }

        // 处理按钮
        if (TextUtils.isEmpty(positiveString))
            dialog_positive_button.setVisibility(View.GONE);
        else {
            dialog_positive_button.setVisibility(View.VISIBLE);
            dialog_positive_button.setText(positiveString);
        }

        if (TextUtils.isEmpty(negativeString))
            dialog_negative_button.setVisibility(View.GONE);
        else {
            dialog_negative_button.setVisibility(View.VISIBLE);
            dialog_negative_button.setText(negativeString);
        }

        if (TextUtils.isEmpty(neutralString))
            dialog_neutral_button.setVisibility(View.GONE);
        else {
            dialog_neutral_button.setVisibility(View.VISIBLE);
            dialog_neutral_button.setText(neutralString);
        }

        // The first divider appears only when both the positive and negative buttons are visible.
        if (dialog_negative_button.getVisibility() == View.VISIBLE && dialog_positive_button.getVisibility() == View.VISIBLE)
            dialog_line_button.setVisibility(View.VISIBLE);
        else
            dialog_line_button.setVisibility(View.GONE);

        // The second divider comes before the neutral button only when another button is visible;
        // for example, positive plus neutral shows this divider and hides the first.
        if (dialog_neutral_button.getVisibility() == View.VISIBLE && (dialog_positive_button.getVisibility() == View.VISIBLE || dialog_negative_button.getVisibility() == View.VISIBLE))
            dialog_line2_button.setVisibility(View.VISIBLE);
        else
            dialog_line2_button.setVisibility(View.GONE);
        //关闭按钮的处理
        iv_closs.setVisibility(isShowCloseBtn?View.VISIBLE:View.GONE);


    }
}
