/*
 * Checks the list of other apps: its action bar title, its 13 rows and the title of the second
 * row, and that tapping that row opens a view intent whose URI carries the app's package as the id
 * query parameter.
 */
package com.pelteria.app.hugelockscreenclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOtherAppsActivityTest {
    @Test
    public void listShowsAppsAndATapOpensTheStorePage() {
        MyOtherAppsActivity activity = Robolectric.buildActivity(MyOtherAppsActivity.class).setup().get();
        // Idles the main looper so pending layout work runs and getChildAt returns row views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("My other apps", activity.getSupportActionBar().getTitle().toString());
        ListView list = activity.findViewById(R.id.listApp);
        assertEquals(13, list.getAdapter().getCount());
        TextView title = list.getChildAt(1).findViewById(R.id.AppTitle);
        assertEquals(activity.getString(R.string.analogTitle), title.getText().toString());

        list.getChildAt(1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.pelteria.hugeanalogclock", store.getData().getQueryParameter("id"));
    }
}
