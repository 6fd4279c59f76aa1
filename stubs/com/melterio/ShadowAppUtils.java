// Stand-in for the game's native library: under Robolectric this shadow (listed in
// robolectric.properties) receives each native method of AppUtils, and ShadowAppActivity those of
// AppActivity, in order, so that a start or a test can read what reached the game.
package com.melterio;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(AppUtils.class)
public class ShadowAppUtils {
    /** Each call that reached the game, as name[arguments]. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    static void receive(String name, Object... args) {
        calls.add(name + Arrays.toString(args));
    }

    @Implementation
    public static void onMiitResp(String oaid, String extra) {
        receive("onMiitResp", oaid, extra);
    }

    @Implementation
    public static void onHfpaySuccess(String resultStr) {
        receive("onHfpaySuccess", resultStr);
    }

    @Implementation
    public static void onWXAuthResp(String code) {
        receive("onWXAuthResp", code);
    }

    @Implementation
    public static void onWXShareResp() {
        receive("onWXShareResp");
    }

    @Implementation
    public static void onWXpaySuccess(String message) {
        receive("onWXpaySuccess", message);
    }

    @Implementation
    public static void onWXpayFail(String message) {
        receive("onWXpayFail", message);
    }

    @Implementation
    public static void onAlipaySuccess(String resultStr) {
        receive("onAlipaySuccess", resultStr);
    }

    @Implementation
    public static void onAlipayFail(String resultStr) {
        receive("onAlipayFail", resultStr);
    }
}
