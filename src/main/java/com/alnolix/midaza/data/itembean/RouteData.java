/*
 * Carries a page path, a page title and an extras Bundle between Android components through a
 * Parcel. The no-argument constructor fills in empty defaults, and CREATOR rebuilds an instance
 * field by field in the order writeToParcel wrote them.
 */
package com.alnolix.midaza.data.itembean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class RouteData implements Parcelable {
    /**
     * 跳转路由 路径
     */
    public String pagePath;
    /**
     * 跳转路由 标题
     */
    public String pageTitle;
    /**
     * 任何传递的参数
     */
    public Bundle extras;

    public RouteData() {
        pagePath = "";
        pageTitle = "";
        extras = new Bundle();
    }

    // Leaves all fields unset; used when restoring from a Parcel
    public RouteData(int unused) {}

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order here (path, title, extras) must match the read order in
        // createFromParcel; swapping the two string writes on one side only would swap pagePath
        // and pageTitle on the receiving side.
        dest.writeString(this.pagePath);
        dest.writeString(this.pageTitle);
        dest.writeBundle(this.extras);
    }


    public static final Creator<RouteData> CREATOR = new Creator<RouteData>() {
        @Override
        public final RouteData createFromParcel(Parcel source) {
            RouteData bean = new RouteData(0);
            bean.pagePath=source.readString();
            bean.pageTitle=source.readString();
            // Passing this class's loader lets Parcelable values stored inside extras be
            // unmarshalled; null strings or a null bundle written earlier come back as null.
            bean.extras=source.readBundle(RouteData.class.getClassLoader());
            return bean;
        }

        @Override
        public final RouteData[] newArray(int size) {
            return new RouteData[size];
        }
    };

}
