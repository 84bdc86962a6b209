/*
 * Helpers for the tests and the start runner. waitUntil pumps the main looper between short
 * sleeps, so work posted from background threads reaches the UI; started and open build on it to
 * catch and set up the next activity that the program starts. show prints a screen's visible texts
 * and draws the screen to a PNG. The helpers hold no state of their own and go only through
 * Robolectric's main looper and the application's record of started activities.
 */
package silver.gifcollection.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Drives the program under Robolectric for the start and the tests: waits for its background
 * work, opens the screens it starts, and shows a screen as text and as a PNG.
 */
public class Screens {
    /**
     * Runs the main thread's due work until done answers true, for ten seconds at most.
     */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        // The deadline is wall-clock time, since the awaited work usually runs on real background
        // threads.
        long end = System.currentTimeMillis() + 10000;
        // Idling once before the first check runs work that is already posted, so a condition that
        // is already met returns without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.call()) {
            // Fails the calling test with "timed out" once ten seconds have passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep gives background threads time to post their results, and idle then
            // runs what they posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The intent of the last screen that the program started, once there is one.
     */
    public static Intent started() throws Exception {
        // peek leaves the intent queued, so the next line can take it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so each started screen is returned only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens the screen that the program started, which must be of the given class.
     */
    public static <T extends Activity> T open(Class<T> screen) throws Exception {
        Intent intent = started();
        // Fails if the program started a screen of another class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Passing the started intent keeps its extras. setup takes the activity through create to
        // resume and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Prints the texts that the screen shows and writes a PNG of it to file.
     */
    public static void show(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        printTexts(root);
        // Math.max(1, ...) keeps createBitmap from throwing on a view that is not laid out, whose
        // size is 0.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // Creates the target folder, such as target/start, before writing.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void printTexts(View view) {
        // A view that is not visible skips its whole subtree, so texts under it are not printed.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are skipped. The depth-first walk prints texts in view-tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
