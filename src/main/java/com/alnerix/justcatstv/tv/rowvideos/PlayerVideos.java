/*
 * Rows fragment shown under the player. Each playlist with cards in the map becomes a ListRow of
 * ImageCardViewPresenter cards, headed by the playlist name. Clicking a card reports the current
 * video as ended with SELECT_DIFF_VIDEO, shows the top controls again and asks TVPlayerActivity to
 * play the card. Pressing up on the first row also brings the controls back instead of moving the
 * selection. The play and pause buttons, the controls panel and the guideline belong to the
 * activity and are passed in, so this fragment changes the activity's views directly.
 */
package com.alnerix.justcatstv.tv.rowvideos;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.models.graphics.PageGraphics;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.shared.utils.GlobalVars;
import com.alnerix.justcatstv.shared.utils.Graphics;
import com.alnerix.justcatstv.shared.utils.PlayerUtils;
import com.alnerix.justcatstv.tv.activities.TVPlayerActivity;
import com.alnerix.justcatstv.tv.presenters.CustomRowHeaderPresenter;
import com.alnerix.justcatstv.tv.presenters.ImageCardViewPresenter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The player's playlists as rows below the controls; a click plays the card, up from the first row shows the controls. */
public class PlayerVideos extends RowsSupportFragment {
    private final ImageButton playBtn, pauseBtn;
    private final Map<PlayList, List<VideoCard>> videos;
    private final PageModel pageModel;
    private final ConstraintLayout topControls;
    private final Guideline controlVideoSeparator;
    private PageGraphics pageGraphics;

    public PlayerVideos(ImageButton playBtn, ImageButton pauseBtn, Map<PlayList, List<VideoCard>> videos, PageModel pageModel,
                        ConstraintLayout topControls, Guideline controlVideoSeparator) {
        this.playBtn = playBtn;
        this.pauseBtn = pauseBtn;
        // Copying into a LinkedHashMap keeps the given map's iteration order for the rows and
        // keeps later changes to the caller's map from reaching this fragment; null becomes an
        // empty map, giving no rows.
        this.videos = videos != null ? new LinkedHashMap<>(videos) : new LinkedHashMap<>();
        this.pageModel = pageModel;
        this.topControls = topControls;
        this.controlVideoSeparator = controlVideoSeparator;
        // Without a pageModel pageGraphics stays null, and the header and card presenters keep
        // their layout text colour.
        if (pageModel != null) {
            pageGraphics = Graphics.getPageGraphics(pageModel);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zoom factor 0 means cards do not zoom on focus, and the disabled select effect keeps
        // unselected rows from being dimmed.
        ListRowPresenter rowPresenter = new ListRowPresenter(0);
        rowPresenter.setSelectEffectEnabled(false);
        rowPresenter.setHeaderPresenter(new CustomRowHeaderPresenter(pageGraphics, 0));
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(rowPresenter);
        // Header ids count only rows actually added; with playlists A (empty), B and C, B gets id
        // 0 and C gets id 1.
        int i = 0;
        for (Map.Entry<PlayList, List<VideoCard>> entry : videos.entrySet()) {
            // Null playlists, null lists and empty lists are skipped, so no header appears without
            // cards.
            if (entry.getKey() == null || entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(new ImageCardViewPresenter(requireActivity(), pageGraphics, entry.getKey(), false));
            rowAdapter.addAll(0, entry.getValue());
            rowsAdapter.add(new ListRow(new HeaderItem(i++, entry.getKey().getName()), rowAdapter));
        }
        setAdapter(rowsAdapter);
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            // Clicks on non-VideoCard items, or while hosted outside TVPlayerActivity, do nothing.
            if (item instanceof VideoCard && getActivity() instanceof TVPlayerActivity) {
                try {
                    // The end report is sent only when the activity has both a player and a
                    // current video, using the player's current position.
                    if (TVPlayerActivity.player != null && TVPlayerActivity.videoPlaying != null) {
                        PlayerUtils.sendVideoEnd(GlobalVars.reasonVideoEnd.SELECT_DIFF_VIDEO, TVPlayerActivity.player.getCurrentPosition(),
                                TVPlayerActivity.videoPlaying, pageModel);
                    }
                    // The controls are restored before playback switches, so focus lands on the
                    // play or pause button.
                    showControls();
                    ((TVPlayerActivity) getActivity()).playVideo((VideoCard) item);
                } catch (Exception e) {
                    GlobalFuncs.logError(true, new Object() {
                    }.getClass().getEnclosingMethod(), e);
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VerticalGridView grid = getVerticalGridView();
        if (grid != null) {
            grid.setOnKeyInterceptListener(event -> {
                // getSelectedPosition is 0 on the first row and negative with nothing selected;
                // both show the controls, and returning true consumes the key so the grid does not
                // handle it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                        && grid.getSelectedPosition() <= 0) {
                    showControls();
                    return true;
                }
                return false;
            });
        }
    }

    /** Shows the top controls again and gives focus to the visible play or pause button. */
    void showControls() {
        // controlsGLPercentShown is the activity's guideline position for the shown state, which
        // moves the split between controls and rows back.
        if (controlVideoSeparator != null) {
            controlVideoSeparator.setGuidelinePercent(TVPlayerActivity.controlsGLPercentShown);
        }
        if (topControls != null) {
            topControls.setVisibility(View.VISIBLE);
        }
        // Focus goes to pause when it is visible; otherwise play gets the request.
        if (pauseBtn != null && pauseBtn.getVisibility() == View.VISIBLE) {
            pauseBtn.requestFocus();
        } else if (playBtn != null) {
            playBtn.requestFocus();
        }
    }
}
