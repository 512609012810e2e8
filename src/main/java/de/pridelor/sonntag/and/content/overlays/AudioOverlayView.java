/*
 * Shows a play/pause button for an audio overlay. setPlaying is the one place the playing state
 * changes. It makes the MediaPlayer on the first start, starts or pauses it, reports to
 * MediaPlaybackManager and updates the icon and the notification. It is reached from a tap, from
 * the delegate's auto start (posted to the UI thread), from playback completion, from the manager
 * stopping this playback and from onUnfocus. onExitFar releases the player, so the next start
 * builds and prepares a new one.
 */
package de.pridelor.sonntag.and.content.overlays;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import de.pridelor.sonntag.and.R;
import de.pridelor.sonntag.and.analytics.overlays.OverlayTracker;
import de.pridelor.sonntag.and.content.MediaPlaybackManager;
import de.pridelor.sonntag.and.content.overlays.binding.OverlayBindingActionService;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.foliomodel.AudioOverlay;
import de.pridelor.sonntag.and.foliomodel.parser.OverlayType;
import de.pridelor.sonntag.and.image.BitmapFactory;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Orientation;
import de.pridelor.sonntag.and.signal.SignalFactory;
import de.pridelor.sonntag.and.utils.ActivityLifecycleService;
import de.pridelor.sonntag.and.utils.BitmapUtils;
import de.pridelor.sonntag.and.utils.MediaUtils;
import de.pridelor.sonntag.and.utils.UriUtils;
import de.pridelor.sonntag.and.utils.concurrent.BackgroundExecutor;
import de.pridelor.sonntag.and.utils.concurrent.ThreadUtils;

import java.io.IOException;

/**
 * A play/pause button for an audio overlay's file (or http(s) url). A tap plays or pauses it; with
 * autoStart it starts by itself once its article is focused, after the overlay's delay. One media
 * plays at a time (MediaPlaybackManager). While it plays, a pinned notification names the article.
 * Leaving the article pauses it and exiting stops it.
 */
public class AudioOverlayView extends OverlayImageView<AudioOverlay> {
    /**
     * Channel id for the notification, used on Android O and later.
     */
    private static final String NOTIFICATION_CHANNEL = "pinnedaudio";
    /**
     * The notification is posted and cancelled under the overlay id as tag together with this id,
     * so each audio overlay owns its own notification.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * The factory's notification parts use no injected member, so a plain instance serves.
     */
    private final OverlayFactory _notificationFactory = new OverlayFactory();
    private final OverlayTracker _tracker;
    private final MediaPlaybackManager _mediaManager;
    /**
     * The manager calls this when another playback starts. setPlaying(false) then reports a stop,
     * but by that time the manager already holds the new playback, so the report changes nothing.
     */
    private final MediaPlaybackManager.Playback _playback = new MediaPlaybackManager.Playback() {
        @Override
        public void stopPlayback() {
            setPlaying(false);
        }
    };
    /**
     * Null before the first start and after onExitFar.
     */
    private MediaPlayer _player;
    /**
     * True once prepareAsync has finished. Until then start and pause cannot be called on the
     * player.
     */
    private boolean _prepared;
    /**
     * The wanted state, which can be true while the player is still preparing.
     */
    private boolean _playing;

    /**
     * The orientation, media utils, bitmap factory and bitmap utils are not used.
     */
    public AudioOverlayView(Context context, Article article, AudioOverlay overlay, Orientation orientation,
                            OverlayBindingActionService bindingService, BackgroundExecutor executor,
                            ActivityLifecycleService activityLifecycleService, final ThreadUtils threadUtils,
                            MediaUtils mediaUtils, MediaPlaybackManager mediaManager, BitmapFactory bitmapFactory,
                            BitmapUtils bitmapUtils, SignalFactory signalFactory)
    {
        super(context, article, overlay);
        _mediaManager = mediaManager;
        _tracker = new OverlayTracker(overlay, OverlayType.AUDIO);
        // onAutoStart is overridden to track the start and to post the play to the UI thread,
        // because setPlaying touches the view and the player.
        _delegate = new OverlayLifecycleDelegate(this, bindingService, overlay.autoStart, overlay.autoStartDelay,
                executor, activityLifecycleService, signalFactory) {
            @Override
            public void onAutoStart() {
                _tracker.trackStart(true);
                threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setPlaying(true);
                    }
                });
            }
        };
        setImageResource(android.R.drawable.ic_media_play);
        setContentDescription(overlay.contentDescriptionForAutomation);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a start is reported to the delegate and tracked; a pause is not.
                if (!_playing)
                {
                    ((OverlayLifecycleDelegate) _delegate).manuallyStart();
                    _tracker.trackStart(false);
                }
                setPlaying(!_playing);
            }
        });
    }

    /**
     * Starts or pauses the sound; the player is made and prepared on the first start.
     */
    private void setPlaying(boolean playing)
    {
        _playing = playing;
        // With a player that is still preparing, neither branch runs and only _playing changes.
        // onPrepared then starts the player only if it is still wanted. For example, a play tap
        // followed by a pause tap before preparation ends never starts the sound.
        if (_player == null && playing)
        {
            Uri uri = Uri.parse(_overlay.uri);
            _player = new MediaPlayer();
            try
            {
                // An http(s) url is streamed as it is. Any other uri is taken as a file in the
                // article's folder.
                _player.setDataSource(getContext(), UriUtils.isHttpUri(uri) ? uri : Uri.fromFile(_article.getFile(_overlay.uri)));
            }
            catch (IOException e)
            {
                // The failed player is dropped and the state reset. The return skips the manager,
                // the icon and the notification.
                DpsLog.e(DpsLogCategory.OVERLAYS, e, "Cannot play %s", _overlay.uri);
                _player.release();
                _player = null;
                _playing = false;
                return;
            }
            _player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Set even when no longer wanted, so later taps call start or pause directly.
                    _prepared = true;
                    if (_playing)
                    {
                        player.start();
                    }
                }
            });
            _player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // At the end of the sound, the icon goes back to play, the manager is told and
                    // the notification is removed.
                    setPlaying(false);
                }
            });
            _player.prepareAsync();
        }
        else if (_prepared)
        {
            if (playing)
            {
                _player.start();
            }
            else
            {
                _player.pause();
            }
        }
        // The manager is told at once, even during preparation, so another playing overlay stops
        // right away.
        if (playing)
        {
            _mediaManager.onPlaybackStarted(_playback);
        }
        else
        {
            _mediaManager.onPlaybackStopped(_playback);
        }
        setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Runs on every call, so a pause also removes the notification.
        showNotification(playing);
    }

    private void showNotification(boolean show)
    {
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (show)
        {
            RemoteViews views = _notificationFactory.getViewForAudioNotification();
            views.setTextViewText(R.id.pinnedaudio_title, _article.getName());
            Notification notification = _notificationFactory.getBuilderForAudioNotification(getContext())
                    .setSmallIcon(android.R.drawable.ic_media_play).setContent(views).setOngoing(true).getNotification();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // Android O and later need a channel. The notification is rebuilt through
                // recoverBuilder to carry the channel id.
                manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
                        getContext().getString(R.string.overlay_audio_channel), NotificationManager.IMPORTANCE_LOW));
                notification = Notification.Builder.recoverBuilder(getContext(), notification).setChannelId(NOTIFICATION_CHANNEL).build();
            }
            manager.notify(_overlay.id, NOTIFICATION_ID, notification);
        }
        else
        {
            manager.cancel(_overlay.id, NOTIFICATION_ID);
        }
    }

    @Override
    public void onUnfocus()
    {
        super.onUnfocus();
        // Leaving the article only pauses; the prepared player is kept for a resume.
        setPlaying(false);
    }

    @Override
    public void onExitFar()
    {
        super.onExitFar();
        if (_player != null)
        {
            _player.release();
            _player = null;
            // Reset so that the next setPlaying(true) takes the branch that makes and prepares a
            // new player.
            _prepared = false;
        }
    }
}
