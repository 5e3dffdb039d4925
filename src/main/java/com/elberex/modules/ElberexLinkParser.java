package com.elberex.modules;

import android.net.Uri;

import java.util.List;

/**
 * Reads a web link of the form {web}/{companyId}/{module}/…: its module is the section after the
 * company id.
 */
public class ElberexLinkParser {

    private final Uri uri;

    public ElberexLinkParser(String url) {
        uri = Uri.parse(url);
    }

    public String getModule() {
        List<String> segments = uri.getPathSegments();
        return segments.size() > 1 ? segments.get(1) : null;
    }
}
