package app.removal;

import app.image.FileUtils;

import dp.g0_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import qp.a_2;

/**
 * Deletes every listed path with FileUtils.deleteDirectory, in list order. If one deletion throws,
 * the remaining paths are skipped.
 */
public final class DeleteFilesAction implements a_2 {
    public final ArrayList<File> files;

    public DeleteFilesAction(ArrayList<File> files) {
        this.files = files;
    }

    @Override
    public Object invoke() {
        Iterator<File> iterator = this.files.iterator();

        while (iterator.hasNext()) {
            FileUtils.deleteDirectory(iterator.next().getAbsolutePath());
        }

        return g0_2.a;
    }
}
