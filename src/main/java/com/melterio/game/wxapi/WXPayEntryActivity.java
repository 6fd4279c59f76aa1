package com.melterio.game.wxapi;

// 微信支付的回调：与 WXEntryActivity 一样交给 AppUtils
public class WXPayEntryActivity extends WXEntryActivity {
}
