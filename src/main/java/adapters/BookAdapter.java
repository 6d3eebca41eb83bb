/*
 * Shows a list of categories as cards with a title and a round image, and on a tap hands the
 * chosen category to the book list screen. The adapter reads rows straight from the list it was
 * given and never changes that list. Each holder binds one Category. When tapped, the holder
 * stores that row's category as JSON in shared preferences and then starts ListeBooks, so that
 * screen can read the category back.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Category;
import com.elvevo.elvevo.ui.ListeBooks;

import java.util.List;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookViewHolder> {

    private final List categories;
    private final Context context;

    public BookAdapter(Context context, List categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        bindBook(holder, position);
    }

    public void bindBook(BookViewHolder holder, int position) {

        // Every element must be a Category, because the raw List is cast row by row and any other
        // type fails here with a ClassCastException.
        Category category = (Category) categories.get(position);
        holder.bind(category);
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.card_category, parent, false);
        return new BookViewHolder(view);
    }

    class BookViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleText;
        private final ImageView bookImage;

        BookViewHolder(View itemView) {
            super(itemView);
            bookImage = itemView.findViewById(R.id.book_image);
            titleText = itemView.findViewById(R.id.category_title);

            itemView.setOnClickListener(view -> openCategory(view));
        }

        private void openCategory(View view) {

            // apply() updates the in-memory preferences at once and writes to disk later, so the
            // activity started below already sees the new "key_book" value when it reads the same
            // "myloginapp" file.
            SharedPreferences msharedPreferences = context.getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = msharedPreferences.edit();
            Gson gson = new Gson();
            // getAdapterPosition() is the current adapter position. It may be -1 while the layout is changing, and
            // get() would then throw.
            editor.putString("key_book", gson.toJson(categories.get(getAdapterPosition())));
            editor.apply();

            Intent intent = new Intent(view.getContext(), ListeBooks.class);
            view.getContext().startActivity(intent);
        }

        void bind(Category category) {

            titleText.setText(category.getName());
            final String publicImgUrl = "https://storage.example/images/" + category.getImage();
            final RequestOptions option = new RequestOptions()
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
            // The view shows a thumbnail at half the target size while the full image loads. Both
            // the original and the resized images are cached on disk.
            Glide.with(context).load(publicImgUrl)
                    .apply(option)
                    .thumbnail(.5f)
                    .into(bookImage);
        }

    }

}
