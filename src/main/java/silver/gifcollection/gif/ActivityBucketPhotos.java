/*
 * Shows the photos of one media bucket in a grid, lets the user pick up to numPhotos of them in a
 * chosen order, then decodes the picks into GlobalData.bitmaps at a common size and opens
 * ActivitySelectFrameSil. selPos, which is shared with the adapter, maps a grid position to a
 * 1-based pick order. The click handler and updateView keep those orders contiguous, and done()
 * uses them to place the frames in pick order. onCreate finds the grid and resolver and
 * onPostCreate builds the adapter, so taps and decoding need both to have run. Decoding runs in
 * DoneLocalPhotosFileTask, and when an interstitial is loaded it is shown before moving on.
 */
package silver.gifcollection.gif;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.Map;
import java.util.Set;

import silver.gifcollection.data.GlobalData;
import silver.gifcollection.gif.adapter.BucketPhotoAdapter;
import silver.gifcollection.gif.util.Constant;

public class ActivityBucketPhotos extends AppCompatActivity
{
    /**
     * Intent extra key holding the bucket id, read in onPostCreate and passed to the adapter.
     */
    public static final String PARAM = "bucket_name";

    GridView gridView;
    private BucketPhotoAdapter photosAdapter;

    ContentResolver resolver;

    String mBucketId;

    /**
     * The most photos that can be picked; the adapter is also given this value.
     */
    public final int numPhotos = 20;
    private int numSelected = 0;
    /**
     * Holds the same map object as the adapter's selPos, so the adapter can draw each tile's pick
     * number.
     */
    private Map<Integer, Integer> selPos;

    private long[] ids;
    private static final String TAG = ActivityBucketPhotos.class.getSimpleName();
    /**
     * Target length for the shorter side of the first frame; all later frames take that frame's
     * size.
     */
    private static final int SHORT_LENGTH = (int) Constant.IMAGE_SIZE;

    private AdView adView;

    private Toolbar toolbar;

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar_nav);
        toolbar.setTitle("From Local");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bucket_photo_activity_phototogifcamera);

        setToolbar();

        // The interstitial object is always created, but it is loaded only when the ad flag is on.
        // Otherwise isAdLoaded stays false and onPostExecute navigates directly.
        interstitialAd = new InterstitialAd(this, Silver_Const.FB_INTRESTITIAL_AD_PUB_ID);

        if (Silver_Const.isActive_adMob == true) {
            interstitialAd.loadAd();

            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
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

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // After the ad is dismissed, this does the navigation that onPostExecute
                        // skipped by showing the ad, then loads a new ad.
                        Intent intent_main = new Intent(ActivityBucketPhotos.this, ActivitySelectFrameSil.class);
                        startActivity(intent_main);
                        finish();
                        interstitialAd.loadAd();
                    }
                });
            } catch (Exception ex) {
            }
        }


        // Find the container for the ad
        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);

        // The banner is created and loaded whatever the ad flag says.
        adView = new AdView(this, Silver_Const.FB_BANNER_PUB_ID, AdSize.BANNER_320_50);
        adViewContainer.addView(adView);
        adView.loadAd();

        gridView = findViewById(R.id.gridview);
        resolver = getContentResolver();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.bucket_photo_menu,menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        if (item.getItemId() == android.R.id.home ) {
            finish();
        }
        else if (item.getItemId()==R.id.done) {
            // At least two picks are needed for an animation; fewer only shows a tip and leaves
            // the screen as it is.
            if ( numSelected < 2 )
            {
                AlertDialog alertDialog = (new AlertDialog.Builder(this)).setMessage(R.string.local_select_tips).setPositiveButton(getString(R.string.queding), null).create();
                alertDialog.show();
                handled = true;
            }
            else
            {
                // The dialog is kept in a field so onPostExecute can dismiss it when decoding
                // ends.
                waitingAlertDialog = (new AlertDialog.Builder(this))
                        .setMessage(R.string.local_loading_tips)
                        .setCancelable(true)
                        .create();
                waitingAlertDialog.show();

                doneLocalPhotos();
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // The adapter shows this bitmap in tiles whose thumbnails are still loading.
        Bitmap bLoadingStub = BitmapFactory.decodeResource(getResources(), R.drawable.loading);

        Intent intent = getIntent();
        mBucketId = intent.getStringExtra(PARAM);

        photosAdapter = new BucketPhotoAdapter(this, numPhotos, bLoadingStub, mBucketId);
        gridView.setAdapter(photosAdapter);
        // The handler and the adapter share this one map, so a pick made here shows up in the
        // adapter's numbering.
        selPos=photosAdapter.selPos;

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                TextView tv;
                ImageView im;

                // At the limit, only taps on already picked tiles go through, so the user can
                // still deselect.
                if (numSelected >= numPhotos
                        && !selPos.containsKey(position)) {
                    Toast.makeText(ActivityBucketPhotos.this,
                            R.string.max_frame_tips,
                            Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                im = v.findViewById(R.id.imageView);
                tv = v.findViewById(R.id.tvCount);

                // A tapped pick is removed and the later orders close the gap. For example, with
                // A=1, B=2 and C=3, deselecting B leaves numSelected at 2 and updateView(2) makes
                // C 2.
                if (selPos.containsKey(position)) {
                    int order = selPos.get(position);
                    selPos.remove(position);
                    numSelected--;
                    tv.setText("");
                    updateView(order);
                } else {
                    // The pre-increment gives the first pick order 1, and each new pick takes the
                    // next order.
                    tv.setText(String.valueOf(++numSelected));
                    tv.setShadowLayer(2, 2, 2, 0xaaffffff);
                    selPos.put(position, numSelected);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if ( hasFocus )
        {
            // Four columns are assumed, with 6 pixels of the grid width left out. A width of 726
            // gives tiles of 180. This runs on focus because the grid only has its width after
            // layout.
            BucketPhotoAdapter.square_size = (gridView.getWidth()-6)/4;
            photosAdapter.notifyDataSetInvalidated();
        }
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Decoding full-size images runs on AsyncTask's background thread, off the UI thread.
     */
    public void doneLocalPhotos() { new DoneLocalPhotosFileTask().execute(); }

    public class DoneLocalPhotosFileTask extends AsyncTask<Void, Integer, String>
    {
        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected String doInBackground(Void... params) {
            // An empty string means success, otherwise this holds the exception. onPostExecute
            // moves on to the frames only on success.
            String result_info = "";

            try
            {
                done();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                result_info = ex.toString();
            }

            return result_info;
        }

        @Override
        protected void onPostExecute(String result) {
            // The waiting dialog closes on both success and failure.
            waitingAlertDialog.dismiss();
            if (!result.isEmpty()) {
                Toast.makeText(ActivityBucketPhotos.this, result, Toast.LENGTH_LONG).show();
                return;
            }

            // When the ad shows, its dismiss listener does the navigation. Otherwise the frame
            // screen opens here.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                Intent intent_main = new Intent(ActivityBucketPhotos.this, ActivitySelectFrameSil.class);
                startActivity(intent_main);
                finish();
            }
        }
    }


    /**
     * Decrements every order above the removed one, so the orders stay 1..numSelected with no
     * gaps, and redraws the tiles with their new numbers.
     */
    private void updateView(int order) {
        Set<Integer> ps = selPos.keySet();
        for (int pos : ps) {
            int o = selPos.get(pos);
            // For example, after removing order 2 from orders 1, 3 and 4, they become 1, 2 and 3.
            if (o > order)
                selPos.put(pos, o - 1);
        }
        photosAdapter.notifyDataSetChanged();
    }

    AlertDialog waitingAlertDialog;

    private void done() {
        // Earlier frames are dropped first. GlobalData.selections is not touched here.
        GlobalData.bitmaps.Clear();
        // ids is indexed by pick order minus one, so frames follow the order of the taps, not grid
        // order. If grid 5 was tapped before grid 2, ids[0] holds the id at position 5.
        ids = new long[numSelected];

        Set<Integer> ps = selPos.keySet();
        for (int p : ps) {
            int order = selPos.get(p);
            Cursor cursor = photosAdapter.getCursor();
            cursor.moveToPosition(p);
            // Column 0 of the adapter's cursor is read as the media id of that row.
            ids[order - 1] = cursor.getLong(0);
        }

        // fill the bitmaps with the first bitmap, and then add with following images
        Bitmap bmpFirst = getBitmapById(ids[0]);
        // The first image is scaled so its shorter side equals SHORT_LENGTH, and this works both
        // down and up. For example, with SHORT_LENGTH 480, a 1920x1080 photo gets a scale of 2.25
        // and becomes 853x480. Square images take the else branch.
        int width = bmpFirst.getWidth(), height = bmpFirst.getHeight();
        float scale = 1;
        if (width > height) {
            scale = (float) height / SHORT_LENGTH;
            width = (int) (width / scale);
            height = SHORT_LENGTH;
        } else {
            scale = (float) width / SHORT_LENGTH;
            height = (int) (height / scale);
            width = SHORT_LENGTH;
        }
        // An exact match, with scale 1, keeps the decoded bitmap as is.
        if (scale != 1) {
            bmpFirst = Bitmap.createScaledBitmap(bmpFirst, width, height, true);
        }
        GlobalData.bitmaps.Add(bmpFirst);
        logAddImage(bmpFirst);

        for (int i = 1; i < ids.length; i++) {
            Bitmap b = getBitmapById(ids[i]);

            // Every later image is fitted into the first frame's size, so all frames share one
            // width and height.
            b = constrainBitmap(b, width, height);
            GlobalData.bitmaps.Add(b);
            logAddImage(b);
        }
    }

    private void logAddImage(Bitmap bmp) {
        Log.v(TAG, "Added image:(" + bmp.getWidth() + "," + bmp.getHeight() + ")");
    }

    // draws src centered into a new Bitmap of the given size;
    // sources larger than that size are scaled down to fit it, keeping their proportions
    private Bitmap constrainBitmap(Bitmap src, int width, int height) {
        Bitmap res = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int w = src.getWidth(), h =src.getHeight();
        // The larger ratio decides so that both sides fit. For a 800x480 target and a 1600x600
        // source, the ratios are 2 and 1.25, so the image is drawn at 800x300 with top 90. Smaller
        // sources (scale at most 1) are not enlarged, only centered.
        float scale = Math.max((float)w / width, (float)h / height);
        if (scale > 1 ) {
            w = (int) (w / scale);
            h = (int)(h / scale);
            assert(w<=width && h<=height);
            Log.v(TAG, "constraint:("+width+","+height+"), ("+w+","+h+")");
        }
        Canvas canvas = new Canvas(res);
        // Any area not covered by the source stays this dark grey.
        canvas.drawColor(Color.parseColor("#111111")); 	// set background color of the canvas
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        // A null source rect draws the whole source bitmap, scaled into the destination rect.
        canvas.drawBitmap(src, null, new Rect(left, top, left + w, top + h), null);

        return res;
    }

    private Bitmap getBitmapById(long id)
    {
        // Looks up the file path (the DATA column) for the id's content URI, then decodes that
        // file at full size with default options.
        Cursor c = MediaStore.Images.Media.query(resolver,
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)),
                new String[] { MediaStore.Images.Media.DATA });
        int indx = c.getColumnIndex(MediaStore.Images.Media.DATA);
        c.moveToFirst();
        String val = c.getString(indx);
        c.close();
        Log.v(TAG, "you haved selected image: " + val);

        File image = new File(val);
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        return BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
    }

    /**
     * Pairs a pick order with its tile view.
     */
    public class SelectionInfo {
        int order;
        View view;

        SelectionInfo(int order, View v) {
            this.order = order;
            this.view = v;
        }

    }
}
