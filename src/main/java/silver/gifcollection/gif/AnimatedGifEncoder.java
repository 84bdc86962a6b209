/*
 * Collects bitmaps into an animated GIF written to a caller's stream. The order of calls is start,
 * optional setDelay calls, addFrame for each frame, then finish. The stream is never closed here,
 * so the caller keeps ownership of it.
 */
package silver.gifcollection.gif;

import android.graphics.Bitmap;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Writes frames as a looping animated GIF, handing the encoding on to com.squareup.gifencoder. The
 * first frame sets the size of the image.
 */
public class AnimatedGifEncoder {
    private OutputStream out;
    private GifEncoder encoder;
    /**
     * One options object serves every frame, so a delay stays in force until it is changed.
     */
    private final ImageOptions options = new ImageOptions();

    /**
     * The delay of each following frame, in milliseconds.
     */
    public void setDelay(int ms) {
        options.setDelay(ms, TimeUnit.MILLISECONDS);
    }

    public void start(OutputStream os) {
        out = os;
        // Dropping the encoder makes the next frame's size define the new GIF.
        encoder = null;
    }

    /**
     * Adds the frame; a write that fails leaves the GIF without it.
     */
    public void addFrame(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // getPixels fills one ARGB int per pixel, row by row, with a stride of width.
        int[] rgb = new int[width * height];
        bitmap.getPixels(rgb, 0, width, 0, 0, width, height);
        try {
            if (encoder == null)
                encoder = new GifEncoder(out, width, height, 0); // loop count 0: loops for ever
            encoder.addImage(rgb, width, options);
        } catch (IOException e) {
        }
    }

    public void finish() {
        try {
            if (encoder != null)
                encoder.finishEncoding();
        } catch (IOException e) {
        }
    }
}
