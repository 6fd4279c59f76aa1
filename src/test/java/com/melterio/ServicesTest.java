/*
 * Calls the AppUtils and AppActivity entry points for payments, the clipboard, customer chat and
 * ad tracking. Each test then checks what reached the game through the recorded calls, or what the
 * SDK classes recorded.
 */
package com.melterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.example.weblibrary.ChatActivity;
import com.example.weblibrary.Manager.VP53Manager;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.melterio.game.R;
import com.melterio.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Alipay, copy, customer chat, Kuaishou tracking, engine purchase, HeePay. */
public class ServicesTest extends AppTestBase {

    /**
     * Runs one Alipay order and waits for its answer, which arrives later on the main looper. The
     * loop sleeps 10 ms and drains the looper until a call is recorded, giving up after 500 tries
     * (about 5 s).
     */
    private static List<String> aliPayResult() throws InterruptedException {
        // Cleared first so the list holds only this order's answer.
        ShadowAppUtils.calls.clear();
        AppUtils.aliPay("order");
        for (int i = 0; i < 500 && ShadowAppUtils.calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns the live list, so the caller must compare it before the next call clears it.
        return ShadowAppUtils.calls;
    }

    @Test
    public void aliPayReportsTheStatusText() throws InterruptedException {
        try {
            // With no status set, the order is answered 6001 and reported as a failure with the
            // result_6001 text.
            assertEquals(Arrays.asList("onAlipayFail[" + activity.getString(R.string.result_6001) + "]"), aliPayResult());
            PayTask.setResultStatus("9000");
            assertEquals(Arrays.asList("onAlipaySuccess[" + activity.getString(R.string.result_9000) + "]"), aliPayResult());
            // An unknown status falls back to the result_other text.
            PayTask.setResultStatus("1234");
            assertEquals(Arrays.asList("onAlipayFail[" + activity.getString(R.string.result_other) + "]"), aliPayResult());
        } finally {
            // Restores 6001 so that later tests again see cancelled orders.
            PayTask.setResultStatus("6001");
        }
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        AppUtils.copy("invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_to_clipboard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatNamesTheVisitorOpensForTheCompanyAndCallsBackOnClose() {
        String visitorId = SPUtils.get("visitorID", "");
        // The name is stored per company and visitor id, so it is looked up with the id saved at
        // startup.
        AppUtils.loginChat("Lin");
        assertEquals("Lin", VP53Manager.getInstance().getCustomName("YOUR_53KF_COMPANY_ID", visitorId));

        AppActivity.openChat();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("YOUR_53KF_COMPANY_ID", chat.getStringExtra(ChatActivity.EXTRA_COMPANY_ID));
        // The started intent is turned into a running screen so that closing it can reach the
        // app's callback.
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        screen.get().finish();
        // Only the destroy after finish() reports the close, and the app's callback must then log
        // onChatActivityFinished under the devlog tag.
        screen.pause().stop().destroy();
        assertTrue(ShadowLog.getLogsForTag("devlog").stream().anyMatch(log -> log.msg.equals("onChatActivityFinished")));
    }

    @Test
    public void kuaishouInitEventsAndPayReachTheAgent() {
        AppUtils.JuLiEvent("init");
        TurboConfig config = TurboAgent.getConfig();
        assertEquals(Arrays.asList("YOUR_KUAISHOU_APP_ID", "melterio", null),
                Arrays.asList(config.appId, config.appName, config.appChannel));

        // The agent's event list is static and keeps earlier tests' events, so only the four new
        // ones are compared.
        int before = TurboAgent.getEvents().size();
        AppUtils.JuLiEvent("register");
        AppUtils.JuLiEvent("active");
        // A name other than register or active, such as level5, is reported as EVENT_level5.
        AppUtils.JuLiEvent("level5");
        // The amount 6 reaches the agent as a double and is recorded as pay 6.0.
        AppUtils.JuLiPayInfo("gem", "60 gems", "g60", "wx", 6);
        assertEquals(Arrays.asList("register", "active", "EVENT_level5", "pay 6.0"),
                TurboAgent.getEvents().subList(before, before + 4));
    }

    @Test
    public void enginePurchaseResultsReachTheGame() {
        activity.pay("order-1");
        activity.purchaseFail("order-2");
        activity.purchaseCancel("order-3");
        // calls("") matches every recorded call, in the order the calls were made.
        assertEquals(Arrays.asList("paySuccess[order-1]", "payFail[order-2]", "payCancel[order-3]"), calls(""));
    }

    @Test
    public void heePayResponseReachesTheGame() {
        AppUtils.onHfPayResponse("ok");
        assertEquals(Arrays.asList("onHfpaySuccess[ok]"), calls(""));
    }
}
