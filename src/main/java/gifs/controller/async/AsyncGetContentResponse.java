/*
 * Callback that receives the downloaded text after a successful fetch.
 */
package gifs.controller.async;

public interface AsyncGetContentResponse {
    void onSuccessGetContent(String s);
}
