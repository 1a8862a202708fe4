// Stand-in for the AdMob API's ResponseInfo: the loaded adapter and response extras.
package com.google.android.gms.ads;

import android.os.Bundle;

public interface ResponseInfo {
    AdapterResponseInfo getLoadedAdapterResponseInfo();

    Bundle getResponseExtras();
}
