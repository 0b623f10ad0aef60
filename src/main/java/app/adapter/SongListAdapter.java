/*
 * Lists a folder's songs with the same size and duration as the video rows, titled by the song
 * title, which PrefItem.prepare fills from the file name when it is missing.
 */
package app.adapter;

import android.content.Context;

import app.model.PrefItem;

import java.util.ArrayList;

/** The rows of a folder's songs: as a video's, under the song's title. */
public class SongListAdapter extends VideoListAdapter {

    public SongListAdapter(Context context, int layout, ArrayList<PrefItem> items) {
        super(context, layout, items);
    }

    @Override
    protected String titleOf(PrefItem item) {
        return item.getTitle();
    }
}
