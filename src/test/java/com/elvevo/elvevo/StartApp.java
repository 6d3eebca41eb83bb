/*
 * Builds IntroApp and lets pending main-thread work run. It then walks the view tree for visible
 * texts and draws the decor view into a bitmap that is saved as PNG. It asserts nothing and fails
 * only if one of these steps throws.
 */
package com.elvevo.elvevo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevo.elvevo.ui.IntroApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher would, with Robolectric as its host: runs the launcher activity,
 * prints the texts shown on its screen and saves a picture of it in target/start.png. Not a test; the
 * README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ActivityController<IntroApp> controller = Robolectric.buildActivity(IntroApp.class).setup();
        // Runs work posted during startup, so the screen is in its settled state before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = controller.get().getWindow().getDecorView();
        System.out.println("Écran : " + controller.get().getClass().getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. Under the 360×640 dp xhdpi qualifiers
        // (2 px per dp) that is at most 720×1280 px, and the native graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // This relative path is resolved from the working directory, and FileOutputStream throws
        // if no target directory exists there.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Image : " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Prints non-empty texts only when part of the view lies on screen. Buttons print too,
        // since they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited in order, depth first.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
