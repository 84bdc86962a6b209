/*
 * Tests the ads flow end to end: a local server answers the service that ActivityHome starts, and
 * the tests check which screen opens and what it lists. Each ads test starts its own server on
 * port 80 and stops it afterwards, so the port is free for the next test.
 */
package silver.gifcollection.gif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import standin.StandInServer;

/**
 * Cross-promotion: the service that ActivityHome starts, against an ad server on this
 * machine; and the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * null when no server runs, so stopServer skips it.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
    }

    /**
     * Serves count apps and the asking app's own entry.
     */
    private void serveApps(int count) throws Exception {
        File ads = folder.newFile("ads.txt");
        FileWriter out = new FileWriter(ads);
        // Lines have the form name|package|icon, and the first one carries the app's own package.
        out.write("Me|" + Silver_Const.APP_PACKAGE + "|me.png\n");
        for (int i = 1; i <= count; i++)
            out.write("App " + i + "|com.example.app" + i + "|app" + i + ".png\n");
        out.close();
        // Started on port 80 with the ads file and the folder that holds it.
        server = new StandInServer(80, ads, folder.getRoot()).start();
    }

    /**
     * Starts ActivityHome, runs the service it starts and waits until the fetch is over.
     */
    private void startHome() throws Exception {
        Robolectric.setupActivity(ActivityHome.class);
        // The service intent that ActivityHome started is taken from the shadow application and
        // run by hand, since Robolectric only records started services.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MyLocalAdsService.class, service).create().startCommand(0, 1);
        CountDownLatch fetched = new CountDownLatch(1);
        // A countdown queued on the serial executor runs only after every task queued before it,
        // so await returns once that earlier background work is done.
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        fetched.await();
        // Runs the main-thread work posted meanwhile, such as results delivered back to the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreThan170AppsOpenTheAdsScreenListingThemAndATapOpensTheStorePage() throws Exception {
        serveApps(171);
        startHome();
        AdActivityFirst ads = Screens.open(AdActivityFirst.class);
        ListView apps = (ListView) ((ViewGroup) ads.findViewById(android.R.id.content)).getChildAt(0);
        // 171 rows for 172 served lines: the app's own entry is not listed.
        assertEquals(171, apps.getAdapter().getCount());
        assertEquals("App 1", apps.getAdapter().getItem(0));
        // Taps the first row; the test expects a store address carrying that app's package.
        apps.performItemClick(null, 0, 0);
        assertEquals("market://details?id=com.example.app1", Screens.started().getDataString());
    }

    @Test
    public void only170AppsOrAnAnswerWhoseSuccessIsNot1OpenNothing() throws Exception {
        serveApps(170);
        startHome();
        // With exactly 170 apps, no screen is started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Stopped and cleared here, so port 80 is free for the next server and stopServer does not
        // stop it again.
        server.stop();
        server = null;

        StringBuilder apps = new StringBuilder();
        for (int i = 1; i <= 171; i++)
            apps.append(i > 1 ? "," : "").append("{\"app_name\":\"App ").append(i).append("\",\"package_name\":\"p").append(i).append("\",\"app_icon\":\"\"}");
        // There are enough apps, but success 0 must still open nothing.
        byte[] answer = ("{\"success\":0,\"data\":[" + apps + "]}").getBytes("UTF-8");
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        failing.createContext("/", exchange -> {
            // The length sent matches the body, so the client reads exactly the answer.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        failing.start();
        try {
            startHome();
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Stopped in finally, so the port is freed even when the assertion fails.
            failing.stop(0);
        }
    }

    @Test
    public void preferencesSaveAndLoadThroughTheApplicationThatTheStartHandsOn() {
        // ActivityHome is set up first, so the application object is handed on before DataUtility
        // is used.
        Robolectric.setupActivity(ActivityHome.class);
        DataUtility.saveIntData("settings", "count", 7);
        DataUtility.saveStringData("settings", "name", "gif");
        DataUtility.saveBooleanData("settings", "sound", true);
        assertEquals(7, DataUtility.loadIntData("settings", "count", 0));
        assertEquals("gif", DataUtility.loadStringData("settings", "name", null));
        assertEquals(true, DataUtility.loadBooleanData("settings", "sound", false));
        // A key that was never saved gives back the default passed in.
        assertEquals(-1, DataUtility.loadIntData("settings", "missing", -1));
    }
}
