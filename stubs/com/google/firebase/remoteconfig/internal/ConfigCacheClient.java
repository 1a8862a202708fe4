// Stand-in for Firebase Remote Config's internal ConfigCacheClient: holds the cached container task.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;

public class ConfigCacheClient {
    public Task<ConfigContainer> cachedContainerTask;
}
