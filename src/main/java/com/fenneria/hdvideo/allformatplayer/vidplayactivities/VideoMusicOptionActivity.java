/*
 * Shows a two-card menu that sends the user to AllMediaFolderListActivity, with the "MEDIA_TYPE"
 * extra set to "video" or "audio". Each card click first checks storage access and stops there if
 * the permission is missing, which also fires the runtime request. The answer to that request
 * comes back in onRequestPermissionsResult, which either offers a settings dialog or checks again.
 * After navigation, a shared static interstitial is shown if it is loaded, and it is reloaded when
 * closed. A banner is built only after the container has been laid out, so its adaptive width can
 * use the measured container.
 */
package com.fenneria.hdvideo.allformatplayer.vidplayactivities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.fenneria.hdvideo.allformatplayer.R;
import app.prefs.AdPrefs;

public class VideoMusicOptionActivity extends AppCompatActivity {
	
	private AdView bannerView;
	private LinearLayout adContainer;
	/**
	 * Starts at PackageManager.PERMISSION_DENIED. onRequestPermissionsResult overwrites it with the
	 * live check result.
	 */
	int storagePermissionResult=PackageManager.PERMISSION_DENIED;
	/**
	 * Static so VideoSongsListActivity can show and reload the same instance. It is null until
	 * this activity's onCreate runs, and each later onCreate replaces it with a fresh, reloading
	 * instance.
	 */
	public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.videomusicoptions);
        androidx.cardview.widget.CardView videoCard = findViewById(R.id.ss_card_1);
        androidx.cardview.widget.CardView audioCard = findViewById(R.id.ss_card_2);

        adContainer = findViewById(R.id.fabbancontainer);

        // Result ignored; called so that, on API 23+ without the permission, the request dialog
        // appears as soon as the screen opens.
        isStoragePermissionMissing();

        videoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When access is missing this returns before navigating, and the check itself may
                // have just raised the permission request.
                if (isStoragePermissionMissing())
                    return;

                Intent intent = new Intent(getApplicationContext(), AllMediaFolderListActivity.class);
                intent.putExtra("MEDIA_TYPE", "video");
                startActivity(intent);

                // The folder list is started first and the ad is shown over it. On close the ad
                // reloads, so the next click can show it again; until loading finishes, isLoaded()
                // is false and no ad appears.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();

                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });
                }
            }
        });

        // Same flow as the video card, differing only in the "audio" extra.
        audioCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isStoragePermissionMissing())
                    return;

                Intent intent = new Intent(getApplicationContext(), AllMediaFolderListActivity.class);
                intent.putExtra("MEDIA_TYPE", "audio");
                startActivity(intent);

                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();

                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });
                }
            }
        });

        MobileAds.initialize(this);

        // Created after the click listeners are set, but clicks cannot run before onCreate
        // returns, so the handlers see this instance.
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(AdPrefs.create(this).getAdInterstitialId());

        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Posted so it runs after layout, when adContainer.getWidth() is known. The minimum height
        // reserves the banner's space before the ad arrives.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adContainer.setMinimumHeight(AdPrefs.create(VideoMusicOptionActivity.this).getAdaptiveHeight());
                loadBannerAd();
            }
        });
    }

    /**
     * Adaptive banners take a width in dp, so container pixels are divided by density and
     * truncated. For example, 1080 px at density 2.75 gives 392 dp. If the container is not laid
     * out yet, its width is 0 and the full screen width is used instead.
     */
    private AdSize getBannerAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Clears the container and inserts a new AdView each call. The size must be set before loadAd,
     * or the request has no size.
     */
    private void loadBannerAd() {
        bannerView = new AdView(this);
        bannerView.setAdUnitId(AdPrefs.create(this).getAdBannerId());
        adContainer.removeAllViews();
        adContainer.addView(bannerView);

        AdSize adSize = getBannerAdSize();

        bannerView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
    }

    /**
     * bannerView is created only inside the posted runnable, so these lifecycle forwards
     * null-check it.
     */
    @Override
    public void onPause() {
        if (bannerView != null) {
            bannerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
    }

    /**
     * "Grant" opens this app's page in system settings, addressed by a package: URI, and shows a
     * toast pointing to Permissions. "Cancel" only closes the dialog.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("This app needs storage permission.");
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_SHORT).show();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Below API 23 storage access is granted at install, so the result is true. Otherwise it
     * returns false when not granted, and it requests the permission with code 1 whenever
     * storagePermissionResult equals PERMISSION_DENIED, which is its starting value and also its
     * value after a reported denial.
     */
    private boolean hasStoragePermission(Activity context) {
        boolean result = true;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                result = false;
                // only ask again while the user has not denied the permission yet
                if (storagePermissionResult == PackageManager.PERMISSION_DENIED) {
                    androidx.core.app.ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        }

        return result;
    }

    private boolean isStoragePermissionMissing() {
        return !hasStoragePermission(this);
    }

    /**
     * Reads the live permission state rather than grantResults. If it is denied, the settings
     * dialog is offered. If it is granted, the re-check finds the permission and makes no new
     * request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                storagePermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (storagePermissionResult == PackageManager.PERMISSION_DENIED) {
                    showPermissionDeniedDialog();
                    return;
                }

                isStoragePermissionMissing();
                break;
            }

            // Any request code other than 1 is left to the superclass.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


    }

    /**
     * Back does not leave at once; "Yes" finishes this activity and "No" just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Are you sure you want to exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
