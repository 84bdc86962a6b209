/*
 * Home screen with four buttons that each open another screen. A tap stores its target code in
 * adClosedAction and shows the interstitial if one is loaded; onAdClosed then opens that target
 * and requests the next ad. When no ad is loaded, the tap opens the target directly. onCreate also
 * gives listen5.tech.util.Environment the application context and starts MyLocalAdsService.
 */
package silver.gifcollection.gif;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import gifs.view.activity.MainActivity;

public class ActivityHome extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout mBtnCreate, mBtnMyWorks, mBtnFromLocal;
    private ProgressDialog progressDialog;
    private Activity activity;
    LinearLayout mBtnGifCollection;
    /**
     * Code of the screen to open once the ad closes: 0 finishes this activity, 1 opens the camera,
     * 2 my works, 3 local photos and 4 the GIF collection. It starts at 0, so an ad closed before
     * any tap finishes the activity.
     */
    private int adClosedAction;
    private InterstitialAd mInterstitialAd;

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        // Each request asks for one ad. Until it loads, isLoaded is false and taps go straight to
        // their screens.
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity = this;
        // The application context is handed to the listen5 utility class here at launch, before
        // the layout is set.
        listen5.tech.util.Environment.setApplicationObject(getApplicationContext());
        startService(new Intent(this, MyLocalAdsService.class));

        setContentView(R.layout.first_activity_phototogifcamera);

        Typeface font = Typeface.createFromAsset(activity.getAssets(), "font/SweetSensations.ttf");
        TextView txt_title = findViewById(R.id.txttitle);
        txt_title.setTypeface(font);

        adClosedAction = 0;

        // The ad object is always created so onClick can call isLoaded. With the flag off it has
        // no unit and is never loaded, so every tap navigates directly.
        mInterstitialAd = new InterstitialAd(this);

        if (Silver_Const.isActive_adMob == true) {

            NativeExpressAdView adView = findViewById(R.id.adNative);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (adClosedAction == 0) {
                        finish();
                    } else if (adClosedAction == 1) {
                        Intent i = new Intent(ActivityHome.this, CameraPortraitPreview.class);
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target already in the
                        // task and finishes the activities above it.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                    } else if (adClosedAction == 2) {
                        Intent i = new Intent(ActivityHome.this, MyImageViewer.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                    } else if (adClosedAction == 3) {
                        Intent i = new Intent(ActivityHome.this, ActivityLocalPhotosSil.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    } else if (adClosedAction == 4) {
                        Intent i = new Intent(ActivityHome.this, MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                    // A fresh ad is requested after each close, so the next tap can show one.
                    requestNewInterstitial();
                }

                @Override
                public void onAdLoaded() {
                }
            });

            // The first interstitial is requested at creation, only when ads are on.
            requestNewInterstitial();
        }

        iniUI();
    }

    private void iniUI() {

        mBtnCreate = findViewById(R.id.lin_createvid);
        mBtnMyWorks = findViewById(R.id.lin_mywork);
        mBtnFromLocal = findViewById(R.id.lin_fromlocal);
        mBtnGifCollection = findViewById(R.id.gifcollection);

        mBtnCreate.setOnClickListener(this);
        mBtnMyWorks.setOnClickListener(this);
        mBtnFromLocal.setOnClickListener(this);
        mBtnGifCollection.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(null);

    }

    @Override
    public void onClick(View v) {
        // Every case follows the same pattern: set the target code, then show the ad or open the
        // target directly.
        switch (v.getId()) {
            case R.id.lin_createvid:
                adClosedAction = 1;

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(this, CameraPortraitPreview.class);
                    startActivity(intent);
                }
                break;

            case R.id.lin_fromlocal:
                adClosedAction = 3;

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(this, ActivityLocalPhotosSil.class);
                    startActivity(intent);
                }
                break;

            case R.id.gifcollection:
                adClosedAction = 4;

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.lin_mywork:
                adClosedAction = 2;

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(this, MyImageViewer.class);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ((NativeExpressAdView) findViewById(R.id.adNative)).destroy();
        super.onDestroy();
    }
}
