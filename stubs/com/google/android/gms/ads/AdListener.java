/*
 * Stand-in for the mobile ads SDK, which the registry does not serve: no ad network is reached
 * and no ad is shown. It keeps the SDK's names for the members the app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called once a shown ad has been closed. */
    public void onAdClosed() {
    }
}
