/*
 * Lists the audio tracks passed in the launching intent and opens the player screen for a tapped
 * track. An empty list closes the screen at once with RESULT_OK. When the interstitial held by
 * VideoMusicOptionActivity has loaded, a tap shows it, and the player starts only after the ad is
 * closed, at which point a new ad is requested. Otherwise the player starts straight away. In both
 * cases the player receives the tapped position and the full list under the same extra keys that
 * it reads.
 */
package com.fenneria.hdvideo.allformatplayer.vidplayactivities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.fenneria.hdvideo.allformatplayer.R;
import app.adapter.SongListAdapter;
import app.model.PrefItem;

import java.util.ArrayList;

public class MusicSongsListActivity extends AppCompatActivity {


    ListView listView;
    Toolbar toolbar;

    ArrayList<PrefItem> songs = new ArrayList<>();
    SongListAdapter adapter;

    private void setupList() {
        System.gc();
        // An empty list leaves the adapter unset and closes the screen through onBackPressed,
        // returning before the click listener is attached.
        if (songs.size() <= 0) {
            setResult(RESULT_OK);
            onBackPressed();
            return;
        }

        adapter = new SongListAdapter(MusicSongsListActivity.this, R.layout.singleitem_audiolist, songs);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * The ad listener is replaced each time the ad is shown, so the latest tap decides which
     * position the player opens with.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {


            if (VideoMusicOptionActivity.interstitialAd != null && VideoMusicOptionActivity.interstitialAd.isLoaded()) {
                VideoMusicOptionActivity.interstitialAd.show();
                VideoMusicOptionActivity.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Load the next interstitial.
                        super.onAdClosed();
                        VideoMusicOptionActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
                        Intent intent = new Intent(getApplicationContext(), MusicSongPlayerActivity.class);
                        intent.putExtra("ITEM_POSITION", position);
                        // The whole list is sent so the player can step forward and back through
                        // it.
                        intent.putExtra("FOLDER_ITEMS", songs);
                        startActivity(intent);
                    }
                });
            } else {
                Intent intent = new Intent(getApplicationContext(), MusicSongPlayerActivity.class);
                intent.putExtra("ITEM_POSITION", position);
                intent.putExtra("FOLDER_ITEMS", songs);
                startActivity(intent);
            }


        }
    };




    public void setupToolbar() {
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Zero margin and padding place the title flush with the toolbar's edges.
        toolbar.setTitleMargin(0, 0, 0, 0);
        toolbar.setPaddingRelative(0, 0, 0, 0);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        finish();

        super.onBackPressed();
    }

    @Override
    @SuppressLint({"NewApi"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.musicsongslistactivity);
        setupToolbar();


        getIntent().getExtras();

        // The extra must be an ArrayList of PrefItem, matching the cast the player screen uses.
        songs = (ArrayList<PrefItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");

        // A missing list fails here; an empty one is closed by setupList.
        if (songs.size() > 0) {
            songs.get(0).prepare();
        }
        listView = findViewById(R.id.phone_music_list_1);
        listView.setVisibility(View.VISIBLE);
        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home arrow is handled here, and it closes the screen the same way as the back
        // button.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();

    }
}
