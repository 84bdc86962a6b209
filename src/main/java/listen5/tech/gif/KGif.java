/*
 * Decodes a GIF file with Glide's StandardGifDecoder into lists of standalone bitmaps and their
 * delays, which are read afterwards by index. The class is also the decoder's BitmapProvider: it
 * hands the decoder freshly allocated bitmaps and arrays, and released ones are left to the
 * garbage collector.
 */
package listen5.tech.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The frames and delays of a GIF file, decoded by Glide's gifdecoder.
 */
public class KGif implements GifDecoder.BitmapProvider {
    private final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
    private final ArrayList<Integer> delays = new ArrayList<Integer>();

    /**
     * Decodes every frame of the file. A file that can't be read leaves no frames.
     */
    public void loadFromFile(String path) {
        // Clearing first lets one instance be loaded again, and leaves it empty if the read below
        // fails.
        frames.clear();
        delays.clear();
        StandardGifDecoder decoder = new StandardGifDecoder(this);
        try {
            FileInputStream in = new FileInputStream(path);
            decoder.read(in, (int) new File(path).length());
            in.close();
        } catch (IOException e) {
            return;
        }
        int count = decoder.getFrameCount();
        for (int i = 0; i < count; i++) {
            // advance must come before getNextFrame, which renders the frame that advance moved
            // to.
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            // Stopping at the first frame that can't be rendered keeps frames and delays the same
            // length.
            if (frame == null)
                break;
            // Each frame is copied into a new immutable ARGB_8888 bitmap, so the list holds its
            // own pixels apart from the decoder's.
            frames.add(frame.copy(Bitmap.Config.ARGB_8888, false));
            delays.add(decoder.getDelay(i));
        }
        decoder.clear();
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getFrame(int index) {
        return frames.get(index);
    }

    /**
     * The frame's delay in milliseconds.
     */
    public int getDelay(int index) {
        return delays.get(index);
    }

    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    public void release(Bitmap bitmap) {
    }

    public byte[] obtainByteArray(int size) {
        return new byte[size];
    }

    public void release(byte[] bytes) {
    }

    public int[] obtainIntArray(int size) {
        return new int[size];
    }

    public void release(int[] array) {
    }
}
