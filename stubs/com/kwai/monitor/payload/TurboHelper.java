// Stand-in for the Kuaishou Turbo SDK's packaging helper (ad tracking).
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {
    /** The channel that packaging wrote into the app; no packaging step writes one here. */
    public static String getChannel(Context context) {
        return null;
    }
}
