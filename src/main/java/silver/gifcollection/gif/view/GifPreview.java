/*
 * Schedules itself on the main thread's Handler, so every frame change runs on the UI thread. It
 * keeps reposting until stop() is called.
 */
package silver.gifcollection.gif.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import listen5.tech.util.List;

import silver.gifcollection.data.GlobalData;

/**
 * Plays the selected frames of GlobalData.bitmaps in an ImageView, one frame every GlobalData.delay
 * ms, in the order GlobalData.reverse asks for. The selection, speed and direction are read at each
 * frame, so changes show at once.
 */
public class GifPreview implements Runnable {
    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The number of frames played since start(), counted in the playing direction.
     */
    private int step = -1;

    public GifPreview(ImageView imageView) {
        this.imageView = imageView;
    }

    public void start() {
        // Removing pending runs first keeps a single loop going even when start is called twice.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    public void run() {
        List bitmaps = GlobalData.bitmaps;
        // Taking the smaller size keeps indexes valid when the two lists differ in length.
        int count = Math.min(bitmaps.GetCount(), GlobalData.selections.GetCount());
        // Moves on to the next selected frame; with none selected the view keeps its image.
        for (int tries = 0; tries < count; tries++) {
            step = (step + 1) % count;
            // Example: count 3 with selections true, false, true. Going forwards, runs show 0,
            // then 2 (1 is skipped within the same run), then 0 again. Reversed, step 0 maps to
            // index 2.
            int index = GlobalData.reverse ? count - 1 - step : step;
            if ((Boolean) GlobalData.selections.Get(index)) {
                imageView.setImageBitmap((Bitmap) bitmaps.Get(index));
                break;
            }
        }
        // Reposted even when nothing is shown, so selecting a frame later starts playback.
        handler.postDelayed(this, GlobalData.delay);
    }
}
