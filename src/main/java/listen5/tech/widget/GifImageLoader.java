/*
 * Builds thumbnails for saved works by decoding the first frame of each file and scaling it to 160
 * px wide. It plugs into ImageLoader through getThumbnail, with the list position used as the id.
 */
package listen5.tech.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import listen5.tech.gif.AnimatedJpeg;
import listen5.tech.gif.KGif;

/**
 * Loads the first frame of each saved work (.gif or .ajp) as its thumbnail, the way ImageLoader
 * loads the media store's thumbnails; here the id is the work's position in the list.
 */
public class GifImageLoader extends ImageLoader {
    private static final int THUMB_SIZE = 160;

    public GifImageLoader(Context context, Bitmap stub) {
        super(context, stub);
    }

    public void DisplayImage(int position, String path, ImageView imageView) {
        displayImage(position, path, imageView);
    }

    /**
     * Forgets which view shows which position, and the thumbnails cached by position, since the
     * positions change when the list is reloaded.
     */
    public void clearImageViews() {
        imageViews.clear();
        clearCache();
    }

    @Override
    Bitmap getThumbnail(long id, String path) {
        Bitmap frame = null;
        // The extension test ignores case, and every other file is decoded as a GIF.
        if (path.toLowerCase().endsWith(".ajp")) {
            AnimatedJpeg ajp = AnimatedJpeg.decode(path);
            if (ajp.getFrameCount() > 0)
                frame = ajp.getFrame(0);
        } else {
            KGif gif = new KGif();
            gif.loadFromFile(path);
            if (gif.getFrameCount() > 0)
                frame = gif.getFrame(0);
        }
        if (frame == null)
            return null;
        // Keeps the aspect ratio: 320x240 gives 160x120. A very wide frame such as 1000x5 would
        // give a height of 0, so the height is at least 1.
        int height = Math.max(1, frame.getHeight() * THUMB_SIZE / frame.getWidth());
        return Bitmap.createScaledBitmap(frame, THUMB_SIZE, height, true);
    }
}
