package com.elberex.downloadable.download;

import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.SimpleNamingRule;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads a {@link Downloadable} with OkHttp to the file its naming rule gives, unless a file
 * there is still current for the lifecycle controller.
 */
public class FileDownloader {

    private final OkHttpClient client;
    private final SimpleNamingRule namingRule;
    private final DownloadLifecycleController lifecycleController;

    public FileDownloader(OkHttpClient client, SimpleNamingRule namingRule,
                          DownloadLifecycleController lifecycleController) {
        this.client = client;
        this.namingRule = namingRule;
        this.lifecycleController = lifecycleController;
    }

    /**
     * Blocks until the file is there and returns it. The body goes to a ".part" file first, so a
     * failed download leaves no partial file under the final name.
     */
    public File download(Downloadable downloadable) throws IOException {
        File file = new File(namingRule.getFilenameFromDownloadable(downloadable));
        if (file.exists() && lifecycleController.isActual(downloadable, file)) {
            return file;
        }
        Request request = new Request.Builder().url(downloadable.getUrl()).build();
        File part = new File(file.getPath() + ".part");
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + downloadable.getUrl());
            }
            File folder = file.getParentFile();
            if (folder != null) {
                folder.mkdirs();
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                sink.writeAll(response.body().source());
            }
        }
        if (!part.renameTo(file)) {
            part.delete();
            throw new IOException("Cannot write " + file);
        }
        return file;
    }
}
