/*
 * Holds the title, info, duration and icon views of a list row, each looked up once from the row
 * view given to the constructor, along with the position the row was created for.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneria.hdvideo.allformatplayer.R;

public class FileViewHolder {

    public ImageView iconView;
    public int position;
    public TextView titleView;
    public TextView musicInfoView;
    public TextView durationView;

    public FileViewHolder(View base, int position) {
        this.titleView = base.findViewById(R.id.txtTitle);
        this.musicInfoView = base.findViewById(R.id.txt_music_info);
        this.durationView = base.findViewById(R.id.txtduration);
        this.iconView = base.findViewById(R.id.imgIcon);
        this.position = position;
    }
}
