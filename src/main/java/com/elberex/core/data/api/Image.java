package com.elberex.core.data.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A picture as the server sends it: one file for each size it comes in, keyed by the size's name.
 */
public class Image implements Serializable {

    private Map<String, ApiFile> sizes = new HashMap<>();

    public Image() {
    }

    /**
     * A picture that comes in one size, the given file.
     */
    public Image(ApiFile file) {
        sizes.put("original", file);
    }

    public boolean hasAnySize() {
        if (sizes != null) {
            for (ApiFile file : sizes.values()) {
                if (!ApiFile.isEmpty(file)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The file of the original size if it has one, else of any size; null when there is none.
     */
    public ApiFile getAnyFile() {
        if (sizes == null) {
            return null;
        }
        ApiFile original = sizes.get("original");
        if (!ApiFile.isEmpty(original)) {
            return original;
        }
        for (ApiFile file : sizes.values()) {
            if (!ApiFile.isEmpty(file)) {
                return file;
            }
        }
        return null;
    }
}
