/*
 * Shows a list of quotes one a page in a swipeable pager. It is started through open() from the
 * banner, the category list or the latest list, or by the intent a daily notification carries. The
 * list travels as a Serializable extra and is read back whole in onCreate together with the title
 * flag and the starting page.
 */
package com.norvitix.toplami.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.norvitix.toplami.R;
import com.norvitix.toplami.adapter.BannerPagerAdapter;
import com.norvitix.toplami.model.QuotesModel;

import java.util.ArrayList;

/**
 * The quotes handed in "quotes_arraylist", one a page, opened at the "position" extra (else the
 * first). The flag "from_banner" titles them as the quotes of the day; any other flag is the title.
 */
public class DetailActivity extends AppCompatActivity {

    /**
     * This works only because ArrayList and QuotesModel are both Serializable; the position and
     * flag go alongside and are read back in onCreate.
     */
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
        // When the flag extra is missing, the flag is null and the toolbar is left without a
        // title.
        toolbar.setTitle("from_banner".equals(flag) ? getString(R.string.quotes_of_day) : flag);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        ViewPager viewPager = findViewById(R.id.view_pager);
        // The banner's pages, without the tap that opens this screen.
        viewPager.setAdapter(new BannerPagerAdapter(this, quotes) {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = (View) super.instantiateItem(container, position);
                page.setOnClickListener(null);
                // setOnClickListener marks a view clickable even when given null, so this line is
                // what makes a tap on the page do nothing.
                page.setClickable(false);
                return page;
            }
        });
        // The adapter is already set, so the position refers to its pages; ViewPager clamps a
        // position beyond the last page to the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
