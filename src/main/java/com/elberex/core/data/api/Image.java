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
}
