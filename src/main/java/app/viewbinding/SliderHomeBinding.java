/*
 * Binds the slider_home layout to typed fields. inflateWithGroup inflates it and passes the root
 * to bind, which looks up thirteen required children in a fixed order: cards, layouts, progress
 * bars, lists, the image slider, the swipe-refresh layout and a content layout. The first absent
 * child ends the search with a NullPointerException naming its resource; otherwise the root is
 * cast to RelativeLayout and every field is filled. Some fields read IDs whose names differ from
 * the field names, so the layout must define loading_progress and item_list for firstProgress and
 * firstList.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.card.MaterialCardView;
import com.smarteist.autoimageslider.SliderView;

import com.elvevo.elvevo.R;

import views.ViewFinder;

public final class SliderHomeBinding {
  /**
   * Private root of the inflated layout, reached only through getRootView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView firstCard;

  @NonNull
  public final CardView secondCard;

  @NonNull
  public final MaterialCardView materialCard;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final ProgressBar firstProgress;

  @NonNull
  public final ProgressBar secondProgress;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final SliderView slider;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayoutCompat contentLayout;

  private SliderHomeBinding(@NonNull final RelativeLayout rootView,
      @NonNull final CardView firstCard, @NonNull final CardView secondCard,
      @NonNull final MaterialCardView materialCard, @NonNull final LinearLayout firstLayout,
      @NonNull final LinearLayout secondLayout, @NonNull final LinearLayout thirdLayout,
      @NonNull final ProgressBar firstProgress, @NonNull final ProgressBar secondProgress,
      @NonNull final RecyclerView firstList, @NonNull final RecyclerView secondList,
      @NonNull final SliderView slider, @NonNull final SwipeRefreshLayout refreshLayout,
      @NonNull final LinearLayoutCompat contentLayout) {
    this.rootView = rootView;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.materialCard = materialCard;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.firstProgress = firstProgress;
    this.secondProgress = secondProgress;
    this.firstList = firstList;
    this.secondList = secondList;
    this.slider = slider;
    this.refreshLayout = refreshLayout;
    this.contentLayout = contentLayout;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static SliderHomeBinding inflateWithGroup(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup viewGroup, final boolean addToViewGroup) {
    // With attach set to false, inflate returns this layout's own root view, which bind expects;
    // the parent, when given, is used only for layout parameters at this step.
    final var root = inflater.inflate(R.layout.slider_home, viewGroup, false);
    if (addToViewGroup) {
      // Attaching is done here instead of during inflation, and an addToViewGroup of true requires
      // a non-null viewGroup.
      viewGroup.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderHomeBinding bind(@NonNull final View rootView) {
    // Receives the ID of whichever lookup failed; only the code after the labeled block reads it,
    // and each break assigns it first.
    int id;
    // Lookups run in the order of the fields, and each must succeed before the next starts, so a
    // layout missing both material_card and slider reports only material_card.
    missing_id: {
      final var firstCardId = R.id.first_card_view;
      final var firstCard = (CardView) ViewFinder.findChildViewById(rootView, firstCardId);
      if (firstCard == null) {
        id = firstCardId;
        break missing_id;
      }
      final var secondCardId = R.id.second_card_view;
      final var secondCard = (CardView) ViewFinder.findChildViewById(rootView, secondCardId);
      if (secondCard == null) {
        id = secondCardId;
        break missing_id;
      }
      final var materialCardId = R.id.material_card;
      final var materialCard = (MaterialCardView) ViewFinder.findChildViewById(rootView, materialCardId);
      if (materialCard == null) {
        id = materialCardId;
        break missing_id;
      }
      final var firstLayoutId = R.id.first_layout;
      final var firstLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, firstLayoutId);
      if (firstLayout == null) {
        id = firstLayoutId;
        break missing_id;
      }
      final var secondLayoutId = R.id.second_layout;
      final var secondLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, secondLayoutId);
      if (secondLayout == null) {
        id = secondLayoutId;
        break missing_id;
      }
      final var thirdLayoutId = R.id.third_layout;
      final var thirdLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, thirdLayoutId);
      if (thirdLayout == null) {
        id = thirdLayoutId;
        break missing_id;
      }
      // firstProgress is bound to the loading_progress ID, the same ID name that
      // ProgressListBinding and CardItemBinding use for their progress bars.
      final var firstProgressId = R.id.loading_progress;
      final var firstProgress = (ProgressBar) ViewFinder.findChildViewById(rootView, firstProgressId);
      if (firstProgress == null) {
        id = firstProgressId;
        break missing_id;
      }
      final var secondProgressId = R.id.second_progress;
      final var secondProgress = (ProgressBar) ViewFinder.findChildViewById(rootView, secondProgressId);
      if (secondProgress == null) {
        id = secondProgressId;
        break missing_id;
      }
      // firstList is found under item_list, while secondList uses its own second_list ID.
      final var firstListId = R.id.item_list;
      final var firstList = (RecyclerView) ViewFinder.findChildViewById(rootView, firstListId);
      if (firstList == null) {
        id = firstListId;
        break missing_id;
      }
      final var secondListId = R.id.second_list;
      final var secondList = (RecyclerView) ViewFinder.findChildViewById(rootView, secondListId);
      if (secondList == null) {
        id = secondListId;
        break missing_id;
      }
      final var sliderId = R.id.slider;
      // The slider type comes from a third-party library; the cast requires the view under this ID
      // to be that class or a subclass.
      final var slider = (SliderView) ViewFinder.findChildViewById(rootView, sliderId);
      if (slider == null) {
        id = sliderId;
        break missing_id;
      }
      final var refreshLayoutId = R.id.refresh_layout;
      final var refreshLayout = (SwipeRefreshLayout) ViewFinder.findChildViewById(rootView, refreshLayoutId);
      if (refreshLayout == null) {
        id = refreshLayoutId;
        break missing_id;
      }
      final var contentLayoutId = R.id.content_layout;
      final var contentLayout = (LinearLayoutCompat) ViewFinder.findChildViewById(rootView, contentLayoutId);
      if (contentLayout == null) {
        id = contentLayoutId;
        break missing_id;
      }
      // All thirteen lookups have succeeded; the root itself is cast, not looked up, so a root
      // that is not a RelativeLayout throws ClassCastException here.
      return new SliderHomeBinding((RelativeLayout) rootView, firstCard, secondCard, materialCard, firstLayout, secondLayout, thirdLayout, firstProgress, secondProgress, firstList, secondList, slider, refreshLayout, contentLayout);
    }
    final var resources = rootView.getResources();
    final var resourceName = resources.getResourceName(id);
    // The message uses the resource entry name, so a missing refresh_layout shows as
    // id/refresh_layout at the end of the message.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
