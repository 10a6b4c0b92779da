/*
 * Hosts the app's sections: a toolbar with a drawer toggle and a navigation drawer. Each drawer
 * selection builds a new fragment for the item, puts it in content_frame, sets the activity title
 * to the item's title and closes the drawer. onCreate sets up the drawer before any selection,
 * because onNavigationItemSelected closes it. On a first start with no saved state, onCreate
 * selects the events item itself through the same listener, so startup and taps share one path.
 */
package com.galsavan.ribaforada;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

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

/**
 * Start of the app: a navigation drawer with one item per section, shown in one container.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * This is a field because onNavigationItemSelected closes the drawer after every selection,
     * including the one onCreate makes.
     */
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation button to the drawer. Adding it as a drawer
        // listener keeps its icon in step while the drawer slides, and syncState sets the icon to
        // the drawer's state once setup is done.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The events section comes first.
        if (savedInstanceState == null) {
            // The item is marked checked before the direct call, because calling the listener in
            // code does not highlight anything in the drawer.
            MenuItem events = navigationView.getMenu().findItem(R.id.nav_events);
            events.setChecked(true);
            // This only runs when savedInstanceState is null. On recreation the fragment manager
            // brings back the fragment that was shown, and a second replace here would discard it.
            onNavigationItemSelected(events);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment;
        // Any id not listed here, nav_events among them, falls to default and gets FragmentEvents.
        switch (item.getItemId()) {
            case R.id.nav_advertisement:
                fragment = new FragmentAdvertisement();
                break;
            case R.id.nav_exposition:
                fragment = new FragmentExposition();
                break;
            case R.id.nav_favorites:
                fragment = new FragmentFavorites();
                break;
            case R.id.nav_pintxo_map:
                fragment = new FragmentMapPintxo();
                break;
            case R.id.nav_pintxo_list:
                fragment = new FragmentListPintxo();
                break;
            case R.id.nav_r21_news:
                fragment = new FragmentCDRibaforadaNews();
                break;
            case R.id.nav_r21_league:
                fragment = new FragmentCDRibaforadaLeague();
                break;
            case R.id.nav_r21_results:
                fragment = new FragmentCDRibaforadaResults();
                break;
            case R.id.nav_san_bartolome:
                fragment = new FragmentSanBartolome();
                break;
            case R.id.nav_san_blas:
                fragment = new FragmentSanBlas();
                break;
            case R.id.nav_settings:
                fragment = new FragmentPreferences();
                break;
            default:
                fragment = new FragmentEvents();
                break;
        }
        // replace removes whatever content_frame held, so only one section shows at a time. No
        // back stack entry is added, so Back does not return to the previous section. Choosing the
        // current item again still builds a fresh fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        setTitle(item.getTitle());
        drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true tells NavigationView to show the item as selected.
        return true;
    }
}
