/*
 * Runnable that, when run, gets the EditorManager for the owner's activity and calls its layer
 * manager's hideItems with the stored list and false.
 */
package com.alnolix.midaza.utils;

import java.util.List;

import app.editor2.EditorManager;

public final class PortraitRecognizeLambda implements
        Runnable {
    public final MergeDialogController owner;
    public final List list;

    public PortraitRecognizeLambda(MergeDialogController owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public final void run() {
        EditorManager.getInstance(this.owner.getActivity()).layerManager.hideItems(this.list, false);
    }
}
