// Stand-in for Google Play services (plain, no services): GooglePlayServicesUtil, always available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    // Same value as @integer/google_play_services_version in stubs/res/values/integers.xml.
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;

    // Services are always "available" in the stand-in.
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
