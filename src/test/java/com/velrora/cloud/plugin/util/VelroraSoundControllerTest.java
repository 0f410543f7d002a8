/*
 * Drives VelroraSoundController against Robolectric's shadow MediaPlayer, whose sources are
 * registered with a duration before they are played. The controller keeps players by id in
 * mMediaPlayerMap, read by reflection. Each play idles the main looper so that preparation
 * finishes. The tests cover the source chosen for a sound, pause and resume, stop with and without
 * keeping the player, completion reports and the four alert kinds.
 */
package com.velrora.cloud.plugin.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;

import com.velrora.R;
import com.velrora.sdk.jni.PathOrURL;
import com.velrora.sdk.jni.VelroraWorldAlertType;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VelroraSoundControllerTest {
    private static final String URL = "http://example.com/a.mp3", OTHER = "http://example.com/b.mp3";
    /**
     * Passed as the local file when a sound has none on disk, so the controller moves on to later
     * sources.
     */
    private static final File NONE = new File("");
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> completed = new ArrayList<String>();
    private final VelroraSoundController sounds = new VelroraSoundController(context, completed::add);

    private static void media(String source) {
        // MediaInfo(1000, 0): 1000 ms long, ready with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new MediaInfo(1000, 0));
    }

    private Map<String, MediaPlayer> players() {
        return ReflectionHelpers.getField(sounds, "mMediaPlayerMap");
    }

    private MediaPlayer play(String id, PathOrURL asset, File local) {
        sounds.playSound(id, asset, local);
        shadowOf(Looper.getMainLooper()).idle();
        return players().get(id);
    }

    private static void assertPlaying(MediaPlayer mp, String source) {
        assertEquals(DataSource.toDataSource(source), shadowOf(mp).getDataSource());
        assertEquals(STARTED, shadowOf(mp).getState());
    }

    @Test
    public void playsLocalFileElseCachedCopyElseUrlElseAssetPath() throws Exception {
        File local = new File(context.getFilesDir(), "local.mp3"), asset = new File("sounds/b.mp3");
        // The cached copy of a URL lives under cache/remoteAssets, with the URL-encoded URL as its
        // file name.
        File copy = new File(new File(context.getCacheDir(), "remoteAssets"), URLEncoder.encode(URL, "UTF-8"));
        assertTrue(copy.getParentFile().mkdirs() && copy.createNewFile());
        // All four candidates are registered, so the assertions show which source the controller
        // picked, not which one could play.
        for (String source : new String[] {local.getPath(), copy.getPath(), OTHER, asset.getPath()}) {
            media(source);
        }
        // Preference, one step per line: an existing local file, then the cached copy of the URL,
        // then the URL itself when no copy exists, then the asset path.
        assertPlaying(play("local", new PathOrURL(URL), local), local.getPath());
        assertPlaying(play("cached", new PathOrURL(URL), NONE), copy.getPath());
        assertPlaying(play("stream", new PathOrURL(OTHER), NONE), OTHER);
        assertPlaying(play("asset", new PathOrURL(asset), NONE), asset.getPath());
    }

    @Test
    public void pauseKeepsResumeRestartsPlayedStopAndReleaseFree() {
        media(URL);
        media(OTHER);
        MediaPlayer a = play("a", new PathOrURL(URL), NONE), b = play("b", new PathOrURL(OTHER), NONE);
        sounds.pauseAudio();
        // Only a is moved past position 0; after resumeAudio only a is expected to play again,
        // while b, never advanced, stays paused.
        shadowOf(a).setCurrentPosition(500);
        sounds.resumeAudio();
        assertEquals(STARTED, shadowOf(a).getState());
        assertEquals(PAUSED, shadowOf(b).getState());
        // Expected to end b, still paused, and keep a, which is playing again.
        sounds.releaseUnpausedMediaPlayers();
        assertEquals(END, shadowOf(b).getState());
        // With true the player is paused and kept under its id, so playing "a" again returns the
        // same player with its first source, even though another URL is given.
        sounds.stopSound("a", null, null, true);
        assertEquals(PAUSED, shadowOf(a).getState());
        assertSame(a, play("a", new PathOrURL(OTHER), NONE));
        assertPlaying(a, URL);
        // With false the player is released and its id removed, leaving the map empty.
        sounds.stopSound("a", null, null, false);
        assertEquals(END, shadowOf(a).getState());
        assertTrue(players().isEmpty());
    }

    @Test
    public void completionRewindsAndReportsTheSound() {
        media(URL);
        MediaPlayer a = play("a", new PathOrURL(URL), NONE);
        // Advancing by the registered 1000 ms lets the sound complete; the controller is expected
        // to seek back to 0 and report the id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, a.getCurrentPosition());
        assertEquals(List.of("a"), completed);
    }

    @Test
    public void alertsVibrateClickOrPlayTheSuccessSound() {
        final List<Integer> effects = new ArrayList<Integer>();
        Context audio = new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                // Only the audio service is replaced, by an AudioManager that records sound
                // effects; every other service comes from the real context.
                return !AUDIO_SERVICE.equals(name) ? super.getSystemService(name) : new AudioManager(context) {
                    @Override
                    public void playSoundEffect(int effect) {
                        effects.add(effect);
                    }
                };
            }
        };
        VelroraSoundController alerts = new VelroraSoundController(audio, null);
        alerts.playAlert(VelroraWorldAlertType.VelroraWorldAlertVibrate);
        assertEquals(300, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        alerts.playAlert(VelroraWorldAlertType.VelroraWorldAlertClick);
        assertEquals(List.of(AudioManager.FX_KEY_CLICK), effects);
        final List<ShadowMediaPlayer> created = new ArrayList<ShadowMediaPlayer>();
        // The alert's player is created inside the controller, so a create listener is the way to
        // capture its shadow.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(shadow));
        // The success sound is registered under its android.resource URI, built from the package
        // name and the raw resource id.
        media("android.resource://" + context.getPackageName() + "/" + R.raw.success);
        alerts.playAlert(VelroraWorldAlertType.VelroraWorldAlertGasp);
        assertEquals(STARTED, created.get(0).getState());
        // Once the 1000 ms sound has run out, the alert's player is expected to be released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(END, created.get(0).getState());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aMissingSuccessSoundIsReported() {
        // No media is registered for the success sound here, unlike in the Gasp case above, and
        // the error alert is expected to throw IllegalArgumentException.
        sounds.playAlert(VelroraWorldAlertType.VelroraWorldAlertError);
    }
}
