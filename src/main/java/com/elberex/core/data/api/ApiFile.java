package com.elberex.core.data.api;

import java.io.Serializable;

/**
 * A file on the server: its URL and size. A file without a URL is empty.
 */
public class ApiFile implements Serializable {

    private String url;

    private int size;

    private String name;

    public ApiFile(String url, int size) {
        this.url = url;
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The file's name as the server gives it; may be null.
     */
    public String getName() {
        return name;
    }

    public boolean isEmpty() {
        return url == null || url.isEmpty();
    }

    /**
     * True for a missing file as well as for an empty one.
     */
    public static boolean isEmpty(ApiFile file) {
        return file == null || file.isEmpty();
    }
}
