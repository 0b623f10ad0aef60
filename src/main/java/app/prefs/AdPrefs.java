/*
 * Stores the adaptive banner height and the banner and interstitial ad unit ids in a private
 * preferences file named after the package. Setters write with apply(), so getters see a change at
 * once while it reaches disk in the background. When nothing is stored, getters return 0 or the
 * bundled string resources.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenneria.hdvideo.allformatplayer.R;

public class AdPrefs {

    private Context context;
    private SharedPreferences prefs;

    public static AdPrefs create(Context context) {
        return new AdPrefs(context);
    }

    public AdPrefs(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.context = context;
    }

    public void setAdaptiveHeight(int h) {
        prefs.edit().putInt("adaptive_height", h).apply();
    }

    public int getAdaptiveHeight() {
        return prefs.getInt("adaptive_height", 0);
    }

    public void setAdBannerId(String id) {
        prefs.edit().putString("ad_ban_id", id).apply();
    }

    public String getAdBannerId() {
        return prefs.getString("ad_ban_id", context.getResources().getString(R.string.vp_ban_id));
    }

    public void setAdInterstitialId(String id) {
        prefs.edit().putString("ad_int_id", id).apply();
    }

    public String getAdInterstitialId() {
        return prefs.getString("ad_int_id", context.getResources().getString(R.string.vp_int_id));
    }
}
