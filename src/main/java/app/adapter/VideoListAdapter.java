/*
 * Fills one row per PrefItem of a folder list and recycles row views through a FileViewHolder kept
 * in each view's tag. Subclasses change only the title, through titleOf.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.FormatUtils;
import app.holder.FileViewHolder;
import app.model.PrefItem;

import java.util.ArrayList;

/** A row per file of a folder: its name, its size and its duration. */
public class VideoListAdapter extends ArrayAdapter<PrefItem> {

    /**
     * Kept so that getView can inflate the row itself.
     */
    private final int layout;

    public VideoListAdapter(Context context, int layout, ArrayList<PrefItem> items) {
        super(context, layout, items);
        this.layout = layout;
    }

    /** A video is shown by its file name, so that a rename shows at once. */
    protected String titleOf(PrefItem item) {
        return item.getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
            holder = new FileViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
            // A recycled view may have shown another row, so its holder takes the new position.
            holder.position = position;
        }
        PrefItem item = getItem(position);
        holder.titleView.setText(titleOf(item));
        // Size is in bytes and duration in milliseconds, so 1048576 and 60000 show as "1.0 MB" and
        // "01:00".
        holder.musicInfoView.setText(FormatUtils.formatSize(item.getSize()));
        holder.durationView.setText(FormatUtils.formatDuration(item.getDuration()));
        return convertView;
    }
}
