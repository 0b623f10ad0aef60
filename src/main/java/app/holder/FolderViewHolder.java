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
        this.titleView = (TextView) base.findViewById(R.id.txtTitle);
        this.sizeView = (TextView) base.findViewById(R.id.txtSize);
        this.durationView = (TextView) base.findViewById(R.id.txtduration);
        this.iconView = (ImageView) base.findViewById(R.id.imgIcon);
    }
}
