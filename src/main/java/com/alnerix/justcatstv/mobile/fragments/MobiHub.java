/*
 * Lists the playlist categories of the page named by the "currentPageID" argument, one per row.
 * Tapping a category replaces the content frame with a MobiInitialHome fragment for that playlist
 * and adds the change to the back stack. It also switches the hosting MobiHome's drawer icon to
 * its back button.
 */
package com.alnerix.justcatstv.mobile.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.mobile.activities.MobiHome;
import com.alnerix.justcatstv.mobile.adapters.HubVideoAdapter;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;

import java.util.List;
import java.util.Objects;

public class MobiHub extends Fragment implements
        HubVideoAdapter.OnVideoClickLister {
    RecyclerView hubRV;
    PageModel pageModel;

    public MobiHub() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobi_hub, container, false);
        hubRV = view.findViewById(R.id.hubRV);

        Bundle args = getArguments();
        // Without arguments, or when no page is found, the list is left with no adapter and shows
        // nothing.
        if (args != null) {
            int currentPageId = args.getInt("currentPageID");
            PageModel page = DataOrganizer.getPage(null, null, currentPageId, currentPageId);

            if (page != null) {
                List<PlayList> pageCategories = DataOrganizer.getPageCategories(page);

                // A span count of 1 makes the grid a single-column list.
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
                hubRV.setLayoutManager(layoutManager);
                HubVideoAdapter adapter = new HubVideoAdapter(getContext(), this, page, pageCategories);
                hubRV.setAdapter(adapter);
            }
        }

        return view;
    }


    void configuration(int orientation) {

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        configuration(orientation);

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void OnClickVideoLister(int position, View v, PlayList playlist) {
        MobiInitialHome mobiInitialHome = new MobiInitialHome();

        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // MobiInitialHome receives the playlist's entity id under "playlist" and "is_a_cat" set to
        // true.
        bundle.putString("playlist", playlist.getEntity_id());
        bundle.putBoolean("is_a_cat", true);
        mobiInitialHome.setArguments(bundle);
        // Because of the back stack entry, Back returns to this hub instead of leaving the screen.
        ft.addToBackStack(null);

        ft.replace(R.id.mobile_content_frame, mobiInitialHome).commit();
        // The toolbar is switched only while the drawer indicator is still on, so a later tap does
        // not repeat it. The host activity must be MobiHome, or these casts throw
        // ClassCastException.
        if (((MobiHome) requireActivity()).toggle.isDrawerIndicatorEnabled()) {
            ((MobiHome) requireActivity()).homeBack.setVisibility(View.VISIBLE);
            ((MobiHome) requireActivity()).toggle.setDrawerIndicatorEnabled(false);
            // A failure in the action bar call, such as the activity having no action bar, is
            // logged. The fragment change and the back button stay in place.
            try {
                ((MobiHome) requireActivity()).getActionBar().setDisplayHomeAsUpEnabled(false);
            } catch (Exception e) {
                GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {
                }.getClass().getEnclosingMethod()), e);
            }
        }
    }

}
