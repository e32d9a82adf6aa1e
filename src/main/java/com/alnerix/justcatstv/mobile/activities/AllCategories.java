/*
 * Shows a vertical list of playlist categories for the page passed in the launching intent, and
 * opens a chosen category as a fragment on the same screen. onCreate reads the page model from the
 * extras and lists the child categories of the page's first container playlist, or the page's own
 * categories when that gives none. The adapter reports taps back here, where a MobiInitialHome
 * fragment is built with the category id, the page type id and a category flag, then swapped into
 * the root layout and the toolbar is retitled. Back and the up button restore the "Categories"
 * title.
 */
package com.alnerix.justcatstv.mobile.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.mobile.adapters.AllCategoriesAdapter;
import com.alnerix.justcatstv.mobile.fragments.MobiInitialHome;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AllCategories extends AppCompatActivity implements AllCategoriesAdapter.OnCatListener {
    public Toolbar allCategoriesToolbar;
    RecyclerView allCategoriesRV;
    List<VideoCard> myListVideos;
    ConstraintLayout myListRootLayout;
    /**
     * Set in onCreate only when the extras carry a "pageModel" parcelable; OnCatClickListener
     * reads its page type id.
     */
    PageModel pageModel;
    /**
     * Holds the most recently opened category fragment; stays null until the first tap, which is
     * why onBackPressed checks it before reading its dialog.
     */
    MobiInitialHome initialHomeFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_activity_all_categories);

        allCategoriesRV = findViewById(R.id.allCategoriesRV);
        myListRootLayout = findViewById(R.id.myListRootLayout);

        myListVideos = DataOrganizer.getMyListPlaylist();

        allCategoriesToolbar = findViewById(R.id.allCategoriesToolbar);
        setSupportActionBar(allCategoriesToolbar);

        // Show up button
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);

        Objects.requireNonNull(getSupportActionBar()).setTitle("Categories");

        // With no extras or no "pageModel" parcelable, no adapter is set and the list stays empty.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            pageModel = bundle.getParcelable("pageModel");

            if (null != pageModel) {
                // playLists starts as an empty list, so the size check below still works when the
                // page has no container playlist: an empty container list leaves it empty and the
                // page's own categories are used instead.
                List<PlayList> playLists = new ArrayList<>(), pagePlaylist = DataOrganizer.getPageContainer(pageModel.getPage_id());
                if (pagePlaylist.size() > 0)
                    playLists = DataOrganizer.getPageChildCategories(pagePlaylist.get(0));

                if (playLists.size() == 0)
                    playLists = DataOrganizer.getPageCategories(pageModel);

                // Passing this activity as the listener routes each row tap to OnCatClickListener.
                AllCategoriesAdapter allCategoriesAdapter = new AllCategoriesAdapter(AllCategories.this, playLists, this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                allCategoriesRV.setLayoutManager(layoutManager);
                allCategoriesRV.setAdapter(allCategoriesAdapter);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onBackPressed() {
        // Back first hides the open dialog inside the shown category fragment. Only when no dialog
        // is showing does it reset the title and pop the fragment or leave the screen.
        if (null != initialHomeFrag && initialHomeFrag.isAdded() && (initialHomeFrag.dialogHolder.getVisibility() == View.VISIBLE)) {
            initialHomeFrag.dialogHolder.setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(getSupportActionBar()).setTitle("Categories");

            // Pops the category fragment added in OnCatClickListener, or leaves the screen when
            // the back stack is empty.
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button behaves like back: title reset, then one back step.
        if (item.getItemId() == android.R.id.home) {
            Objects.requireNonNull(getSupportActionBar()).setTitle("Categories");

            super.onBackPressed();
        }

        // Still falls through to the base handler after handling the up button.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void OnCatClickListener(int position, View view, PlayList playList) {
        initialHomeFrag = new MobiInitialHome();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Bundle args = new Bundle();
        args.putString("playlist", playList.getEntity_id());
        // The "pageModel" key carries the page type id as an int here, not the parcelable read in
        // onCreate.
        args.putInt("pageModel", pageModel.getPage_type_id());
        args.putBoolean("is_a_cat", true);

        initialHomeFrag.setArguments(args);

        // Putting the replace on the back stack lets back return to the category list.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.myListRootLayout,
                initialHomeFrag).commit();

        // A playlist named "Kittens" gives the title "Category - Kittens".
        Objects.requireNonNull(getSupportActionBar()).setTitle("Category - " + playList.getName());
    }
}
