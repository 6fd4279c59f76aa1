/*
 * Drives AppUtils' WeChat features against a java.lang.reflect.Proxy that records each sent
 * request, reports a switchable install state and turns delivered answers into SDK responses.
 * Answers take the route WeChat uses. A Bundle is packed from a response, an intent starts
 * WXEntryActivity or WXPayEntryActivity, and that activity's handleIntent call reaches handle().
 * handle() rebuilds the response and passes it to the activity's onResp, and so to AppUtils. JUnit
 * runs this @Before after AppTestBase's startApp, so the proxy replaces whatever startup put in
 * AppUtils.mWXAPI.
 */
package com.melterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.melterio.game.wxapi.WXEntryActivity;
import com.melterio.game.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** WeChat: open, share, login and pay, with a recording IWXAPI in place of AppUtils.mWXAPI. */
public class WeChatTest extends AppTestBase {
    /**
     * Requests in the order sendReq received them; JUnit gives each test a new instance, so the
     * list starts empty.
     */
    private final List<BaseReq> sent = new ArrayList<>();
    /**
     * The value isWXAppInstalled reports; false until a test sets it.
     */
    private boolean installed;

    @Before
    public void replaceWeChat() {
        AppUtils.mWXAPI = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "sendReq":
                            // List.add's true becomes sendReq's boolean result.
                            return sent.add((BaseReq) args[0]);
                        case "isWXAppInstalled":
                            return installed;
                        case "handleIntent":
                            return handle((Intent) args[0], (IWXAPIEventHandler) args[1]);
                        default:
                            // Any other IWXAPI method fails the test, so code that relies on an
                            // unexpected call is noticed.
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    /** What the SDK does with WeChat's answer: the response rebuilt from the intent's extras. */
    private static boolean handle(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent.getExtras();
        // Reads the command type that BaseResp.toBundle wrote; shares and any other type fall to
        // the default branch.
        switch (extras.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                handler.onResp(new SendAuth.Resp(extras));
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                handler.onResp(new PayResp(extras));
                break;
            default:
                handler.onResp(new SendMessageToWX.Resp(extras));
        }
        return true;
    }

    /** Delivers an answer as WeChat does: it starts the app's wxapi activity with the answer's extras. */
    private static void answer(Class<? extends Activity> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the response fields and its command type, which handle() reads back.
        resp.toBundle(extras);
        Intent intent = new Intent().setClassName("com.melterio.game", entry.getName()).putExtras(extras);
        // setup() runs onCreate, which hands the intent to the proxy's handleIntent.
        Robolectric.buildActivity(entry, intent).setup();
    }

    private static int[] thumbSize(SendMessageToWX.Req req) {
        // Decodes the compressed thumbnail bytes to read its pixel size.
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        return new int[] {thumb.getWidth(), thumb.getHeight()};
    }

    @Test
    public void openWeChatToastsAndStartsItsLauncherOnlyWhenInstalled() {
        // Only the install state decides the outcome here; the argument is left empty.
        AppUtils.openWeChat("");
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        installed = true;
        AppUtils.openWeChat("");
        assertEquals("正在打开微信客户端", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.LauncherUI", started.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private void assertWebPage(int index, int scene, String url, String title, String description) {
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(index);
        assertEquals(scene, req.scene);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(Arrays.asList(title, description), Arrays.asList(req.message.title, req.message.description));
        assertEquals("[150, 150]", Arrays.toString(thumbSize(req)));
    }

    @Test
    public void shareWebPageGoesToChatOrTimelineWithA150Thumb() {
        // Each share adds one request in call order, so index 0 is the chat share and index 1 the
        // timeline share.
        AppUtils.shareWX("title", "text", "https://example.com/a");
        AppUtils.shareCircle("title2", "text2", "https://example.com/b");
        assertWebPage(0, SendMessageToWX.Req.WXSceneSession, "https://example.com/a", "title", "text");
        assertWebPage(1, SendMessageToWX.Req.WXSceneTimeline, "https://example.com/b", "title2", "text2");
    }

    @Test
    public void shareImageFromFileGoesToTimelineForType0ElseToChat() throws Exception {
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The 120 x 80 source differs from the expected 150 x 150 thumbnail, which shows the
            // thumbnail gets a fixed size rather than the source size.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppUtils.shareImgToCircle("", file.getPath(), 0);
        // A non-zero type, here 5, sends to a chat instead of the timeline.
        AppUtils.shareImgToCircle("", file.getPath(), 5);

        SendMessageToWX.Req timeline = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        assertTrue(timeline.message.mediaObject instanceof WXImageObject);
        assertEquals("[150, 150]", Arrays.toString(thumbSize(timeline)));
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) sent.get(1)).scene);
    }

    private static SendAuth.Resp authResp(String state, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = state;
        resp.code = code;
        return resp;
    }

    @Test
    public void loginPassesEachCodeOnceAndOnlyForTheLatestState() {
        AppUtils.wxLogin();
        // The state sent with the request is what an answer must echo back to be accepted.
        SendAuth.Req first = (SendAuth.Req) sent.get(0);
        assertEquals("snsapi_userinfo", first.scope);
        answer(WXEntryActivity.class, authResp(first.state, "code1"));
        // The same code answered twice must reach the game only once.
        answer(WXEntryActivity.class, authResp(first.state, "code1"));
        assertEquals(Arrays.asList("onWXAuthResp[code1]"), calls("onWXAuthResp"));

        AppUtils.wxLogin();
        SendAuth.Req second = (SendAuth.Req) sent.get(1);
        // An answer with the first request's state is dropped once a newer login has been sent;
        // only code3, with the latest state, passes.
        answer(WXEntryActivity.class, authResp(first.state, "code2"));
        answer(WXEntryActivity.class, authResp(second.state, "code3"));
        // calls() returns the whole history since setup, so code1 is still listed.
        assertEquals(Arrays.asList("onWXAuthResp[code1]", "onWXAuthResp[code3]"), calls("onWXAuthResp"));
    }

    private static PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void payBuildsTheRequestFromTheOrderAndReportsEachResult() {
        // The order JSON carries WeChat's field names, while appId comes from the app rather than
        // the order.
        AppUtils.wxPay("{\"partnerid\":\"p1\",\"prepayid\":\"w1\",\"noncestr\":\"n1\","
                + "\"timestamp\":\"1700\",\"package\":\"Sign=WXPay\",\"sign\":\"s1\"}");
        PayReq req = (PayReq) sent.get(0);
        assertEquals(Arrays.asList("YOUR_WECHAT_APP_ID", "p1", "w1", "n1", "1700", "Sign=WXPay", "s1"),
                Arrays.asList(req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp,
                        req.packageValue, req.sign));

        // Order text that cannot be parsed sends nothing and shows a toast starting with 支付失败.
        AppUtils.wxPay("not json");
        assertEquals(1, sent.size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));

        // errCode 0 means success, -2 that the user cancelled and -1 a general failure; each maps
        // to its own text for the game.
        answer(WXPayEntryActivity.class, payResp(0));
        answer(WXPayEntryActivity.class, payResp(-2));
        answer(WXPayEntryActivity.class, payResp(-1));
        assertEquals(Arrays.asList("onWXpaySuccess[支付成功]"), calls("onWXpaySuccess"));
        assertEquals(Arrays.asList("onWXpayFail[您取消了支付]", "onWXpayFail[支付失败]"), calls("onWXpayFail"));
    }

    @Test
    public void shareResultReachesTheGameOnlyOnSuccess() {
        SendMessageToWX.Resp failed = new SendMessageToWX.Resp();
        failed.errCode = -2;
        // errCode -2, a cancelled share, must not reach the game.
        answer(WXEntryActivity.class, failed);
        assertEquals(0, calls("onWXShareResp").size());

        // A new Resp has errCode 0, the success code, and the game gets an empty argument.
        answer(WXEntryActivity.class, new SendMessageToWX.Resp());
        assertEquals(Arrays.asList("onWXShareResp[]"), calls("onWXShareResp"));
    }
}
