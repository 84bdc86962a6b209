/*
 * Fetches the whole body at an address on a worker thread and decodes it as UTF-8 text. Back on
 * the main thread it passes the text to the delegate, which must be set before execute(). Any I/O
 * failure, including a malformed address, ends quietly with no callback.
 */
package gifs.controller.async;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the text at an address off the main thread and hands it to the delegate. A failed
 * download calls nothing.
 */
public class AsyncGetContent extends AsyncTask<String, Void, String> {
    public AsyncGetContentResponse delegate;

    @Override
    protected String doInBackground(String... urls) {
        try {
            InputStream in = new URL(urls[0]).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        if (s != null)
            delegate.onSuccessGetContent(s);
    }
}
