/*
 * Binds the card_item layout to typed fields. inflateWithGroup inflates it and hands the root to
 * bind, which looks up twelve required children by ID in a fixed order. It then builds the binding
 * with the root cast to LinearLayoutCompat. An absent child stops the lookups at once and ends in
 * a NullPointerException naming that child's resource. Callers therefore only get a binding whose
 * public fields are all non-null.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import com.elvevo.elvevo.R;

import views.ViewFinder;

public final class CardItemBinding {
  /**
   * The inflated root itself; it is kept private and exposed through getRootView.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final MaterialCardView firstCard;

  @NonNull
  public final MaterialCardView secondCard;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ShapeableImageView coverImage;

  @NonNull
  public final MaterialCardView thirdCard;

  @NonNull
  public final MaterialCardView fourthCard;

  @NonNull
  public final MaterialCardView fifthCard;

  @NonNull
  public final MaterialCardView sixthCard;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final AppCompatTextView ratingText;

  @NonNull
  public final ProgressBar loadingProgress;

  private CardItemBinding(@NonNull final LinearLayoutCompat rootView,
      @NonNull final AppCompatTextView titleText, @NonNull final MaterialCardView firstCard,
      @NonNull final MaterialCardView secondCard, @NonNull final LinearLayout footerLayout,
      @NonNull final ShapeableImageView coverImage, @NonNull final MaterialCardView thirdCard,
      @NonNull final MaterialCardView fourthCard, @NonNull final MaterialCardView fifthCard,
      @NonNull final MaterialCardView sixthCard, @NonNull final AppCompatTextView priceText,
      @NonNull final AppCompatTextView ratingText, @NonNull final ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.footerLayout = footerLayout;
    this.coverImage = coverImage;
    this.thirdCard = thirdCard;
    this.fourthCard = fourthCard;
    this.fifthCard = fifthCard;
    this.sixthCard = sixthCard;
    this.priceText = priceText;
    this.ratingText = ratingText;
    this.loadingProgress = loadingProgress;
  }

  @NonNull
  public LinearLayoutCompat getRootView() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflateWithGroup(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup viewGroup, final boolean addToViewGroup) {
    // Attach is false here so inflate returns the card's own root view, which bind must receive; a
    // non-null viewGroup still supplies layout parameters.
    final var root = inflater.inflate(R.layout.card_item, viewGroup, false);
    if (addToViewGroup) {
      // An addToViewGroup of true with a null viewGroup fails here, before any binding is made.
      viewGroup.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull final View rootView) {
    // Set just before each break so the code after the labeled block knows which lookup failed;
    // every path out of the block either returns or assigns it first.
    int id;
    // Each lookup either continues or breaks out with id set, and reaching the end returns, so the
    // statements after this block run only when a view is missing. The order decides the error: if
    // both first_card and price_text are absent, only first_card is reported because its check
    // comes earlier.
    missing_id: {
      final var titleTextId = R.id.card_title_text;
      // The cast assumes the view under this ID has the declared type; a view of another type
      // raises ClassCastException instead of the missing-view error.
      final var titleText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, titleTextId);
      if (titleText == null) {
        id = titleTextId;
        break missing_id;
      }
      final var firstCardId = R.id.first_card;
      final var firstCard = (MaterialCardView) ViewFinder.findChildViewById(rootView, firstCardId);
      if (firstCard == null) {
        id = firstCardId;
        break missing_id;
      }
      final var secondCardId = R.id.second_card;
      final var secondCard = (MaterialCardView) ViewFinder.findChildViewById(rootView, secondCardId);
      if (secondCard == null) {
        id = secondCardId;
        break missing_id;
      }
      final var footerLayoutId = R.id.footer_layout;
      final var footerLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, footerLayoutId);
      if (footerLayout == null) {
        id = footerLayoutId;
        break missing_id;
      }
      final var coverImageId = R.id.cover_image;
      final var coverImage = (ShapeableImageView) ViewFinder.findChildViewById(rootView, coverImageId);
      if (coverImage == null) {
        id = coverImageId;
        break missing_id;
      }
      final var thirdCardId = R.id.third_card;
      final var thirdCard = (MaterialCardView) ViewFinder.findChildViewById(rootView, thirdCardId);
      if (thirdCard == null) {
        id = thirdCardId;
        break missing_id;
      }
      final var fourthCardId = R.id.fourth_card;
      final var fourthCard = (MaterialCardView) ViewFinder.findChildViewById(rootView, fourthCardId);
      if (fourthCard == null) {
        id = fourthCardId;
        break missing_id;
      }
      final var fifthCardId = R.id.fifth_card;
      final var fifthCard = (MaterialCardView) ViewFinder.findChildViewById(rootView, fifthCardId);
      if (fifthCard == null) {
        id = fifthCardId;
        break missing_id;
      }
      final var sixthCardId = R.id.sixth_card;
      final var sixthCard = (MaterialCardView) ViewFinder.findChildViewById(rootView, sixthCardId);
      if (sixthCard == null) {
        id = sixthCardId;
        break missing_id;
      }
      final var priceTextId = R.id.price_text;
      final var priceText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, priceTextId);
      if (priceText == null) {
        id = priceTextId;
        break missing_id;
      }
      final var ratingTextId = R.id.rating_text;
      final var ratingText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, ratingTextId);
      if (ratingText == null) {
        id = ratingTextId;
        break missing_id;
      }
      final var loadingProgressId = R.id.loading_progress;
      final var loadingProgress = (ProgressBar) ViewFinder.findChildViewById(rootView, loadingProgressId);
      if (loadingProgress == null) {
        id = loadingProgressId;
        break missing_id;
      }
      // The root is not looked up but cast directly, so a root that is not a LinearLayoutCompat
      // throws here.
      return new CardItemBinding((LinearLayoutCompat) rootView, titleText, firstCard, secondCard, footerLayout, coverImage, thirdCard, fourthCard, fifthCard, sixthCard, priceText, ratingText, loadingProgress);
    }
    final var resources = rootView.getResources();
    final var resourceName = resources.getResourceName(id);
    // Reports the failing ID by resource name; for example, a missing rating_text yields a message
    // ending in id/rating_text.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
