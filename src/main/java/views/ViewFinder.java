package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a view by id among the children of a binding's root, as view binding does.
 */
public class ViewFinder {

    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            // Searches each direct child's subtree, never the root itself; the first match in
            // child order wins.
            T view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
