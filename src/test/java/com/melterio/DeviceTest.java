/*
 * Checks the device facts that AppUtils reads, the OAID it passes to the game and its runtime
 * permission requests. Each test starts from an AppActivity freshly launched by AppTestBase.
 */
package com.melterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Arrays;

/** Device facts, OAID and permissions. */
public class DeviceTest extends AppTestBase {

    @Test
    public void deviceFactsComeFromTheDeviceAndManifest() {
        // Robolectric's ShadowBuild and the secure settings provider supply the values AppUtils
        // must read back.
        ShadowBuild.setBrand("huawei");
        ShadowBuild.setModel("P40");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("huawei", AppUtils.getBrand());
        assertEquals("P40", AppUtils.getModel());
        assertEquals("a1b2c3", AppUtils.getAndroidId());
        // Unlike brand and model, the test never sets these two channel values.
        assertEquals("official", AppUtils.getUmengChannel());
        assertEquals("1", AppActivity.getZTChannel());

        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId("860001");
        assertEquals("860001", AppUtils.getDeviceId());
        // Without READ_PHONE_STATE the id must come back as an empty string.
        telephony.setReadPhoneStatePermission(false);
        assertEquals("", AppUtils.getDeviceId());
    }

    @Test
    public void oaidReachesTheGameAndStaysTheSame() {
        // Called twice so that the second answer can be compared with the first.
        AppUtils.getMiitOAid();
        AppUtils.getMiitOAid();
        String first = calls("onMiitResp").get(0);
        // The game gets an empty first argument and then a 36-character UUID in the 8-4-4-4-12 hex
        // form.
        assertTrue(first.matches("onMiitResp\\[, [0-9a-f-]{36}]"));
        assertEquals(Arrays.asList(first, first), calls("onMiitResp"));
    }

    @Test
    public void missingPermissionsAreRequestedWithCode10AndTheResultFetchesTheOaid() {
        // READ_PHONE_STATE is granted first, so the request must leave it out and name only the
        // two permissions still missing, in this order.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppUtils.applyPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));

        // Nothing was granted in between, so storage is still missing and must be asked for again.
        AppUtils.applyPermissionsStorage();
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // Counted first so that the check below sees exactly one new OAID delivery, whatever
        // earlier calls added.
        int fetched = calls("onMiitResp").size();
        // A result in which one permission is denied must still lead to a fetch.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(fetched + 1, calls("onMiitResp").size());
    }
}
