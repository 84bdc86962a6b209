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
    private final ImageOptions options = new ImageOptions();

    /**
     * The delay of each following frame, in milliseconds.
     */
    public void setDelay(int ms) {
        options.setDelay(ms, TimeUnit.MILLISECONDS);
    }

    public boolean start(OutputStream os) {
        out = os;
        encoder = null;
        return true;
    }

    public boolean addFrame(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] rgb = new int[width * height];
        bitmap.getPixels(rgb, 0, width, 0, 0, width, height);
        try {
            if (encoder == null)
                encoder = new GifEncoder(out, width, height, 0); // loop count 0: loops for ever
            encoder.addImage(rgb, width, options);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        try {
            if (encoder != null)
                encoder.finishEncoding();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
