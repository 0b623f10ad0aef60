/*
 * Formats milliseconds and byte counts as the short texts that the lists and dialogs show. It also
 * builds the rename dialog and the row menu, which a screen finishes and shows itself. The two
 * formatters are static and keep no state; the two builders need an instance.
 */
package app;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import java.util.Locale;

public class FormatUtils {

    /** "mm:ss", or "hh:mm:ss" from one hour on, as the music player shows time. */
    public static String formatDuration(long ms) {
        // Each part comes from integer division and remainders, so fractions of a second drop:
        // 3599999 gives 0 h, 59 min, 59 s, "59:59". Hours have no cap, so 100 hours prints
        // "100:00:00".
        long hours = ms / 3600000;
        long minutes = ms % 3600000 / 60000;
        long seconds = ms % 60000 / 1000;
        return hours > 0
                ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** A short size such as "512 B", "1.5 MB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        // The loop stops at TB, so larger sizes stay in TB. For 1536 MiB the value runs 1572864
        // KB, then 1536 MB, then 1.5 GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * A "Rename" dialog whose view is input holding name. Its positive button has no click of its
     * own: the caller sets it after show().
     */
    public AlertDialog createRenameDialog(Activity activity, String name, EditText input) {
        input.setText(name);
        return new AlertDialog.Builder(activity)
                .setTitle("Rename")
                .setView(input)
                .setPositiveButton("Rename", null)
                .setNegativeButton("Cancel", null)
                .create();
    }

    /** The row menu, in the order the list screen's switch reads it: Info, Rename, Delete. */
    public ListPopupWindow createPopupMenu(Activity activity, View anchor) {
        ListPopupWindow popup = new ListPopupWindow(activity);
        // This only builds and anchors the menu; the caller sets the item click and shows it.
        popup.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"Info", "Rename", "Delete"}));
        popup.setAnchorView(anchor);
        popup.setModal(true);
        return popup;
    }
}
