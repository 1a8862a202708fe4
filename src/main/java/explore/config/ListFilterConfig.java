/*
 * Gson-mapped pair of string lists read from the "blacklist" and "whitelist" JSON keys; either may
 * be null.
 */
package explore.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ListFilterConfig {

    @SerializedName("blacklist")
    public List<String> blacklist;

    @SerializedName("whitelist")
    public List<String> whitelist;

    public ListFilterConfig() {
    }
}
