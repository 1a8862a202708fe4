/*
 * Kotlin Function0 that returns the result of PCloudStorageFileState.create() each time it is
 * invoked.
 */
package cloud;

import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState;

import kotlin.jvm.functions.Function0;

public final class CloudFileStateSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return PCloudStorageFileState.create();
    }
}
