/*
 * Checks two festival pages reached from the drawer and the token log of the instance-id service.
 * The page test starts the activity fully and makes it visible before switching sections, then
 * reads the text views straight off each page's root. The token test builds the service on its own
 * and reads the log that Robolectric captures.
 */
package com.galsavan.ribaforada;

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

@RunWith(RobolectricTestRunner.class)
public class FestivalAndTokenTest {

    /** J17, J18: the drawer opens the San Bartolomé and San Blas pages with their texts. */
    @Test
    public void festivalPagesShowTheirTexts() throws Exception {
        TestData.useDatabase();
        // setup() drives the activity through create, start and resume, and visible() attaches its
        // window, so the drawer can switch sections.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        View page = TestData.show(activity, R.id.nav_san_bartolome).getView();
        assertEquals("24 de agosto", ((TextView) page.findViewById(R.id.textViewDayNumber)).getText().toString());
        assertEquals("12:00, chupinazo", ((TextView) page.findViewById(R.id.textViewHourNumber)).getText().toString());
        assertTrue(texts(page).contains("Fiestas de San Bartolomé"));

        page = TestData.show(activity, R.id.nav_san_blas).getView();
        // Comparing the whole list checks the order and also that the San Blas page holds exactly
        // these two text views.
        assertEquals(List.of("Fiestas de San Blas", "3 de febrero"), texts(page));
    }

    /** J19: starting the instance-id service logs the refreshed token. */
    @Test
    public void tokenRefreshIsLogged() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("----TOKEN----");
        assertEquals(1, logs.size());
        // The expected message is built from whatever token the library returns at this point, so
        // the test does not depend on a fixed token.
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(), logs.get(0).msg);
    }

    /** The texts of the page's own text views, in order. */
    private static List<String> texts(View page) {
        List<String> texts = new ArrayList<>();
        // Every direct child is cast to TextView, so a page with any other kind of child fails
        // here with a ClassCastException instead of an assertion.
        for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) page).getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
