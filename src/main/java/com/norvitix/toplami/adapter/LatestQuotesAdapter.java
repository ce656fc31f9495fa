/*
 * Lists quotes as single text rows. A tap opens the whole current list in DetailActivity at the
 * tapped quote, under the latest title. updateList replaces the list reference and redraws all
 * rows.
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
import com.norvitix.toplami.model.QuotesModel;

import java.util.ArrayList;

/**
 * Quote rows; a tap opens the listed quotes at that row.
 */
public class LatestQuotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<QuotesModel> quotesList;

    public LatestQuotesAdapter(Context context, ArrayList<QuotesModel> quotesList) {
        this.context = context;
        this.quotesList = quotesList;
    }

    public void updateList(ArrayList<QuotesModel> list) {
        quotesList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(quotesList.get(position).getQuotes_name());
        // The position is read when the tap happens rather than captured at bind time, so a row
        // that has moved still opens its own quote; a holder already removed from the adapter
        // gives NO_POSITION, -1.
        holder.itemView.setOnClickListener(v -> DetailActivity.open(context, quotesList,
                holder.getAdapterPosition(), context.getString(R.string.latest)));
    }

    @Override
    public int getItemCount() {
        return quotesList.size();
    }
}
