/*
 * Shows a centered, titleless dialog summing up a folder: its name, its parent path, its total
 * duration and size formatted by FormatUtils, and its file count. The constructor calls show(),
 * which runs onCreate to inflate the layout, bind the folder and size the window to most of the
 * screen width.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.FormatUtils;
import app.model.FolderInfo;
import com.fenneria.hdvideo.allformatplayer.R;

public class FolderInfoDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    FolderInfo folderInfo;

    /**
     * folderInfo must be set before show(), because the onCreate it triggers binds it.
     */
    public FolderInfoDialog(Activity activity, FolderInfo folderInfo) {
        super(activity);
        this.activity = activity;
        this.folderInfo = folderInfo;
        show();
    }

    public void setDialogWidth() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // dialog takes 92% of the screen width
        params.width = this.activity.getResources().getDisplayMetrics().widthPixels - ((this.activity.getResources().getDisplayMetrics().widthPixels * 8) / 100);
        window.setAttributes(params);
    }

    /**
     * Location is the path up to its last slash, so "/storage/Movies" shows "/storage" and
     * "/Movies" shows an empty string; the path must contain a slash or substring throws. The
     * count is turned into text by concatenation, because a bare int passed to setText is read as
     * a resource id.
     */
    public void bindFolderInfo(FolderInfo folderInfo) {
        ((TextView) findViewById(R.id.dialog_title)).setText(folderInfo.getName());
        ((TextView) findViewById(R.id.file_location)).setText(folderInfo.getPath().substring(0, folderInfo.getPath().lastIndexOf("/")));
        ((TextView) findViewById(R.id.file_duration)).setText(FormatUtils.formatDuration(folderInfo.getDuration()));
        ((TextView) findViewById(R.id.file_size)).setText(FormatUtils.formatSize(folderInfo.getSize()));
        ((TextView) findViewById(R.id.no_of_files)).setText("" + folderInfo.getFileCount());
    }

    @Override
    public void onClick(View v) {
        v.getId();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.folderinfo_dialog_layout);
        findViewById(R.id.ok_button).setOnClickListener(this);
        bindFolderInfo(this.folderInfo);
        setDialogWidth();
        setCancelable(true);
    }
}
