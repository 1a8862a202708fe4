/*
 * Accepts any File input and wraps it in a FileResource without reading it.
 */
package app.file;

import java.io.File;
import java.io.IOException;

import resource.Resource;
import app.transform.Options;
import app.transform.ResourceDecoder;

public final class FileResourceDecoder implements ResourceDecoder {
    @Override
    public final boolean handles(Object obj, Options options) throws IOException {
        // Accepts every input; an object that is not a File fails the cast with
        // ClassCastException.
        File file = (File)obj;
        return true;
    }

    @Override
    public final Resource decode(Object obj, int width, int height, Options options) throws IOException {
        File file = (File)obj;
        // width, height and options are ignored.
        return new FileResource(file);
    }
}
