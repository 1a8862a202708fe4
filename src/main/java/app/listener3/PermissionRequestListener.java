package app.listener3;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;
import app.image.BuildVersion;
import gallery.GalleryDetailsFragment;
import mediautil.ListenerRegistry;
import permissions.UpgradeAsker;

// Shared by a gallery permission request and a player listener event; the holder is cast per use.
public final class PermissionRequestListener implements ListenerRegistry.Event, BaseQuickAdapter.OnItemClickListener {
    public final Object holder;

    public PermissionRequestListener(Object o) {
        this.holder = o;
    }

    @Override // adapter.BaseListAdapter.ItemClickCallback
    public void onClick(BaseQuickAdapter baseListAdapter, View view, int i) {
        // As an item-click callback the holder must be a GalleryDetailsFragment. The clicked
        // position is ignored.
        GalleryDetailsFragment fragment = (GalleryDetailsFragment) this.holder;
        boolean atLeastAndroid14 = BuildVersion.isAtLeastAndroid14();
        // The Android 13 check is tested first. The Android 14 result matters only when it is
        // false, and legacy permissions are used when both are false.
        String[] strArr = BuildVersion.isAtLeastAndroid13() ? UpgradeAsker.primaryPermissions : atLeastAndroid14 ? UpgradeAsker.fallbackPermissions : UpgradeAsker.legacyPermissions;
        fragment.permissionLauncher.launch(strArr, null);
    }

    @Override // mediautil.ListenerRegistry.Event
    public void invoke(Object obj) {
        // As an event the holder must be a PlaybackSnapshot, and only playbackState is sent.
        PlaybackSnapshot snapshot = (PlaybackSnapshot) this.holder;
        PlayerEvents.Listener it = (PlayerEvents.Listener) obj;
        it.onPlaybackStateChanged(snapshot.playbackState);
    }
}
