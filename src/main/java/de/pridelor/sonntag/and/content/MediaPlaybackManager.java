package de.pridelor.sonntag.and.content;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Lets one audio overlay play at a time: when one starts, the one playing before is stopped.
 */
@Singleton
public class MediaPlaybackManager {
    public interface Playback
    {
        void stopPlayback();
    }

    @Inject
    public MediaPlaybackManager()
    {
    }

    /**
     * Called when the playback starts; stops the other one playing, if any.
     */
    public synchronized void onPlaybackStarted(Playback playback)
    {
        // _playing is switched before the old playback is stopped. If the old one's stopPlayback
        // reports onPlaybackStopped, the new one is not cleared. Starting the same playback again
        // stops nothing.
        Playback previous = _playing;
        _playing = playback;
        if (previous != null && previous != playback)
        {
            previous.stopPlayback();
        }
    }

    /**
     * Called when the playback stops by itself or is stopped.
     */
    public synchronized void onPlaybackStopped(Playback playback)
    {
        // A stop from a playback that was already replaced leaves the current one alone.
        if (_playing == playback)
        {
            _playing = null;
        }
    }

    private Playback _playing = null;
}
