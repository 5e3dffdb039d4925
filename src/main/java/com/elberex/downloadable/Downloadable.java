package com.elberex.downloadable;

/**
 * A file the app downloads to its own storage: an item of some type and id, found at a URL.
 */
public interface Downloadable {

    int getId();

    String getType();

    String getUrl();
}
