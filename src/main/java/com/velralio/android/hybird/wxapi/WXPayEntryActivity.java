/*
 * Runs a WeChat payment round trip. When launched with a JSON payment payload, it builds a PayReq
 * and sends it through the WeChat SDK. The SDK's callback, onResp, saves the outcome through
 * WXSharedPreferencesTools, sets RESULT_OK or RESULT_CANCELED and calls back(). The leavePageNext
 * flag also makes any resume after the first one call back().
 */
package com.velralio.android.hybird.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.hybird.activity.BaseActivity;
import com.velralio.android.hybird.utils.StringUtils;
import com.velralio.android.hybird.utils.ToastUtils;
import com.velralio.android.hybird.utils.Utils;
import com.velralio.android.hybird.web.activity.BaseWebViewActivity;
import com.velralio.payment.base.PaymentConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private IWXAPI api;
	/**
	 * This stays false until the first onResume; after that, every later resume leaves the page.
	 */
	private boolean leavePageNext = false;

	@Override
	protected void initContentView() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, PaymentConstants.WEIXIN_APPID);
		// Hands the launching intent to the SDK so that a response carried in it is delivered to
		// onResp.
		api.handleIntent(getIntent(), this);

		String url = getIntent().getStringExtra("wxPaymentUrl");
		if (!StringUtils.isEmpty(url)) {
			gotoWeixin(url);
		}
	}

	/**
	 * 唤起客户端微信
	 */
	private void gotoWeixin(String url) {

		if (Utils.isEmptyString(url)) {
			ToastUtils.showInfo(this, "提示", " 未能获取支付页面");
			finish();
		} else {
			JSONObject json = null;
			PayReq req = new PayReq();
			try {
				// Expects the keys partnerId, prepayId, nonceStr, timeStamp, package and sign; a
				// missing key leaves that field null, but malformed JSON shows a toast and
				// finishes.
				json = JSONObject.parseObject(url);
				req.appId = PaymentConstants.WEIXIN_APPID;
				req.partnerId = json.getString("partnerId");
				req.prepayId = json.getString("prepayId");
				req.nonceStr = json.getString("nonceStr");
				req.timeStamp = json.getString("timeStamp");
				req.packageValue = json.getString("package");
				req.sign = json.getString("sign");
			} catch (JSONException e) {
				ToastUtils.showInfo(this, "提示", "支付页面解析错误");
				finish();
				return;
			}
			try {
				IWXAPI msgApi = WXAPIFactory.createWXAPI(
						BaseWebViewActivity.instance,
						PaymentConstants.WEIXIN_APPID);
				msgApi.registerApp(PaymentConstants.WEIXIN_APPID);
				msgApi.sendReq(req);
			} catch (Exception e) {
				LogWriter.logException("", 0, e);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return this newer one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Success requires both response type 5 and errCode 0; any other combination is stored as
		// false.
		boolean isSuccess = resp.getType() == 5 && resp.errCode == 0;

		WXSharedPreferencesTools.getInstance().setWXPayResult(this,
				isSuccess);

		int resultCode = 0;
		if (isSuccess) {
			resultCode = RESULT_OK;
		} else {
			resultCode = RESULT_CANCELED;
		}
		setResult(resultCode);
		back();
	}

	@Override
	protected void onResume() {
		// The first resume follows onCreate, so only a later return to the foreground calls
		// back(), even if no response arrived.
		if (leavePageNext) {
			back();
		}
		leavePageNext = true;
		super.onResume();

	}
}
