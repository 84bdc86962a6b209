/*
 * Checks the home screen's title text and that it uses a typeface other than the default, then
 * that each of the four buttons starts its own activity.
 */
package silver.gifcollection.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gifs.view.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void homeShowsTitleInItsFontAndEachButtonOpensItsScreen() {
        ActivityHome home = Robolectric.setupActivity(ActivityHome.class);
        TextView title = home.findViewById(R.id.txttitle);
        assertEquals("GIF Maker", title.getText().toString());
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());

        // The two arrays are parallel, so button i must start screens[i]. A new button needs its
        // screen at the same index.
        int[] buttons = {R.id.lin_createvid, R.id.lin_mywork, R.id.lin_fromlocal, R.id.gifcollection};
        Class<?>[] screens = {CameraPortraitPreview.class, MyImageViewer.class, ActivityLocalPhotosSil.class, MainActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity also removes the intent it returns, so each press is checked
            // against the intent that this press started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
