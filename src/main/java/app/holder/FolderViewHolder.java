/*
 * Holds the title, size, duration and icon views of a folder list row, each looked up once from
 * the row view passed to the constructor.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneria.hdvideo.allformatplayer.R;

public class FolderViewHolder {
    public TextView durationView;
    public ImageView iconView;
    public int position;
    public TextView sizeView;
    public TextView titleView;

    public FolderViewHolder(View base, int position) {
        this.titleView = base.findViewById(R.id.txtTitle);
        this.sizeView = base.findViewById(R.id.txtSize);
        this.durationView = base.findViewById(R.id.txtduration);
        this.iconView = base.findViewById(R.id.imgIcon);
    }
}
