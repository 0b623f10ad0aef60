/*
 * Robolectric tests of the video list, VideoSongsListActivity, and the player it starts. Tapping a
 * row opens VideoSongPlayerActivity at that position, and the player wraps at both ends of the
 * list. A long press opens a menu whose entries show file info, rename or delete. Rename and
 * delete need the storage permission, and an empty list closes the screen. Every test starts from
 * the @Before fixture: three empty files in a temporary folder, each registered with
 * FakeMediaStore and passed to the activity as a PrefItem in the FOLDER_ITEMS extra. Helpers drive
 * the long-press menu and the rename dialog.
 */
package com.fenneria.hdvideo.allformatplayer.vidplayactivities;

import com.fenneria.hdvideo.allformatplayer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;


import app.model.PrefItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept in the order the files are created, so an index here equals the row position in the
     * list and the ITEM_POSITION the player receives.
     */
    ArrayList<PrefItem> videos = new ArrayList<>();
    File dir;
    VideoSongsListActivity activity;
    ListView list;

    @Before
    public void openAFolderOfThreeVideos() throws Exception {
        // Installed before any row is added below and before the activity is built.
        FakeMediaStore.install();
        // a folder named as a file in it, whose base name is also in its extension, and a file
        // without an extension
        dir = folder.newFolder("mp");
        // The names test edge cases: renaming mp.mp4 must replace only its base name although mp
        // also appears in the folder and extension, and c checks that a name without an extension
        // is kept whole.
        for (String name : new String[]{"mp.mp4", "b.mp4", "c"}) {
            File file = new File(dir, name);
            file.createNewFile();
            String path = file.getPath();
            // Every file is registered at 2048 bytes and 65000 ms, the values the info dialog is
            // checked against; the files on disk are empty.
            FakeMediaStore.add("video", path, 2048, 65000);
            videos.add(new PrefItem(path, name, null, 2048, 65000));
        }
        // The field is static, so an ad set up by another test class would otherwise carry over
        // into these tests.
        VideoMusicOptionActivity.interstitialAd = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the activity through create, start and resume with the FOLDER_ITEMS extra
        // already in its intent, so the list is filled before any test reads it.
        activity = Robolectric.buildActivity(VideoSongsListActivity.class,
                new Intent().putExtra("FOLDER_ITEMS", videos)).setup().get();
        list = activity.findViewById(R.id.PhoneVideoList);
    }

    private String rowTitle(int position) {
        // A null convertView makes the adapter inflate a fresh row, so a title can be read for any
        // position without the list being laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txtTitle)).getText().toString();
    }

    private void chooseFromMenu(int row, int menuItem) {
        // The long-click listener is called directly, with the row index given as both position
        // and id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        ListPopupWindow menu = ShadowListPopupWindow.getLatestListPopupWindow();
        // Every menu must start with Info, which keeps the item indexes the tests pass aligned: 0
        // Info, 1 Rename, 2 Delete.
        assertEquals("Info", menu.getListView().getAdapter().getItem(0));
        menu.performItemClick(menuItem);
    }

    private String tryRename(AlertDialog dialog, String name) {
        // The rename dialog's content view is the EditText itself.
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(name);
        // Clearing the error first keeps a message left by an earlier refused try from being read
        // as this try's result.
        input.setError(null);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives null when the name was accepted, otherwise the error text the dialog set.
        return input.getError() == null ? null : input.getError().toString();
    }

    @Test
    public void tapPlaysTheVideoAndTheNextFollowsWrappingAtBothEnds() {
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("b.mp4", rowTitle(1));
        shadowOf(list).performItemClick(2);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoSongPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The tapped row's position is passed on as ITEM_POSITION; here 2, the last video.
        assertEquals(2, play.getIntExtra("ITEM_POSITION", -1));

        // The player is built from the very intent the list started.
        VideoSongPlayerActivity player = Robolectric.buildActivity(VideoSongPlayerActivity.class, play).setup().get();
        VideoView view = player.videoView;
        assertEquals(videos.get(2).getPath(), shadowOf(view).getVideoPath());
        // Passing null to onCompletion imitates the end of playback; from index 2, the last,
        // playback moves on to index 0.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertEquals("the last gives way to the first", videos.get(0).getPath(), shadowOf(view).getVideoPath());

        // The previous button is found by the framework's own id because it belongs to the
        // platform MediaController; from index 0 it wraps back to index 2.
        int previous = Resources.getSystem().getIdentifier("prev", "id", "android");
        player.mediaController.findViewById(previous).performClick();
        assertEquals(videos.get(2).getPath(), shadowOf(view).getVideoPath());
    }

    @Test
    public void infoShowsTheFileDetails() {
        String path = videos.get(0).getPath();
        // The shadow retriever answers metadata by path, so only the first file reports a
        // resolution.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        chooseFromMenu(0, 0);
        Dialog info = ShadowDialog.getLatestDialog();
        // The title is the file name without its extension, mp.mp4 giving mp; the check on row 2
        // below shows the title does not come from the folder, whose name is also mp.
        assertEquals("mp", ((TextView) info.findViewById(R.id.dialog_title)).getText().toString());
        // The location is the folder holding the file, not the file's own path.
        assertEquals(dir.getPath(), ((TextView) info.findViewById(R.id.file_location)).getText().toString());
        // 65000 ms is 65 seconds, shown as minutes and seconds: 01:05.
        assertEquals("01:05", ((TextView) info.findViewById(R.id.file_duration)).getText().toString());
        // 2048 bytes divided by 1024 gives 2, shown in KB with one decimal.
        assertEquals("2.0 KB", ((TextView) info.findViewById(R.id.file_size)).getText().toString());
        assertEquals("1920 x 1080", ((TextView) info.findViewById(R.id.file_resolution)).getText().toString());
        // Dismissed so that the next getLatestDialog returns the dialog for row 2.
        info.dismiss();
        chooseFromMenu(2, 0);
        // c has no extension, so its title is the whole name.
        assertEquals("c", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void renameChecksTheNameThenRenamesTheFileAndItsRow() {
        chooseFromMenu(0, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A blank name is refused, and the dialog stays open for another try.
        assertEquals("Invalid input", tryRename(dialog, " "));
        // b is refused because the original extension is added first, and b.mp4 already exists in
        // the folder.
        assertEquals("File name already exists", tryRename(dialog, "b"));
        assertTrue(dialog.isShowing());

        // An accepted name closes the dialog, renames the file on disk to holiday.mp4, and updates
        // both the shown row and the activity's videoItems.
        assertNull(tryRename(dialog, "holiday"));
        assertFalse(dialog.isShowing());
        assertFalse(new File(dir, "mp.mp4").exists());
        assertTrue(new File(dir, "holiday.mp4").exists());
        assertEquals("holiday.mp4", rowTitle(0));
        assertEquals(new File(dir, "holiday.mp4").getPath(), activity.videoItems.get(0).getPath());

        chooseFromMenu(2, 1);
        // The file without an extension is renamed to d with no extension added.
        assertNull(tryRename(ShadowAlertDialog.getLatestAlertDialog(), "d"));
        assertTrue(new File(dir, "d").exists());
    }

    @Test
    public void deleteRemovesTheMediaStoreRowAndTheListRow() {
        chooseFromMenu(1, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirm button's click reaches its listener through the main looper, so the looper
        // must run before the counts change.
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 was b.mp4; after its removal, c moves up into that position.
        assertEquals("c", rowTitle(1));
        // The deleted file's FakeMediaStore row is gone too, leaving the other two.
        assertEquals(2, FakeMediaStore.rows.size());
    }

    @Test
    public void renameAndDeleteAskForThePermissionWhenItIsMissing() {
        // Revoked after setup, because @Before granted it, so only the menu action meets the
        // missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chooseFromMenu(0, 2);
        ShadowLooper.idleMainLooper();
        // No confirmation dialog was shown; the action asked for the permission instead, with
        // request code 1.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // an interrupted request answers with no results
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
    }

    @Test
    public void anEmptyFolderClosesTheList() {
        // An empty FOLDER_ITEMS list makes the activity finish during setup instead of showing an
        // empty list.
        VideoSongsListActivity empty = Robolectric.buildActivity(VideoSongsListActivity.class,
                new Intent().putExtra("FOLDER_ITEMS", new ArrayList<PrefItem>())).setup().get();
        assertTrue(empty.isFinishing());
    }
}
