/*
 * Builds its screen in code: a black frame holding a full-size VideoView. playVideo sets
 * currentIndex before loading the path, and playNext and playPrevious compute from that index, so
 * the completion listener and the controller's buttons share one position. The list and the start
 * index are read from the Intent at the end of onCreate, after the listeners are in place.
 */
package com.fenneria.hdvideo.allformatplayer.vidplayactivities;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.model.PrefItem;

import java.util.ArrayList;

/**
 * Plays the item at "ITEM_POSITION" of "FOLDER_ITEMS" in a VideoView with a MediaController. A
 * finished video gives way to the next; the controller's next and previous buttons move through
 * the list. Both wrap around at the ends of the list, as in the music player.
 */
public class VideoSongPlayerActivity extends AppCompatActivity {

    VideoView videoView;
    MediaController mediaController;
    ArrayList<PrefItem> videos = new ArrayList<>();
    int currentIndex;

    public void playVideo(int index) {
        currentIndex = index;
        videoView.setVideoPath(videos.get(index).getPath());
        videoView.start();
    }

    private void playNext() {
        // Wraps past the end: with three videos, index 2 goes to 0.
        playVideo((currentIndex + 1 == videos.size()) ? 0 : currentIndex + 1);
    }

    private void playPrevious() {
        // Wraps before the start: with three videos, index 0 goes to 2.
        playVideo((currentIndex == 0) ? videos.size() - 1 : currentIndex - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        // setPrevNextListeners takes the next button's listener first and the previous button's
        // listener second.
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPrevious();
            }
        });
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // Always moves on, so playback continues from the list's end round to its first
                // video.
                playNext();
            }
        });

        videos = (ArrayList<PrefItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // Without ITEM_POSITION, playback starts at index 0.
        playVideo(getIntent().getIntExtra("ITEM_POSITION", 0));
    }
}
