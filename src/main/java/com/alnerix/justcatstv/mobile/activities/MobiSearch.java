/*
 * Search screen that filters GlobalVars.allVideos by a case-insensitive title substring on every
 * keystroke and every submit. The matches are shown in a vertical list with a result count.
 * onCreate builds searchAdapter before registering the query listener, because search writes into
 * that adapter. Tapping a video opens its info dialog in dialogHolder, and Back closes an open
 * dialog before it leaves the screen.
 */
package com.alnerix.justcatstv.mobile.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnerix.justcatstv.databinding.MobileActivitySearchBinding;
import com.alnerix.justcatstv.mobile.adapters.SearchableVideosAdapter;
import com.alnerix.justcatstv.mobile.utils.MobiDynamicViews;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalVars;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.List;

/**
 * Search page: the videos whose title contains the typed text, ignoring case, with their count.
 */
public class MobiSearch extends AppCompatActivity implements SearchableVideosAdapter.OnVideoClickLister {
    MobileActivitySearchBinding binding;
    SearchableVideosAdapter searchAdapter;
    PageModel pageModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MobileActivitySearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The search page id is passed as both id arguments of getPage.
        pageModel = DataOrganizer.getPage(null, null, GlobalVars.searchPageId, GlobalVars.searchPageId);

        // An empty query matches every video that has a title, so the screen opens with the full
        // list and its count.
        List<VideoCard> results = filter("");
        searchAdapter = new SearchableVideosAdapter(this, this, pageModel, results, null);
        binding.searchRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.searchRV.setAdapter(searchAdapter);
        showCount(results.size());

        binding.search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                // Dropping focus after submit ends editing; typing already searched on each
                // change.
                binding.search.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search(newText);
                return true;
            }
        });

        binding.backBtn.setOnClickListener(v -> onBackPressed());
    }

    /**
     * All videos whose title contains the query, ignoring case; an empty query matches all.
     */
    static List<VideoCard> filter(String query) {
        // A null query becomes empty. Only the query is trimmed: "  Cat " becomes "cat", which
        // matches the title "Black Cats".
        String keyWord = null == query ? "" : query.trim().toLowerCase();
        // A video with a null title never matches, not even the empty query. Results keep the
        // order of allVideos.
        return Stream.of(GlobalVars.allVideos).filter(vc -> null != vc.getTitle() && vc.getTitle().toLowerCase().contains(keyWord)).collect(Collectors.toList());
    }

    void search(String query) {
        List<VideoCard> results = filter(query);
        searchAdapter.setFilter(results);
        showCount(results.size());
    }

    void showCount(int count) {
        // Only a count of exactly one is singular: 0 gives "0 results", 1 gives "1 result" and 2
        // gives "2 results".
        binding.searchCount.setText(count + (count == 1 ? " result" : " results"));
    }

    @Override
    public void OnClickVideoLister(int position, View v, VideoCard video) {
        MobiDynamicViews.videoInfoDialog(this, binding.getRoot(), binding.dialogHolder, video, null, pageModel, null);
    }

    @Override
    public void onBackPressed() {
        // The back button also routes here, so both close a visible dialog first and leave only
        // when none is showing.
        if (binding.dialogHolder.getVisibility() == View.VISIBLE)
            binding.dialogHolder.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }
}
