/*
 * Builds startup tasks from class names by reflection. createTask loads the named class and
 * requires it to extend ContrastFilter. It then calls the class's one-argument Context constructor
 * with target cast to AppApplication.
 */
package com.alnolix.midaza.startup;

import android.content.Context;

import com.alnolix.midaza.AppApplication;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;

import logging.Logger2;

import task.ContrastFilter;

public final class StartupTaskCreator {
    public final Object target;

    public StartupTaskCreator(AppApplication application) {
        this.target = application;
    }

    public StartupTaskCreator() {
        this.target = new LinkedHashMap();
    }

    public ContrastFilter createTask(String task) {
        Logger2.log("StartupTaskCreator", "createTask: ".concat(task));
        try {
            Class<?> cls = Class.forName(task);
            Class<?>[] clsArr = new Class[1];
            clsArr[0] = Context.class;
            Constructor<? extends ContrastFilter> declaredConstructor = cls.asSubclass(ContrastFilter.class).getDeclaredConstructor(clsArr);
            // Allows constructors that are not public, since the tasks are created by name rather
            // than by direct calls.
            declaredConstructor.setAccessible(true);
            return declaredConstructor.newInstance((AppApplication) this.target);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
