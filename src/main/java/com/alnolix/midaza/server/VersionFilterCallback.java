/*
 * Serves two unrelated callbacks, and the meaning of first and second depends on which interface
 * is called. As an Rx consumer, first is a ListSingleton and second an ActionConsumer. As a Task
 * continuation, first is an i0_2 holder and second a String key.
 */
package com.alnolix.midaza.server;

import app.ui.edit.ActionConsumer;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.server.entity.VersionItem;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import explore.config.EffectItem;
import explore.config.ItemList;

import pk.i0_2;

import app.image.ScreenUtils;

public final class VersionFilterCallback implements io.reactivex.functions.Consumer, Continuation {
    public final Object first;
    public final Object second;

    public VersionFilterCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(Object obj) {
        ListSingleton listSingleton = (ListSingleton) first;
        ActionConsumer actionConsumer = (ActionConsumer) second;
        ItemList itemList = (ItemList) obj;
        ArrayList currentItemList = listSingleton.getItems();
        if (itemList == null) {
            return;
        }
        int versionCode = ScreenUtils.getVersionCode(AppApplication.appContext);
        // The singleton's list is cleared and refilled in place, then handed on. A null ItemList
        // returns before the list is cleared.
        currentItemList.clear();
        ArrayList<VersionItem> versionItems = (ArrayList) itemList.list;
        for (VersionItem item : versionItems) {
            // Example: with version code 120, an EffectItem starting at 118 is kept and one
            // starting at 125 is dropped. Items that are not EffectItem are always dropped.
            if (item instanceof EffectItem && versionCode >= item.getStartVersion()) {
                currentItemList.add(item);
            }
        }
        actionConsumer.accept(currentItemList);
    }

    @Override
    public Object then(Task task) {
        i0_2 holder = (i0_2) first;
        String key = (String) second;
        synchronized (holder) {
            // The key is removed while holding the holder's lock, and the task is returned
            // unchanged.
            holder.b.remove(key);
        }
        return task;
    }
}
