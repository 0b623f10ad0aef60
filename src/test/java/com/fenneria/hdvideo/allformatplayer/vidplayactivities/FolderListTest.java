/*
 * Fills FakeMediaStore before each test and opens AllMediaFolderListActivity for a given type
 * through Robolectric. The tests check the folder rows, what a tap and a long press start, the
 * reload on return, and the formatters at edge values.
 */
package com.fenneria.hdvideo.allformatplayer.vidplayactivities;

import com.fenneria.hdvideo.allformatplayer.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import app.FormatUtils;
import app.model.PrefItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FolderListTest {

    @Before
    public void fillMediaStore() {
        FakeMediaStore.install();
        // Adds three videos in two folders and one song: Movies gets a.mp4 and b.mp4, and Camera
        // gets c.mp4.
        FakeMediaStore.add("video", "/sdcard/Movies/a.mp4", 1024 * 1024, 60000);
        FakeMediaStore.add("video", "/sdcard/Movies/b.mp4", 512 * 1024, 90000);
        FakeMediaStore.add("video", "/sdcard/Camera/c.mp4", 2048, 5000);
        FakeMediaStore.add("audio", "/sdcard/Music/song.mp3", 4096, 180000);
    }

    private static ActivityController<AllMediaFolderListActivity> open(String type) {
        // setup runs create, start and resume, so onResume has already loaded the folders.
        return Robolectric.buildActivity(AllMediaFolderListActivity.class,
                new Intent().putExtra("MEDIA_TYPE", type)).setup();
    }

    private static String textOf(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void videoFoldersShowTheirTotalsOpenTheirFilesAndTheirInfo() {
        AllMediaFolderListActivity activity = open("video").get();
        ListView list = activity.findViewById(R.id.folder_list);
        // The song is not counted, because only rows of type video match the video URI.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Movies", textOf(row, R.id.txtTitle));
        // Movies totals 1048576 + 524288 = 1572864 bytes, which is 1536 KB and shows as "1.5 MB".
        // Its durations total 60000 + 90000 = 150000 ms, which shows as "02:30".
        assertEquals("1.5 MB", textOf(row, R.id.txtSize));
        assertEquals("02:30", textOf(row, R.id.txtduration));

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoSongsListActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<PrefItem> items = (ArrayList<PrefItem>) next.getSerializableExtra("FOLDER_ITEMS");
        // The fake keeps insertion order, so a.mp4 comes before b.mp4; the name comes from the
        // fake's _display_name.
        assertEquals("b.mp4", items.get(1).getName());
        assertEquals(2, items.size());

        // Row 1 is Camera, since the fake answers in insertion order and Camera is met after
        // Movies.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View info = dialog.getWindow().getDecorView();
        assertEquals("Camera", textOf(info, R.id.dialog_title));
        // The expected location is the parent of the folder path, "/sdcard".
        assertEquals("/sdcard", textOf(info, R.id.file_location));
        assertEquals("00:05", textOf(info, R.id.file_duration));
        // 2048 bytes is 2.0 KB, and 5000 ms shows as "00:05".
        assertEquals("2.0 KB", textOf(info, R.id.file_size));
        assertEquals("1", textOf(info, R.id.no_of_files));
    }

    @Test
    public void audioFoldersOpenTheMusicList() {
        AllMediaFolderListActivity activity = open("audio").get();
        ListView list = activity.findViewById(R.id.folder_list);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(MusicSongsListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comingBackListsTheFoldersAnew() {
        ActivityController<AllMediaFolderListActivity> controller = open("video");
        // Index 2 is c.mp4, the Camera folder's only file. After pause and resume reload the
        // folders, only Movies remains.
        FakeMediaStore.rows.remove(2);
        controller.pause().resume();
        ListView list = controller.get().findViewById(R.id.folder_list);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void durationsAndSizesAreFormattedShort() {
        // 59999 ms shows as "00:59", with the extra 999 ms dropped. 3599999 is the last value
        // without an hour field, and 3600000 brings the hour field in.
        assertEquals("00:59", FormatUtils.formatDuration(59999));
        assertEquals("59:59", FormatUtils.formatDuration(3599999));
        assertEquals("01:00:00", FormatUtils.formatDuration(3600000));
        assertEquals("512 B", FormatUtils.formatSize(512));
        assertEquals("1.0 KB", FormatUtils.formatSize(1024));
        // 1610612736 bytes divides to 1572864 KB, then 1536 MB, then 1.5 GB.
        assertEquals("1.5 GB", FormatUtils.formatSize(1536L * 1024 * 1024));
    }
}
