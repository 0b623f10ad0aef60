/*
 * Shows a centered, titleless dialog with a file's name, location, duration, size and resolution,
 * closed by its OK button or by cancelling. The constructor calls show(), and the first display
 * runs onCreate, which inflates the layout, wires the button, fills the views through bindFileInfo
 * and sets the window width.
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

import app.model.FileInfo;
import com.fenneria.hdvideo.allformatplayer.R;

public class FileInfoDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    FileInfo fileInfo;

    /**
     * The fields are assigned before show() because the onCreate it triggers reads fileInfo.
     */
    public FileInfoDialog(Activity activity, FileInfo fileInfo) {
        super(activity);
        this.activity = activity;
        this.fileInfo = fileInfo;
        show();
    }

    public void setDialogWidth() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // dialog takes 92% of the screen width
        params.width = this.activity.getResources().getDisplayMetrics().widthPixels - ((this.activity.getResources().getDisplayMetrics().widthPixels * 8) / 100);
        // With integer math a 1080-pixel screen gives 1080 - 86 = 994 pixels, since the eight
        // percent is rounded down before it is subtracted.
        window.setAttributes(params);
    }

    /**
     * The title drops everything from the last dot on, so "a.b.mp4" gives "a.b" and ".mp4" gives
     * an empty title; the other views show the FileInfo strings unchanged.
     */
    public void bindFileInfo(FileInfo fileInfo) {
        // A name without a dot is its own title.
        int dot = fileInfo.getName().lastIndexOf(".");
        ((TextView) findViewById(R.id.dialog_title)).setText(dot < 0 ? fileInfo.getName() : fileInfo.getName().substring(0, dot));
        ((TextView) findViewById(R.id.file_name)).setText(fileInfo.getName());
        ((TextView) findViewById(R.id.file_location)).setText(fileInfo.getLocation());
        ((TextView) findViewById(R.id.file_duration)).setText(fileInfo.getDuration());
        ((TextView) findViewById(R.id.file_size)).setText(fileInfo.getSize());
        ((TextView) findViewById(R.id.file_resolution)).setText(fileInfo.getResolution());
    }

    @Override
    public void onClick(View v) {
        v.getId();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since a window feature can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fileinfo_dialog_layout);
        findViewById(R.id.ok_button).setOnClickListener(this);
        bindFileInfo(this.fileInfo);
        setDialogWidth();
        setCancelable(true);
    }
}
