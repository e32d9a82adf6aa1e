/*
 * Fragment that shows either a home-style page or, when its arguments set is_a_cat, the videos of
 * one category. For a page it builds a horizontal story row of categories, picks one top card, and
 * lists a horizontal row of cards for each category that has videos. For a category it hides the
 * story row and the top card and lists that playlist's videos. pageModel and pageGraphics are set
 * in onCreateView before any adapter reads them. Tapping a story tile replaces this fragment with
 * a category instance of itself on the back stack, and every video tap opens an info dialog inside
 * dialogHolder.
 */
package com.alnerix.justcatstv.mobile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.databinding.MobiCategoryStoryBinding;
import com.alnerix.justcatstv.databinding.MobileActivityHomeInitialFragPageBinding;
import com.alnerix.justcatstv.mobile.activities.AllCategories;
import com.alnerix.justcatstv.mobile.activities.MobiHome;
import com.alnerix.justcatstv.mobile.adapters.PlayerVideosAdapter;
import com.alnerix.justcatstv.mobile.adapters.SearchableVideosAdapter;
import com.alnerix.justcatstv.mobile.utils.MobiDynamicViews;
import com.alnerix.justcatstv.mobile.utils.MobileUtils;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.models.graphics.PageGraphics;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.shared.utils.GlobalVars;
import com.alnerix.justcatstv.shared.utils.Graphics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A home-type page (story row of its categories, a detailed top card and a row of cards per
 * category) or, with "is_a_cat", the videos of one category.
 */
public class MobiInitialHome extends Fragment {
    /**
     * Set from the binding in onCreateView; null before that.
     */
    public LinearLayout dialogHolder;
    MobileActivityHomeInitialFragPageBinding binding;
    PageModel pageModel;
    PageGraphics pageGraphics;

    /**
     * The framework recreates fragments through this empty constructor, so all inputs must travel
     * in the arguments Bundle.
     */
    public MobiInitialHome() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated unattached; the container only supplies layout params.
        binding = MobileActivityHomeInitialFragPageBinding.inflate(inflater, container, false);
        dialogHolder = binding.dialogHolder;
        try {
            Bundle args = getArguments();
            if (null != args && args.getBoolean("is_a_cat")) {
                // "pageModel" holds the page type id here (AllCategories); MobiHub passes none.
                int pageTypeId = args.getInt("pageModel", -1);
                // A missing key gives -1 for both id arguments of getPage.
                pageModel = DataOrganizer.getPage(null, null, pageTypeId, pageTypeId);
                pageGraphics = Graphics.getPageGraphics(pageModel);
                // In category mode, "playlist" holds the category's entity id, as openCategory
                // writes it.
                loadCategory(DataOrganizer.getAPlaylist(args.getString("playlist")));
            } else {
                // With no arguments, or with no currentPageID key, the home page id is used.
                int pageId = null == args ? GlobalVars.homePageId : args.getInt("currentPageID", GlobalVars.homePageId);
                pageModel = DataOrganizer.getPage(null, null, pageId, pageId);
                pageGraphics = Graphics.getPageGraphics(pageModel);
                loadPage();
            }

            // The one try also covers loadPage and loadCategory. A failure anywhere is logged, and
            // the partly filled view is still returned.
            GlobalFuncs.loadImage(GlobalFuncs.getPageBg(pageModel), requireContext(), binding.mobiHomeBg);
        } catch (Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {
            }.getClass().getEnclosingMethod()), e);
        }
        return binding.getRoot();
    }

    /**
     * The categories a page shows: the children of its first container, else its own categories.
     */
    static List<PlayList> getCategories(PageModel pageModel) {
        List<PlayList> categories = new ArrayList<>();
        // A null page gives an empty list, never null.
        if (null == pageModel)
            return categories;

        List<PlayList> containers = DataOrganizer.getPageContainer(pageModel.getPage_id());
        // Only the first container is used. When it has no child categories, or the page has no
        // containers, the page's own categories are used instead.
        if (containers.size() > 0)
            categories = DataOrganizer.getPageChildCategories(containers.get(0));

        if (categories.size() == 0)
            categories = DataOrganizer.getPageCategories(pageModel);
        return categories;
    }

    void loadPage() {
        List<PlayList> categories = getCategories(pageModel);

        binding.categoryListRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        // The story row gets every category, including those with no videos.
        binding.categoryListRecyclerView.setAdapter(new CategoryStoryAdapter(categories));

        // Categories with no videos get no row.
        LinkedHashMap<PlayList, List<VideoCard>> rows = new LinkedHashMap<>();
        // Insertion order follows the categories. A category equal to one already put keeps its
        // first position but takes the later video list.
        for (PlayList playList : categories) {
            List<VideoCard> videoCards = DataOrganizer.getPlayListVideos(playList);
            if (videoCards.size() > 0)
                rows.put(playList, videoCards);
        }

        // The top card is the first video of the first detailed-carousel category, else of the
        // first row.
        Map.Entry<PlayList, List<VideoCard>> top = null;
        for (Map.Entry<PlayList, List<VideoCard>> entry : rows.entrySet()) {
            // Only a detailed row can replace a plain one, and only while the top is plain. For
            // rows A plain, B detailed and C detailed, top becomes A, then B, and stays B. With no
            // detailed rows it stays on the first row.
            if (null == top || (entry.getKey().isDetailedCarousel() && !top.getKey().isDetailedCarousel()))
                top = entry;
        }
        // Each kept row has at least one video, so get(0) finds one. With no rows, the card is
        // null and setTopCard hides the block.
        setTopCard(null == top ? null : top.getKey(), null == top ? null : top.getValue().get(0));

        binding.videoListRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        // The entries are copied into a list so the adapter can index them by position.
        binding.videoListRecyclerView.setAdapter(new VideoRowsAdapter(new ArrayList<>(rows.entrySet())));
    }

    void loadCategory(PlayList playList) {
        // Category mode shows only the video list.
        binding.mobileDetailedBackgroundLayout.setVisibility(View.GONE);
        binding.categoryListRecyclerView.setVisibility(View.GONE);

        List<VideoCard> videoCards = DataOrganizer.getPlayListVideos(playList);
        // Each tap opens the tapped card's info dialog with this category as its playlist.
        SearchableVideosAdapter adapter = new SearchableVideosAdapter(requireActivity(), (position, v, videoCard) -> showVideoInfo(videoCard, playList), pageModel, videoCards, null);
        binding.videoListRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        binding.videoListRecyclerView.setAdapter(adapter);
    }

    void setTopCard(PlayList playList, VideoCard videoCard) {
        // With no card, the whole detailed block is hidden and no listeners are set.
        if (null == videoCard) {
            binding.mobileDetailedBackgroundLayout.setVisibility(View.GONE);
            return;
        }
        binding.mobileDetailedBackgroundLayout.setVisibility(View.VISIBLE);
        binding.mobileDVVideoTitle.setText(videoCard.getTitle());
        binding.mobileDVideoDescription.setText(videoCard.getDescription());
        GlobalFuncs.loadImage(videoCard.getThumbnail(), requireContext(), binding.detailedBackground);
        GlobalFuncs.showVideoStatistics(requireContext(), videoCard, binding.mobiHomePageVideoStatistics);
        // Both listeners capture this exact card and playlist; a later setTopCard replaces them.
        binding.detailedPlayBtn.setOnClickListener(v -> MobileUtils.playVideo(requireActivity(), playList, pageModel, videoCard, null));
        binding.detailsHolder.setOnClickListener(v -> showVideoInfo(videoCard, playList));
    }

    void showVideoInfo(VideoCard videoCard, PlayList playList) {
        MobiDynamicViews.videoInfoDialog(requireActivity(), binding.getRoot(), dialogHolder, videoCard, playList, pageModel, null);
    }

    void openCategory(PlayList playList) {
        MobiInitialHome category = new MobiInitialHome();
        Bundle args = new Bundle();
        // These three keys are the ones onCreateView reads in category mode. Under "pageModel"
        // goes the page's type id, not its page id, or -1 when there is no page.
        args.putString("playlist", playList.getEntity_id());
        args.putInt("pageModel", null == pageModel ? -1 : pageModel.getPage_type_id());
        args.putBoolean("is_a_cat", true);
        category.setArguments(args);

        // Back pops this transaction and restores the current page. replace targets this
        // fragment's own container through getId.
        getParentFragmentManager().beginTransaction().addToBackStack(null).replace(getId(), category).commit();

        // As in MobiHub: the drawer icon gives way to the back button until Back pops the category.
        if (requireActivity() instanceof MobiHome && ((MobiHome) requireActivity()).toggle.isDrawerIndicatorEnabled()) {
            ((MobiHome) requireActivity()).homeBack.setVisibility(View.VISIBLE);
            ((MobiHome) requireActivity()).toggle.setDrawerIndicatorEnabled(false);
        }
    }

    void openAllCategories() {
        Intent intent = new Intent(requireContext(), AllCategories.class);
        // putExtra requires PageModel to be Serializable or Parcelable for this call to compile.
        intent.putExtra("pageModel", pageModel);
        startActivity(intent);
    }

    /**
     * The story row: one tile per category, then a last tile that opens AllCategories.
     */
    class CategoryStoryAdapter extends RecyclerView.Adapter<CategoryStoryAdapter.StoryLayout> {
        final List<PlayList> categories;

        CategoryStoryAdapter(List<PlayList> categories) {
            this.categories = categories;
        }

        @NonNull
        @Override
        public StoryLayout onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StoryLayout(MobiCategoryStoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StoryLayout holder, int position) {
            holder.binding.categoryTitle.setTextColor(MobiDynamicViews.textColor(pageGraphics));
            // The last position is the extra More tile, added by getItemCount only when pageModel
            // is not null. With 3 categories, positions 0 to 2 are categories and 3 is More.
            if (position == categories.size()) {
                holder.binding.categoryTitle.setText(R.string.more_categories);
                // Cleared because a recycled holder may still show a category's image.
                holder.binding.categoryThumbnail.setImageDrawable(null);
                // This binding field is null when the layout in use has no moreCategories view.
                if (null != holder.binding.moreCategories)
                    holder.binding.moreCategories.setVisibility(View.VISIBLE);
                holder.binding.rows.setOnClickListener(v -> openAllCategories());
            } else {
                PlayList playList = categories.get(position);
                holder.binding.categoryTitle.setText(playList.getName());
                GlobalFuncs.loadImage(playList.getThumbnail(), requireContext(), holder.binding.categoryThumbnail);
                if (null != holder.binding.moreCategories)
                    holder.binding.moreCategories.setVisibility(View.GONE);
                // The listener is reset on every bind, so a recycled holder never keeps the More
                // tile's action.
                holder.binding.rows.setOnClickListener(v -> openCategory(playList));
            }
        }

        @Override
        public int getItemCount() {
            // With a null page, no More tile is added and the row shows only categories.
            return categories.size() + (null == pageModel ? 0 : 1);
        }

        class StoryLayout extends RecyclerView.ViewHolder {
            final MobiCategoryStoryBinding binding;

            StoryLayout(MobiCategoryStoryBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * One row per category: its name over a horizontal row of its video cards.
     */
    class VideoRowsAdapter extends RecyclerView.Adapter<VideoRowsAdapter.RowLayout> {
        final List<Map.Entry<PlayList, List<VideoCard>>> rows;

        VideoRowsAdapter(List<Map.Entry<PlayList, List<VideoCard>>> rows) {
            this.rows = rows;
        }

        @NonNull
        @Override
        public RowLayout onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is built in code, with no XML layout behind it.
            return new RowLayout(MobiDynamicViews.videoRow(parent.getContext(), pageGraphics));
        }

        @Override
        public void onBindViewHolder(@NonNull RowLayout holder, int position) {
            PlayList playList = rows.get(position).getKey();
            holder.title.setText(playList.getName());
            // A new inner adapter is made on each bind. With markPlaying false and no playing
            // video, no card shows the playing badge.
            holder.videos.setAdapter(new PlayerVideosAdapter(requireActivity(), (pos, v, videoCard) -> showVideoInfo(videoCard, playList), rows.get(position).getValue(), false, R.layout.mobi_video_card_multiple, null));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class RowLayout extends RecyclerView.ViewHolder {
            final TextView title;
            final RecyclerView videos;

            RowLayout(LinearLayout row) {
                super(row);
                // videoRow must place the title first and the RecyclerView second; any other order
                // makes these casts throw.
                title = (TextView) row.getChildAt(0);
                videos = (RecyclerView) row.getChildAt(1);
            }
        }
    }
}
