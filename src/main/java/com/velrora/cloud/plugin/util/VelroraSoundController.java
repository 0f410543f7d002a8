package com.velrora.cloud.plugin.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.velrora.R;
import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.sdk.VelroraDebug;
import com.velrora.sdk.jni.VelroraWorldAlertType;
import com.velrora.sdk.jni.PathOrURL;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implement controls to play the sound files.
 * 
 * 
 */

public class VelroraSoundController implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener {
    private Map<String, MediaPlayer> mMediaPlayerMap = new HashMap<String, MediaPlayer>();
    private Context mContext;
    private OnSoundCompleted mOnCompletionListener;

    public VelroraSoundController(Context context, OnSoundCompleted callback) {
        mOnCompletionListener = callback;
        mContext = context;
    }

    public interface OnSoundCompleted {
        public void onSoundCompleted(String poiId);
    }

    /**
     * Creates new media player object.
     */
    private MediaPlayer getNewMediaPlayer() {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        return mediaPlayer;
    }

    /**
     * Plays the given sound, loading it from the local file, the remote assets cache or the asset
     * path.
     */
    public void playSound(String soundID, PathOrURL soundAsset, File localPathToFile) {
        VelroraDebug.log(Log.DEBUG, "VelroraSoundController",
                String.format(
                        "VelroraWorldPOIManagerCallback.playSound: soundID %s url %s localpath %s",
                        soundID, soundAsset.asStringForLogging(), localPathToFile));

        // A non-empty local file path wins; after that come the remote assets cache for URLs and
        // then the asset's own path.
        String soundPath = null;
        if (!TextUtils.isEmpty(localPathToFile.getPath())) {
            soundPath = localPathToFile.getPath();
        } else if (soundAsset.isURL()) {
            soundPath = VelroraCloudPlugin.getRemoteAssetsManager(
                    mContext.getApplicationContext()).getAsset(soundAsset.asURL());
        } else {
            soundPath = soundAsset.asPath().getPath();
        }

        // If the cache has no copy of a URL, the URL itself becomes the data source, so
        // MediaPlayer streams it.
        if (soundPath == null || soundPath.isEmpty()) {
            if (soundAsset.isURL()) {
                soundPath = soundAsset.asURL();
            } else {
                soundPath = soundAsset.asPath().getPath();
            }
        }

        try {
            // A sound ID that is already mapped is only restarted, and the new path is ignored.
            // The player is only mapped after prepareAsync has been called, so onPrepared starts
            // its first playback.
            if (mMediaPlayerMap.containsKey(soundID)) {
                mMediaPlayerMap.get(soundID).start();
            } else {
                final MediaPlayer mediaPlayer = getNewMediaPlayer();
                try {
                    mediaPlayer.setDataSource(soundPath);
                    mediaPlayer.prepareAsync();
                } catch (final Exception e) {
                    mediaPlayer.release();
                    throw e;
                }
                // If setDataSource or prepareAsync throws, this put is skipped, so the sound is
                // not mapped and the next call tries again.
                mMediaPlayerMap.put(soundID, mediaPlayer);
            }
        } catch (final Exception e) {
            VelroraDebug.log(Log.ERROR, "Error preparing sound " + soundID + " at "
                    + soundPath + ". " + e.getMessage());
        }
    }

    /**
     * Stops the specified sound.
     * 
     * @param poiID
     *            ID of the sound to stop
     * @param pause
     *            If to pause sound
     */

    public void stopSound(String poiID, PathOrURL soundAsset, File localPathToFile,
            boolean pause) {
        VelroraDebug.log(Log.DEBUG, "VelroraSoundController",
                "VelroraWorldPOIManagerCallback.stopSound: " + (soundAsset == null
                        ? "<null>"
                        : soundAsset.asStringForLogging()) + ", " + pause);
        // Pausing keeps the player mapped so it can be resumed. Stopping releases it and drops it
        // from the map, so a later playSound creates a new one.
        if (poiID != null && mMediaPlayerMap.containsKey(poiID)) {

            MediaPlayer mediaPlayer = mMediaPlayerMap.get(poiID);
            try {
                if (pause) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mMediaPlayerMap.remove(poiID);
                }
            } catch (final IllegalStateException e) {
                VelroraDebug.log("Failed to stop audio: " + e.getMessage(), e);
            }
        }

    }

    public final void pauseAudio() {
        for (final MediaPlayer mp : mMediaPlayerMap.values()) {
            try {
                mp.pause();
            } catch (final IllegalStateException e) {
                VelroraDebug.log("Failed to stop audio: " + e.getMessage(), e);
            }
        }
    }

    public final void resumeAudio() {
        for (final MediaPlayer mp : mMediaPlayerMap.values()) {
            try {
                // Only players that have advanced past position 0 are restarted. Sounds that were
                // never played, or were rewound by onCompletion, stay silent.
                if (mp.getCurrentPosition() > 0) {
                    mp.start();
                }
            } catch (final IllegalStateException e) {
                VelroraDebug.log("Failed to pause audio: " + e.getMessage(), e);
            }
        }

    }

    /**
     * Releases the specified media player
     * 
     * @param mediaPlayer
     *            Media player to be released
     */
    private void releaseAudio(MediaPlayer mediaPlayer) {
        // The map is changed while its key set is being iterated, so a match that is not the last
        // entry ends in a ConcurrentModificationException.
        for (final String key : mMediaPlayerMap.keySet()) {
            final MediaPlayer mp = mMediaPlayerMap.get(key);
            if (mediaPlayer.equals(mp)) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mMediaPlayerMap.remove(key);
            }
        }
    }

    /**
     * Plays the specified alert
     */
    public void playAlert(VelroraWorldAlertType type) {
        // Vibrate and click use system services; every other alert type falls back to playing
        // success.mp3.
        if (type.equals(VelroraWorldAlertType.VelroraWorldAlertVibrate)) {
            final Vibrator vibrator = (Vibrator) mContext
                    .getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 300 milliseconds.
            vibrator.vibrate(300);

            return;
        } else if (type.equals(VelroraWorldAlertType.VelroraWorldAlertClick)) {
            final AudioManager audio = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
            audio.playSoundEffect(AudioManager.FX_KEY_CLICK);

            return;
        } else {
            // Possible improvement: Use switch..case and play different alerts for different types
            // (GASP, ERROR, etc.)
            playAlert();
        }
    }

    /**
     * Plays the velrora Cloud SDK alert.
     * 
     * This default implementation looks for an mp3 file named "success.mp3" in your "/res/raw/"
     * folder. If it is found, it will be played, otherwise an exception is thrown.
     * 
     * If you want to provide another sound instead, either override this method or place a
     * "success.mp3" file in your /res/raw/ folder.
     */
    public void playAlert() {
        VelroraDebug.log(Log.DEBUG, "SoundController",
                "VelroraWorldPOIManagerCallback.playAlert ");
        if (mContext == null)
            throw new NullPointerException("Context has not been set");

        // If MediaPlayer.create returns null, the call below throws a NullPointerException, which
        // is reported as the IllegalArgumentException about a missing file.
        MediaPlayer mp;
        try {
            // Try loading success.mp3 from resource folder
            mp = MediaPlayer.create(mContext, R.raw.success);
            // Note: If the file does not exist, for some reason no exception is
            // thrown but
            // mp is
            // set to null

            // Automatically cleanup and free resources after audio track
            // completion
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // This one-shot player is never put in the map, so it releases itself when it
                // finishes.
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.start();
        } catch (final Exception e) {
            throw new IllegalArgumentException("The file success.mp3 is not "
                    + "found under /res/raw/ folder. If you want to "
                    + "provide another sound, override this method "
                    + "or place success.mp3 on /res/raw/ folder", e);
        }
    }

    /**
     * Clear and stop all the media players
     */
    public void releaseMediaPlayers() {
        for (final String key : mMediaPlayerMap.keySet()) {
            final MediaPlayer mp = mMediaPlayerMap.get(key);
            mp.stop();
            mp.release();
        }
        // The map is cleared only after every player has been stopped and released, so no released
        // player stays mapped.
        mMediaPlayerMap.clear();
    }

    /**
     * Releases all media players, unless they are currently paused and scheduled to be resumed (in
     * which case the current position is larger than zero).
     */
    public void releaseUnpausedMediaPlayers() {
        // An explicit iterator is used so entries can be removed while looping without a
        // ConcurrentModificationException. Position 0 means the player never played or was
        // rewound, and such players are released.
        for (Iterator<Map.Entry<String, MediaPlayer>> iter = mMediaPlayerMap.entrySet().iterator(); iter
                .hasNext();) {
            Map.Entry<String, MediaPlayer> entry = iter.next();
            final MediaPlayer mp = entry.getValue();
            if (mp.getCurrentPosition() <= 0) {
                VelroraDebug.log(Log.INFO, "Releasing sound " + entry.getKey());
                mp.stop();
                mp.release();

                iter.remove();
            }
        }
    }

    /**
     * Called when the end of a media source has been reached during playback.
     * 
     * @param mp
     *            The MediaPlayer that reached the end of the file
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Audio track complete, rewinding it.
        VelroraDebug.log(Log.DEBUG, "SoundController", "Audio track completed");

        try {
            for (final Map.Entry<String, MediaPlayer> entry : mMediaPlayerMap.entrySet()) {

                if (mp.equals(entry.getValue())) {
                    final String soundID = entry.getKey();
                    // Restart sound in the beginning while calling onCompletion callback
                    // to restore the state if it was played before and started loop mode
                    final MediaPlayer mediaPlayer = mMediaPlayerMap.get(soundID);
                    // Rewinding to 0 makes resumeAudio and releaseUnpausedMediaPlayers treat a
                    // finished sound as not playing.
                    mediaPlayer.seekTo(0);
                    // The callback receives the sound ID the player was stored under, not the
                    // MediaPlayer.
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onSoundCompleted(soundID);
                    }
                }

            }
        } catch (final Exception e) {
            VelroraDebug.printStackTrace(Log.ERROR, e);
        }

    }

    /**
     * Called when the media source is ready for playback.
     * 
     * @param mp
     *            The MediaPlayer that is ready for playback
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        VelroraDebug.log(Log.DEBUG, "SoundController", "Audio track loaded, now playing...");
        mp.start();
    }

    /**
     * Called to indicate an error.
     * 
     * @param mp
     *            The MediaPlayer the error pertains to
     * @param what
     *            The type of error that has occurred
     * @param extra
     *            An extra code, specific to the error
     * @return True if the method handled the error, false if it didn't. Returning false, or not
     *         having an OnErrorListener at all, will cause the OnCompletionListener to be called.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        VelroraDebug.log(Log.ERROR, "MediaPlayer.onError: " + what + ", " + extra);
        // Returning false makes MediaPlayer call onCompletion next, which rewinds the player and
        // notifies the listener.
        return false;
    }

    /**
     * Called to indicate an info or a warning.
     * 
     * @param mp
     *            The MediaPlayer the info pertains to.
     * @param what
     *            The type of info or warning
     * @param extra
     *            An extra code, specific to the info
     * @return True if the method handled the info, false if it didn't. Returning false, or not
     *         having an OnErrorListener at all, will cause the info to be discarded.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        VelroraDebug.log(Log.INFO, "MediaPlayer.onInfo: " + what + ", " + extra);
        return false;
    }

}
