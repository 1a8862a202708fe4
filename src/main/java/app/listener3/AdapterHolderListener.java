/*
 * Adapts one holder object to two callbacks: an adapter item click looks up the tapped item and
 * hands it to the gallery details fragment, and a listener-set event passes a snapshot's
 * playWhenReady and playbackState to onPlayerStateChanged.
 */
package app.listener3;

import android.view.View;

import com.zenvafen.filepicker.entity.ImageFile;

import com.chad.library.adapter4.BaseQuickAdapter;
import app.collections.ListUtils2;
import gallery.GalleryDetailsFragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

// Shared by a gallery item click and a player listener event; the holder is cast per use.
public final class AdapterHolderListener implements ListenerSet.Event, BaseQuickAdapter.OnItemClickListener {
    public final Object holder;

    public AdapterHolderListener(Object o) {
        this.holder = o;
    }

    @Override // adapter.BaseListAdapter.ItemClickCallback
    public void onClick(BaseQuickAdapter receiver, View view, int i) {
        // Calling onClick with a holder that is not a GalleryDetailsFragment, or invoke with one
        // that is not a PlaybackSnapshot, throws ClassCastException.
        GalleryDetailsFragment fragment = (GalleryDetailsFragment) this.holder;
        ImageFile imageFile = (ImageFile) ListUtils2.getOrNull(i, receiver.getItems());
        // A null item stops the click before the fragment is called.
        if (imageFile == null) {
            return;
        }
        fragment.processImageItemClicked(imageFile, false, view);
    }

    @Override // ListenerSet.Event
    public void invoke(Object obj) {
        PlaybackSnapshot snapshot = (PlaybackSnapshot) this.holder;
        Player.Listener it = (Player.Listener) obj;
        it.onPlayerStateChanged(snapshot.playWhenReady, snapshot.playbackState);
    }
}
