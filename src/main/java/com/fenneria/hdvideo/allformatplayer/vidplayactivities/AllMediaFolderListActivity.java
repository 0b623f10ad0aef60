/*
 * Reads every file of one media type from MediaStore, groups the files by folder, and shows one
 * row per folder with its total size and duration. loadFolders fills two parallel lists, folders
 * and folderItems, whose indexes match the rows, so both listeners read them by the clicked
 * position. onCreate fixes the type and the listeners once. onResume reloads the lists and sets a
 * fresh adapter over them every time.
 */
package com.fenneria.hdvideo.allformatplayer.vidplayactivities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenneria.hdvideo.allformatplayer.R;
import app.FormatUtils;
import app.dialog.FolderInfoDialog;
import app.holder.FolderViewHolder;
import app.model.FolderInfo;
import app.model.PrefItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Lists the folders that hold media of MEDIA_TYPE ("video" or "audio"), as MediaStore knows them.
 * A tap opens the folder's files in the list screen of that type, a long press the folder's info.
 * The folders are read anew each time the screen comes back, so renames and deletes show.
 */
public class AllMediaFolderListActivity extends AppCompatActivity {

    ListView listView;
    Toolbar toolbar;
    String mediaType;
    // the same index in both: a folder's totals and its files
    ArrayList<FolderInfo> folders = new ArrayList<>();
    ArrayList<ArrayList<PrefItem>> folderItems = new ArrayList<>();

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any type other than "audio", including a missing extra, opens the video list. The
            // folder's whole file list goes along as FOLDER_ITEMS.
            Intent intent = new Intent(AllMediaFolderListActivity.this,
                    "audio".equals(mediaType) ? MusicSongsListActivity.class : VideoSongsListActivity.class);
            intent.putExtra("FOLDER_ITEMS", folderItems.get(position));
            startActivity(intent);
        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            new FolderInfoDialog(AllMediaFolderListActivity.this, folders.get(position));
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    };

    /** Groups the MediaStore files of mediaType by the folder of their path. */
    private void loadFolders() {
        Uri uri = "audio".equals(mediaType)
                ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The order of these columns matters. The loop reads them by index 0 to 4, matching
        // PrefItem's constructor arguments: path, name, title, size and duration.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION};
        LinkedHashMap<String, ArrayList<PrefItem>> byFolder = new LinkedHashMap<>();
        // Sorting by path brings each folder's files together, in path order. The LinkedHashMap
        // keeps folders in the order they are first met, and that becomes the row order.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATA);
        // If there is no cursor, the map stays empty, the lists are still cleared below, and the
        // screen shows no folders.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PrefItem item = new PrefItem(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getLong(3), cursor.getInt(4));
                // prepare fills a missing name and title before the item is stored.
                item.prepare();
                if (!byFolder.containsKey(item.getFolder())) {
                    byFolder.put(item.getFolder(), new ArrayList<PrefItem>());
                }
                byFolder.get(item.getFolder()).add(item);
            }
            cursor.close();
        }
        // Both lists are cleared together, so each reload starts empty and the two stay
        // index-aligned.
        folders.clear();
        folderItems.clear();
        for (String path : byFolder.keySet()) {
            ArrayList<PrefItem> items = byFolder.get(path);
            long duration = 0;
            long size = 0;
            for (PrefItem item : items) {
                // Each file's int milliseconds are summed into a long. A folder holding a 60000 ms
                // file and a 90000 ms file totals 150000, shown as "02:30".
                duration += item.getDuration();
                size += item.getSize();
            }
            // The name is the folder path's last segment: "/sdcard/Movies" gives "Movies".
            folders.add(new FolderInfo(path.substring(path.lastIndexOf('/') + 1), path, duration, size, items.size()));
            folderItems.add(items);
        }
    }

    public void setupToolbar() {
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.allmediafolderlistactivity);
        setupToolbar();
        mediaType = getIntent().getStringExtra("MEDIA_TYPE");
        listView = findViewById(R.id.folder_list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFolders();
        // A new adapter over the refilled folders list on every return makes the list show the
        // reload.
        listView.setAdapter(new ArrayAdapter<FolderInfo>(this, R.layout.folder_row, folders) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A holder is made once per inflated view and read back from its tag afterwards.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.folder_row, parent, false);
                    convertView.setTag(new FolderViewHolder(convertView, position));
                }
                FolderViewHolder holder = (FolderViewHolder) convertView.getTag();
                FolderInfo folder = getItem(position);
                holder.titleView.setText(folder.getName());
                holder.sizeView.setText(FormatUtils.formatSize(folder.getSize()));
                holder.durationView.setText(FormatUtils.formatDuration(folder.getDuration()));
                return convertView;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here, and it acts as back.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
