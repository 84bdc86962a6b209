/*
 * Drives ActivitySelectFrameSil on three solid 40x30 frames that are put into GlobalData before
 * each test. The frame checkboxes, the reverse box and the speed bar feed both the live preview
 * and the GIF that Save or Share writes. save() follows the save screen until it starts the next
 * activity, then returns the one GIF in the output folder, which KGif decodes to check frame order
 * and delay. A leftover reverse flag is set before the screen opens, to show that opening clears
 * it.
 */
package silver.gifcollection.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import listen5.tech.gif.KGif;
import silver.gifcollection.data.GlobalData;

/**
 * Frames, preview, Save and Share on three solid frames: red, green and blue.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveGifTest {
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    private ActivitySelectFrameSil frames;

    @Before
    public void openFrames() {
        // Clears the frames and settings of an earlier test before the new frames are added.
        GlobalData.reset();
        for (int color : COLORS) {
            Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            frame.eraseColor(color);
            GlobalData.bitmaps.Add(frame);
        }
        GlobalData.reverse = true; // left from an earlier GIF
        // The activity is set up only after the frames are in place, so it builds one checkbox per
        // frame.
        frames = Robolectric.setupActivity(ActivitySelectFrameSil.class);
    }

    private CheckBox frameBox(int index) {
        // Each frame's cell in R.id.frames is a FrameLayout whose second child is its checkbox.
        // The cast depends on that layout.
        return (CheckBox) ((FrameLayout) ((LinearLayout) frames.findViewById(R.id.frames)).getChildAt(index)).getChildAt(1);
    }

    private void press(int id) throws Exception {
        Toolbar toolbar = frames.findViewById(R.id.toolbar_nav);
        // The toolbar menu is filled after setup, so the helper waits for the item before
        // selecting it.
        Screens.waitUntil(() -> toolbar.getMenu().findItem(id) != null);
        frames.onOptionsItemSelected(toolbar.getMenu().findItem(id));
    }

    /**
     * Runs the save screen that opened until it opens My Works, and gives the GIF it wrote.
     */
    private File save() throws Exception {
        ActivitySaveGifSil saving = Screens.open(ActivitySaveGifSil.class);
        // The GIF is written in the background, and the save screen starting another activity
        // marks it as written. peek leaves that intent queued, so the test can still read it.
        Screens.waitUntil(() -> shadowOf(saving).peekNextStartedActivity() != null);
        File[] gifs = new File(Environment.getExternalStorageDirectory(), "GIF for WhatsApp").listFiles();
        assertEquals(1, gifs.length);
        return gifs[0];
    }

    @Test
    public void savesTheCheckedFramesReversedAtTheChosenSpeedAndPreviewsThem() throws Exception {
        // Opening the screen cleared the reverse flag set in openFrames, and the box starts
        // unchecked.
        assertFalse(GlobalData.reverse);
        assertFalse(((CheckBox) frames.findViewById(R.id.cbxReverse)).isChecked());
        frameBox(1).setChecked(false);
        ((CheckBox) frames.findViewById(R.id.cbxReverse)).setChecked(true);
        ((SeekBar) frames.findViewById(R.id.sbrSpeed)).setProgress(3); // 4 fps

        // The preview plays blue and red in turn, never the unchecked green.
        ImageView preview = frames.findViewById(R.id.ivwPreview);
        // Progress 3 gives 4 fps, so the delay is 1000 / 4 = 250 ms. Each step idles the main
        // looper for that delay, so the preview moves on one frame, and it must differ from the
        // last one. last starts at 0, transparent, which no frame is.
        int last = 0;
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GlobalData.delay));
            int shown = ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0);
            assertNotEquals(Color.GREEN, shown);
            assertNotEquals(last, shown);
            last = shown;
        }

        // Only the checked frames are saved, reversed: red and blue become blue, then red.
        press(R.id.save);
        KGif gif = new KGif();
        gif.loadFromFile(save().getPath());
        assertEquals(2, gif.getFrameCount());
        assertEquals(Color.BLUE, gif.getFrame(0).getPixel(20, 15));
        assertEquals(Color.RED, gif.getFrame(1).getPixel(20, 15));
        // The first frame keeps the 250 ms set by the speed bar.
        assertEquals(250, gif.getDelay(0));
        // After saving, the program opens My Works.
        assertEquals(MyImageViewer.class.getName(), Screens.started().getComponent().getClassName());
    }

    @Test
    public void noFrameCheckedShowsTheTipAndOpensNothing() throws Exception {
        for (int i = 0; i < COLORS.length; i++)
            frameBox(i).setChecked(false);
        // With all three frames unchecked there is nothing to save, so select_tips shows in a
        // dialog and no screen starts.
        press(R.id.save);
        assertEquals(frames.getString(R.string.select_tips),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void shareSavesTheGifAndOffersItToOtherApps() throws Exception {
        // Share goes through the same save screen first, then starts a chooser.
        press(R.id.share);
        File gif = save();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser intent does.
        Intent send = Screens.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        // The shared stream is the file URI of the GIF that was just saved.
        assertEquals(Uri.fromFile(gif), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(gif.length() > 0);
    }
}
