package com.elvevo.elvevo.ui.plusactivities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elvevo.elvevo.R;

import java.util.Objects;

/**
 * This screen tells what the app is for, with the toolbar up arrow to go back.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the other screens, no night mode is forced here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        //Get toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // requireNonNull only guards a layout whose toolbar did not become the action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            // back button pressed
            onBackPressed();
        }
        // super still runs after onBackPressed, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
