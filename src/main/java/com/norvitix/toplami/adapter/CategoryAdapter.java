/*
 * Lists categories by name. A tap looks up that category's quotes by id and opens them in
 * DetailActivity at the first quote, titled with the category name. updateList swaps in a new list
 * reference and redraws every row.
 */
package com.norvitix.toplami.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.toplami.R;
import com.norvitix.toplami.activity.DetailActivity;
import com.norvitix.toplami.database.DatabaseHelper;
import com.norvitix.toplami.model.CategoryModel;

import java.util.ArrayList;

/**
 * Category names; a tap opens the category's quotes.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<CategoryModel> categoryList;

    public CategoryAdapter(Context context, ArrayList<CategoryModel> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
    }

    public void updateList(ArrayList<CategoryModel> list) {
        categoryList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // onBindViewHolder casts the row's root to TextView, so item_text must stay a bare
        // TextView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryModel category = categoryList.get(position);
        ((TextView) holder.itemView).setText(category.getCat_name());
        // The quotes are read on the main thread when the tap happens, through a new helper each
        // time; a category with no quotes opens a detail screen with no pages.
        holder.itemView.setOnClickListener(v -> DetailActivity.open(context,
                new DatabaseHelper(context).getCategoryQuotes(category.getId()), 0, category.getCat_name()));
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
