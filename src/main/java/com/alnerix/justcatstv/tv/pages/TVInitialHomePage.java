/*
 * Fragment for the TV home screen. It inflates tv_home, loads the app logo into the top panel and
 * embeds an InitialHomeVideos rows fragment built from the playlists of the PageModel argument.
 * The details-dialog views are found in the hosting activity, not in this layout, and are kept in
 * public fields. The page passes itself to InitialHomeVideos, which can then use those fields
 * along with toggleDetailed and setTopPanelDetails. The binding exists only from onCreateView to
 * onDestroyView, and the two panel methods do nothing outside that window.
 */
package com.alnerix.justcatstv.tv.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.databinding.TvHomeBinding;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.shared.utils.GlobalVars;
import com.alnerix.justcatstv.tv.rowvideos.InitialHomeVideos;

import java.util.List;

/** The TV home page on tv_home: top panel over the rows of argument "pageModel"; the dialog views are the activity's. */
public class TVInitialHomePage extends Fragment {
    /**
     * Assigned in onCreateView, so it is null until the view has been created.
     */
    public ImageView detailedThumbnail;
    public ConstraintLayout videoDetailsDialog;
    public ConstraintLayout dialogContainer;
    public ImageButton exitDetailsDialog;
    public InitialHomeVideos homeVideos;
    private TvHomeBinding binding;

    public TVInitialHomePage() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = TvHomeBinding.inflate(inflater, container, false);
        detailedThumbnail = binding.detailedThumbnail;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups search the activity's view tree; any id the activity layout lacks yields
        // null, which the visibility check below tolerates.
        videoDetailsDialog = requireActivity().findViewById(R.id.videoDetailsDialog);
        dialogContainer = requireActivity().findViewById(R.id.dialogContainer);
        exitDetailsDialog = requireActivity().findViewById(R.id.exitDetailsDialog);
        if (videoDetailsDialog != null) {
            videoDetailsDialog.setVisibility(View.GONE);
        }

        if (GlobalVars.graphics != null && GlobalFuncs.hasValue(GlobalVars.graphics.getAppLogo())) {
            GlobalFuncs.loadImage(GlobalVars.graphics.getAppLogo(), requireContext(), binding.appLogoV4);
        }
        // The top panel starts hidden until a card asks to show it.
        toggleDetailed(false);

        // Without arguments pageModel is null and is handed to DataOrganizer and InitialHomeVideos
        // as it is.
        PageModel pageModel = getArguments() != null ? getArguments().getParcelable("pageModel") : null;
        // the page's playlists in order, a container's children in its place
        List<PlayList> categories = GlobalFuncs.getCategoryContents(DataOrganizer.getPageCategories(pageModel));
        homeVideos = new InitialHomeVideos(this, categories, pageModel);
        // replace swaps out any rows fragment already in the homeVideos container, for example
        // when the view is created again.
        getChildFragmentManager().beginTransaction().replace(binding.homeVideos.getId(), homeVideos).commit();
    }

    /** Shows the top panel for a detailed-carousel card, or hides it; fully_detailed pages show no thumbnail. */
    public void toggleDetailed(boolean show) {
        // After onDestroyView the binding is null, so a late call from the rows fragment is
        // ignored instead of touching destroyed views.
        if (binding == null) {
            return;
        }
        // getFully_detailed is text; parseBoolean is true only for "true" in any case, so "TRUE"
        // gives true while null or "yes" gives false.
        boolean fullyDetailed = GlobalVars.graphics != null && Boolean.parseBoolean(GlobalVars.graphics.getFully_detailed());
        binding.detailedDescription.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.titleViews.setVisibility(show ? View.VISIBLE : View.GONE);
        // Example: show true with fully_detailed "true" makes the description and title views
        // visible but leaves the thumbnail GONE.
        binding.detailedThumbnail.setVisibility(show && !fullyDetailed ? View.VISIBLE : View.GONE);
    }

    public void setTopPanelDetails(VideoCard video) {
        if (binding == null || video == null) {
            return;
        }
        binding.videoTitle.setText(video.getTitle());
        binding.videoDescription.setText(video.getDescription());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the destroyed views; the null checks in the panel methods
        // rely on this.
        binding = null;
    }
}
