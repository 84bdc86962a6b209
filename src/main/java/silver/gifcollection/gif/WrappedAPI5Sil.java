/*
 * Pass-through wrappers for camera preview sizes and MediaStore image thumbnails; null options
 * give the thumbnail default decoding.
 */
package silver.gifcollection.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.provider.MediaStore;

import java.util.List;

public class WrappedAPI5Sil {
    public static List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters para) {
        return para.getSupportedPreviewSizes();
    }

    public static Bitmap getThumbnail(Context ctx, long id, int kind) {
        return MediaStore.Images.Thumbnails.getThumbnail(ctx.getContentResolver(), id, kind, null);
    }
}
