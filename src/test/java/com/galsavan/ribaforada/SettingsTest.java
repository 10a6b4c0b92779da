package com.galsavan.ribaforada;

import android.os.Looper;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galsavan.ribaforada.fragments.FragmentPreferences;
import com.galsavan.ribaforada.preferences.SharedPreferencesPersonal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** J10: the settings screen shows both switches; tapping the favourites one turns its reminder setting off. */
    @Test
    public void favouriteSwitchTurnsRemindersOff() throws Exception {
        // With no nodes the file holds "{}", so the activity's database reads find nothing instead
        // of reading the default sample file.
        TestData.useDatabase();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        FragmentPreferences settings = (FragmentPreferences) TestData.show(activity, R.id.nav_settings);

        SwitchPreferenceCompat all = (SwitchPreferenceCompat) settings.findPreference("notification");
        SwitchPreferenceCompat favourite = (SwitchPreferenceCompat) settings.findPreference("notification_favorite");
        assertTrue(all.isChecked() && favourite.isChecked());
        RecyclerView list = settings.getListView();
        assertNotNull(row(list, "Notificaciones"));
        assertTrue(new SharedPreferencesPersonal(activity).getNotificationFavoriteEnabled());

        row(list, "Recordatorio de favoritos").performClick();
        // Runs what the click queued on the main looper, so the switch and the stored setting have
        // changed before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(favourite.isChecked());
        assertFalse(new SharedPreferencesPersonal(activity).getNotificationFavoriteEnabled());
        assertTrue(new SharedPreferencesPersonal(activity).getNotificationEnabled());
    }

    /** The list's row showing this title. */
    private static View row(RecyclerView list, String title) {
        // Looks only at rows the RecyclerView has laid out; a row scrolled off screen gives null,
        // and the caller's click then throws NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(android.R.id.title);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
