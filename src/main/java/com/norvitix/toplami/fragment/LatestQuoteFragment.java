/*
 * Shows the latest quotes from the local database in one non-scrolling list, with a search box
 * that narrows it. onCreate opens the DatabaseHelper; onCreateView inflates the layout, loads
 * quotesList through setQuotes and wires the search box, whose watcher calls filter on each
 * change. filter builds a new list from quotesList and passes it to the adapter, so the full list
 * stays intact for the next query, and shows either the list or the no-data text.
 */
package com.norvitix.toplami.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norvitix.toplami.R;
import com.norvitix.toplami.activity.MainActivity;
import com.norvitix.toplami.adapter.LatestQuotesAdapter;
import com.norvitix.toplami.database.DatabaseHelper;
import com.norvitix.toplami.model.QuotesModel;
import com.norvitix.toplami.utils.AdHelper;

import java.util.ArrayList;

public class LatestQuoteFragment extends Fragment {
    private RecyclerView recyclerViewLatest;
    private EditText editSearchView;
    /**
     * Full result of getLatestQuotes; filter reads it but never changes it, so clearing the search
     * restores every quote.
     */
    private ArrayList<QuotesModel> quotesList;
    /**
     * Stays null when the query returns no quotes.
     */
    private LatestQuotesAdapter latestAdapter;
    private View view;
    private TextView txtNoData;
    private DatabaseHelper db;

    public LatestQuoteFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DatabaseHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_latest, container, false);
        recyclerViewLatest = view.findViewById(R.id.recycler_category_latest);
        txtNoData = view.findViewById(R.id.txt_no_data);
        // setQuotes needs recyclerViewLatest, so the lookups above must come first.
        setQuotes();
        editSearchView = view.findViewById(R.id.searchView);
        editSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query matches every quote, since every string contains the empty
                // string.
                filter(editSearchView.getText().toString().trim());
                if (editSearchView.getText().toString().trim().length() > 0) {
                    editSearchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, R.drawable.ic_close, 0);
                } else {
                    editSearchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, R.drawable.ic_close_, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editSearchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (editSearchView.getText().toString().trim().length() > 0) {
                        // Tapping within the right drawable's width of the right edge clears the
                        // text, which fires the watcher and restores the full list; while text is
                        // present the touch is consumed either way.
                        if (event.getRawX() >= (editSearchView.getRight() - editSearchView.getCompoundDrawables()[2].getBounds().width())) {
                            editSearchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, R.drawable.ic_close_, 0);
                            editSearchView.setText("");
                        }
                        return true;
                    }
                }
                return false;
            }
        });


        return view;
    }

    public void setQuotes() {
        // Vertical scrolling is turned off, so the list does not scroll on its own.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerViewLatest.setLayoutManager(layoutManager);
        quotesList = db.getLatestQuotes();
        // With no quotes latestAdapter stays null, and filter then only switches the no-data text
        // on.
        if (quotesList.size() > 0) {
            latestAdapter = new LatestQuotesAdapter(getContext(), quotesList);
            recyclerViewLatest.setAdapter(latestAdapter);
        }

    }

    public void filter(String text) {
        ArrayList<QuotesModel> tempArray = new ArrayList<>();
        for (QuotesModel d : quotesList) {
            // Both sides are lower-cased, so "HOPE" matches a quote containing "hope".
            if (d.getQuotes_name().toLowerCase().contains(text.toLowerCase())) {
                tempArray.add(d);
            }
        }
        if (latestAdapter != null) {
            latestAdapter.updateList(tempArray);
        }

        // After each query exactly one of the list and the no-data text is visible.
        if (tempArray.size() > 0) {
            recyclerViewLatest.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
        } else {
            recyclerViewLatest.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title is set on each resume, so it is restored whenever this screen comes back to
        // the front.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setToolbarTitle("Latest Quotes");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new AdHelper().showIntersitialAd(getActivity(), 0, "");
    }
}
