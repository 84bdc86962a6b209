/*
 * Runs as one Robolectric test. It fills the media store and starts the server, captures the home
 * screen, the ad screen and, optionally, one chosen screen through Screens.show, and stops the
 * server in finally even when a step throws.
 */
package silver.gifcollection.gif;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.MediaStoreProvider;
import standin.StandInServer;

/**
 * The program's start under Robolectric, its host here, with the stand-ins of stubs/ in place: the
 * media store filled from stubs/pictures and the ad and collection server on port 80 (the hosts
 * file points their hosts at this machine). It opens ActivityHome, runs the ad service that it
 * starts, and, when -Dbutton names a home button (lin_createvid, lin_mywork, lin_fromlocal,
 * gifcollection), presses it. Each screen that opens is printed and written as a PNG to
 * target/start/.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        File out = new File("target/start");
        // The media store is filled before the home screen is created, so every screen reads it
        // already populated.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media").scan(new File("stubs/pictures"));
        StandInServer server = new StandInServer(80, new File("stubs/ads.txt"), new File("stubs/gifs")).start();
        try {
            ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
            Screens.show(home, new File(out, "home.png"));

            // Home starts MyLocalAdsService. Robolectric only records the intent and does not run
            // the service, so it is built and started by hand with that intent.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // startCommand(0, 1) passes no flags and start id 1.
            Robolectric.buildService(MyLocalAdsService.class, service).create().startCommand(0, 1);
            // Starting the service leads to AdActivityFirst, which open checks by class before it
            // is captured.
            Screens.show(Screens.open(AdActivityFirst.class), new File(out, "ads.png"));

            String button = System.getProperty("button", "");
            if (!button.isEmpty()) {
                // The -Dbutton name is looked up as an id resource. An unknown name gives id 0,
                // and no view has that id.
                home.findViewById(home.getResources().getIdentifier(button, "id", home.getPackageName())).performClick();
                // The screen's class is known only at run time, so it is loaded by name instead of
                // through Screens.open.
                FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(
                        Class.forName(Screens.started().getComponent().getClassName()).asSubclass(FragmentActivity.class)).setup().get();
                Thread.sleep(2000); // lets the screen's own loading finish
                // A condition that is always true makes waitUntil idle the main looper once,
                // running what the loading posted.
                Screens.waitUntil(() -> true);
                Screens.show(screen, new File(out, button + ".png"));
            }
        } finally {
            // Stopping in finally frees port 80 even when a step throws.
            server.stop();
        }
    }
}
