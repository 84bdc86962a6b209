/*
 * Drives the create screen with synthetic NV21 frames. It checks that shots come out upright and
 * that Done needs at least two of them.
 */
package silver.gifcollection.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import silver.gifcollection.data.GlobalData;

/**
 * Create: shots of the preview frames that Robolectric's shadow camera delivers.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private CameraPortraitPreview camera;

    private void openCamera() throws Exception {
        ActivityHome home = Robolectric.setupActivity(ActivityHome.class);
        // Tapping the create entry on the home screen is how the camera screen opens.
        home.findViewById(R.id.lin_createvid).performClick();
        camera = Screens.open(CameraPortraitPreview.class);
    }

    /**
     * Delivers an NV21 preview frame, white where the sensor's row or column is in the first
     * half (by rows when byRows), black elsewhere, and shoots it.
     */
    private void shoot(boolean byRows) {
        int width = 640, height = 480;
        // NV21 size is a 640x480 luma plane plus half as many chroma bytes, 460800 in all.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 makes every V and U zero, so only luma decides the colour.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                nv21[y * width + x] = (byte) ((byRows ? y < height / 2 : x < width / 2) ? 235 : 16);
        // The shadow camera feeds the frame to onPreviewFrame as a real preview would.
        shadowOf(camera.camera).invokePreviewCallback(nv21);
        camera.findViewById(R.id.shoot).performClick();
    }

    private void done() throws Exception {
        Toolbar toolbar = camera.findViewById(R.id.toolbar_nav);
        // Waits until the Done item exists in the toolbar menu before pressing it.
        Screens.waitUntil(() -> toolbar.getMenu().findItem(R.id.done) != null);
        MenuItem done = toolbar.getMenu().findItem(R.id.done);
        camera.onOptionsItemSelected(done);
    }

    private static boolean white(Bitmap frame, int x, int y) {
        // Red above 200 counts as white, since the pixels are grey.
        return Color.red(frame.getPixel(x, y)) > 200;
    }

    @Test
    public void twoShotsOpenTheFramesUpright() throws Exception {
        openCamera();
        shoot(true);
        shoot(false);
        done();
        Screens.open(ActivitySelectFrameSil.class);
        assertEquals(2, GlobalData.bitmaps.GetCount());
        // Turned a quarter clockwise: the sensor's top is the frame's right, its left the top.
        Bitmap first = (Bitmap) GlobalData.bitmaps.Get(0), second = (Bitmap) GlobalData.bitmaps.Get(1);
        assertEquals(480, first.getWidth());
        assertEquals(640, first.getHeight());
        // Sensor point (x, y) lands at (479 - y, x). White rows y < 240 become x > 239, so (400,
        // 320) is white and (80, 320) is black.
        assertTrue(white(first, 400, 320) && !white(first, 80, 320));
        // White sensor columns x < 320 become rows y < 320.
        assertTrue(white(second, 240, 100) && !white(second, 240, 540));
    }

    @Test
    public void doneAfterOneShotShowsTheTip() throws Exception {
        openCamera();
        shoot(true);
        done();
        assertEquals(camera.getString(R.string.local_select_tips),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A single shot opens no next screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
