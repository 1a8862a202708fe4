/*
 * Stores a player and, when run, passes it to the static AudioPlayer.runTask, so that call can be
 * handed to a queue or thread.
 */
package org.renrerix.codec.filter;

public final class FilterRunnable implements Runnable {
    public final AudioPlayer player;

    public FilterRunnable(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    @Override
    public final void run() {
        AudioPlayer.runTask(this.player);
    }
}
