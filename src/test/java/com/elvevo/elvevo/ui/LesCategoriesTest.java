/*
 * Opens the category screen with no active network and a chosen store saved in preferences, and
 * checks that it shows its error view, hides its loader and leaves its list without an adapter.
 */
package com.elvevo.elvevo.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Partner;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LesCategoriesTest {

    @Test
    public void withoutNetworkTheErrorIsShownAndNothingIsAsked() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is how the shadow connectivity manager reports no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the chosen store, as CategoryAdapter hands it on
        app.getSharedPreferences("myloginapp", 0).edit().putString("key_store", new Gson().toJson(new Partner(1,
                "Librairie Les Manguiers", "1", "Librairie", "", "BRAZZAVILLE", "", ""))).commit();
        LesCategories screen = Robolectric.buildActivity(LesCategories.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.errorCategories).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.loaderCategories).getVisibility());
        assertNull(((RecyclerView) screen.findViewById(R.id.cart_list)).getAdapter());
    }
}
