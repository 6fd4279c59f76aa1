/*
 * Checks what starting the app from its launcher intent sets up: the screen-on flag, the icon id
 * handed to GBActivity, a WeChat API object, a saved chat visitor id and the applied chat title
 * colour. A second launch must then keep the same visitor id.
 */
package com.melterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.example.weblibrary.Manager.VP53Manager;
import com.ls.gamebox.GBActivity;
import com.melterio.game.R;
import com.melterio.util.SPUtils;

import org.junit.Test;

/** The start; `mvn -q test -Dtest=AppStartTest` is also the README's start command. */
public class AppStartTest extends AppTestBase {

    @Test
    public void startKeepsScreenOnRegistersWeChatAndLogsInToChat() {
        int flags = activity.getWindow().getAttributes().flags;
        String visitorId = SPUtils.get("visitorID", "");
        Object titleColor = VP53Manager.getInstance().getChatConfigManager().get("TitleBackgroundColor");
        // Printed before any assertion, so the state is visible even when one fails.
        System.out.println("Started " + launchIntent.getComponent().getClassName()
                + "\n  keep screen on: " + ((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0)
                + "\n  icon id handed to the engine: 0x" + Integer.toHexString(GBActivity.sIconID)
                + "\n  WeChat API: " + AppUtils.mWXAPI
                + "\n  53KF visitorID saved: " + visitorId
                + "\n  chat title colour: #" + Integer.toHexString((Integer) titleColor));

        assertEquals(AppActivity.class.getName(), launchIntent.getComponent().getClassName());
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(R.drawable.icon, GBActivity.sIconID);
        assertNotNull(AppUtils.mWXAPI);
        // Startup must have saved a non-empty visitorID.
        assertFalse(visitorId.isEmpty());
        assertEquals(activity.getColor(R.color.colorPrimary), titleColor);

        // A relaunch has to reuse the saved id rather than store a new one.
        launch();
        assertEquals(visitorId, SPUtils.get("visitorID", ""));
    }
}
