package com.melterio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts AppActivity as Android does: from the launcher intent that the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Intent launchIntent;
    protected AppActivity activity;

    @Before
    public void startApp() {
        ShadowAppUtils.calls.clear();
        activity = launch();
    }

    protected AppActivity launch() {
        launchIntent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melterio.game");
        return Robolectric.buildActivity(AppActivity.class, launchIntent).setup().get();
    }

    /** The calls that reached the game's native stand-in whose name starts so, as name[arguments]. */
    protected static List<String> calls(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> found = new ArrayList<>();
        for (String call : ShadowAppUtils.calls) {
            if (call.startsWith(name)) {
                found.add(call);
            }
        }
        return found;
    }
}
