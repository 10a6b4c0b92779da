/*
 * Walks every item of the navigation drawer and checks two things for each: that it opens the
 * expected section fragment, and that it sets the action-bar title to the item's own title. The
 * expected classes sit in an array in menu order, so the array and the menu must keep the same
 * order and size. The start is checked first: the content frame must hold the events section
 * before any item is chosen.
 */
package com.galsavan.ribaforada;

import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.galsavan.ribaforada.fragments.FragmentPreferences;
import com.galsavan.ribaforada.fragments.FragmentSanBartolome;
import com.galsavan.ribaforada.fragments.FragmentSanBlas;
import com.galsavan.ribaforada.fragments.events.FragmentAdvertisement;
import com.galsavan.ribaforada.fragments.events.FragmentEvents;
import com.galsavan.ribaforada.fragments.events.FragmentExposition;
import com.galsavan.ribaforada.fragments.events.FragmentFavorites;
import com.galsavan.ribaforada.fragments.pintxo.FragmentListPintxo;
import com.galsavan.ribaforada.fragments.pintxo.FragmentMapPintxo;
import com.galsavan.ribaforada.fragments.r21.FragmentCDRibaforadaLeague;
import com.galsavan.ribaforada.fragments.r21.FragmentCDRibaforadaNews;
import com.galsavan.ribaforada.fragments.r21.FragmentCDRibaforadaResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** J1: the start shows the events first and each drawer item shows its section and title. */
    @Test
    public void drawerShowsEachSection() throws Exception {
        TestData.useDatabase(TestData.node("clasification", "\"t1\":{\"team\":\"C.D. Ribaforada\",\"local\":true}"));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling the main looper lets pending main-thread work, such as the start's fragment
        // transaction, run before the content frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentEvents);

        // Twelve classes, one per drawer item, in the menu's order; adding, removing or moving an
        // item means editing this array to match.
        Class<?>[] sections = {FragmentEvents.class, FragmentAdvertisement.class, FragmentExposition.class,
                FragmentFavorites.class, FragmentMapPintxo.class, FragmentListPintxo.class,
                FragmentCDRibaforadaNews.class, FragmentCDRibaforadaLeague.class, FragmentCDRibaforadaResults.class,
                FragmentSanBartolome.class, FragmentSanBlas.class, FragmentPreferences.class};
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Checking the size first keeps the loop from reading past the menu's end, or from passing
        // while menu items go unchecked.
        assertEquals(sections.length, menu.size());
        for (int i = 0; i < sections.length; i++) {
            assertEquals(sections[i], TestData.show(activity, menu.getItem(i).getItemId()).getClass());
            // The title is read after each switch, so each item must set its own title rather than
            // keep the previous one.
            assertEquals(menu.getItem(i).getTitle(), activity.getSupportActionBar().getTitle());
        }
    }
}
