package com.galsavan.ribaforada;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavan.ribaforada.services.MyFirebaseInstanceIDService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FestivalAndTokenTest {

    /** J17, J18: the drawer opens the San Bartolomé and San Blas pages with their texts. */
    @Test
    public void festivalPagesShowTheirTexts() throws Exception {
        TestData.useDatabase();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        View page = open(activity, R.id.nav_san_bartolome);
        assertEquals("24 de agosto", ((TextView) page.findViewById(R.id.textViewDayNumber)).getText().toString());
        assertEquals("12:00, chupinazo", ((TextView) page.findViewById(R.id.textViewHourNumber)).getText().toString());
        assertTrue(texts(page).contains("Fiestas de San Bartolomé"));

        page = open(activity, R.id.nav_san_blas);
        assertEquals(List.of("Fiestas de San Blas", "3 de febrero"), texts(page));
    }

    /** J19: starting the instance-id service logs the refreshed token. */
    @Test
    public void tokenRefreshIsLogged() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("----TOKEN----");
        assertEquals(1, logs.size());
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(), logs.get(0).msg);
    }

    private static View open(MainActivity activity, int section) {
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(section));
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /** The texts of the page's own text views, in order. */
    private static List<String> texts(View page) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) page).getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
