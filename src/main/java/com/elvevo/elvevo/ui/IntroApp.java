/*
 * Runs the first-launch introduction: a ViewPager of slide layouts with a row of dot indicators
 * and Skip/Next buttons, and it asks for the runtime permissions listed in permissions. onCreate
 * requests any missing permissions first, then checks IntroPrefs and goes to MainActivity when the
 * intro was already seen; after that it wires the pager, its adapter and the page listener. The
 * page listener, the adapter and updateDots all read slideLayouts. Skip, Done and Next past the
 * last page all end in launchHomeScreen, which clears the first-launch flag before starting
 * MainActivity.
 */
package com.elvevo.elvevo.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elvevo.elvevo.MainActivity;
import com.elvevo.elvevo.R;

import helpers.IntroPrefs;

import java.util.ArrayList;
import java.util.List;

public class IntroApp extends AppCompatActivity {

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * Layout resource ids of the slides, in page order; its length sets the adapter count, the
     * number of dots and the last-page test.
     */
    private int[] slideLayouts;
    private Button skipButton, nextButton;
    private IntroPrefs introPrefs;
    /**
     * Checked at start and requested together; onRequestPermissionsResult reacts to the first
     * denied entry in the order the request was made.
     */
    private final String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean hasAllPermissions(){
        for(String perm : permissions){
            if(checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    /**
     * View pager change page call back Listener
     */
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Rebuilds the dot row so the newly selected page is highlighted.
            updateDots(position);

            // On the last page the skip button reads Done and Next is hidden, since Skip and Done
            // both call launchHomeScreen; any other page restores Skip and shows Next again.
            if (position == slideLayouts.length - 1) {
                skipButton.setText(getString(R.string.btn_done));
                nextButton.setVisibility(View.GONE);
            }
            else {

                skipButton.setText(getString(R.string.btn_skip));
                nextButton.setVisibility(View.VISIBLE);
            }
        }

        // Scroll progress is not used; only the final page selection changes the UI.
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        public void onPageScrollStateChanged(int state) {

        }

    };

    /**
     * Recreates one bullet TextView per slide on every call instead of recolouring existing ones;
     * removeAllViews first keeps the row at exactly slideLayouts.length dots. Both colour arrays
     * are indexed by the current page, so each needs at least as many entries as there are slides.
     * Example: on page 1 of 3, all three dots get dotInActivs[1], then dot 1 is set to
     * dotActivs[1].
     */
    private void updateDots(int currentPage) {

        TextView[] dots = new TextView[slideLayouts.length];

        final int[] colorActivs = this.getResources().getIntArray(R.array.dotActivs);
        final int[] colorInactivs = this.getResources().getIntArray(R.array.dotInActivs);

        dotsLayout.removeAllViews();
        for (int j = 0; j < dots.length; j++) {

            dots[j] = new TextView(this);
            // The HTML entity &#8226; renders as a bullet character.
            dots[j].setText(Html.fromHtml("&#8226;"));
            dots[j].setTextSize(35);
            dots[j].setTextColor(colorInactivs[currentPage]);
            dotsLayout.addView(dots[j]);
        }

        /**
         * Set the current active dot color
         */
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorActivs[currentPage]);

    }

    private void onSkipClick(View v) {

        launchHomeScreen();

    }

    private void onNextClick(View v) {

        // From page 0 this gives 1 and the pager moves; from the last page (index 2 of 3 slides)
        // it gives 3, which is out of range, so the intro ends instead.
        int next = getCurrentPageIndex(1);
        if (next < slideLayouts.length)
            viewPager.setCurrentItem(next);
        else
            launchHomeScreen();

    }

    /**
     * Returns the current page index plus the given increment.
     */
    private int getCurrentPageIndex(int increment) {
        return viewPager.getCurrentItem() + increment;
    }

    /**
     * View pager adapter
     */
    public class IntroPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its inflated view, so a view matches a key only by
            // identity.
            return view == o;
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater layoutInflater = (LayoutInflater) (getSystemService(LAYOUT_INFLATER_SERVICE));

            // Inflated with attachToRoot false and then added by hand, because the pager expects
            // the adapter to add the page to the container; destroyItem removes that same view.
            View view = layoutInflater.inflate(slideLayouts[position], container, false);
            container.addView(view);

            return view;
        }

        IntroPagerAdapter() {}
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

    }

    private void launchHomeScreen() {
        // Clearing the flag first means the next app start skips the intro; finish takes the intro
        // off the back stack, so Back from MainActivity does not return here.
        introPrefs.setFirstTimeLaunch(false);

        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    private void applyStatusBarColor() {
        Window window = this.getWindow();

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        String color = "#0A5EBC";
        window.setStatusBarColor(Color.parseColor(color));
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Light mode is forced before super.onCreate, so the theme is resolved without night
        // resources.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        // Forcer l'app à la verticale, sauf sur Android 8.0.
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Faire appel au nouvelle permission ou non.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Permissions are requested before the first-launch check, so the request is made even
            // when the intro is then skipped.
            if(!hasAllPermissions()){
                requestMissingPermissions();
            }
        }


        /*
         * Checking for first time launch, otherwise go straight to the main activity.
         */
        introPrefs = new IntroPrefs(this);
        // When the intro was already seen, launchHomeScreen starts MainActivity and finishes this
        // activity.
        if (!introPrefs.isFirstTimeLaunch()) {
            launchHomeScreen();
            this.finish();
        }

        // Making notification bar transparent
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_intro);

        //Activity view
        viewPager = findViewById(R.id.slideView);

        dotsLayout = findViewById(R.id.contSlideDots);
        nextButton = findViewById(R.id.buttonNext);
        skipButton = findViewById(R.id.buttonSkip);

        //Intro slide
        slideLayouts = new int[]{R.layout.slide1,R.layout.slide2,R.layout.slide3};

        // Bottom dots
        updateDots(0);

        // Applying status color
        applyStatusBarColor();

        // The adapter is attached after slideLayouts and the first dot row exist, since getCount
        // reads slideLayouts.length.
        IntroPagerAdapter pagerAdapter = new IntroPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // The listener only fires on later selections, so the dots for page 0 come from the
        // earlier updateDots(0) call.
        viewPager.addOnPageChangeListener(pageListener);

        nextButton.setOnClickListener(this::onNextClick);
        skipButton.setOnClickListener(this::onSkipClick);
    }

    /**
     * Accepting the rationale runs the request again for whichever permissions are still missing
     * at that moment.
     */
    private void onRationaleAccept(DialogInterface dialog, int which){
        requestMissingPermissions();
    }
    /**
     * Static because dismissing needs only the dialog it is given.
     */
    private static void onRationaleCancel(DialogInterface dialog, int which){
        dialog.dismiss();
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestMissingPermissions(){
        List<String> missing = new ArrayList<>();
        for(String perm : permissions){
            if(checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED){
                missing.add(perm);
            }
        }

        requestPermissions(missing.toArray(new String[0]), 101);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == 101){
            // Walks the results in request order and reacts only to the first denial: if the
            // system says a rationale should be shown (denied, but not permanently), a dialog
            // offers to ask again. The break then ends the loop, so at most one dialog appears per
            // result, and a denial without a rationale is left alone.
            for(int i = 0; i < grantResults.length; i++){
                if( grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    if(shouldShowRequestPermissionRationale(permissions[i])){

                        new AlertDialog.Builder(this)
                                .setPositiveButton("Permettre", this::onRationaleAccept)
                                .setNegativeButton("Annuler",IntroApp::onRationaleCancel)
                                .create()
                                .show();
                    }

                    break;
                }
            }
        }
    }
}
