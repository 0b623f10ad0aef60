/*
 * Robolectric tests of VideoMusicOptionActivity, the start screen. The two cards start
 * AllMediaFolderListActivity with a MEDIA_TYPE extra of video or audio. Back asks before
 * finishing. Without the storage permission the cards start nothing, and a denial offers the app's
 * settings page. Each test builds the activity with Robolectric.setupActivity, drives it by
 * clicks, and reads results from the shadow's queue of started intents and from
 * ShadowDialog.getLatestDialog.
 */
package com.fenneria.hdvideo.allformatplayer.vidplayactivities;

import com.fenneria.hdvideo.allformatplayer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * Reads the text of a TextView inside a shown dialog; if the id is not in the dialog's view
     * tree, findViewById gives null and the cast call throws, failing the test.
     */
    private static String textOf(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsOpenTheFoldersOfTheirTypeAndTheInterstitialFollows() {
        // Granted on the application before setup, because the cards only start activities while
        // the permission is held, as the third test shows by leaving it out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoMusicOptionActivity activity = Robolectric.setupActivity(VideoMusicOptionActivity.class);
        // Runs the tasks queued on the main looper during setup, so the banner container is read
        // only after they have had their turn.
        ShadowLooper.idleMainLooper();
        // The banner is expected as the container's first child; the ads stub keeps whatever unit
        // id the app set on it, which the next assertion compares.
        AdView banner = (AdView) ((ViewGroup) activity.findViewById(R.id.fabbancontainer)).getChildAt(0);
        assertEquals("banner-placeholder", banner.getAdUnitId());

        activity.findViewById(R.id.ss_card_1).performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so each click is
        // checked against the intent that click alone started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllMediaFolderListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("video", next.getStringExtra("MEDIA_TYPE"));
        // With the ads stub, show() clears the loaded flag at once and only posts the close
        // callback, so right after the click the ad reads as not loaded.
        assertFalse(VideoMusicOptionActivity.interstitialAd.isLoaded());
        // Running the looper delivers onAdClosed; the activity's listener then loads a new ad,
        // which the stub marks loaded at once, so isLoaded turns true.
        ShadowLooper.idleMainLooper();
        assertTrue("closing the interstitial loads the next", VideoMusicOptionActivity.interstitialAd.isLoaded());

        activity.findViewById(R.id.ss_card_2).performClick();
        assertEquals("audio", shadowOf(activity).getNextStartedActivity().getStringExtra("MEDIA_TYPE"));
    }

    @Test
    public void backAsksBeforeExitingAndOnlyYesCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoMusicOptionActivity activity = Robolectric.setupActivity(VideoMusicOptionActivity.class);
        // Back does not finish at once but shows an AlertDialog, fetched next as the latest dialog
        // Robolectric recorded.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", textOf(dialog, android.R.id.message));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // AlertDialog buttons hand their click to the dialog's listener through a message on the
        // main looper, so the looper must run before isFinishing can reflect the choice.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPermissionCardsAskForItAndADenialOffersTheSettings() {
        // No permission is granted here, so setup ends with a permission request whose request
        // code is 1.
        VideoMusicOptionActivity activity = Robolectric.setupActivity(VideoMusicOptionActivity.class);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drops any intents queued during setup, so a null below means the click itself started
        // nothing.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.ss_card_1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Robolectric does not answer the request by itself, so the test delivers a denial for
        // request code 1 by calling the callback directly.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title sits in the appcompat layout's alertTitle view, since the dialog is the
        // androidx AlertDialog.
        assertEquals("Need Storage Permission", textOf(dialog, androidx.appcompat.R.id.alertTitle));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The settings intent opens this app's details page: its data is a package URI built from
        // the activity's own package name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
