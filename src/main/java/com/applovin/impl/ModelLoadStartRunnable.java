package com.applovin.impl;

import com.alnolix.midaza.server.model.ModelDownloader;

import java.util.ArrayList;

import app.ai.TouchModelManager;

/**
 * The program's own runnable under this name (not AppLovin's). Kind 2: tells every listener of
 * the touch model manager that the model load started.
 */
public final class ModelLoadStartRunnable implements Runnable {
    private final Object target;
    private final int kind;

    public ModelLoadStartRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (kind == 2) {
            TouchModelManager manager = (TouchModelManager) target;
            for (ModelDownloader.DownloadListener listener : (ArrayList<ModelDownloader.DownloadListener>) (ArrayList<?>) manager.getListeners()) {
                listener.onStart();
            }
        }
    }
}
