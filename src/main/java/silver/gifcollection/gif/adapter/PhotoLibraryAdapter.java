/*
 * Cursor adapter listing image albums: one row per MediaStore bucket with a cover thumbnail, the
 * bucket name and its image count, largest album first. Each row's view tag holds the bucket ID,
 * the value BucketPhotoAdapter's bucket constructor takes.
 */
package silver.gifcollection.gif.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import listen5.tech.widget.ImageLoader;

import silver.gifcollection.gif.R;

public class PhotoLibraryAdapter extends ResourceCursorAdapter {
    private ImageLoader loader;
    Bitmap stub;
    public static int square_size = 0; 
    Context mContext;

    private static Cursor myCursor(Context ctx) {
        String[] projection = new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "count(*)"};
        // The provider wraps the selection in parentheses, so the SQL becomes WHERE (0=0) GROUP BY
        // (bucket_id). count(*), the fourth column, is then the number of images per bucket, and
        // _ID comes from one row of each group.
        return MediaStore.Images.Media.query(ctx.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "0=0) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID, null, "count(*) DESC");
    }

    public PhotoLibraryAdapter(Context ctx, Cursor c, Bitmap defaultImage) {
        super(ctx, R.layout.album_list_item_phototogifcamera, c, false);
        loader = new ImageLoader(ctx, defaultImage);
        this.stub = defaultImage;
        mContext = ctx;
    }

    public PhotoLibraryAdapter(Context ctx, Bitmap defaultImage) {
        this(ctx, myCursor(ctx), defaultImage);
    }

    public void bindView(View v, Context ctx, Cursor c) {
        ImageView iv = v.findViewById(R.id.album_image);
        loader.displayImage(c.getLong(0), null, iv);
        TextView tv = v.findViewById(R.id.album_bucket);
        String bucket = c.getString(2);
        tv.setText(bucket);
        tv = v.findViewById(R.id.album_bucket_count);
        // Column 3 is count(*), so a bucket of 42 images shows "(42)".
        tv.setText("(" + c.getInt(3) + ")");
        String bucket_id = c.getString(1);
        // The tag lets a click handler get the bucket ID without reading the cursor again.
        v.setTag(bucket_id);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}
}
