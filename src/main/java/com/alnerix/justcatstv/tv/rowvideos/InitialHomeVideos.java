/*
 * Builds the TV home screen's horizontal video rows from playlists, updates a top detail panel and
 * background as cards gain focus, and starts playback when a card is clicked. onCreate builds the
 * row adapter and loads the rows, then registers a reload runnable in two static slots so other
 * code can rebuild the rows; onDestroy clears those slots only while they still point at this
 * instance. loadRows chooses the playlist source (hub list, given categories, or all playlists),
 * turns each non-empty playlist into a ListRow, and appends a "my_list" row when that feature is
 * on and no such row was built. The click listener saves the selected row position so the next
 * reload restores it.
 */
package com.alnerix.justcatstv.tv.rowvideos;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ListRowView;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.models.graphics.PageGraphics;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.shared.utils.GlobalVars;
import com.alnerix.justcatstv.shared.utils.Graphics;
import com.alnerix.justcatstv.tv.activities.TVHome;
import com.alnerix.justcatstv.tv.pages.TVInitialHomePage;
import com.alnerix.justcatstv.tv.presenters.CustomRowHeaderPresenter;
import com.alnerix.justcatstv.tv.presenters.ImageCardViewPresenter;
import com.alnerix.justcatstv.tv.utils.TVUtils;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InitialHomeVideos extends RowsSupportFragment {
    final List<PlayList> categories;
    private ArrayObjectAdapter mAdapter;
    /**
     * Insertion-ordered, but the no-categories branch of loadRows replaces it with whatever map
     * bindAllPlaylistVideos returns, so row order then follows that map.
     */
    private Map<PlayList, List<VideoCard>> videos = new LinkedHashMap<>();
    final TVInitialHomePage tvInitialHomePage;
    /**
     * Starts at 0 and changes only on click, so the first load selects row 0 and later reloads
     * return to the last clicked row.
     */
    int selectedPos;
    TVHome tvHome;
    PageModel pageModel;
    PageGraphics pageGraphics;
    /**
     * Filled from varargs, so it is an empty array when no flag is passed; only the first element
     * is read.
     */
    boolean[] isHub;
    // The one hook this instance hands to TVUtils and TVHome, so onDestroy can tell it is still theirs.
    private final Runnable reloadRows = this::loadRows;

    /**
     * With a null pageModel, both pageModel and pageGraphics stay null and are handed on as null
     * to the presenters and to playVideo.
     */
    public InitialHomeVideos(TVInitialHomePage tvInitialHomePage, List<PlayList> categories, PageModel pageModel, boolean... isHub) {
        this.categories = categories;
        this.isHub = isHub;
        this.tvInitialHomePage = tvInitialHomePage;
        if (pageModel != null) {
            this.pageModel = pageModel;
            pageGraphics = Graphics.getPageGraphics(pageModel);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupRowAdapter();
        setupEventListeners();
        setAlignment((int) getResources().getDimension(R.dimen.lb_browse_padding_top));
        // The host activity must be a TVHome or this cast throws; it runs after the rows load,
        // which works because only the selection listener reads tvHome.
        tvHome = (TVHome) requireActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static hooks set in setupRowAdapter are dropped while they still point here, so they
        // neither keep this fragment nor refresh it once it is gone.
        if (TVUtils.addToListFunc == reloadRows)
            TVUtils.addToListFunc = null;
        if (TVHome.refreshHome == reloadRows)
            TVHome.refreshHome = null;
    }

    private void setupRowAdapter() {
        // A zoom factor of 0 turns off the focus zoom on cards.
        setAdapter(mAdapter = new ArrayObjectAdapter(new ListRowPresenter(0) {
            @Override
            protected ViewHolder createRowViewHolder(ViewGroup parent) {
                super.createRowViewHolder(parent);
                final ListRowView listRowView = new ListRowView(parent.getContext());
                listRowView.getGridView().setWindowAlignment(BaseGridView.WINDOW_ALIGN_LOW_EDGE);
                HorizontalGridView horizontalGridView = listRowView.getGridView();
                // These setters change the shared row presenter, so they run again each time a row
                // view holder is made.
                setSelectEffectEnabled(false);
                setHeaderPresenter(new CustomRowHeaderPresenter(pageGraphics, 0));
                GlobalFuncs.setUpRowList(parent, horizontalGridView);

                horizontalGridView.requestFocus();
                return new ViewHolder(listRowView, listRowView.getGridView(), this);
            }


        }));
        // Rows are loaded before the static hooks are set, so the first build never comes through
        // them.
        loadRows();

        TVUtils.addToListFunc = reloadRows;
        TVHome.refreshHome = reloadRows;
    }

    private void loadRows() {
        // Header id counter; it advances for every playlist that has item ids, even when no row is
        // added, so ids can skip. With A (3 videos), B (ids but 0 videos) and C, the rows get ids
        // 0 and 2.
        int i = 0;
        boolean myListLoaded = false;
        try {
            // Each reload starts from an empty row list so rows are rebuilt, not appended twice.
            mAdapter.clear();
            if (isHub.length > 0 && isHub[0]) {
                videos.clear();
                for (PlayList playList : categories) {
                    videos.put(playList, DataOrganizer.getPlayListVideos(playList));
                }
            } else {
                videos.clear();
                if (categories != null && categories.size() > 0) {
                    for (PlayList category : categories) {
                        // The playlist is fetched again by entity id rather than used as given; a
                        // null result becomes a null key, which the row loop skips.
                        PlayList playList = DataOrganizer.getAPlaylist(category.getEntity_id());
                        videos.put(playList, DataOrganizer.getPlayListVideos(playList));
                    }
                } else {
                    videos = DataOrganizer.bindAllPlaylistVideos();
                }

            }
            // The map is a LinkedHashMap, so the rows follow the order of categories.
            for (Map.Entry<PlayList, List<VideoCard>> entry : videos.entrySet()) {
                PlayList playList = entry.getKey();
                if (playList != null) {
                    // Playlists with no item ids get no row and do not advance the header counter.
                    if (playList.getItemIds() != null && playList.getItemIds().length > 0) {
                        HeaderItem headerItem = new HeaderItem(i, entry.getKey().getName());
                        ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(new ImageCardViewPresenter(requireActivity(), pageGraphics, entry.getKey(), false));
                        List<VideoCard> videoCards = entry.getValue();
                        if (videoCards.size() > 0) {
                            for (VideoCard video : videoCards) {
                                // Cards are stamped with their playlist's carousel mode and name
                                // here; the selection listener reads the carousel flag to pick the
                                // panel layout.
                                video.setDetailedCarousel(entry.getKey().isDetailedCarousel());
                                video.setCategory(entry.getKey().getName());
                                rowAdapter.add(video);

                            }
                            ListRow listRow = new ListRow(headerItem, rowAdapter);
                            mAdapter.add(listRow);
                        }
                        // Marks the "my_list" playlist as present even when its row had no videos,
                        // which stops the fallback below from adding it.
                        if (playList.getFeature_client() != null && playList.getFeature_client().equals("my_list")) {
                            myListLoaded = true;
                        }
                        i++;
                    }
                }
            }

            // Fallback that adds the "my_list" playlist when the given categories did not include
            // it.
            if (GlobalVars.myListEnabled && !myListLoaded) {
                PlayList myListPlayList = Stream.of(DataOrganizer.getAllPlaylists()).filter(elem -> elem != null && "my_list".equals(elem.getFeature_client())).findFirstOrElse(null);
                if (myListPlayList != null) {
                    if (myListPlayList.getItemIds().length > 0) {
                        List<VideoCard> videoCards = DataOrganizer.getPlayListVideos(myListPlayList);
                        HeaderItem myListHeader = new HeaderItem(i, myListPlayList.getName());
                        ArrayObjectAdapter myListRowAdapter = new ArrayObjectAdapter(new ImageCardViewPresenter(requireActivity(), pageGraphics, myListPlayList, false));
                        // These cards are not stamped with carousel mode or category, so they keep
                        // whatever flags they already carry.
                        myListRowAdapter.addAll(0, videoCards);
                        ListRow listRow = new ListRow(myListHeader, myListRowAdapter);
                        mAdapter.add(listRow);
                    }

                }
            }

            // Refreshes every current row so already bound row views redraw with the new content.
            mAdapter.notifyItemRangeChanged(0, mAdapter.size());
        } catch (Exception e) {
            // The anonymous class is only a way to get this method's Method object for the log
            // entry.
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }

        // Runs even after a caught exception, so the saved row is reselected over whatever rows
        // were built.
        if (selectedPos > -1) {
            setSelectedPosition(selectedPos, true);
        }
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Panel and background changes are posted to the UI thread.
            requireActivity().runOnUiThread(() -> {
                if (item instanceof VideoCard) {
                    TVUtils.hideDetailsDialog();
                    VideoCard video = (VideoCard) item;
                    // Detailed cards fill the top panel; when the fully_detailed flag is the
                    // string "true", the thumbnail becomes the whole screen background, otherwise
                    // it goes into the panel's own image over a black background.
                    if (video.isDetailedCarousel()) {

                        tvInitialHomePage.toggleDetailed(true);
                        tvInitialHomePage.setTopPanelDetails(video);
                        if (GlobalVars.graphics.getFully_detailed() != null && Boolean.parseBoolean(GlobalVars.graphics.getFully_detailed())) {
                            // Keeps the current background URI on the activity as well as drawing
                            // it.
                            tvHome.mBackgroundURI = Uri.parse(video.getThumbnail());
                            GlobalFuncs.setBackground(getContext(), ((TVHome) requireActivity()).homeRootLayout, null, video.getThumbnail());
                        } else {
                            GlobalFuncs.loadImage(video.getThumbnail(), requireContext(), tvInitialHomePage.detailedThumbnail);
                            ((TVHome) requireActivity()).homeRootLayout.setBackgroundColor(Color.parseColor("#000000"));
                        }

                    } else {
                        // Plain cards hide the detail panel and restore the global background
                        // image only when one is configured.
                        tvInitialHomePage.toggleDetailed(false);
                        if (GlobalFuncs.hasValue(GlobalVars.graphics.getBackgroundImg())) {
                            GlobalFuncs.setBackground(getContext(), ((TVHome) requireActivity()).homeRootLayout, null, GlobalVars.graphics.getBackgroundImg());
                        }
                    }
                }
            });


        }
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Saved before playback so that a later reload through the static hooks puts focus
            // back on this row.
            selectedPos = getSelectedPosition();
            if (item instanceof VideoCard) {
                VideoCard videoCard = (VideoCard) item;
                // Playback gets a new list built from categories, along with the page's details
                // dialog views.
                TVUtils.playVideo(requireContext(), pageModel, new ArrayList<>(categories), videoCard, tvInitialHomePage.videoDetailsDialog, tvInitialHomePage.dialogContainer, tvInitialHomePage.exitDetailsDialog);
            }
        }
    }

}
