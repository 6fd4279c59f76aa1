/*
 * Receives WeChat's answers to this app. onCreate passes the launching intent to AppUtils.mWXAPI,
 * which calls onReq or onResp back on this activity, and both forward to AppUtils.
 */
package com.melterio.game.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.melterio.AppUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

// 微信登录、分享的回调
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.mWXAPI.handleIntent(getIntent(), this);
        // The screen has no view, so it closes straight after dispatching.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        AppUtils.onWXReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        AppUtils.onWXResp(resp);
    }
}
