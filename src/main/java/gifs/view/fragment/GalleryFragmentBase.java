package gifs.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import gifs.controller.async.AsyncGetContent;
import gifs.controller.async.AsyncGetContentResponse;
import gifs.controller.async.AsyncParserJSON;
import gifs.controller.async.AsyncParserJSONResponse;
import gifs.ulti.Gifs;

import java.util.ArrayList;

/**
 * Fetches the content at the "bundleUrl" argument, then parses it as JSON. Each async step reports
 * back through the interface this class implements.
 */
public class GalleryFragmentBase extends Fragment implements AsyncGetContentResponse, AsyncParserJSONResponse {
    private String strURL;
    private AsyncGetContent asyncGetContent;
    private AsyncParserJSON asyncParserJSON;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, or getArguments() returns null and
        // this line throws.
        strURL = getArguments().getString("bundleUrl");
    }

    public void startLoading() {
        asyncGetContent = new AsyncGetContent();
        asyncGetContent.delegate = this;
        asyncGetContent.execute(strURL);
    }

    @Override
    public void onSuccessGetContent(String s) {
        // Parsing starts only after the download succeeds and is given the raw content string.
        asyncParserJSON = new AsyncParserJSON();
        asyncParserJSON.response = this;
        asyncParserJSON.execute(s);
    }

    @Override
    public void onSuccessParserJSON(ArrayList<Gifs> lstGifs) {

    }
}
