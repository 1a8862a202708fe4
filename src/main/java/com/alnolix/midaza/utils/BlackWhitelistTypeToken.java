/*
 * Gson type token for List<ListFilterConfig>, keeping the element type when filter lists are
 * deserialized.
 */
package com.alnolix.midaza.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import explore.config.ListFilterConfig;

class BlackWhitelistTypeToken extends TypeToken<List<ListFilterConfig>> {
    public BlackWhitelistTypeToken() {
    }
}
