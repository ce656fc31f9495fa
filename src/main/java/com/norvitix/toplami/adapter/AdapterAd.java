/*
 * Fills a list of other apps from AdMenu entries. Each row shows an icon and a name and opens the
 * entry's link on tap. Views are looked up on every bind, and the holder carries nothing but the
 * row view.
 */
package com.norvitix.toplami.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvitix.toplami.R;
import com.norvitix.toplami.model.AdMenu;

import java.util.ArrayList;

/**
 * Other apps: icon and title; a tap opens the app's link.
 */
public class AdapterAd extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<AdMenu> adList;

    public AdapterAd(Context context, ArrayList<AdMenu> adList) {
        this.context = context;
        this.adList = adList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass stands in for a
        // holder class.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdMenu adMenu = adList.get(position);
        ImageView appImage = holder.itemView.findViewById(R.id.app_image);
        // An empty image URL falls back to the entry's bundled icon resource.
        if (!TextUtils.isEmpty(adMenu.getImageURL())) {
            // Glide loads the image off the main thread and crops it to fill the view.
            Glide.with(context).load(adMenu.getImageURL()).centerCrop().into(appImage);
        } else {
            appImage.setImageResource(adMenu.getAppIcon());
        }
        ((TextView) holder.itemView.findViewById(R.id.app_name)).setText(adMenu.getTitle());
        // The link opens in whatever app handles ACTION_VIEW for it; if no app does, startActivity
        // throws ActivityNotFoundException.
        holder.itemView.setOnClickListener(v ->
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adMenu.getAppLink()))));
    }

    @Override
    public int getItemCount() {
        return adList.size();
    }
}
