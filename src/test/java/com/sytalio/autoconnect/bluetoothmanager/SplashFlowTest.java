/*
 * Robolectric tests of app start and the splash screen: each test seeds static data, builds
 * SplashActivity, then checks the static SplashActivity.adModel, the interstitial and that a tap
 * on rel_action opens StartActivity. The seeded data and adModel are static, so tearDown resets
 * them after every test and no values carry over into the next one.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sytalio.autoconnect.bluetoothmanager.model.AdModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import o5.g_2;
import r2.i_2;

/** App start and the splash screen: the "user" node fills the ad model, a tap opens the start screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    @After
    public void tearDown() {
        g_2.tree.clear();
        i_2.ready.clear();
        SplashActivity.adModel = new AdModel();
    }

    @Test
    public void appStartInitialisesFirebase() {
        // Clearing the instance first means a non-null result can only come from the onCreate call
        // below, not from an earlier test.
        h5.c_2.instance = null;
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertNotNull(h5.c_2.e());
    }

    @Test
    public void userNodeFillsModelAndTapShowsInterstitialThenStart() {
        g_2.put("user/adMobInter", "inter-unit");
        g_2.put("user/adMobNative", "native-unit");
        g_2.put("user/isAdmobEnable", 1);
        // Marking the same id as the inter unit ready is what makes the interstitial check after
        // setup true; the tap then turns that check false before StartActivity opens.
        i_2.ready.add("inter-unit");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("inter-unit", SplashActivity.adModel.getAdMobInter());
        assertEquals("native-unit", SplashActivity.adModel.getAdMobNative());
        assertEquals(1, SplashActivity.adModel.getIsAdmobEnable());
        assertTrue(splash.interstitialAd.a.b());

        splash.findViewById(R.id.rel_action).performClick();
        assertFalse(splash.interstitialAd.a.b());
        assertStartOpened(splash);
    }

    @Test
    public void emptyUserNodeFailsTheAdAndTapOpensStart() {
        // A null user node leaves adModel at its defaults (null unit ids and an enable flag of 0)
        // and sets adFailedToLoad, yet the tap must still open StartActivity.
        g_2.put("user", null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNull(splash.getSupportActionBar());
        assertNull(SplashActivity.adModel.getAdMobInter());
        assertEquals(0, SplashActivity.adModel.getIsAdmobEnable());
        assertTrue(splash.adFailedToLoad);

        splash.findViewById(R.id.rel_action).performClick();
        assertStartOpened(splash);
    }

    /**
     * Pops the next started intent from the shadow's queue; if the splash started nothing, next is
     * null and the getComponent call fails the test with a NullPointerException.
     */
    private static void assertStartOpened(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
