// Stand-in for the game's native library, AppActivity's part: see ShadowAppUtils.
package com.melterio;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {

    /**
     * Robolectric runs each of these in place of AppActivity's own method, so the call is only
     * recorded and never reaches the game.
     */
    @Implementation
    public void paySuccess(String strContext) {
        ShadowAppUtils.receive("paySuccess", strContext);
    }

    @Implementation
    public void payFail(String strContext) {
        ShadowAppUtils.receive("payFail", strContext);
    }

    @Implementation
    public void payCancel(String strContext) {
        ShadowAppUtils.receive("payCancel", strContext);
    }
}
