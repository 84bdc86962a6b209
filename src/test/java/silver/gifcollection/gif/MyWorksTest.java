/*
 * Writes work files as the program reads them, then opens them. A GIF encoded into the
 * Silver_Const.PHOTO_ALBUM folder must show in MyImageViewer's grid with its first frame as the
 * thumbnail, and reopen into three frames with its delay. A hand-built .ajp file must load through
 * GlobalData.openWorkFile into its frames and delay, and an empty path must leave no frames.
 */
package silver.gifcollection.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import silver.gifcollection.data.GlobalData;

/**
 * My Works: the saved works listed and re-opened for editing.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {
    /**
     * Solid 40x30 frames let any pixel stand for the whole frame; (20, 15) is their centre.
     */
    private static Bitmap solid(int color) {
        Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        frame.eraseColor(color);
        return frame;
    }

    @Test
    public void aSavedGifShowsInMyWorksAndReopensWithItsFrames() throws Exception {
        // The GIF goes into the album folder under external storage, where MyImageViewer lists it
        // from.
        File album = new File(Environment.getExternalStorageDirectory(), Silver_Const.PHOTO_ALBUM);
        album.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(album, "Square_01012026_120000.gif"));
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        // setDelay takes milliseconds, and 200 is the value later read back into GlobalData.delay.
        encoder.setDelay(200);
        encoder.start(out);
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE})
            encoder.addFrame(solid(color));
        encoder.finish();
        out.close();

        ActivityHome home = Robolectric.setupActivity(ActivityHome.class);
        home.findViewById(R.id.lin_mywork).performClick();
        GridView grid = Screens.open(MyImageViewer.class).findViewById(R.id.gridview);
        // One file in the album gives exactly one cell.
        Screens.waitUntil(() -> grid.getChildCount() == 1);
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.imgFrame);
        // The thumbnail loads in the background, so the wait runs until it shows red, the first
        // frame's colour.
        Screens.waitUntil(() -> ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(5, 5) == Color.RED);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Tapping the work sets GlobalData.delay from the file before the frames screen opens.
        assertEquals(200, GlobalData.delay);
        Screens.open(ActivitySelectFrameSil.class);
        assertEquals(3, GlobalData.bitmaps.GetCount());
        // Frame order is kept: index 2 is blue, the third colour encoded.
        assertEquals(Color.BLUE, ((Bitmap) GlobalData.bitmaps.Get(2)).getPixel(20, 15));
    }

    @Test
    public void anAjpWorkOpensTheSameWayAndAnEmptyPathLeavesNoFrames() throws Exception {
        // The .ajp layout written here is an int frame count, then for each frame an int delay, an
        // int byte length and that many JPEG bytes. All ints are big-endian, as DataOutputStream
        // writes them.
        File ajp = new File(Environment.getExternalStorageDirectory(), "work.ajp");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(ajp));
        out.writeInt(2);
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            solid(color).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
            out.writeInt(150);
            out.writeInt(jpeg.size());
            out.write(jpeg.toByteArray());
        }
        out.close();

        // openWorkFile is called directly, without any screen.
        GlobalData.openWorkFile(ajp.getPath());
        assertEquals(2, GlobalData.bitmaps.GetCount());
        // Both frames were written with 150, which comes back as the delay.
        assertEquals(150, GlobalData.delay);
        int blue = ((Bitmap) GlobalData.bitmaps.Get(1)).getPixel(20, 15);
        // JPEG is lossy, so blue is checked by channel ranges instead of an exact colour.
        assertTrue(Color.blue(blue) > 200 && Color.red(blue) < 50);

        // An empty path clears the two frames left by the call above, so the count drops from 2 to
        // 0.
        GlobalData.openWorkFile("");
        assertEquals(0, GlobalData.bitmaps.GetCount());
    }
}
