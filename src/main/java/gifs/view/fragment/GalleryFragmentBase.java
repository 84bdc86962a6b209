/*
 * Downloads text from a URL given in the fragment's arguments, parses it into GIF entries on a
 * second async step, and fills a list with their titles. The URL is read in onCreate, the ListView
 * is built in onCreateView, and loading starts in onViewCreated. The result then passes from
 * startLoading to onSuccessGetContent and on to onSuccessParserJSON. Loading waits until the view
 * exists because the last callback writes to listView.
 */
package gifs.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import gifs.controller.async.AsyncGetContent;
import gifs.controller.async.AsyncGetContentResponse;
import gifs.controller.async.AsyncParserJSON;
import gifs.controller.async.AsyncParserJSONResponse;
import gifs.ulti.Gifs;

import java.util.ArrayList;

/**
 * Fetches the content at the "bundleUrl" argument, then parses it as JSON. Each async step reports
 * back through the interface this class implements. The GIFs are listed by title, and a tap opens
 * the GIF's address.
 */
public class GalleryFragmentBase extends Fragment implements AsyncGetContentResponse, AsyncParserJSONResponse {
    private String strURL;
    private AsyncGetContent asyncGetContent;
    private AsyncParserJSON asyncParserJSON;
    private ListView listView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle. Without one, getArguments()
        // returns null and this line throws before any loading starts.
        strURL = getArguments().getString("bundleUrl");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is a bare ListView built in code, with no layout. It is kept in a field so the
        // parse callback can attach the adapter later.
        listView = new ListView(getContext());
        return listView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, after onCreateView, so listView is already set when
        // onSuccessParserJSON runs.
        startLoading();
    }

    public void startLoading() {
        asyncGetContent = new AsyncGetContent();
        // The delegate is set before execute so the download result comes back to
        // onSuccessGetContent on this fragment.
        asyncGetContent.delegate = this;
        asyncGetContent.execute(strURL);
    }

    @Override
    public void onSuccessGetContent(String s) {
        asyncParserJSON = new AsyncParserJSON();
        asyncParserJSON.response = this;
        // The downloaded text is handed to the second task, which reports back through
        // onSuccessParserJSON.
        asyncParserJSON.execute(s);
    }

    @Override
    public void onSuccessParserJSON(final ArrayList<Gifs> lstGifs) {
        // Titles are added in the same order as lstGifs, so a list position is also an index into
        // lstGifs in the click handler.
        ArrayList<String> titles = new ArrayList<String>();
        for (Gifs gif : lstGifs)
            titles.add(gif.getTitle());
        listView.setAdapter(new ArrayAdapter<String>(listView.getContext(), android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped position picks the GIF at the same index, and its address opens
                // through ACTION_VIEW. lstGifs is final so the listener can capture it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lstGifs.get(position).getUrl())));
            }
        });
    }
}
