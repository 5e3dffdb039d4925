/*
 * Describes one training file for the downloader: the id and URL are fixed at construction, and
 * the type is the constant "trainings".
 */
package com.elberex.core.data.beans.downloadable;

import com.elberex.downloadable.Downloadable;

/**
 * A training's file to download; its type is "trainings".
 */
public class TrainingDownloadable implements Downloadable {

    private final int id;
    private final String url;

    public TrainingDownloadable(int id, String url) {
        this.id = id;
        this.url = url;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getType() {
        // The type is a constant, the same for every training file, whatever its id.
        return "trainings";
    }

    @Override
    public String getUrl() {
        return url;
    }
}
