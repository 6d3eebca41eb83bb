/*
 * A single test goes from HomeActivity's profile tab through its fifth card to AboutActivity,
 * built from the intent that card started. It checks the toolbar title and that exactly one view
 * contains the given text and is shown. Pressing the toolbar's home item is then expected to
 * finish the screen.
 */
package com.elvevo.elvevo.ui.plusactivities;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.elvevo.elvevo.CartFixture;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about page opened from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void fromProfile_showsWhatTheAppIsAndGoesBack() {
        Application app = RuntimeEnvironment.getApplication();
        CartFixture.login(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fragment_profile).performClick();
        // Drains the main looper after switching tabs and before looking up the card on the
        // profile tab.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.fifth_card).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
        assertEquals("À propos", ((Toolbar) about.findViewById(R.id.toolbar)).getTitle().toString());
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the
        // string, ignoring case.
        about.getWindow().getDecorView().findViewsWithText(found, "librairie en ligne", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());

        // android.R.id.home is the toolbar's up item.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
