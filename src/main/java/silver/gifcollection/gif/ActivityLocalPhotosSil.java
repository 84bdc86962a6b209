/*
 * Lists rows from PhotoLibraryAdapter under a toolbar with a back arrow and a banner ad, and opens
 * ActivityBucketPhotos for the row the user taps. onCreate inflates the layout, loads the banner,
 * sets up the toolbar and looks up the list. onPostCreate runs after onCreate has finished, so the
 * list already exists there; it builds the adapter with a bitmap decoded from the loading drawable
 * and wires the item clicks. A click passes the tapped row view's tag, a bucket id string, to the
 * next screen, and onDestroy releases the banner.
 */
package silver.gifcollection.gif;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import silver.gifcollection.gif.adapter.PhotoLibraryAdapter;

public class ActivityLocalPhotosSil extends AppCompatActivity {

    private Toolbar toolbar;
    AlertDialog waitingAlertDialog;
    ListView mListView;
    private PhotoLibraryAdapter photosAdapter;
    ContentResolver resolver;
    private AdView adView;

    /**
     * This needs the content view already set, since it looks up the toolbar there. The title is
     * set before setSupportActionBar so the action bar picks it up, and the back arrow simply
     * finishes this screen.
     */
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


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.local_photo_activity_phototogifcamera);

        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
        // The banner is built in code and added to the container before loadAd starts fetching it.
        // onDestroy destroys it, so this field is set for the whole life of the screen.
        adView = new AdView(ActivityLocalPhotosSil.this, Silver_Const.FB_BANNER_PUB_ID, AdSize.BANNER_320_50);
        adViewContainer.addView(adView);
        adView.loadAd();
        setToolbar();
        mListView = findViewById(R.id.listview1);
        resolver = getContentResolver();


    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The adapter receives this decoded bitmap when it is built.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.loading);

        photosAdapter = new PhotoLibraryAdapter(ActivityLocalPhotosSil.this, bmp);
        mListView.setAdapter(photosAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View v,
                                    int position, long id) {
                // The cast expects each row view's tag to be a String bucket id; a tag of any
                // other type throws ClassCastException here.
                String bucket_id = (String) v.getTag();

                Intent intent = new Intent();
                intent.setClass(ActivityLocalPhotosSil.this,
                        ActivityBucketPhotos.class);
                // ActivityBucketPhotos reads the bucket id back under its own PARAM key.
                intent.putExtra(ActivityBucketPhotos.PARAM, bucket_id);

                startActivity(intent);
            }
        });
    }


    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
}
