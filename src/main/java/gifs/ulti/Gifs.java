/*
 * Immutable pair of a GIF's title and address, built by the JSON parser from each array entry.
 */
package gifs.ulti;

/**
 * One GIF of the collection: its title and its address.
 */
public class Gifs {
    private final String title;
    private final String url;

    public Gifs(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
