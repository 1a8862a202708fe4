/*
 * Lets a render unit report back to the player: going idle sets the owner's isSet flag, and waking
 * up sends empty message 2 to the owner's main handler.
 */
package app.listener3;

public final class PlaybackCallback implements RenderUnit.Callback {
    public final PlayerInternal owner;

    public PlaybackCallback(PlayerInternal playerInternal) {
        owner = playerInternal;
    }

    @Override // player.RenderUnit.Callback
    public final void onIdle() {
        owner.isSet = true;
    }

    @Override // player.RenderUnit.Callback
    public final void onWakeup() {
        owner.mainHandler.sendEmptyMessage(2);
    }
}
