/*
 * Serves as the main menu. onCreate reads SplashActivity.adModel to set a Unity Ads listener and,
 * when getIsAdmobEnable() is 1, builds and starts a native ad load through sg2 and r2.c_2. It then
 * stores itself in the static startActivity field and wires two cards. Each card requests the same
 * four permissions and, on grant, opens its screen and may show the getunityInter() placement.
 * onBackPressed reads startActivity to build an exit dialog with a banner. onDestroy clears that
 * field only when it still points at this instance.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.sytalio.autoconnect.bluetoothmanager.listeners.CancelClickListener;
import com.sytalio.autoconnect.bluetoothmanager.listeners.ExitClickListener;
import com.sytalio.autoconnect.bluetoothmanager.listeners.NativeAdListener;
import com.sytalio.autoconnect.bluetoothmanager.listeners.NativeAdLoadedListener;
import com.sytalio.autoconnect.bluetoothmanager.model.AdModel;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import util.AlertUtil;

import java.util.List;

import p3.e_2;

import permission.PermissionCallback;
import permission.PermissionRequest;

import r2.o_2;

import t2.j_2;

import u3.b2_2;
import u3.k4_2;
import u3.kg2;
import u3.lf2;
import u3.qa;
import u3.sg2;
import u3.v4_2;

public class StartActivity extends AppCompatActivity {

    public CardView deviceManagerCard;
    public CardView deviceFinderCard;

    /**
     * Static, so it outlives any single instance; read by onBackPressed and onDestroy in this
     * class.
     */
    public static Activity startActivity;
    public j_2 nativeAd;

    /**
     * Each asset view is registered with adView before setNativeAd is called. The headline is set
     * unconditionally, while every other asset is shown only when the ad supplies a non-null
     * value.
     */
    public final void populateNativeAdView(j_2 nativeAd,
                                      UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());

        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.c() == null) {
            // INVISIBLE hides the body but keeps its layout space so neighbouring views do not
            // shift; the icon below uses GONE instead.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        // The icon comes from the k4_2 form of the ad. When its c field is null the icon view is
        // GONE; otherwise c.b supplies the drawable.
        k4_2 nativeAdImpl = (k4_2) nativeAd;
        if (nativeAdImpl.c == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAdImpl.c.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.f() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.f());
        }

        if (nativeAd.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.h());
        }

        // g() yields a boxed number that is narrowed to float for the RatingBar; a null leaves the
        // stars invisible.
        if (nativeAd.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.g().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Bind the native ad to the view.
        adView.setNativeAd(nativeAd);

        nativeAd.i();
    }

    /**
     * Back never leaves the screen directly; each press builds a fresh exit dialog. The banner and
     * the Exit button both use the static startActivity rather than this.
     */
    @Override
    public void onBackPressed() {
        final Activity activity = startActivity;
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        // The dialog's title feature has to be requested before its setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        FrameLayout listBanner = dialog.findViewById(R.id.banner_AdView);
        // The banner load is started only when adModel is set; otherwise no ad is requested for
        // the banner_AdView frame.
        if (SplashActivity.adModel != null) {
            MyApplication.loadAdBanner(activity, listBanner, SplashActivity.adModel.getAdMobBanner());
        }
        final Button yes = dialog.findViewById(R.id.dialog_conform_btn_yes);
        final Button no = dialog.findViewById(R.id.dialog_conform_btn_no);
        final TextView txtHeader = dialog.findViewById(R.id.dialog_conform_txt_header);
        final TextView txtMessage = dialog.findViewById(R.id.dialog_conform_txt_message);
        // AlertUtil.typeface is a shared static. Each back press reloads Roboto-Regular.ttf from
        // assets and overwrites it before applying it to the four text views.
        AlertUtil.typeface = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
        yes.setTypeface(AlertUtil.typeface);
        no.setTypeface(AlertUtil.typeface);
        txtHeader.setTypeface(AlertUtil.typeface);
        txtMessage.setTypeface(AlertUtil.typeface);
        // Set Dialog Inputs....
        txtHeader.setText("Exit");
        txtMessage.setText("Are you sure you want to exit from app?");
        yes.setText("Exit");
        no.setText("Cancel");
        // Set Event...
        yes.setOnClickListener(new ExitClickListener(dialog, activity));
        // ExitClickListener receives both the dialog and the stored activity, while
        // CancelClickListener receives only the dialog.
        no.setOnClickListener(new CancelClickListener(dialog));
        dialog.show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        // The whole ad setup is skipped when the shared settings object is null, but the cards
        // below are wired either way.
        AdModel adModel = SplashActivity.adModel;
        if (adModel != null) {
                if (adModel.getunityInter() != null) {
                    // The listener is installed only when a Unity placement is configured. Only
                    // its error callback does anything, logging under the tag "print".
                    UnityAds.setListener(new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {

                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {

                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                            Log.e("print", "onUnityAdsError:Inter " + error.toString());
                        }
                    });
                }


                // Only the exact value 1 enables the native ad load; any other value, such as 0,
                // skips it.
                if(adModel.getIsAdmobEnable() == 1){

                    String adUnitId = adModel.getAdMobNative();

                    AlertUtil.checkNotNull(this, "context cannot be null");
                    // The sg2 builder is configured in a fixed order: loaded listener, ad options,
                    // ad listener, then J0() to build.
                    sg2 adLoaderBuilder = kg2.j.b.a(this, adUnitId, new qa());

                    NativeAdLoadedListener adLoadedListener = new NativeAdLoadedListener(this);

                    // Each builder step sits in its own try block, so a RemoteException in one is
                    // logged through e_2.d and the later steps still run.
                    try {
                        adLoaderBuilder.a(new v4_2(adLoadedListener));
                    } catch (RemoteException e) {
                        e_2.d("Failed to add google native ad listener", e);
                    }

                    o_2.a_2 videoOptionsBuilder = new o_2.a_2();
                    videoOptionsBuilder.a = false;
                    o_2 videoOptions = new o_2(videoOptionsBuilder, null);

                    // The o_2 video options, made with the builder's a set to false, go into
                    // t2.c_2 native options, which are then handed to the builder as a b2_2.
                    t2.c_2.a_2 nativeOptionsBuilder = new t2.c_2.a_2();
                    nativeOptionsBuilder.a(videoOptions);
                    t2.c_2 nativeAdOptions = nativeOptionsBuilder.a();

                    try {
                        adLoaderBuilder.a(new b2_2(nativeAdOptions));
                    } catch (RemoteException e) {
                        e_2.d("Failed to specify native ad options", e);
                    }

                    NativeAdListener adListener = new NativeAdListener(this);

                    try {
                        adLoaderBuilder.a(new lf2(adListener));
                    } catch (RemoteException e) {
                        e_2.d("Failed to set AdListener.", e);
                    }

                    r2.c_2 adLoader;

                    // A build failure is logged with e_2.c and leaves adLoader null, and the check
                    // below then skips the request.
                    try {
                        adLoader = new r2.c_2(this, adLoaderBuilder.J0());
                    } catch (RemoteException e) {
                        e_2.c("Failed to build AdLoader.", e);
                        adLoader = null;
                    }

                    if (adLoader != null) {
                        // Starts the load with a request from a default r2.d_2 builder.
                        adLoader.a(new r2.d_2.a_2().a());
                    }

                }
        }



        // onBackPressed reads this static field, so it holds the most recently created
        // StartActivity until that one is destroyed.
        startActivity = StartActivity.this;

        // Both cards share the same flow and differ only in the activity opened on grant.
        deviceManagerCard = findViewById(R.id.start_lin_device_manager);
        deviceFinderCard = findViewById(R.id.start_lin_device_finder);

        deviceManagerCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The holder returned by PermissionRequest.with needs both its permissions and
                // callback fields filled before request() is called at the end.
                PermissionRequest.PermissionCallbacks callback = PermissionRequest.with(StartActivity.this);
                // Two location and two Bluetooth permissions are requested together; onGranted is
                // the only path here that opens the next screen.
                callback.permissions = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN
                };
                callback.callback = new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The next screen is started before any Unity call, so a missing or
                        // unready placement never blocks navigation.
                        startActivity(new Intent(StartActivity.this, DeviceManagerActivity.class));
                        AdModel adModel = SplashActivity.adModel;
                        if (adModel != null) {
                            if (adModel.getunityInter() != null) {
                                UnityAds.load(adModel.getunityInter());
                                // show runs only when isReady reports true at this moment, right
                                // after load; otherwise this tap shows no ad.
                                if (UnityAds.isReady(adModel.getunityInter())) {
                                    UnityAds.show(StartActivity.this, adModel.getunityInter());
                                }
                            }
                        }
                    }

                    // Denial is ignored: no message appears and the user stays on this screen.
                    @Override
                    public void onDenied(List<String> list) {

                    }
                };
                callback.request();
            }
        });

        // Same flow as the device manager card, but on grant it opens DeviceFinderActivity.
        deviceFinderCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PermissionRequest.PermissionCallbacks callback = PermissionRequest.with(StartActivity.this);
                callback.permissions = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN
                };
                callback.callback = new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startActivity(new Intent(StartActivity.this, DeviceFinderActivity.class));
                        AdModel adModel = SplashActivity.adModel;
                        if (adModel != null) {
                            if (adModel.getunityInter() != null) {
                                UnityAds.load(adModel.getunityInter());
                                if (UnityAds.isReady(adModel.getunityInter())) {
                                    UnityAds.show(StartActivity.this, adModel.getunityInter());
                                }
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> list) {

                    }
                };
                callback.request();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // The static is cleared only if it still refers to this instance. If a newer StartActivity
        // was stored before this one is destroyed, the newer reference survives.
        if (startActivity == this) {
            startActivity = null;
        }
        super.onDestroy();
    }


}
