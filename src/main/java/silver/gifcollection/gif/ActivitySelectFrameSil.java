/*
 * Lets the user pick which frames of GlobalData.bitmaps go into the GIF, set its speed and
 * direction, then hand off to ActivitySaveGifSil. onCreate adds one inflated frame view with a
 * checkbox per bitmap and resets GlobalData.selections to one true entry per frame. It also wires
 * the reverse box to GlobalData.reverse and the speed bar to fps and GlobalData.delay. The save
 * and share menu items both call saveWork, which stops when no box is checked and otherwise calls
 * makeGif. makeGif records a GIF path in GlobalData, then either shows a loaded interstitial,
 * whose dismissal starts the save screen, or starts that screen at once. onResume and onPause call
 * start and stop on the GifPreview.
 */
package silver.gifcollection.gif;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import listen5.tech.util.List;

import silver.gifcollection.data.GlobalData;
import silver.gifcollection.gif.view.GifPreview;

public class ActivitySelectFrameSil extends AppCompatActivity {

    public void onBack() {
    }

    /**
     * Dialog listener that finishes this screen whichever button was pressed.
     */
    class FinishClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int whichButton) {
            ActivitySelectFrameSil.this.finish();

        }

    }

    /**
     * Dialog listener that goes through saveWork, so the empty-selection check still applies.
     */
    class SaveWorkClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int whichButton) {
            saveWork();
        }

    }

    GifPreview gifPreview;
    private Toolbar toolbar;


    /**
     * Entry i is the checkbox for bitmap i; the checkbox listener uses IndexOf on this list to
     * find which selection to update.
     */
    List checkBoxs = new List();
    CheckBox cbxReverse;
    SeekBar sbrSpeed;
    TextView tvwSpeed;
    String gifPath;
    /**
     * When false, the save screen gets share=true and offers the GIF to other apps after saving.
     */
    boolean isOnlySave = false;
    private int fps;
    private AdView adView;
    private InterstitialAd interstitialAd;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_frame_phototogifcamera);

        // 10 fps matches ActivitySaveGifSil's default and the initial speed text. GlobalData.delay
        // becomes 100 ms. Play starts forward, matching the unchecked reverse box.
        fps = 10;
        GlobalData.delay = 1000 / fps;
        GlobalData.reverse = false;
        // The ad object is always created, so onDestroy can destroy it, but it is loaded only when
        // isActive_adMob is set. Without a load, isAdLoaded stays false and makeGif takes the
        // direct path.
        interstitialAd = new InterstitialAd(this, Silver_Const.FB_INTRESTITIAL_AD_PUB_ID);

        if (Silver_Const.isActive_adMob) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Same extras as makeGif's direct path, read at dismissal time, so they
                        // reflect the latest speed and menu choice.
                        Intent i = new Intent(ActivitySelectFrameSil.this, ActivitySaveGifSil.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("fps", fps);
                        i.putExtra("share", !isOnlySave);
                        ActivitySelectFrameSil.this.startActivity(i);
                        // Loads again so a later save can show another interstitial.
                        interstitialAd.loadAd();

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } catch (Exception e) {
            }
        }

        toolbar = findViewById(R.id.toolbar_nav);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
        adView = new AdView(ActivitySelectFrameSil.this, Silver_Const.FB_BANNER_PUB_ID, AdSize.BANNER_320_50);
        adViewContainer.addView(adView);
        adView.loadAd();

        gifPreview = new GifPreview(findViewById(R.id.ivwPreview));
        LinearLayout frames = findViewById(R.id.frames);
        LayoutInflater inflater = getLayoutInflater();
        List bitmaps = GlobalData.bitmaps;
        int count = bitmaps.GetCount();
        GlobalData.selections.Clear(); // drop selections left from earlier bitmaps
        // Both lists are cleared and then filled in the same loop step, so their indexes stay
        // aligned with the bitmaps.
        checkBoxs.Clear();
        for (int i = 0; i < count; i++) {
            // The view is inflated with no parent and sized at addView. The casts below need the
            // ImageView as child 0 and the CheckBox as child 1.
            FrameLayout frame = (FrameLayout) inflater.inflate(R.layout.view_select_frame_phototogifcamera, null);

            ImageView ivwFrameImage = (ImageView) frame.getChildAt(0);
            ivwFrameImage.setImageBitmap((Bitmap) bitmaps.Get(i));

            CheckBox checkBox = (CheckBox) frame.getChildAt(1);
            // Every frame starts selected here. saveWork counts the checkboxes themselves, while
            // ActivitySaveGifSil reads these values.
            GlobalData.selections.Add(true);
            checkBoxs.Add(checkBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(
                        CompoundButton buttonView,
                        boolean isChecked) {
                    // The box's position in checkBoxs equals its frame index, because boxes and
                    // selections are added together.
                    GlobalData.selections
                            .Set(checkBoxs.IndexOf(buttonView),
                                    isChecked);
                }
            });

            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelOffset(
                            R.dimen.frame_width),
                    getResources().getDimensionPixelOffset(
                            R.dimen.frame_heigth));

            frames.addView(frame, layoutParams);
        }

        tvwSpeed = findViewById(R.id.tvwSpeed);
        cbxReverse = findViewById(R.id.cbxReverse);
        sbrSpeed = findViewById(R.id.sbrSpeed);
        cbxReverse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // onCreate sets GlobalData.reverse off, as the box opens unchecked.
                GlobalData.reverse = cbxReverse.isChecked();
            }
        });
        tvwSpeed.setText("fps: 10 " + getString(R.string.speed_unit));
        sbrSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Adding 1 keeps fps at least 1, so 1000 / fps never divides by zero. Progress 0
                // gives 1 fps and a 1000 ms delay; progress 19 gives 20 fps and 50 ms.
                fps = progress + 1;
                GlobalData.delay = 1000 / fps;
                tvwSpeed.setText("fps: " + fps + " frame/sec");

            }
        });

    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.select_frame_menu, menu);
        // Returning true lets the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Save sets isOnlySave and share clears it. Both go through saveWork; after a share the
        // save screen also offers the GIF to other apps.
        if (item.getItemId() == R.id.save) {
            // Save icon
            isOnlySave = true;
            saveWork();
            handled = true;
        } else if (item.getItemId() == R.id.share) {
            isOnlySave = false;
            saveWork();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    protected void onResume() {
        super.onResume();
        gifPreview.start();

    }

    protected void onPause() {
        super.onPause();
        // Stops the preview while the screen is not in the foreground.
        gifPreview.stop();

    }

    @Override
    protected void onDestroy() {
        // Both ad fields are set in onCreate on every path, so neither is null here.
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    public void saveWork() {
        int count = checkBoxs.GetCount();
        int checked = 0;
        for (int i = 0; i < count; i++) {
            if (((CheckBox) checkBoxs.Get(i)).isChecked())
                checked++;
        }
        // With no box checked, only the tip dialog shows; its button has no listener and just
        // closes it, and nothing is saved.
        if (checked == 0) {
            new AlertDialog.Builder(this).setMessage(
                    R.string.select_tips)
                    .setPositiveButton(
                            getString(R.string.queding), null).create()
                    .show();
            return;
        }

        makeGif();

    }

    public void makeGif() {
        // The path is PHONE_ALBUM_ROOT plus the current milliseconds and is stored in
        // GlobalData.currentGifPath. ActivitySaveGifSil builds its own file name and does not use
        // it.
        gifPath = GlobalData.PHONE_ALBUM_ROOT + System.currentTimeMillis()
                + ".gif";
        GlobalData.currentGifPath = gifPath;
        // If the interstitial did not load, because the flag was off or loading failed, the save
        // screen opens straight away.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();


        } else {

            Intent in = new Intent(ActivitySelectFrameSil.this, ActivitySaveGifSil.class);
            // CLEAR_TOP closes the activities above an existing save screen in the task instead of
            // stacking a second one.
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.putExtra("fps", fps);
            in.putExtra("share", !isOnlySave);
            startActivity(in);
        }

    }

}
