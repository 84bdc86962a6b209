/*
 * Callback that receives the parsed Gifs list, which is empty when parsing failed.
 */
package gifs.controller.async;

import java.util.ArrayList;

import gifs.ulti.Gifs;

public interface AsyncParserJSONResponse {
    void onSuccessParserJSON(ArrayList<Gifs> lstGifs);
}
