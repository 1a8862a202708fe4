/*
 * Gson type token for parsing model.json into a list of ModelDownloader.ModelData.
 */
package com.alnolix.midaza.server.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ModelLoader$2 extends TypeToken<List<ModelDownloader.ModelData>> {
    public ModelLoader$2() {
    }
}
