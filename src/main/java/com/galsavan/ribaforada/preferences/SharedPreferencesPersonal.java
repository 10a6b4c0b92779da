/*
 * Reads the app's two notification switches from the default SharedPreferences of the given
 * context.
 */
package com.galsavan.ribaforada.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesPersonal {

    public static final String NOTIFICATION = "notification";
    public static final String NOTIFICATION_FAVORITE = "notification_favorite";

    private SharedPreferences mSharedPreferences;

    public SharedPreferencesPersonal(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /************* Getters **************/
    public Boolean getNotificationEnabled(){
        // Returns true when the key was never stored, so notifications count as enabled until
        // false is saved. The favourite switch below works the same way.
        return mSharedPreferences.getBoolean(NOTIFICATION, true);
    }

    public Boolean getNotificationFavoriteEnabled(){
        return mSharedPreferences.getBoolean(NOTIFICATION_FAVORITE, true);
    }

}
