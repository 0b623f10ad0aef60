/*
 * Lists the media items passed in the "FOLDER_ITEMS" extra. A tap opens VideoSongPlayerActivity
 * with the tapped index and the whole list, using request code 100, after the shared interstitial
 * from VideoMusicOptionActivity when one is loaded. A long press opens a popup with info, rename
 * and delete. Rename and delete change videoItems in place and refresh the adapter, remembering
 * the first visible row in scrollPosition. An empty list closes the screen with RESULT_OK, and a
 * RESULT_OK from the player moves the whole task to the background.
 */
package com.fenneria.hdvideo.allformatplayer.vidplayactivities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.fenneria.hdvideo.allformatplayer.R;
import app.FormatUtils;
import app.adapter.VideoListAdapter;
import app.dialog.FileInfoDialog;
import app.model.FileInfo;
import app.model.PrefItem;

import java.io.File;
import java.util.ArrayList;

public class VideoSongsListActivity extends AppCompatActivity {
	VideoListAdapter adapter;
	ListView listView;
	Toolbar toolbar;

	/**
	 * Returning true consumes the long press, so the row's click listener does not also fire.
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			showItemMenu(view, position);
			return true;
		}
	};	
	/**
	 * The first visible row is saved before a rename or delete. setupList restores it only when it
	 * lies between 1 and size-1.
	 */
	int scrollPosition = 0;
	/**
	 * Replaced in onCreate by the list from the intent. The adapter is built on this same list, so
	 * in-place edits show after notifyDataSetChanged.
	 */
	ArrayList<PrefItem> videoItems = new ArrayList<>();
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, final int position, long id) {

			// With a loaded ad, the player is started only from onAdClosed, so it opens after the
			// ad is dismissed. Without one, it starts at once. Both paths pass the tapped index
			// and the full list, and code 100 is matched in onActivityResult.
			if (VideoMusicOptionActivity.interstitialAd != null && VideoMusicOptionActivity.interstitialAd.isLoaded()) {

				VideoMusicOptionActivity.interstitialAd.show();

				VideoMusicOptionActivity.interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();
						VideoMusicOptionActivity.interstitialAd.loadAd(
								new AdRequest.Builder().build());

						Intent intent = new Intent(
								VideoSongsListActivity.this,
								VideoSongPlayerActivity.class);
						intent.putExtra("ITEM_POSITION", position);
						intent.putExtra("FOLDER_ITEMS", videoItems);
						startActivityForResult(intent, 100);
					}

				});
			} else {

				Intent intent = new Intent(VideoSongsListActivity.this, VideoSongPlayerActivity.class);
				intent.putExtra("ITEM_POSITION", position);
				intent.putExtra("FOLDER_ITEMS", videoItems);
				startActivityForResult(intent, 100);
			}
		}
	};

	
	/**
	 * Deletes the MediaStore video row whose _data column equals the item's path. The list entry
	 * is removed only when at least one row was deleted. The dialog is returned unshown for the
	 * caller to show.
	 */
	private AlertDialog showDeleteDialog(final PrefItem item, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Delete").setMessage("Do you want to delete following video?\n " + item.getName())
				.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						scrollPosition = listView.getFirstVisiblePosition();
						int rows  = getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data" + "=?", new String[] { item.getPath()});

						if (rows > 0) {

							// position is the index captured when the popup menu was opened.
							videoItems.remove(position);
							adapter.notifyDataSetChanged();
							Toast.makeText(VideoSongsListActivity.this, "Deleted: " + item.getName(), Toast.LENGTH_SHORT).show();

						}
						dialog.dismiss();

					}
				}).setNegativeButton("cancel", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		return builder.create();

	}
	/**
	 * An empty list sets RESULT_OK and leaves through onBackPressed, which finishes this screen,
	 * so the caller receives OK.
	 */
	private void setupList() {
		if (videoItems.size() <= 0) {
			setResult(RESULT_OK);
			onBackPressed();
		}
		else {
			adapter = new VideoListAdapter(VideoSongsListActivity.this, R.layout.singleitem_videolist, videoItems);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
			listView.setOnItemLongClickListener(itemLongClickListener);
			if (scrollPosition > 0 && scrollPosition < videoItems.size())
				listView.setSelection(scrollPosition);
		}
	}

	private void showRenameDialog(final PrefItem item, final int position) {
		final EditText input = new EditText(this);

		// The base name is everything before the last dot, e.g. "clip.v1.mp4" gives "clip.v1", or the
		// whole name when it has no dot. The new name is the input followed by the old extension;
		// the new path is the renamed file's.
		final String baseName = item.getName().lastIndexOf('.') < 0 ? item.getName() : item.getName().substring(0, item.getName().lastIndexOf('.'));

		FormatUtils util = new FormatUtils();
		final AlertDialog dialog = util.createRenameDialog(this, baseName, input);
		input.setSelection(input.getText().length());
		dialog.show();

		// AlertDialog creates its buttons only when shown, so show() must come before getButton.
		// Replacing the positive button's listener means the dialog stays open on errors and
		// closes only when wantToCloseDialog is set.
		Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Check for validity
				Boolean wantToCloseDialog = false;
				String name = input.getText().toString().trim();
				File file = new File(item.getFolder(), item.getName());
				file.setWritable(true);
				// Keeps the old extension by appending the part of the name after baseName. For
				// example, "clip.mp4" renamed with input "trip" gives "trip.mp4".
				File newFile = new File(item.getFolder(), name + item.getName().substring(baseName.length()));
				// Checks run in order: empty input is an error, an unchanged name just closes, an
				// existing target is an error, and a successful rename updates the item; any other
				// failure shows "Invalid format".
				if (name.isEmpty()) {
					input.setError("Invalid input");
				} else if (name.equals(baseName)) {
					wantToCloseDialog = true;
				} else if (newFile.exists()) {

					input.setError("File name already exists");

				} else if (file.renameTo(newFile)) {
					wantToCloseDialog = true;
					videoItems.get(position).setName(newFile.getName());
					videoItems.get(position).setPath(newFile.getPath());
					scrollPosition = listView.getFirstVisiblePosition();
					// Both the old and the new path are sent to the media scanner, so the media
					// index can update for each.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
					adapter.notifyDataSetChanged();
					Toast.makeText(VideoSongsListActivity.this, "Renamed file to: " + name, Toast.LENGTH_SHORT).show();
				}
				else 
					input.setError("Invalid format");
				if (wantToCloseDialog)
					dialog.dismiss();
			}
		});
	}

	
	/**
	 * Popup rows 0, 1 and 2 are info, rename and delete. Rename and delete go ahead only when
	 * checkStoragePermission is true; otherwise the request is raised and the user must pick
	 * again. The popup is dismissed after any choice.
	 */
	private void showItemMenu(View v, final int position) {
		FormatUtils formatUtils = new FormatUtils();
		final ListPopupWindow popup = formatUtils.createPopupMenu(this, v);
		final PrefItem item = videoItems.get(position);
		AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int menuItemPosition, long id) {
				switch (menuItemPosition) {
				case 0:
					showFileInfo(view, item, position);
					break;
				case 1:
					if (checkStoragePermission())
						showRenameDialog(item,  position);
					break;
				case 2:
					if (checkStoragePermission()) {

						AlertDialog dialog = showDeleteDialog( item,  position);
						dialog.show();
					}
					break;
				}
				popup.dismiss();
			}
		};
		popup.setOnItemClickListener(menuItemClickListener);
		popup.show();

	}
	/**
	 * The toolbar's up arrow behaves like the back key.
	 */
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(menuItem);
		}
	}
	/**
	 * Returns true below API 23 or when granted. Otherwise it requests the permission with code 1
	 * on every call and returns false.
	 */
	public boolean checkStoragePermission() {
		boolean result = true;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				result = false;
			}
		}
		return result;
	}
	/**
	 * The result is passed to the superclass only, so a grant does not resume the chosen action.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void setupToolbar() {
		toolbar = findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);

		androidx.appcompat.app.ActionBar bar = getSupportActionBar();
		bar.setDisplayShowHomeEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
		toolbar.setTitleMargin(0, 0, 0, 0);
		toolbar.setPaddingRelative(0, 0, 0, 0);
	}
	/**
	 * Width and height are read from the file itself; extractMetadata returns null for a missing
	 * key, which then appears as "null" in the text. Size and duration come from the item's own
	 * fields and are formatted by FormatUtils.
	 */
	public void showFileInfo(View v, PrefItem item, final int position) {
		FileInfo file = new FileInfo();
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(item.getPath());
		String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		file.setResolution(width + " x " + height);
		try {
			retriever.release();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		file.setName(item.getName());
		file.setPath(item.getPath());
		file.setSize(FormatUtils.formatSize(item.getSize()));
		file.setDuration(FormatUtils.formatDuration(item.getDuration()));
		new FileInfoDialog(this, file);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the player sends the whole task to the background instead of returning
		// to this list.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			moveTaskToBack(true);
		}
	}
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videosongslistactivity);
		setupToolbar();
		
		// The list arrives as a Serializable extra and is cast without a check. prepare() is
		// called only on the first item and only when the list is not empty.
		videoItems = (ArrayList<PrefItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
		if (videoItems.size() > 0) {
			videoItems.get(0).prepare();
		}

		// listView must be found before setupList, which binds the adapter and listeners to it.
		listView = findViewById(R.id.PhoneVideoList);
		setupList();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() 
	{
		
		super.onPause();
	}
	@Override
	protected void onResume() 
	{
		
		super.onResume();
	}
}
