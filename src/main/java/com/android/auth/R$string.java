/*
 * Integer identifiers for two string resources.
 */
package com.android.auth;

public final class R$string {
    public static final int huawei_app_id = 2131952315;
    public static final int integrity_project_number = 2131952332;

    private R$string() {
    }
}
