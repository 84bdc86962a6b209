/*
 * Cursor adapter for a grid of the images in one MediaStore bucket, newest first by datetaken.
 * Each cell's image height is set from the static square_size, its thumbnail is loaded by image ID
 * through ImageLoader, and it shows a number when its cursor position appears in selPos. Callers
 * set square_size before cells bind and edit selPos, then refresh the adapter to show changes in
 * selection.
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

import java.util.HashMap;
import java.util.Map;

import listen5.tech.widget.ImageLoader;

import silver.gifcollection.gif.R;

public class BucketPhotoAdapter extends ResourceCursorAdapter {
    /**
     * Maps a cursor position to the number shown in that cell. Keys are positions, not image IDs,
     * so a cursor that reorders makes them mark different images.
     */
    public Map<Integer,Integer> selPos;
    private ImageLoader loader;
    Bitmap stub;
    /**
     * Static, so one value serves every instance; it stays at zero until set, which gives
     * zero-height images.
     */
    public static int square_size = 0;
    Context mContext;

    private static Cursor myCursor(Context ctx, String bucket_id) {
        String[] projection = new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String selection = MediaStore.Images.Media.BUCKET_ID + "= ?";
        String[] selectionArgs = new String[] {String.valueOf(bucket_id)};
        // bindView relies on this projection order, with column 0 as the image _ID. The bucket ID
        // is bound as a selection argument rather than put into the SQL text.
        return MediaStore.Images.Media.query(ctx.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "datetaken DESC");
    }

    public BucketPhotoAdapter(Context ctx, Cursor c, int flags, Bitmap defaultImage) {
        super(ctx, R.layout.image_item_phototogifcamera, c, false);
        loader = new ImageLoader(ctx, defaultImage);
        selPos = new HashMap<Integer,Integer>();
        this.stub = defaultImage;
        mContext = ctx;
    }

    public BucketPhotoAdapter(Context ctx, int flags, Bitmap defaultImage, String bucket_id) {
        this(ctx, myCursor(ctx, bucket_id), flags, defaultImage);
    }

    public void bindView(View v, Context ctx, Cursor c) {
        ImageView iv = v.findViewById(R.id.imageView);
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.height = square_size;
        iv.setLayoutParams(params);
        // Column 0 is _ID from the projection, and ImageLoader resolves the thumbnail from it.
        loader.displayImage(c.getLong(0), null, iv);

        final int pos = c.getPosition();
        TextView tv = v.findViewById(R.id.tvCount);
        if (selPos.containsKey(pos)) {
            tv.setText(String.valueOf(selPos.get(pos)));
            tv.setShadowLayer(2f, 2f, 2f, 0xff000000);
        } else {
            tv.setText("");
            // A cell not in selPos clears both its text and its color filter, because a recycled
            // view can still carry a previous cell's state.
            iv.setColorFilter(null);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
