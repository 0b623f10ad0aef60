/*
 * Stand-in for the mobile ads SDK, which the registry does not serve: no ad network is reached
 * and no ad is shown. It keeps the SDK's names for the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to start: there is no ad network. */
    public static void initialize(Context context) {
    }
}
