/*
 * Starts the app's screen by placing a gallery fragment directly in the activity's content view,
 * with the collection's address as its argument.
 */
package gifs.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import gifs.view.fragment.GalleryFragmentBase;
import silver.gifcollection.gif.R;

/**
 * The GIF collection: shows a GalleryFragmentBase for the collection's address.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the gallery itself, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            GalleryFragmentBase gallery = new GalleryFragmentBase();
            Bundle args = new Bundle();
            args.putString("bundleUrl", getString(R.string.gif_collection_url));
            gallery.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, gallery).commit();
        }
    }
}
