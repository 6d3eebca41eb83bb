/*
 * Shows partner stores in a list, each row with a logo, company name and city. Tapping a row
 * serialises that Partner to JSON with Gson, saves it in shared preferences and starts
 * LesCategories. bind loads the logo with Glide from a URL built from the partner's image name.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Partner;
import com.elvevo.elvevo.ui.LesCategories;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Partner objects, shown in list order.
     */
    private final List partners;

    public CategoryAdapter(Context context, List partners) {
        this.context = context;
        this.partners = partners;
    }

    public void bindItem(CategoryHolder categoryHolder, int position) {
        Partner partner = (Partner) partners.get(position);
        categoryHolder.bind(partner);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CategoryHolder) holder, position);
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new CategoryHolder(view);
    }

    class CategoryHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView descriptionView;
        private final ImageView iconView;

        CategoryHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.book_cover);
            nameView = itemView.findViewById(R.id.library_name);
            descriptionView = itemView.findViewById(R.id.library_city);


            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {
            // The Intent carries no extras. The tapped Partner reaches the next screen only
            // through the "key_store" entry in these private preferences.
            SharedPreferences preferences = context.getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            editor.putString("key_store", gson.toJson(partners.get(getAdapterPosition())));
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the activity started next already sees the new value. A later tap
            // overwrites the same key.
            editor.apply();

            v.getContext()
                    .startActivity(new Intent(v.getContext(), LesCategories.class));
        }

        void bind(Partner partner) {
            nameView.setText(partner.getCompanyName());
            descriptionView.setText(partner.getCity());
            // The URL is a fixed base plus the partner's image name; a null name puts the text
            // "null" into the URL.
            String image_url = "https://images.example/files/" + partner.getImage();
            // No decode format is set here, unlike for the book covers, so Glide's default format
            // is used.
            RequestOptions options = new RequestOptions();
            options.circleCrop();
            options.error(R.drawable.red_icon);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);

            Glide.with(context)
                    .load(image_url)
                    .apply(options)
                    .thumbnail(0.5f)
                    .into(iconView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (partners == null) {
            return 0;
        }
        return partners.size();
    }
}
