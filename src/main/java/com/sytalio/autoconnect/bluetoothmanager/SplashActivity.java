/*
 * Acts as the launch screen. onCreate makes the window full-screen and obtains the c_2 instance.
 * It builds the database and userRootReference fields from it and registers a UserDataListener on
 * the "user" child. Only then does it inflate the layout and wire the action area. A tap either
 * opens StartActivity or calls interstitialAd.a.c(). The static adModel is shared with
 * StartActivity.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sytalio.autoconnect.bluetoothmanager.listeners.UserDataListener;
import com.sytalio.autoconnect.bluetoothmanager.model.AdModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import h5.c_2;

import o5.d_2;
import o5.g_2;

import r2.i_2;

import t5.l_2;
import t5.p0_2;
import t5.t0_2;

import y5.k_2;

public class SplashActivity extends AppCompatActivity {

    public RelativeLayout actionLayout;
    public r2.i_2 interstitialAd;
    /**
     * Set only by the error callback in loadInterstitialAd. Once true, a tap goes straight to
     * StartActivity without consulting interstitialAd.
     */
    public boolean adFailedToLoad = false;

    public g_2 database;
    public d_2 userRootReference;

    /**
     * Static and shared: StartActivity reads its ad settings from here, and this starts as a fresh
     * AdModel rather than null.
     */
    public static AdModel adModel = new AdModel();

    public final void loadInterstitialAd(Context context) {
        interstitialAd = new r2.i_2(context);
        interstitialAd.a(SplashActivity.adModel.getAdMobInter());
        // The no-argument a() hands off to StartActivity and a(int) records the failure; the
        // remaining callbacks do nothing.
        interstitialAd.a(new r2.b_2() {
            @Override
            public void a() {
                openStartActivity();
            }

            @Override
            public void a(int errorCode) {
                adFailedToLoad = true;
            }

            @Override
            public void c() {
            }

            @Override
            public void d() {
            }

            @Override
            public void f() {
            }
        });
    }

    @Override
    public void onBackPressed() { exitApp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        c_2 firebaseApp = c_2.e();
        // Without a c_2 instance nothing below can build the database or reference, so onCreate
        // stops with an o5.c_2 here.
        if (firebaseApp == null) {
            throw new o5.c_2("You must call FirebaseApp.initialize() first.");
        }
        firebaseApp.a();
        database = g_2.a(firebaseApp, firebaseApp.c.c);
        database.a();
        userRootReference = new d_2(database.c, l_2.d);
        FirebaseAnalytics.getInstance(SplashActivity.this);

        // Register a listener on the "user" node
        o5.l_2 userQuery = userRootReference.a("user");
        UserDataListener userListener = new UserDataListener(SplashActivity.this);
        p0_2 registration = new p0_2(userQuery.a, userListener, new k_2(userQuery.b, userQuery.c));
        t0_2.b.a(registration);
        userQuery.a.b(new o5.k_2(userQuery, registration));

        // The layout must be inflated before setupActionButton, which looks up rel_action and
        // would otherwise get null.
        setContentView(R.layout.activity_splash);
        setupActionButton();
    }

    //quit app
    public void exitApp() {
        // Sends the task back and finishes, then kills the process and exits the VM, so no code
        // after this call runs.
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    //Open StartActivity
    public void openStartActivity() {
        startActivity(new Intent(SplashActivity.this, StartActivity.class));
        // Finishing drops the splash from the back stack, and the zero arguments turn off the
        // switch animation.
        finish();
        overridePendingTransition(0, 0);
    }

    //Init button
    public void setupActionButton() {
        actionLayout = findViewById(R.id.rel_action);
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A recorded failure wins first, then a usable interstitialAd; every other case,
                // including a null interstitialAd, opens StartActivity.
                if (adFailedToLoad) {
                    openStartActivity();
                } else if (interstitialAd != null && interstitialAd.a.b()) {
                    interstitialAd.a.c();
                } else {
                    openStartActivity();
                }
            }
        });
    }
}
