package explore.config;

import json.FieldKey;

import java.util.List;

/**
 * Blacklist and whitelist string lists bound to JSON keys of the same names.
 */
public final class ListFilterConfig {

    @FieldKey("blacklist")
    public List<String> blacklist;

    @FieldKey("whitelist")
    public List<String> whitelist;

    public ListFilterConfig() {
    }
}
