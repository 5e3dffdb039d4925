// Stand-in for the app's REST server (which can't be had here): the files it serves (PDF
// documents, pictures), from stubs/server/files.
package com.elberex.stubserver;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * {@code GET files/{name}}: a file of stubs/server/files, without a token; 404 when there is none.
 */
final class StoredFiles implements Area {

    private static final String FOLDER = "stubs/server/files";

    @Override
    public Answer open(Call call) throws IOException {
        if (!call.is("GET", "files/{name}")) {
            return null;
        }
        Path file = Paths.get(FOLDER, call.param("name"));
        if (!Files.isRegularFile(file)) {
            return Answer.error(404, 404, "No file " + call.param("name"), null);
        }
        String type = URLConnection.guessContentTypeFromName(file.toString());
        return new Answer(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }
}
