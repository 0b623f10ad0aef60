/*
 * Plays a list of audio tracks passed in the launching intent with one MediaPlayer. It starts at
 * the given position and moves to another track on completion or on the forward and rewind
 * buttons, all of which wrap around the list. onCreate wires the views, prepares the first track
 * asynchronously and, once it is prepared, clicks the play button in code; playSong repeats that
 * path for later tracks after resetting the player. A Handler re-posts UpdateSongTime every 100 ms
 * to move the seek bar and the elapsed-time text, and seek-bar drags pause and resume the player
 * around a seek. A banner and an interstitial ad load alongside, and the banner follows the
 * activity's pause, resume and destroy.
 */
package com.fenneria.hdvideo.allformatplayer.vidplayactivities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.fenneria.hdvideo.allformatplayer.R;
import app.FormatUtils;
import app.model.PrefItem;
import app.prefs.AdPrefs;

import java.io.IOException;
import java.util.ArrayList;

/**
 * currentIndex, currentSong and songs are shared by the button listeners, the completion listeners
 * and playSong; mediaPlayer is the one player reused for every track and is set to null only in
 * onBackPressed.
 */
public class MusicSongPlayerActivity extends AppCompatActivity {
    /**
     * Loaded in onCreate and shown only on back press, and only once it has finished loading.
     */
    private InterstitialAd interstitialAd;
    private LinearLayout adContainer;
    /**
     * Created anew by each loadBannerAd call and null until the task posted in onCreate runs,
     * which is why the lifecycle methods check it.
     */
    private AdView bannerAd;

    /**
     * Index into songs of the current track, kept in [0, songs.size()) by the wrap-around in the
     * forward, rewind and completion handlers.
     */
    int currentIndex;
    PrefItem currentSong;
    ArrayList<PrefItem> songs = new ArrayList<>();
    MediaPlayer mediaPlayer;
    TextView startTimeView, finalTimeView, titleView;
    ImageView playButton, pauseButton, forwardButton, rewindButton;
    SeekBar seekBar;
    private Handler myHandler = new Handler();
    /**
     * Last playback position read from the player, in milliseconds; written by playSong, the play
     * click handler and UpdateSongTime.
     */
    public double currentPosition = 0;

    private void initPaint() {
        Paint mPaint = new Paint();
        mPaint.setStrokeWidth(3);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.argb(255, 222, 92, 143));
    }

    /**
     * Returns an anchored adaptive banner size for the current orientation, from the container
     * width converted from pixels to density-independent units.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        // sometime the alContainer has not been laid out yet
        // so it will has the width is 0
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // For example, a 1080 px wide container at density 2.75 gives (int) 392.7 = 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        // Create a banner ad. The ad size and ad unit ID must be set before calling
        // load.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(AdPrefs.create(this).getAdBannerId());

        // Clearing the container first means it holds only the newest AdView if this runs more
        // than once.
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);
        // Get adaptive ads
        AdSize adSize = createAdSize();
        bannerAd.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder()

                .build();

        // Start loading the ad.
        bannerAd.loadAd(adRequest);
    }


    /**
     * The index must lie in [0, songs.size()). The exceptions here are only printed, so a track
     * that fails to load still updates the title and schedules the time updater. A file that
     * can't be opened re-enables forward and rewind and disables play until a track is prepared.
     */
    public void playSong(int index) {
        currentSong = songs.get(index);
        titleView.setText(currentSong.getTitle());
        // The total-time label uses the duration stored in the list item, not one read from the
        // player.
        finalTimeView.setText(FormatUtils.formatDuration(currentSong.getDuration()));
        try {
            // reset returns the player to the idle state that setDataSource needs once an earlier
            // track has been set.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentSong.getPath());
            // Preparation runs in the background, and the listener below finishes the setup when
            // it completes.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mediaPlayer.seekTo(100);
                    seekBar.setEnabled(true);
                    seekBar.setMax(currentSong.getDuration());
                    pauseButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.INVISIBLE);
                    initPaint();
                    playButton.setEnabled(true);
                    // Runs the play button's listener from onCreate, which starts playback and
                    // schedules UpdateSongTime.
                    playButton.performClick();
                    forwardButton.setEnabled(true);
                    rewindButton.setEnabled(true);
                    // A completion listener is attached for each prepared track and advances like
                    // the forward button.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            forwardButton.setEnabled(false);
                            // With 5 tracks, index 4 becomes 0 and any other index grows by one.
                            currentIndex = (currentIndex + 1 == songs.size()) ? 0 : currentIndex + 1;
                            playSong(currentIndex);
                        }
                    });
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // After the other caught exceptions, forward or rewind stays disabled if its click
            // handler turned it off.
            forwardButton.setEnabled(true);
            rewindButton.setEnabled(true);
            playButton.setEnabled(false);
        }

        // Runs whether or not loading failed, so each call restarts the 100 ms update loop.
        currentPosition = mediaPlayer.getCurrentPosition();
        seekBar.setProgress((int) currentPosition);
        myHandler.postDelayed(UpdateSongTime, 100);
    }

    /**
     * Reads the player position, moves the seek bar, writes the elapsed time and then re-posts
     * itself. Because the re-post is inside the try, any exception ends the loop, for example once
     * onBackPressed has set mediaPlayer to null.
     */
    private Runnable UpdateSongTime = new Runnable() {
        @Override
        @SuppressLint("NewApi")
        public void run() {
            try {
                currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) currentPosition);
                double position = currentPosition;
                // The split uses 3.6E06 ms per hour: 3,725,000 ms gives 1 h, 2 min and 5 s and the
                // text 01:02:05, while anything under an hour shows only mm:ss.
                double withinHour = position % 3.6E06;
                int minutes = (int) (withinHour / 60000.0);
                int seconds = (int) (withinHour % 60000.0 / 1000.0);
                int hours = (int) (position / 3.6E06);
                startTimeView.setText(hours > 0
                        ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                        : String.format("%02d:%02d", minutes, seconds));
                myHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @SuppressLint("RestrictedApi")
    public void setupToolbar() {
        // The action bar here comes from the activity theme; getSupportActionBar returns null if
        // the theme provides none.
        getSupportActionBar().setTitle("Audio Player");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);



    }

    @Override
    public void onBackPressed() {
        // The player is stopped and released only while it is playing, and set to null so
        // onDestroy skips releasing it again; a paused player is left for onDestroy.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The interstitial appears just before super.onBackPressed finishes the activity.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        super.onBackPressed();
    }


    SharedPreferences prefs=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.musicsongplayeractivity);
        setupToolbar();

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        prefs.edit();

        playButton = findViewById(R.id.playy);
        pauseButton = findViewById(R.id.pausee);
        startTimeView = findViewById(R.id.starttime);
        titleView = findViewById(R.id.songtitle);
        finalTimeView = findViewById(R.id.final_timing);
        seekBar = findViewById(R.id.music_seek);
        // SRC_IN colour filters tint both the progress track and the thumb white.
        seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        forwardButton = findViewById(R.id.forward_btn);
        rewindButton = findViewById(R.id.rewind_btn);
        adContainer=findViewById(R.id.fabbancontainer);
        // The seek bar stays disabled and play stays visible until the first track is prepared and
        // the play click runs.
        seekBar.setEnabled(false);
        pauseButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.seekTo(100);
        // FOLDER_ITEMS is the whole track list and ITEM_POSITION the tapped index, which defaults
        // to 0; if the list extra is missing, songs is null and the next line throws.
        songs = (ArrayList<PrefItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        currentIndex = getIntent().getIntExtra("ITEM_POSITION", 0);
        currentSong = songs.get(currentIndex);
        finalTimeView.setText(FormatUtils.formatDuration(currentSong.getDuration()));
        // Play enables the bar, sets its maximum to the stored duration, swaps the buttons and
        // starts the player; it is also clicked in code after each preparation.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setEnabled(true);
                seekBar.setMax(currentSong.getDuration());
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                mediaPlayer.start();
                currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) currentPosition);
                myHandler.postDelayed(UpdateSongTime, 100);
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);
                mediaPlayer.pause();
            }
        });

        // Forward and rewind disable themselves until playSong's prepared callback or its
        // IOException branch enables them again.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardButton.setEnabled(false);
                currentIndex = (currentIndex + 1 == songs.size()) ? 0 : currentIndex + 1;
                playSong(currentIndex);
            }
        });
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewindButton.setEnabled(false);
                // Rewind wraps the other way: with 5 tracks, index 0 becomes 4.
                currentIndex = (currentIndex == 0) ? songs.size() - 1 : currentIndex - 1;
                playSong(currentIndex);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Holds the last progress the user dragged to, and seekTo applies it when the drag
            // ends; it starts at 0.
            int value = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null) {
                    if (fromUser) {
                        value = progress;
                    }
                }
                // The elapsed label follows every progress change, including those set by
                // UpdateSongTime, using the same hour, minute and second split.
                double position = progress;
                double withinHour = position % 3.6E06;
                int minutes = (int) (withinHour / 60000.0);
                int seconds = (int) (withinHour % 60000.0 / 1000.0);
                int hours = (int) (position / 3.6E06);
                startTimeView.setText(hours > 0
                        ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                        : String.format("%02d:%02d", minutes, seconds));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Removing the pending update stops the loop from moving the thumb while it is
                // being dragged.
                myHandler.removeCallbacks(UpdateSongTime);
                mediaPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restarts the update loop and resumes playback at the dragged position.
                myHandler.postDelayed(UpdateSongTime, 100);
                mediaPlayer.start();
                mediaPlayer.seekTo(value);
            }
        });
        try {
            // The first track is prepared here without reset because the player was just created;
            // later tracks go through playSong.
            mediaPlayer.setDataSource(currentSong.getPath());
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mediaPlayer.seekTo(100);
                    initPaint();
                    playButton.performClick();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            forwardButton.setEnabled(false);
                            currentIndex = (currentIndex + 1 == songs.size()) ? 0 : currentIndex + 1;
                            playSong(currentIndex);
                        }
                    });
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // If the first file is unreadable, play is disabled, while forward and rewind still
            // reach other tracks.
            playButton.setEnabled(false);
        }


        MobileAds.initialize(this);

        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdPrefs.create(this).getAdInterstitialId());

        // Request an ad
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Posting waits until the container has been laid out, so createAdSize can read its real
        // width; the minimum height reserves room for the banner.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adContainer.setMinimumHeight(AdPrefs.create(MusicSongPlayerActivity.this).getAdaptiveHeight());
                loadBannerAd();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            // Reset and release free the current track; if onBackPressed already set the player to
            // null, this block is skipped.
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
        // Shows the current track's title again each time the activity returns to the foreground.
        titleView.setText(currentSong.getTitle());
    }
}
