/*
 * Binds the image_list_item layout. inflateWithGroup inflates it and passes the root to bind,
 * which looks up six required children in order, header first and subtitle last. bind throws with
 * the resource name of the first child that is missing. Unlike the children, containerLayout is
 * not looked up: it is the root view itself, so rootView and containerLayout always refer to the
 * same RelativeLayout.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.R;

import views.ViewFinder;

public final class ImageListItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RelativeLayout containerLayout;

  private ImageListItemBinding(@NonNull final RelativeLayout rootView,
      @NonNull final RelativeLayout headerLayout, @NonNull final ImageView thumbnail,
      @NonNull final TextView titleText, @NonNull final RecyclerView itemList,
      @NonNull final ImageView badgeImage, @NonNull final TextView subtitleText,
      @NonNull final RelativeLayout containerLayout) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
    this.itemList = itemList;
    this.badgeImage = badgeImage;
    this.subtitleText = subtitleText;
    this.containerLayout = containerLayout;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ImageListItemBinding inflateWithGroup(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup viewGroup, final boolean addToViewGroup) {
    // Attach is false so the returned view is the item's own root, not the parent; attaching, when
    // requested, happens just below.
    final var root = inflater.inflate(R.layout.image_list_item, viewGroup, false);
    if (addToViewGroup) {
      // A null viewGroup with addToViewGroup set to true throws here.
      viewGroup.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageListItemBinding bind(@NonNull final View rootView) {
    // Holds the ID of the first absent child; it is read only after a break out of the labeled
    // block, and every break sets it first.
    int id;
    missing_id: {
      final var headerLayoutId = R.id.header_layout;
      final var headerLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, headerLayoutId);
      if (headerLayout == null) {
        id = headerLayoutId;
        break missing_id;
      }
      final var thumbnailId = R.id.thumbnail;
      final var thumbnail = (ImageView) ViewFinder.findChildViewById(rootView, thumbnailId);
      if (thumbnail == null) {
        id = thumbnailId;
        break missing_id;
      }
      final var titleTextId = R.id.title_text;
      final var titleText = (TextView) ViewFinder.findChildViewById(rootView, titleTextId);
      if (titleText == null) {
        id = titleTextId;
        break missing_id;
      }
      final var itemListId = R.id.item_list;
      // A RecyclerView child is bound like any other view; a view of a different type under
      // item_list would raise ClassCastException at this cast.
      final var itemList = (RecyclerView) ViewFinder.findChildViewById(rootView, itemListId);
      if (itemList == null) {
        id = itemListId;
        break missing_id;
      }
      final var badgeImageId = R.id.badge_image;
      final var badgeImage = (ImageView) ViewFinder.findChildViewById(rootView, badgeImageId);
      if (badgeImage == null) {
        id = badgeImageId;
        break missing_id;
      }
      final var subtitleTextId = R.id.subtitle_text;
      final var subtitleText = (TextView) ViewFinder.findChildViewById(rootView, subtitleTextId);
      if (subtitleText == null) {
        id = subtitleTextId;
        break missing_id;
      }
      // Reuses the root as containerLayout; if the root is not a RelativeLayout, the cast fails
      // here before the binding is built.
      final var containerLayout = (RelativeLayout) rootView;
      return new ImageListItemBinding((RelativeLayout) rootView, headerLayout, thumbnail, titleText, itemList, badgeImage, subtitleText, containerLayout);
    }
    final var resources = rootView.getResources();
    final var resourceName = resources.getResourceName(id);
    // For example, a missing thumbnail stops the lookups at the second step, and the message ends
    // with id/thumbnail; the later children are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
