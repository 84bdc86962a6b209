package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the device's media store, which Robolectric lacks: the images of the "media"
 * authority in an SQLite table, filled from a folder whose sub-folders are the buckets. It answers
 * queries as given (so "0=0) GROUP BY (bucket_id" groups by bucket), item URIs, and serves each
 * picture file for its thumbnail.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                + " bucket_display_name TEXT, datetaken INTEGER)");
        return true;
    }

    /**
     * Adds each picture of each sub-folder of root, the sub-folder being its bucket; a picture is
     * taken when its file was last changed.
     */
    public MediaStoreProvider scan(File root) {
        for (File bucket : root.listFiles()) {
            File[] pictures = bucket.listFiles();
            if (pictures == null)
                continue;
            for (File picture : pictures) {
                ContentValues values = new ContentValues();
                values.put("_data", picture.getAbsolutePath());
                values.put("bucket_id", String.valueOf(bucket.getAbsolutePath().toLowerCase().hashCode()));
                values.put("bucket_display_name", bucket.getName());
                values.put("datetaken", picture.lastModified());
                db.insert("images", null, values);
            }
        }
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (isItem(uri)) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        // Every URI of the authority reads this one images table, whereas the device's media store
        // keeps separate tables for images, thumbnails and other media.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("images");
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // This stub reports every item as JPEG whatever its file is, where the device's media
        // store gives each image's own stored type.
        return isItem(uri) ? "image/jpeg" : "vnd.android.cursor.dir/image";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = query(uri, new String[]{"_data"}, null, null, null);
        try {
            if (!c.moveToFirst())
                throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        } finally {
            c.close();
        }
    }

    private static boolean isItem(Uri uri) {
        return TextUtils.isDigitsOnly(uri.getLastPathSegment());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the stand-in media store is read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the stand-in media store is read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the stand-in media store is read only");
    }
}
