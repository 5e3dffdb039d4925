package com.elberex.downloadable.download;

import com.elberex.downloadable.Downloadable;

import java.io.File;

/**
 * Decides whether a file already downloaded for a {@link Downloadable} is still current, or must
 * be downloaded again.
 */
public interface DownloadLifecycleController {

    boolean isActual(Downloadable downloadable, File file);

    /**
     * Keeps any file once downloaded, whatever version of the item it came from.
     */
    class AlwaysActual implements DownloadLifecycleController {
        @Override
        public boolean isActual(Downloadable downloadable, File file) {
            return true;
        }
    }
}
