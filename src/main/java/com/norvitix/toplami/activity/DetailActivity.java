package com.norvitix.toplami.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvitix.toplami.R;
import com.norvitix.toplami.model.QuotesModel;

import java.util.ArrayList;

/**
 * The quotes handed in "quotes_arraylist", one a page, opened at the "position" extra (else the
 * first). The flag "from_banner" titles them as the quotes of the day; any other flag is the title.
 */
public class DetailActivity extends AppCompatActivity {

    public static void open(Context context, ArrayList<QuotesModel> quotes, int position, String flag) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("quotes_arraylist", quotes);
        intent.putExtra("flag", flag);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ArrayList<QuotesModel> quotes = (ArrayList<QuotesModel>) getIntent().getSerializableExtra("quotes_arraylist");
        String flag = getIntent().getStringExtra("flag");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("from_banner".equals(flag) ? getString(R.string.quotes_of_day) : flag);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return quotes.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = (TextView) getLayoutInflater().inflate(R.layout.item_text, container, false);
                page.setText(quotes.get(position).getQuotes_name());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
