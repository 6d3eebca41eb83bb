/*
 * Binds the bottom_navigation layout to typed fields. inflate delegates to inflateWithGroup with
 * no parent, and inflateWithGroup inflates the layout and passes its root to bind. bind casts the
 * root, looks up the one required child by ID, and either builds the binding or throws. rootLayout
 * and contentRoot both hold the same root view, cast to ConstraintLayout.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.elvevo.elvevo.R;

import views.ViewFinder;

public final class BottomNavigationBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  private BottomNavigationBinding(@NonNull final ConstraintLayout rootLayout,
      @NonNull final ConstraintLayout contentRoot,
      @NonNull final BottomNavigationView bottomNavigation) {
    this.rootLayout = rootLayout;
    this.contentRoot = contentRoot;
    this.bottomNavigation = bottomNavigation;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static BottomNavigationBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflateWithGroup(inflater, null, false);
  }

  @NonNull
  public static BottomNavigationBinding inflateWithGroup(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup viewGroup, final boolean addToViewGroup) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which bind needs; a non-null parent still supplies the layout parameters.
    final var root = inflater.inflate(R.layout.bottom_navigation, viewGroup, false);
    if (addToViewGroup) {
      // Requires a non-null viewGroup whenever addToViewGroup is true.
      viewGroup.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavigationBinding bind(@NonNull final View rootView) {
    final var contentRoot = (ConstraintLayout) rootView;
    final var bottomNavigationId = R.id.bottomNavigation;
    final var bottomNavigation = (BottomNavigationView) ViewFinder.findChildViewById(rootView, bottomNavigationId);
    if (bottomNavigation == null) {
      final var resources = rootView.getResources();
      final var resourceName = resources.getResourceName(bottomNavigationId);
      // The message carries the resource name of the missing ID in package:type/entry form, so the
      // absent view can be traced to the layout.
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    return new BottomNavigationBinding((ConstraintLayout) rootView, contentRoot, bottomNavigation);
  }
}
