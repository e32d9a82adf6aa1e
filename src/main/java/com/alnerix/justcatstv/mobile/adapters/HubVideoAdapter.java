/*
 * Adapter that turns a list of category playlists into hub tiles, each showing the category's
 * thumbnail and name. A tap anywhere on a tile passes the position and the PlayList to an
 * OnVideoClickLister. The category list is kept by reference, so its current contents decide the
 * count and the item each tap reports.
 */
package com.alnerix.justcatstv.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnerix.justcatstv.databinding.MobileHubBinding;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;

import java.util.List;
import java.util.Objects;

/**
 * The categories of a hub page as large tiles with the category's thumbnail and name.
 */
public class HubVideoAdapter extends RecyclerView.Adapter<HubVideoAdapter.HubLayout> {
    private final Context aContext;
    private final OnVideoClickLister videoClickLister;
    private final List<PlayList> categories;

    public HubVideoAdapter(Context aContext, OnVideoClickLister videoClickLister, PageModel pageModel, List<PlayList> categories) {
        this.aContext = aContext;
        this.videoClickLister = videoClickLister;
        this.categories = categories;
    }

    @NonNull
    @Override
    public HubLayout onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HubLayout(MobileHubBinding.inflate(LayoutInflater.from(aContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HubLayout holder, int position) {
        // Position indexes straight into the shared list; the list must not shrink between the
        // count and the bind.
        PlayList playList = categories.get(position);
        holder.binding.hubTitle.setText(playList.getName());
        GlobalFuncs.loadImage(playList.getThumbnail(), aContext, holder.binding.hubThumbnail);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class HubLayout extends RecyclerView.ViewHolder implements View.OnClickListener {
        final MobileHubBinding binding;

        public HubLayout(MobileHubBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The whole tile is the tap target.
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // getAdapterPosition returns -1 during a removal. The get then throws, and the
                // catch logs the error instead of crashing the app.
                videoClickLister.OnClickVideoLister(getAdapterPosition(), v, categories.get(getAdapterPosition()));
            } catch (Exception e) {
                GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {
                }.getClass().getEnclosingMethod()), e);
            }
        }
    }

    /**
     * Despite the interface's name, the callback receives the tapped category's PlayList, not a
     * video.
     */
    public interface OnVideoClickLister {
        void OnClickVideoLister(int position, View v, PlayList playlist);
    }
}
