/*
 * Builds one tab of the player screen by reading the page, the playing video, an EPG flag and an
 * optional list from the fragment arguments. It wraps them in a SearchableVideosAdapter and shows
 * it in a vertical RecyclerView scrolled to the adapter's selected row. When the arguments hold no
 * list, it uses MobiPlayVideo's static videoCards, so that field must be filled before the view is
 * created. Any failure is logged, and the inflated layout is still returned.
 */
package com.alnerix.justcatstv.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnerix.justcatstv.databinding.MobileEpgBinding;
import com.alnerix.justcatstv.mobile.activities.MobiPlayVideo;
import com.alnerix.justcatstv.mobile.adapters.SearchableVideosAdapter;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;

import java.util.List;
import java.util.Objects;

/**
 * A player tab: the related videos or the EPG programmes as a vertical list, the playing one
 * marked.
 */
public class RelatedVideos extends Fragment {

    /**
     * A public empty constructor lets the framework recreate the fragment, so all data must come
     * through the arguments.
     */
    public RelatedVideos() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MobileEpgBinding binding = MobileEpgBinding.inflate(inflater, container, false);
        try {
            Bundle args = getArguments();
            // Each read checks for missing arguments first. With none, the page and the playing
            // video are null, isEpg is false, and the list falls back below.
            PageModel pageModel = null == args ? null : args.getParcelable("pageModel");
            VideoCard videoPlaying = null == args ? null : args.getParcelable("videoPlaying");
            boolean isEpg = null != args && args.getBoolean("isEpg");
            List<VideoCard> videoCards = null == args ? null : args.getParcelableArrayList("videoCards");
            // MobiPlayVideo gives its "More Videos" tab no list: that tab shows the player's own.
            if (null == videoCards)
                videoCards = MobiPlayVideo.videoCards;

            // Clicks go to the activity only if it implements the adapter's listener interface;
            // otherwise the adapter gets null.
            SearchableVideosAdapter.OnVideoClickLister listener = requireActivity() instanceof SearchableVideosAdapter.OnVideoClickLister ? (SearchableVideosAdapter.OnVideoClickLister) requireActivity() : null;
            SearchableVideosAdapter adapter = new SearchableVideosAdapter(requireActivity(), listener, pageModel, videoCards, videoPlaying, isEpg);

            // MobiPlayVideo writes positions in its own list into this adapter, so only that tab is
            // handed over.
            if (!isEpg && requireActivity() instanceof MobiPlayVideo)
                ((MobiPlayVideo) requireActivity()).videoListOnPortrait = adapter;

            binding.playerVideosRV.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
            binding.playerVideosRV.setAdapter(adapter);
            // A negative selectedVideo is never used as a scroll target, so only a zero or
            // positive row index moves the list.
            if (adapter.selectedVideo >= 0)
                binding.playerVideosRV.scrollToPosition(adapter.selectedVideo);
        } catch (Exception e) {
            // The anonymous Object's enclosing method is onCreateView, so the log names the
            // failing method without a hard-coded string.
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {
            }.getClass().getEnclosingMethod()), e);
        }
        // The root is returned even after an exception, so the tab shows an empty list instead of
        // crashing the screen.
        return binding.getRoot();
    }
}
