package app.listener3;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;
import app.image.BuildVersion;
import gallery.GalleryDetailsFragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;
import app.imageutil.PermissionGroups;

// Shared by a gallery permission request and a player listener event; the holder is cast per use.
public final class PermissionRequestListener implements ListenerSet.Event, BaseQuickAdapter.OnItemClickListener {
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
        // The Android 14 check is tested first. The Android 13 result matters only when it is
        // false, and legacy permissions are used when both are false.
        String[] strArr = atLeastAndroid14 ? PermissionGroups.mediaImagesAndVisualPermissions : BuildVersion.isAtLeastAndroid13() ? PermissionGroups.readMediaImagesPermissions : PermissionGroups.legacyStoragePermissions;
        fragment.getPermissionLauncher().launch(strArr, null);
    }

    @Override // ListenerSet.Event
    public void invoke(Object obj) {
        // As an event the holder must be a PlaybackSnapshot, and only playbackState is sent.
        PlaybackSnapshot snapshot = (PlaybackSnapshot) this.holder;
        Player.Listener it = (Player.Listener) obj;
        it.onPlaybackStateChanged(snapshot.playbackState);
    }
}
