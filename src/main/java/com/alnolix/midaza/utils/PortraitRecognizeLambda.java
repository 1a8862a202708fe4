package com.alnolix.midaza.utils;

import java.util.List;

import app.editor2.EditorManager;

public final class PortraitRecognizeLambda implements
        Runnable {
    public final BodyAdjustLayer owner;
    public final List list;

    public PortraitRecognizeLambda(BodyAdjustLayer owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public final void run() {
        EditorManager.getInstance(this.owner.activity).controller.updateItems(this.list, false);
    }
}
