/*
 * Shows every category in a vertical list built in code, with no layout file. All rows are read
 * from the database synchronously on the main thread in onCreateView. Because the list is read
 * again whenever the view is created, returning to the tab re-reads it.
 */
package com.norvitix.toplami.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.toplami.adapter.CategoryAdapter;
import com.norvitix.toplami.database.DatabaseHelper;

/**
 * All categories; a tap opens the category's quotes.
 */
public class CategoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new CategoryAdapter(getContext(), new DatabaseHelper(getContext()).getAllCategories()));
        return recyclerView;
    }
}
