/*
 * Binds the progress_list layout. inflateWithGroup inflates it and passes the root to bind, which
 * requires three children, looked up in this order: title text, loading progress bar and item
 * list. The first absent child ends the lookups with a NullPointerException naming its resource.
 * Otherwise the root is cast to RelativeLayout and a binding with all fields set is returned.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.R;

import views.ViewFinder;

public final class ProgressListBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RecyclerView itemList;

  private ProgressListBinding(@NonNull final RelativeLayout rootView,
      @NonNull final TextView titleText, @NonNull final ProgressBar loadingProgress,
      @NonNull final RecyclerView itemList) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.loadingProgress = loadingProgress;
    this.itemList = itemList;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ProgressListBinding inflateWithGroup(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup viewGroup, final boolean addToViewGroup) {
    // Attach is false so bind receives the layout's own root; the optional parent only supplies
    // layout parameters until it is added below.
    final var root = inflater.inflate(R.layout.progress_list, viewGroup, false);
    if (addToViewGroup) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressListBinding bind(@NonNull final View rootView) {
    int id;
    // A break leaves this block with id set to the failed lookup; control cannot fall through to
    // the end, since the last statement returns.
    missing_id: {
      final var titleTextId = R.id.title_text;
      final var titleText = (TextView) ViewFinder.findChildViewById(rootView, titleTextId);
      if (titleText == null) {
        id = titleTextId;
        break missing_id;
      }
      final var loadingProgressId = R.id.loading_progress;
      final var loadingProgress = (ProgressBar) ViewFinder.findChildViewById(rootView, loadingProgressId);
      if (loadingProgress == null) {
        id = loadingProgressId;
        break missing_id;
      }
      final var itemListId = R.id.item_list;
      final var itemList = (RecyclerView) ViewFinder.findChildViewById(rootView, itemListId);
      if (itemList == null) {
        id = itemListId;
        break missing_id;
      }
      return new ProgressListBinding((RelativeLayout) rootView, titleText, loadingProgress, itemList);
    }
    final var resources = rootView.getResources();
    final var resourceName = resources.getResourceName(id);
    // If only item_list is missing, both earlier lookups succeed and this message names item_list.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
