package com.elberex.downloadable;

import android.net.Uri;

/**
 * Names the file a {@link Downloadable} is saved to: by default the last path segment of its URL
 * (".../img/logo.png" gives "logo.png"). Subclasses put it into a folder.
 */
public class SimpleNamingRule {

    public String getFilenameFromDownloadable(Downloadable downloadable) {
        return Uri.parse(downloadable.getUrl()).getLastPathSegment();
    }
}
