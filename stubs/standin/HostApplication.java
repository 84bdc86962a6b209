package standin;

import android.app.Application;
import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * The application object of the Robolectric host (robolectric.properties names it). Robolectric's
 * native graphics look up their JNI classes on first use, and that lookup aborts the JVM when
 * several threads (such as the image loaders' four) make it at once; one use here, on the main
 * thread, makes it before any of them.
 */
public class HostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }
}
