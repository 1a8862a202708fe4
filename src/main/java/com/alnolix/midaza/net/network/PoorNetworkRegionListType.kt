/*
 * Gson type token for the string list that AppUrl.getHostnames parses.
 */
package com.alnolix.midaza.net.network

import com.google.gson.reflect.TypeToken

class PoorNetworkRegionListType : TypeToken<List<String>>() {
}
