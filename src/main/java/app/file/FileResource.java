/*
 * Wraps a non-null File as a Resource whose get returns that same File.
 */
package app.file;

import app.util.Preconditions;

import java.io.File;

import resource.Resource;

public final class FileResource implements Resource {
    public final File file;

    public FileResource(File file) {
        Preconditions.checkNotNull(file, "Argument must not be null");
        this.file = file;
    }

    @Override
    public final void recycle() {}

    @Override
    public final Class<File> getResourceClass() {
        return (Class<File>) this.file.getClass();
    }

    @Override
    public final Object get() {
        return this.file;
    }

    @Override
    public final int getSize() {
        // Reports 1 whatever the file's length.
        return 1;
    }
}
