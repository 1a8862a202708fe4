/*
 * Gson-mapped remote config for the "explore more" feature. It holds separate on/off flags and app
 * lists for the main list and the settings list, plus a version number.
 */
package explore.config;

import com.alnolix.midaza.server.entity.ExploreMoreApp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class ExploreMoreConfig {

    /**
     * Integer flags as sent in the JSON; this class does not decide which values mean on.
     */
    @SerializedName("enable")
    private int enable;

    @SerializedName("settingEnable")
    private int settingEnable;

    @SerializedName("appList")
    private List<ExploreMoreApp> appList;

    @SerializedName("settingAppList")
    private List<ExploreMoreApp> settingAppList;

    @SerializedName("version")
    private int version;

    /**
     * The no-argument constructor lets Gson build the object before filling fields from JSON keys.
     */
    public ExploreMoreConfig() {
    }

    public final int getEnable() {
        return this.enable;
    }

    public final List<ExploreMoreApp> getAppList() {
        return this.appList;
    }

    public final int getSettingEnable() {
        return this.settingEnable;
    }

    public final List<ExploreMoreApp> getSettingAppList() {
        return this.settingAppList;
    }

    /**
     * Null and empty both count as no list, so callers can skip the null check.
     */
    public final boolean hasSettingAppList() {
        List<ExploreMoreApp> list = this.settingAppList;
        return list != null && !list.isEmpty();
    }

    public final boolean hasAppList() {
        List<ExploreMoreApp> list = this.appList;
        return list != null && !list.isEmpty();
    }

    public final void setEnable(int i) {
        this.enable = i;
    }

    /**
     * The setters take a raw `ArrayList` and store the reference itself.
     */
    public final void setAppList(ArrayList arrayList) {
        this.appList = arrayList;
    }

    public final void setSettingEnable(int i) {
        this.settingEnable = i;
    }

    public final void setSettingAppList(ArrayList arrayList) {
        this.settingAppList = arrayList;
    }

    public final void setVersion(int i) {
        this.version = i;
    }
}
