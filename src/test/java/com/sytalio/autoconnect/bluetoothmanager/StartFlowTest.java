/*
 * Robolectric tests of StartActivity. setUp registers one native ad under the id put in
 * SplashActivity.adModel.adMobNative, and each test builds the screen with setup and checks the
 * native ad frame, the permission-gated cards or the exit dialog. adModel, c_2.ads and
 * StartActivity.startActivity are static, so tearDown restores them after every test.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.sytalio.autoconnect.bluetoothmanager.model.AdModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import r2.c_2;
import r2.f_2;
import u3.k4_2;

/** The start screen: native ad, the two cards behind the permissions, and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * The four permissions are denied and granted together, so the card test does not show which
     * of them gates which card.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};

    /**
     * Only headline and call to action are set, so every other asset is absent; the first test
     * relies on that to see the body and icon hidden.
     */
    private final k4_2 ad = new k4_2();

    @Before
    public void setUp() {
        SplashActivity.adModel.adMobNative = "native-unit";
        ad.headline = "Headline";
        ad.callToAction = "Install";
        c_2.ads.put("native-unit", ad);
    }

    @After
    public void tearDown() {
        c_2.ads.clear();
        SplashActivity.adModel = new AdModel();
        StartActivity.startActivity = null;
    }

    /**
     * With isAdmobEnable 1, the ad view is the frame's first child and is bound to the same ad
     * object. The absent body is hidden as INVISIBLE but the absent icon as GONE, so the two are
     * checked separately.
     */
    @Test
    public void nativeAdIsShownWithMissingAssetsHidden() {
        SplashActivity.adModel.isAdmobEnable = 1;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        ViewGroup frame = start.findViewById(R.id.fl_native_ad);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) frame.getChildAt(0);
        assertSame(ad, start.nativeAd);
        assertSame(ad, adView.nativeAd);
        assertEquals("Headline", ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Install", ((TextView) adView.findViewById(R.id.ad_call_to_action)).getText().toString());
        assertEquals(View.INVISIBLE, adView.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.GONE, adView.findViewById(R.id.ad_app_icon).getVisibility());
    }

    @Test
    public void noNativeAdUnlessEnabled() {
        // A value of 2 counts as not enabled: the frame stays empty and nativeAd stays null.
        SplashActivity.adModel.isAdmobEnable = 2;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertEquals(0, ((ViewGroup) start.findViewById(R.id.fl_native_ad)).getChildCount());
        assertNull(start.nativeAd);
    }

    @Test
    public void cardsOpenTheirScreensOnlyWhenPermissionsAreGranted() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Permissions are denied only after setup, so what is tested is the check made on each
        // click.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        start.deviceManagerCard.performClick();
        start.deviceFinderCard.performClick();
        // The system is asked for the permissions (once while a request is pending); nothing opens.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(start).getNextStartedActivity().getAction());
        assertNull(shadowOf(start).getNextStartedActivity());

        // Once the permissions are granted, each click opens its own screen without another
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        start.deviceManagerCard.performClick();
        assertEquals(DeviceManagerActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.deviceFinderCard.performClick();
        assertEquals(DeviceFinderActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensExitDialogWhereCancelDismissesAndExitCloses() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        start.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While adModel is set, the dialog's banner_AdView holds an f_2 as its first child.
        assertTrue(((ViewGroup) dialog.findViewById(R.id.banner_AdView)).getChildAt(0) instanceof f_2);
        // The no button only dismisses the dialog and the screen keeps running, unlike the yes
        // button below, which also finishes it.
        dialog.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(start.isFinishing());

        start.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(start.isFinishing());

        SplashActivity.adModel = null; // a process restored straight into this screen
        StartActivity restored = Robolectric.buildActivity(StartActivity.class).setup().get();
        restored.onBackPressed();
        // With adModel null the exit dialog still opens, but its banner frame stays empty and
        // nothing throws.
        assertEquals(0, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.banner_AdView)).getChildCount());
    }
}
