/*
 * Screen that lists the saved My List videos under a toolbar with an up arrow. The adapter starts
 * empty in onCreate. Every onResume then gives it a fresh copy of DataOrganizer's My List
 * playlist, so changes made elsewhere show on return. Tapping a video opens its info dialog in
 * dialogHolder, and both Back and the up arrow close that dialog before leaving.
 */
package com.alnerix.justcatstv.mobile.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnerix.justcatstv.databinding.MobileActivityMylistBinding;
import com.alnerix.justcatstv.mobile.adapters.SearchableVideosAdapter;
import com.alnerix.justcatstv.mobile.utils.MobiDynamicViews;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The saved videos (My List), refreshed each time the screen comes back.
 */
public class MyList extends AppCompatActivity implements SearchableVideosAdapter.OnVideoClickLister {
    MobileActivityMylistBinding binding;
    SearchableVideosAdapter myListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MobileActivityMylistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.myListToolbar);
        // requireNonNull throws at once if setSupportActionBar left no action bar, instead of
        // failing on a later call.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);

        // This constructor supplies no list; the videos arrive in onResume.
        myListAdapter = new SearchableVideosAdapter(this, this);
        binding.myListRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.myListRV.setAdapter(myListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A copy, so a change to My List made from this screen's dialog cannot alter the shown
        // list behind the adapter's back.
        myListAdapter.setFilter(new ArrayList<>(DataOrganizer.getMyListPlaylist()));
    }

    @Override
    public void OnClickVideoLister(int position, View v, VideoCard video) {
        // Unlike MobiSearch, no playlist and no page model are passed to the dialog.
        MobiDynamicViews.videoInfoDialog(this, binding.getRoot(), binding.dialogHolder, video, null, null, null);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // android.R.id.home is the toolbar's up arrow. Routing it through onBackPressed gives it
        // the same dialog-first handling as the system Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (binding.dialogHolder.getVisibility() == View.VISIBLE)
            binding.dialogHolder.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }
}
