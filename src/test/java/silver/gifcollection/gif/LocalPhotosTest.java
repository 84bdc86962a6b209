/*
 * Writes PNG pictures into a temporary folder, scans them into the media store, then drives From
 * Local through the album list, the Trip bucket's grid, numbered picks and Done. One test checks
 * that unpicking renumbers the later picks and that the picks become 720x480 frames in
 * GlobalData.bitmaps in pick order. The other checks that Done with a single pick shows a tip and
 * starts no screen. The helpers drive the main looper until each screen's background loading has
 * reached its views.
 */
package silver.gifcollection.gif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import silver.gifcollection.data.GlobalData;
import standin.MediaStoreProvider;

/**
 * From Local on a media store of two buckets: "Trip" with four pictures of
 * different shapes and colours, "Home" with one.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPhotosTest {
    /**
     * Each test gets a fresh folder that is deleted afterwards, so files and dates from one test
     * never reach the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void fillMediaStore() throws Exception {
        // Newest first in the bucket: red 600x400, green 300x600, blue 800x800, yellow 200x100.
        picture("Trip", "red", 600, 400, Color.RED, 4000);
        picture("Trip", "green", 300, 600, Color.GREEN, 3000);
        picture("Trip", "blue", 800, 800, Color.BLUE, 2000);
        picture("Trip", "yellow", 200, 100, Color.YELLOW, 1000);
        picture("Home", "white", 100, 100, Color.WHITE, 5000);
        // The provider is registered under the media authority. It scans only after every file is
        // written, so each row gets the date that picture() set.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media").scan(folder.getRoot());
    }

    private void picture(String bucket, String name, int width, int height, int color, long taken) throws Exception {
        // Each bucket is a sub-folder named after it, which is how scan assigns buckets.
        File file = new File(folder.getRoot(), bucket + "/" + name + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        // PNG at quality 100 is lossless, so every pixel keeps the exact colour that the getPixel
        // checks compare.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Set after the file is written and closed, so no later write changes it. scan reads it as
        // the date taken, and that puts the bucket newest first.
        file.setLastModified(taken);
    }

    private ActivityBucketPhotos openTrip() throws Exception {
        ActivityHome home = Robolectric.setupActivity(ActivityHome.class);
        home.findViewById(R.id.lin_fromlocal).performClick();
        // listview1 holds one row per bucket, so two children means both Trip and Home are laid
        // out.
        ListView albums = Screens.open(ActivityLocalPhotosSil.class).findViewById(R.id.listview1);
        Screens.waitUntil(() -> albums.getChildCount() == 2);
        // Largest bucket first, with its count.
        assertEquals("Trip", ((TextView) albums.getChildAt(0).findViewById(R.id.album_bucket)).getText().toString());
        assertEquals("(4)", ((TextView) albums.getChildAt(0).findViewById(R.id.album_bucket_count)).getText().toString());
        assertEquals("Home", ((TextView) albums.getChildAt(1).findViewById(R.id.album_bucket)).getText().toString());
        // Row 0 is Trip, checked above, so position 0 opens its four pictures.
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        return Screens.open(ActivityBucketPhotos.class);
    }

    private void tap(GridView grid, int position) throws Exception {
        // Waits for all four Trip cells so that a tap never lands before the grid is filled.
        Screens.waitUntil(() -> grid.getChildCount() == 4);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private String number(GridView grid, int position) throws Exception {
        // A tap renumbers the cells and requests a layout. Reading before that pass ends could
        // return the old number.
        Screens.waitUntil(() -> !grid.isLayoutRequested());
        // tvCount holds the cell's place in the pick order, or an empty text if the cell is not
        // picked.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tvCount)).getText().toString();
    }

    private void done(ActivityBucketPhotos photos) throws Exception {
        Toolbar toolbar = photos.findViewById(R.id.toolbar_nav);
        // The toolbar menu is filled after setup, so the helper waits for the done item before
        // selecting it.
        Screens.waitUntil(() -> toolbar.getMenu().findItem(R.id.done) != null);
        // The handler is called directly with the item instead of clicking a menu view.
        photos.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.done));
    }

    @Test
    public void picksInOrderRenumberAndBuildFramesOfTheFirstFramesSize() throws Exception {
        ActivityBucketPhotos photos = openTrip();
        GridView grid = photos.findViewById(R.id.gridview);
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 2);
        tap(grid, 1); // unpick green: blue becomes 2
        // Red was picked 1, green 2 and blue 3. Removing green moves blue from 3 to 2.
        assertEquals("2", number(grid, 2));
        tap(grid, 3);
        // Yellow takes the number after the two remaining picks, 3.
        assertEquals("3", number(grid, 3));
        done(photos);
        // The frames are read only after the frames screen that Done started has been opened.
        Screens.open(ActivitySelectFrameSil.class);

        // Red, blue, yellow: red's shorter side is scaled to 480, the others fitted into 720x480.
        assertEquals(3, GlobalData.bitmaps.GetCount());
        // The frames follow pick order, not bucket order. Green was unpicked, so they are red,
        // blue and yellow.
        int[] colors = {Color.RED, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 3; i++) {
            Bitmap frame = (Bitmap) GlobalData.bitmaps.Get(i);
            // Every frame takes the first frame's size. Red is 600x400, and scaling its shorter
            // side from 400 to 480 multiplies both sides by 1.2, giving 720x480.
            assertEquals(720, frame.getWidth());
            assertEquals(480, frame.getHeight());
            // The centre lies inside every placed picture. Yellow, kept at 200x100 in the middle,
            // spans x 260 to 460 and y 190 to 290, so (360, 240) is yellow while (360, 180),
            // checked last, is fill.
            assertEquals(colors[i], frame.getPixel(360, 240));
        }
        // Blue keeps its square: 480x480 in the middle, dark on both sides.
        Bitmap blue = (Bitmap) GlobalData.bitmaps.Get(1);
        // Blue's 800x800 fitted into 720x480 becomes 480x480, centred from x 120 to 600. So x 100
        // is the dark fill and x 130 is blue.
        assertEquals(Color.parseColor("#111111"), blue.getPixel(100, 240));
        assertEquals(Color.BLUE, blue.getPixel(130, 240));
        // Yellow (2:1) is smaller than the frame and stays as it is in the middle.
        assertEquals(Color.parseColor("#111111"), ((Bitmap) GlobalData.bitmaps.Get(2)).getPixel(360, 180));
    }

    @Test
    public void doneWithOnePickShowsTheTip() throws Exception {
        ActivityBucketPhotos photos = openTrip();
        tap((GridView) photos.findViewById(R.id.gridview), 0);
        done(photos);
        // With only one pick, Done shows local_select_tips in a dialog.
        assertEquals(photos.getString(R.string.local_select_tips),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The tip takes the place of the frames screen, so no activity was started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
