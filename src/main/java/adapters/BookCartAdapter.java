/*
 * Shows books as RecyclerView rows, each with a cover, details, stock and a quick-add card, and
 * lets a tapped row open a detail dialog with a quantity stepper and its own add-to-cart button.
 * Both add paths run the same checks in order: the book's partner city must equal the session
 * user's city, then the cart may hold only one partner's books (a conflict offers to clear the
 * cart and add after a delay), then the requested copies must not exceed the stock. Each
 * successful add inserts or updates the entry through CartManager and posts a Quantity event
 * carrying the cart's entry count on the default EventBus. The fields quantity, unitPrice and
 * dialog are shared between showDetailDialog and its listeners, city is filled in when a view
 * holder is created, and items is the filtered view of allItems.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.controller.model.Quantity;

import app.storage.CartManager;
import org.greenrobot.eventbus.EventBus;
import utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class BookCartAdapter extends RecyclerView.Adapter {
  private final Context context;
  private final CartManager cart;
  /**
   * The full list given to the constructor; the filter always searches this one, and an empty
   * query restores it.
   */
  private final List allItems;
  /**
   * The list actually displayed and indexed by position; it starts as the same list object as
   * allItems and is replaced by publishResults.
   */
  private List items;
  private int quantity = 1;
  private String totalPrice;
  private int unitPrice;
  /**
   * Partner id of the first cart entry, recomputed on every add attempt; 0 stands for an empty
   * cart in the partner check.
   */
  private int libraryId;
  /**
   * The session user's city, set each time a BookViewHolder is constructed and compared with the
   * book's partner city before any add.
   */
  private String city;
  /**
   * The detail dialog most recently opened; dismissDialog and the dialog-based addToCart cancel
   * whichever one this holds.
   */
  private AlertDialog dialog;

  /**
   * items and allItems share one reference until a filter result replaces items.
   */
  public BookCartAdapter(Context context, List items) {
    this.context = context;
    this.items = items;
    this.allItems = items;
    cart = new CartManager(context);

  }

  // Détail du livre
  @SuppressLint({"SetTextI18n"})
  private void showDetailDialog(View view, Book book){
    // Only used as the parent for layout parameters, since the inflate call passes attachToRoot
    // false.
    ViewGroup viewGroup = view.findViewById(android.R.id.content);
    View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.bottom_sheet_book_detail, viewGroup, false);
    TextView book_title = dialogView.findViewById(R.id.book_title);
    ImageView book_image = dialogView.findViewById(R.id.book_image);
    TextView book_desc = dialogView.findViewById(R.id.book_desc);
    TextView book_author = dialogView.findViewById(R.id.book_author);
    TextView book_price = dialogView.findViewById(R.id.book_price);
    TextView book_stock = dialogView.findViewById(R.id.book_stock);
    TextView book_year = dialogView.findViewById(R.id.book_year);
    TextView book_state = dialogView.findViewById(R.id.book_state);
    TextView minus = dialogView.findViewById(R.id.minus);
    TextView plus = dialogView.findViewById(R.id.plus);
    TextView add_quantity = dialogView.findViewById(R.id.add_quantity);
    TextView total_price = dialogView.findViewById(R.id.total_price);
    CardView add_to_cart = dialogView.findViewById(R.id.add_to_cart);
    CardView button_close = dialogView.findViewById(R.id.button_close);

    book_title.setText(book.getTitle());
    book_desc.setText(book.getDescription());
    book_author.setText("Auteur : " + book.getAuthor());
    book_price.setText(book.getPrice() + " FCFA");
    book_year.setText("Année : " + book.getYear());
    book_state.setText(book.getState());

    // A quantity string that parses to 0 shows the out-of-stock text in red; null or empty leaves
    // the stock view as laid out, and a non-numeric string throws NumberFormatException.
    if(book.getQuantity() != null && !book.getQuantity().isEmpty()) {
      if( Integer.parseInt(book.getQuantity()) == 0 ) {
        book_stock.setText("En rupture");
        book_stock.setTextColor(context.getResources().getColor(R.color.red));
      }
      else {
        book_stock.setText(book.getQuantity());
      }
    }

    // unitPrice is the sale price when it is set, else the list price, as on the cart line; a
    // non-numeric or empty price throws here.
    unitPrice = Integer.parseInt(book.getSalePrice() != null && !book.getSalePrice().isEmpty() ? book.getSalePrice() : book.getPrice());
    total_price.setText(unitPrice + " FCFA");
    // Reset on every open, so the stepper count starts at 1 even if an earlier dialog was left at
    // a higher value.
    quantity = 1;

    String imageUrl = "https://bookshop.example/media/" + book.getImage();
    RequestOptions requestOptions = new RequestOptions()
            .circleCrop()
            .format(DecodeFormat.PREFER_RGB_565)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH);
    // Loads a half-resolution thumbnail first, then the full circle-cropped image, with all sizes
    // kept in Glide's disk cache.
    Glide.with(context)
            .load(imageUrl)
            .apply(requestOptions)
            .thumbnail(0.5f)
            .into(book_image);

    // The lambdas capture this dialog's quantity and total views, while the count itself lives in
    // the shared quantity field.
    plus.setOnClickListener(v -> increaseQuantity(add_quantity, total_price, v));

    minus.setOnClickListener(v -> decreaseQuantity(add_quantity, total_price, v));

    AlertDialog.Builder builder = new AlertDialog.Builder(dialogView.getContext());
    builder.setView(dialogView);

    button_close.setOnClickListener(v -> dismissDialog(v));

    // The row view is passed along so follow-up alerts are built from its context.
    add_to_cart.setOnClickListener(button -> addToCart(add_quantity, book, view, button));

    // Overwrites the shared field, so later cancel calls reach this dialog and not any earlier
    // one.
    dialog = builder.create();
    dialog.show();
  }

  /**
   * Copies the book with cart quantity "1" and cart price equal to the sale price when present,
   * else the list price; e.g. price "3000" and sale price "2500" give a cart price of "2500".
   */
  private static Book withDefaultQuantity(Book book) {
    if (book.getSalePrice() != null && !book.getSalePrice().isEmpty()) {
      return new Book(
              book.getId(),
              book.getPartnerId(),
              book.getTitle(),
              book.getCategory(),
              book.getDescription(),
              book.getAuthor(),
              book.getPrice(),
              book.getSalePrice(),
              book.getPageCount(),
              book.getYear(),
              book.getState(),
              "1",
              book.getSalePrice()

      );
    }else {
      return new Book(
              book.getId(),
              book.getPartnerId(),
              book.getTitle(),
              book.getCategory(),
              book.getDescription(),
              book.getAuthor(),
              book.getPrice(),
              book.getSalePrice(),
              book.getPageCount(),
              book.getYear(),
              book.getState(),
              "1",
              book.getPrice()

      );
    }
  }

  // Augmenter la quantité
  private void increaseQuantity(TextView add_quantity, TextView total_price, View v){
    // quantity is an adapter field, set back to 1 when a detail dialog opens.
    quantity += 1;
    add_quantity.setText(String.valueOf(quantity));
    // Total is quantity times unitPrice in int, e.g. 3 × 2500 gives 7500.
    totalPrice  = String.valueOf((quantity * unitPrice));
    total_price.setText(totalPrice + " FCFA");
  }

  // Diminuer la quantité
  private void decreaseQuantity(TextView add_quantity, TextView total_price, View v){
    // Above 1 the count drops by one, e.g. 2 × 2500 becomes 1 and 2500; at 1 it stays 1 and the
    // views are redrawn with 1 and unitPrice.
    if(quantity > 1) {
      quantity -= 1;
      add_quantity.setText(String.valueOf(quantity));
      totalPrice  = String.valueOf((quantity * unitPrice));
      total_price.setText(totalPrice + " FCFA");
    }
    else {
      if(quantity == 1) {
        quantity = 1;
        add_quantity.setText(String.valueOf(quantity));
        totalPrice  = String.valueOf((quantity * unitPrice));
        total_price.setText(totalPrice + " FCFA");
      }
    }
  }

  /**
   * Cancels the detail dialog held in the field; the View argument comes from the click listener
   * and goes unused.
   */
  private void dismissDialog(View view) {
    dialog.cancel();
  }

  // Annuler
  private static void cancelDialog(DialogInterface dialogInterface, int which) {
    dialogInterface.cancel();
  }

  /**
   * Positive button of the partner-conflict alert in the detail path: empties the cart now and
   * inserts the new copy 500 ms later.
   */
  private void clearCartThenAdd(Book cartCopy, DialogInterface dialogInterface, int which) {
    cart.clearCart();
    // A Handler built with no arguments uses the calling thread's Looper, here the main thread
    // since this runs from a click callback.
    Handler handler = new Handler();
    handler.postDelayed(() -> addItemAfterClear(cartCopy, dialogInterface), 500);
  }

  /**
   * Runs after the delay: inserts the copy, announces the new cart size and closes the conflict
   * alert through its own DialogInterface.
   */
  private void addItemAfterClear(Book cartCopy, DialogInterface dialogInterface) {
    cart.insertItem(cartCopy);
    List books = cart.getCartItems();
    Quantity event = new Quantity();
    // The event carries the number of cart entries returned by getCartItems, not the total number
    // of copies.
    event.setQty(String.valueOf(books.size()));
    EventBus.getDefault().post(event);
    dialogInterface.cancel();
  }

  // Ne pas vider le panier
  private static void cancelAndKeep(DialogInterface dialogInterface, int which) {
    dialogInterface.cancel();
  }

  // Ajouter au panier
  private void addToCart(TextView add_quantity, Book book, View view, View button){
    // Dots and commas are stripped so a grouped number still parses, e.g. "1.200" becomes "1200".
    String modif = add_quantity.getText().toString().replace(".", "").replace(",", "");
    // Line total as a long: effective unit price times copies, e.g. sale price "2500" and quantity
    // "3" give "7500"; with no sale price the list price is used.
    String price = String.valueOf(book.getSalePrice() != null && !book.getSalePrice().isEmpty() ? Long.parseLong(book.getSalePrice()) * Long.parseLong(modif) : Long.parseLong(book.getPrice()) * Long.parseLong(modif));
    // The cart copy stores the chosen copies as its cart quantity and the line total as its price.
    Book cartCopy = new Book(book.getId(), book.getPartnerId(), book.getTitle(), book.getCategory(), book.getDescription(), book.getAuthor(), book.getPrice(), book.getSalePrice(), book.getPageCount(), book.getYear(), book.getState(), modif, price);
    List cartItems = cart.getCartItems();
    int i;
    libraryId = 0;
    for(i = 0; i < cartItems.size(); i++)
    {
      // Every pass reads element 0, so libraryId ends up as the partner of the first cart item; on
      // an empty cart it stays 0.
      Book cartItem = (Book) cartItems.get(0);
      libraryId = cartItem.getPartnerId();
    }

    // equals is called on the partner city, so a null partner city throws, while a null session
    // city simply counts as a mismatch and shows the city alert.
    if(!book.getPartnerCity().equals(city)) {
      Log.e("", "Ma ville : " + city);
      Log.e("", "Partenaire ville : " + book.getPartnerCity());

      AlertDialog.Builder builder2 = new AlertDialog.Builder(view.getContext());
      builder2.setTitle("Information");
      builder2.setMessage("Vous ne pouvez pas commander depuis une autre ville que la vôtre !");
      builder2.setIcon(R.drawable.ic_livre);
      builder2.setNegativeButton("Annuler", (dialogInterface, which) -> cancelDialog(dialogInterface, which));
      builder2.show();
    }else {
      // A book from another partner is refused only when the cart is non-empty; e.g. first cart
      // entry from partner 7 and a book from partner 9 brings up the clear-and-replace prompt.
      if (book.getPartnerId() != libraryId && libraryId != 0) {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(view.getContext());
        builder2.setTitle("Information");
        builder2.setIcon(R.drawable.ic_livre);
        builder2.setMessage("Vous ne pouvez pas commander plusieurs articles dans différentes librairire.\nVous pouvez vider le panier si vous souhaitez l'article sélectionné");
        builder2.setPositiveButton("Videz le panier et remplacer", (dialogInterface, which) -> clearCartThenAdd(cartCopy, dialogInterface, which));
        builder2.setNegativeButton("Annuler", (dialogInterface, which) -> cancelAndKeep(dialogInterface, which));
        builder2.show();
      } else {
        // An existing entry is updated and a new one inserted; both branches first refuse a
        // quantity above stock, e.g. 5 copies against stock "3" shows the toast and saves nothing.
        if (cart.existsInCart(cartCopy)) {
          // Compares the requested copies against the stock string; a null or empty stock, which
          // the display code also tolerates, sets no limit.
          if (book.getQuantity() != null && !book.getQuantity().isEmpty() && Integer.parseInt(cartCopy.getCartQuantity()) > Integer.parseInt(book.getQuantity())) {
            Toast.makeText(context, "Le nombre de livres insérées dépasse le nombre de livres restantes.", Toast.LENGTH_LONG).show();
          } else {
            cart.updateItem(cartCopy);
            List books = cart.getCartItems();
            Quantity event = new Quantity();
            event.setQty(String.valueOf(books.size()));
            EventBus.getDefault().post(event);
            // The detail dialog closes only on success, so after the stock toast the user can
            // lower the quantity and try again.
            dialog.cancel();
          }
        } else {
          if (book.getQuantity() != null && !book.getQuantity().isEmpty() && Integer.parseInt(cartCopy.getCartQuantity()) > Integer.parseInt(book.getQuantity())) {
            Toast.makeText(context, "Le nombre de livres insérées dépasse le nombre de livres restantes.", Toast.LENGTH_LONG).show();
          } else {
            cart.insertItem(cartCopy);
            dialog.cancel();
            List books = cart.getCartItems();
            Quantity event = new Quantity();
            event.setQty(String.valueOf(books.size()));
            EventBus.getDefault().post(event);
            dialog.cancel();
          }
        }
      }
    }
  }

  /**
   * Each call builds a new Filter over allItems; matching is a case-insensitive substring search.
   */
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        // Title, author, price and category are all lowercased, so a null in any of them throws
        // during filtering.
        String searchString = charSequence.toString().toLowerCase();
        // The result is only handed back here; items changes in publishResults, on the main thread.
        List result;
        // Si aucun caractère n'est envoyée, on déclare tous les items
        if (searchString.isEmpty()) {
          result = allItems;
        }
        else { // Autrement on sélectionne seulement ceux qui correspond aux caratères envoyées
          ArrayList<Book> filteredList = new ArrayList<>();
          // filtration selon titre, auteur, prix ou catégorie
          for (Book book : (List<Book>) allItems) {
            // E.g. the query "hugo" matches a book whose author is "Victor Hugo", and "2500"
            // matches a list price of "2500".
            if (
                    book.getTitle().toLowerCase().contains(searchString) ||
                            book.getAuthor().toLowerCase().contains(searchString) ||
                            book.getPrice().toLowerCase().contains(searchString) ||
                            book.getCategory().toLowerCase().contains(searchString)
            ) {
              filteredList.add(book);
            }
          }
          result = filteredList;
        }
        FilterResults filterResults = new FilterResults();
        filterResults.values = result;
        return filterResults;
      }

      // Publiquer les résultats
      @Override
      protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        items = (ArrayList<Book>) filterResults.values;
        // Déclencher un rafraichissement
        notifyDataSetChanged();
      }
    };
  }

  /**
   * One row: holds the row's views, refreshes the adapter's city from the session user, routes a
   * row tap to the detail dialog and a card tap to a one-copy add.
   */
  class BookViewHolder extends RecyclerView.ViewHolder {

    private final ImageView coverImage;
    private final TextView titleView, authorView, statusView, yearView, stockView, priceView;
    private final CardView cardView;

    BookViewHolder(View itemView) {
      super(itemView);
      coverImage = itemView.findViewById(R.id.coverImage);
      titleView = itemView.findViewById(R.id.book_title);
      authorView = itemView.findViewById(R.id.book_author);
      statusView = itemView.findViewById(R.id.book_state);
      yearView = itemView.findViewById(R.id.item_year);
      stockView = itemView.findViewById(R.id.item_stock);
      priceView = itemView.findViewById(R.id.book_price);
      cardView = itemView.findViewById(R.id.add_book_to_cart);
      city = new SessionManager(context).getUser().getCity();
      // The listener is set once per holder and reads the position at click time, so a reused
      // holder opens the book now shown.
      itemView.setOnClickListener(v -> openDetails(v));
    }

    // Cette fonction ajoute l'article au panier
    private void addToCart(Book book, Book cartCopy, View view) {
      // Quick-add path with the same city, partner and stock checks as the dialog version, but no
      // detail dialog to close on success.
      List cartItems = cart.getCartItems();
      int i;
      libraryId = 0;
      for(i = 0; i < cartItems.size(); i++)
      {
        // Every pass reads element 0, so libraryId ends up as the partner of the first cart item;
        // on an empty cart it stays 0.
        Book cartItem = (Book) cartItems.get(0);
        libraryId = cartItem.getPartnerId();
      }

      if(!book.getPartnerCity().equals(city)) {
        Log.e("", "Ma ville : " + city);
        Log.e("", "Partenaire ville : " + book.getPartnerCity());

        AlertDialog.Builder builder2 = new AlertDialog.Builder(view.getContext());
        builder2.setTitle("Information");
        builder2.setMessage("Vous ne pouvez pas commander depuis une autre ville que la vôtre !");
        builder2.setIcon(R.drawable.ic_livre);
        builder2.setNegativeButton("Annuler", (dialogInterface, which) -> cancelDialog(dialogInterface, which));
        builder2.show();
      }else {
        if (book.getPartnerId() != libraryId && libraryId != 0) {
          AlertDialog.Builder builder2 = new AlertDialog.Builder(view.getContext());
          builder2.setTitle("Information");
          builder2.setIcon(R.drawable.ic_livre);
          builder2.setMessage("Vous ne pouvez pas commander plusieurs articles dans différentes librairire.\nVous pouvez vider le panier si vous souhaitez l'article sélectionné");
          builder2.setPositiveButton("Videz le panier et remplacer", (dialogInterface, which) ->
          {
            // Clear-and-replace here waits 1000 ms before inserting, then announces the cart size
            // and closes the alert.
            cart.clearCart();
            Handler handler = new Handler();
            handler.postDelayed(()->{
              cart.insertItem(cartCopy);
              List books = cart.getCartItems();
              Quantity event = new Quantity();
              event.setQty(String.valueOf(books.size()));
              EventBus.getDefault().post(event);
              dialogInterface.cancel();
            }, 1000);

          });
          builder2.setNegativeButton("Annuler", (dialogInterface, which) -> cancelAndKeep(dialogInterface, which));
          builder2.show();
        } else {
          // cartCopy always carries quantity "1" here, so the stock check refuses only when stock
          // parses below 1, e.g. stock "0".
          if (cart.existsInCart(cartCopy)) {
            if (book.getQuantity() != null && !book.getQuantity().isEmpty() && Integer.parseInt(cartCopy.getCartQuantity()) > Integer.parseInt(book.getQuantity())) {
              Toast.makeText(context, "Nombre de livres insérés est supérieur à la quantité initiale.", Toast.LENGTH_LONG).show();
            } else {
              cart.updateItem(cartCopy);
              List books = cart.getCartItems();
              Quantity event = new Quantity();
              event.setQty(String.valueOf(books.size()));
              EventBus.getDefault().post(event);
            }
          } else {
            if (book.getQuantity() != null && !book.getQuantity().isEmpty() && Integer.parseInt(cartCopy.getCartQuantity()) > Integer.parseInt(book.getQuantity())) {
              Toast.makeText(context, "Nombre de livres insérés est supérieur à la quantité initiale.", Toast.LENGTH_LONG).show();
            } else {
              cart.insertItem(cartCopy);
              List books = cart.getCartItems();
              Quantity event = new Quantity();
              event.setQty(String.valueOf(books.size()));
              EventBus.getDefault().post(event);
            }
          }
        }
      }
    }

    private void openDetails(View view) {
      // getAdapterPosition() is NO_POSITION (-1) while the rows are being refreshed; such a tap
      // is ignored.
      if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
      // Indexes items, the filtered list, so the position matches the row the user sees.
      Book book = (Book) items.get(getAdapterPosition());
      showDetailDialog(view, book);
    }

    void bind(Book book) {

      // Fills the row from the book; the price shown is always the list price, even when a sale
      // price applies in the cart.
      titleView.setText(book.getTitle());
      authorView.setText(book.getAuthor());
      statusView.setText("Etat : " + book.getState());
      yearView.setText(book.getYear());
      priceView.setText(book.getPrice() + " FCFA");

      // Same stock rule as the detail dialog: 0 shows out of stock in red, null or empty leaves
      // the view unchanged.
      if(book.getQuantity() != null && !book.getQuantity().isEmpty()) {
        if( Integer.parseInt(book.getQuantity()) == 0 ) {
          stockView.setText("En rupture");
          stockView.setTextColor(context.getResources().getColor(R.color.red));
        }
        else {
          stockView.setText(book.getQuantity());
        }
      }

      // Build image url
      String imageUrl = "https://bookshop.example/media/" + book.getImage();
      // Build Glide request option
      RequestOptions requestOptions = new RequestOptions()
              .circleCrop()
              .format(DecodeFormat.PREFER_RGB_565)
              .error(R.drawable.no_book)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .priority(Priority.HIGH);
      // Unlike the detail dialog, a failed load shows the no_book drawable.
      Glide.with(context)
              .load(imageUrl)
              .apply(requestOptions)
              .thumbnail(0.5f)
              .into(coverImage);

      // Built once per bind, so each tap on the card adds a fresh one-copy entry at the effective
      // price.
      Book cartCopy = withDefaultQuantity(book);
      // cartCopy is built at bind time, so the card always adds one copy at the effective price.
      cardView.setOnClickListener(view -> addToCart(book, cartCopy, view));
    }
  }

  @Override
  public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Every view type inflates the same row layout, and the adapter builds only BookViewHolder
    // instances.
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_book_in_cart, parent, false);
    return new BookViewHolder(v);
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows.
    return items == null ? 0 : items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Returning the position makes each position its own view type, so RecyclerView only reuses a
    // holder for the same position.
    return position;
  }

  public void bindItem(BookViewHolder vh, int position) {
    // Reads from items, so positions follow the current filter result.
    Book book = (Book) items.get(position);
    vh.bind(book);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only returns BookViewHolder.
    bindItem((BookViewHolder) holder, position);
  }


}
