/*
 * Turns downloaded JSON text into a list of Gifs on a worker thread. It always hands the list,
 * possibly empty, to the response, which must be set before execute().
 */
package gifs.controller.async;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import gifs.ulti.Gifs;

/**
 * Parses the collection's JSON, an array of {"title", "url"} objects, off the main thread. Text
 * that is not such an array gives an empty list.
 */
public class AsyncParserJSON extends AsyncTask<String, Void, ArrayList<Gifs>> {
    public AsyncParserJSONResponse response;

    @Override
    protected ArrayList<Gifs> doInBackground(String... texts) {
        ArrayList<Gifs> gifs = new ArrayList<Gifs>();
        try {
            JSONArray array = new JSONArray(texts[0]);
            for (int i = 0; i < array.length(); i++) {
                JSONObject gif = array.getJSONObject(i);
                gifs.add(new Gifs(gif.getString("title"), gif.getString("url")));
            }
        } catch (JSONException e) {
            // One bad entry, such as an object without "url", discards the entries already read,
            // so the result is all or nothing.
            gifs.clear();
        }
        return gifs;
    }

    @Override
    protected void onPostExecute(ArrayList<Gifs> gifs) {
        response.onSuccessParserJSON(gifs);
    }
}
