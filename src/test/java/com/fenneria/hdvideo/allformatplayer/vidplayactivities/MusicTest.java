/*
 * Checks the song list and the music player over a folder of three songs under Robolectric. Before
 * each test, every song's path is registered with ShadowMediaPlayer so that the player can prepare
 * it, and the shared interstitial is cleared. The player tests start MusicSongPlayerActivity at a
 * position and let the main looper run until preparation is done.
 */
package com.fenneria.hdvideo.allformatplayer.vidplayactivities;

import com.fenneria.hdvideo.allformatplayer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.model.PrefItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    ArrayList<PrefItem> songs = new ArrayList<>();

    @Before
    public void aFolderOfThreeSongs() {
        for (String title : new String[]{"Morning", "Noon", "Night"}) {
            String path = "/sdcard/Music/" + title.toLowerCase() + ".mp3";
            // The name is left null and the title is set, so a row shows the given title.
            songs.add(new PrefItem(path, null, title, 4096, 180000));
            // Each file lasts 180000 ms and takes 10 ms to prepare.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(180000, 10));
        }
        // interstitialAd is static, so this reset keeps one test's ad from reaching the next test.
        VideoMusicOptionActivity.interstitialAd = null;
    }

    private MusicSongPlayerActivity play(int position) {
        MusicSongPlayerActivity player = Robolectric.buildActivity(MusicSongPlayerActivity.class, new Intent()
                .putExtra("FOLDER_ITEMS", songs).putExtra("ITEM_POSITION", position)).setup().get();
        // 100 ms is past the 10 ms preparation, so the song is prepared before the test starts
        // checking.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return player;
    }

    private static String text(MusicSongPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheSongsAndATapOpensThePlayerAfterTheInterstitial() {
        // Only this test sets an ad; the other tests run with none.
        VideoMusicOptionActivity.interstitialAd = new InterstitialAd(RuntimeEnvironment.getApplication());
        VideoMusicOptionActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
        MusicSongsListActivity list = Robolectric.buildActivity(MusicSongsListActivity.class,
                new Intent().putExtra("FOLDER_ITEMS", songs)).setup().get();
        ListView view = list.findViewById(R.id.phone_music_list_1);
        assertEquals(3, view.getAdapter().getCount());
        View row = view.getAdapter().getView(1, null, view);
        // Row 1 shows the song title "Noon" rather than a file name.
        assertEquals("Noon", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());

        shadowOf(view).performItemClick(1);
        assertNull("the player waits for the interstitial", shadowOf(list).getNextStartedActivity());
        // Once the queued main-thread work has run, the test expects the player to have been
        // started.
        ShadowLooper.idleMainLooper();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(MusicSongPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the tapped position and the whole list of three songs.
        assertEquals(1, play.getIntExtra("ITEM_POSITION", -1));
        assertEquals(3, ((ArrayList<?>) play.getSerializableExtra("FOLDER_ITEMS")).size());
    }

    @Test
    public void anEmptyFolderClosesTheList() {
        MusicSongsListActivity list = Robolectric.buildActivity(MusicSongsListActivity.class,
                new Intent().putExtra("FOLDER_ITEMS", new ArrayList<PrefItem>())).setup().get();
        // An empty FOLDER_ITEMS list is expected to finish the list screen during setup.
        assertTrue(list.isFinishing());
    }

    @Test
    public void playerPlaysPausesSeeksAndGoesBack() {
        MusicSongPlayerActivity player = play(1);
        assertEquals("Noon", text(player, R.id.songtitle));
        // 180000 ms formats as "03:00".
        assertEquals("03:00", text(player, R.id.final_timing));
        assertTrue(player.mediaPlayer.isPlaying());

        player.findViewById(R.id.pausee).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        player.findViewById(R.id.playy).performClick();
        assertTrue(player.mediaPlayer.isPlaying());

        SeekBar seekBar = player.findViewById(R.id.music_seek);
        seekBar.setProgress(0);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        // The listener is driven as a user drag would drive it: start, a user-made change to 65000
        // ms, then stop. The test expects the player to seek there and the start time to read
        // "01:05".
        listener.onProgressChanged(seekBar, 65000, true);
        listener.onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper();
        assertEquals("01:05", text(player, R.id.starttime));
        assertEquals(65000, player.mediaPlayer.getCurrentPosition());

        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void forwardAndRewindWrapAtBothEnds() {
        MusicSongPlayerActivity player = play(2);
        // From the last song, forward wraps to index 0, "Morning".
        player.findViewById(R.id.forward_btn).performClick();
        assertEquals("Morning", text(player, R.id.songtitle));
        // Lets the new song prepare before the next click.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // From index 0, rewind wraps to the last song, "Night".
        player.findViewById(R.id.rewind_btn).performClick();
        assertEquals("Night", text(player, R.id.songtitle));
    }

    @Test
    public void aFinishedSongGivesWayToTheNext() {
        MusicSongPlayerActivity player = play(0);
        // 181 s passes the end of the 180 s song, so completion is expected to move to index 1,
        // "Noon".
        ShadowLooper.idleMainLooper(181, TimeUnit.SECONDS);
        assertEquals("Noon", text(player, R.id.songtitle));
        assertEquals(1, player.currentIndex);
    }
}
