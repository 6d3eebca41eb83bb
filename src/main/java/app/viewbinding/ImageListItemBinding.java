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

import views.ViewFinder;

/**
 * Binds a list item with a header, images, texts and a nested list; containerLayout is the root
 * itself.
 */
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
    // Inflated detached and added afterwards, so bind always gets the layout root.
    final var root = inflater.inflate(2131558474, viewGroup, false);
    if (addToViewGroup) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageListItemBinding bind(@NonNull final View rootView) {
    int id;
    // Lookups run in order and stop at the first missing view, so only that id is reported.
    missing_id: {
      final var headerLayoutId = 2131361944;
      final var headerLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, headerLayoutId);
      if (headerLayout == null) {
        id = headerLayoutId;
        break missing_id;
      }
      final var thumbnailId = 2131362058;
      final var thumbnail = (ImageView) ViewFinder.findChildViewById(rootView, thumbnailId);
      if (thumbnail == null) {
        id = thumbnailId;
        break missing_id;
      }
      final var titleTextId = 2131362217;
      final var titleText = (TextView) ViewFinder.findChildViewById(rootView, titleTextId);
      if (titleText == null) {
        id = titleTextId;
        break missing_id;
      }
      final var itemListId = 2131362292;
      final var itemList = (RecyclerView) ViewFinder.findChildViewById(rootView, itemListId);
      if (itemList == null) {
        id = itemListId;
        break missing_id;
      }
      final var badgeImageId = 2131362383;
      final var badgeImage = (ImageView) ViewFinder.findChildViewById(rootView, badgeImageId);
      if (badgeImage == null) {
        id = badgeImageId;
        break missing_id;
      }
      final var subtitleTextId = 2131362428;
      final var subtitleText = (TextView) ViewFinder.findChildViewById(rootView, subtitleTextId);
      if (subtitleText == null) {
        id = subtitleTextId;
        break missing_id;
      }
      // Not looked up by id; the root fills this field, so it can never be missing.
      final var containerLayout = (RelativeLayout) rootView;
      return new ImageListItemBinding((RelativeLayout) rootView, headerLayout, thumbnail, titleText, itemList, badgeImage, subtitleText, containerLayout);
    }
    // Only reached by a break, so id is always assigned; getResourceName throws if the id is
    // unknown to these resources.
    final var resources = rootView.getResources();
    final var resourceName = resources.getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
