// Stand-in for the game engine's activity (com.ls.gamebox): a plain Activity with only the members
// that the game's Java side calls. It has no GL view, so GL tasks run at once.
package com.ls.gamebox;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class GBActivity extends Activity {
    private static Activity sActivity;
    /** The icon id that the engine was handed. */
    public static int sIconID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
    }

    /** The channel that the package was built for: the manifest's UMENG_CHANNEL meta-data. */
    public static String getUmChannelId() {
        try {
            return sActivity.getPackageManager()
                    .getApplicationInfo(sActivity.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void setIconID(int iconID) {
        sIconID = iconID;
    }

    public void pay(String payInfo) {
    }

    public void runOnGLThread(Runnable task) {
        task.run();
    }
}
