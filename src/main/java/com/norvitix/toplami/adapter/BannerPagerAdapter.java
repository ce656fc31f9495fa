/*
 * Turns a list of quotes into ViewPager pages, each a single TextView inflated for its position. A
 * page is added to the container in instantiateItem and removed in destroyItem. The page view
 * itself is the key object returned to the pager, so isViewFromObject compares by identity.
 * DetailActivity reuses this adapter with the taps switched off.
 */
package com.norvitix.toplami.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.norvitix.toplami.R;
import com.norvitix.toplami.activity.DetailActivity;
import com.norvitix.toplami.model.QuotesModel;

import java.util.ArrayList;

/**
 * One page a quote; a tap opens the banner's quotes at that page as the quotes of the day.
 */
public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<QuotesModel> quotesList;

    public BannerPagerAdapter(Context context, ArrayList<QuotesModel> quotesList) {
        this.context = context;
        this.quotesList = quotesList;
    }

    @Override
    public int getCount() {
        return quotesList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView page = (TextView) LayoutInflater.from(context).inflate(R.layout.item_text, container, false);
        page.setText(quotesList.get(position).getQuotes_name());
        // Each page captures its own position, and the whole list goes along so the detail screen
        // can swipe to the other banner quotes.
        page.setOnClickListener(v -> DetailActivity.open(context, quotesList, position, "from_banner"));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
