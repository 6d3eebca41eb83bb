/*
 * Steps through the intro's three slides with the next and skip buttons and checks that leaving
 * starts MainActivity and finishes the intro. The second test shows the intro is not shown again
 * once skipped: a fresh instance goes straight to MainActivity, so the choice is kept between
 * instances.
 */
package com.elvevo.elvevo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.elvevo.elvevo.MainActivity;
import com.elvevo.elvevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroAppTest {

    @Test
    public void nextWalksTheSlidesAndTheLastOpensLogIn() {
        IntroApp intro = Robolectric.buildActivity(IntroApp.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.slideView);
        Button next = intro.findViewById(R.id.buttonNext);
        Button skip = intro.findViewById(R.id.buttonSkip);
        assertEquals(3, ((LinearLayout) intro.findViewById(R.id.contSlideDots)).getChildCount());

        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        // On the last slide, index 2, next hides and skip takes the btn_done text, leaving skip as
        // the only way out.
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(intro.getString(R.string.btn_done), skip.getText().toString());

        skip.performClick();
        assertStartedLogIn(intro);
    }

    @Test
    public void skipOpensLogInAndTheIntroIsNotShownAgain() {
        IntroApp first = Robolectric.buildActivity(IntroApp.class).setup().get();
        first.findViewById(R.id.buttonSkip).performClick();
        assertStartedLogIn(first);

        IntroApp later = Robolectric.buildActivity(IntroApp.class).setup().get();
        // A fresh instance starts MainActivity without any click.
        assertStartedLogIn(later);
    }

    private static void assertStartedLogIn(IntroApp intro) {
        Intent started = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
