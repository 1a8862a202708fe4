/*
 * Kotlin no-argument function that, when invoked, passes each file's absolute path to
 * FileUtils.deleteDirectory in list order and returns Unit.
 */
package app.removal;

import app.image.FileUtils;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class DeleteFilesAction implements Function0 {
    public final ArrayList<File> files;

    public DeleteFilesAction(ArrayList<File> files) {
        this.files = files;
    }

    @Override
    public Object invoke() {
        // The list is held by reference, so entries added before invoke are deleted too.
        Iterator<File> iterator = this.files.iterator();

        while (iterator.hasNext()) {
            FileUtils.deleteDirectory(iterator.next().getAbsolutePath());
        }

        return Unit.INSTANCE;
    }
}
