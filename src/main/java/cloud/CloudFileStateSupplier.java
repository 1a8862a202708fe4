package cloud;

import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState;

import qp.a_2;

/**
 * Each invoke returns PCloudStorageFileState.create().
 */
public final class CloudFileStateSupplier implements a_2 {
    @Override
    public final Object invoke() {
        return PCloudStorageFileState.create();
    }
}
