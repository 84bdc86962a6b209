/*
 * Checks the GIF Collection screen against a local server that is started on port 80 before each
 * test and stopped after it. The first test goes from the home button to MainActivity's list and
 * opens one title as a view intent. The second points a gallery fragment at a single GIF file
 * instead of the collection listing, and requires an empty list with the activity still open.
 */
package silver.gifcollection.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import gifs.view.activity.MainActivity;
import gifs.view.fragment.GalleryFragmentBase;
import standin.StandInServer;

/**
 * GIF Collection against the stand-in server holding stubs/gifs' two GIFs.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(80, new File("stubs/ads.txt"), new File("stubs/gifs")).start();
    }

    @After
    public void stopServer() {
        // Stopping after each test frees port 80, so the next test's startServer can bind it
        // again.
        server.stop();
    }

    private static ListView list(MainActivity activity) throws Exception {
        // The list is the root view of the first fragment, so the cast only holds while that
        // fragment's view is a ListView.
        ListView list = (ListView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        // The adapter is set once the background load ends. Until then the main looper is driven,
        // with a limit of ten seconds.
        Screens.waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void listsTheServersGifsByTitleAndOpensOne() throws Exception {
        ActivityHome home = Robolectric.setupActivity(ActivityHome.class);
        home.findViewById(R.id.gifcollection).performClick();
        ListView list = list(Screens.open(MainActivity.class));
        assertEquals(2, list.getAdapter().getCount());
        // The order of the two titles is not relied on. If item 0 is Blink, blink is 0 and Traffic
        // light must be item 1; otherwise blink is 1.
        int blink = "Blink".equals(list.getAdapter().getItem(0)) ? 0 : 1;
        assertEquals("Traffic light", list.getAdapter().getItem(1 - blink));

        // No view is passed. Position and id are both the index of Blink.
        list.performItemClick(null, blink, blink);
        Intent view = Screens.started();
        // The tapped GIF is handed on as a view intent on its server URL.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/gifs/Blink.gif", view.getDataString());
    }

    @Test
    public void anAnswerThatIsNotTheCollectionLeavesTheListEmpty() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GalleryFragmentBase gallery = new GalleryFragmentBase();
        Bundle args = new Bundle();
        args.putString("bundleUrl", "http://localhost/gifs/Blink.gif");
        gallery.setArguments(args);
        // commitNow attaches the fragment at once, so its view exists when list() reads it.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, gallery).commitNow();
        assertEquals(0, list(activity).getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }
}
