/*
 * RecyclerView adapter that draws each PlayList of a caller-supplied list as a row showing the
 * category's name and thumbnail. A tap on the row or on its arrow reports the position and the
 * playlist to an OnCatListener. The list is kept by reference, so getItemCount, onBindViewHolder
 * and onClick all read whatever the list holds at that moment.
 */
package com.alnerix.justcatstv.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnerix.justcatstv.databinding.MobiAllCategoryItemBinding;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;

import java.util.List;
import java.util.Objects;

/**
 * Vertical list of categories, each with its thumbnail, name and an arrow that opens it.
 */
public class AllCategoriesAdapter extends RecyclerView.Adapter<AllCategoriesAdapter.CategoryLayout> {
    private final Context aContext;
    private final List<PlayList> playLists;
    private final OnCatListener catListener;

    public AllCategoriesAdapter(Context aContext, List<PlayList> playLists, OnCatListener catListener) {
        this.aContext = aContext;
        this.playLists = playLists;
        this.catListener = catListener;
    }

    @NonNull
    @Override
    public CategoryLayout onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryLayout(MobiAllCategoryItemBinding.inflate(LayoutInflater.from(aContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryLayout holder, int position) {
        PlayList playList = playLists.get(position);
        holder.binding.categoryTitle.setText(playList.getName());
        GlobalFuncs.loadImage(playList.getThumbnail(), aContext, holder.binding.categoryThumbnail);
    }

    @Override
    public int getItemCount() {
        return playLists.size();
    }

    public class CategoryLayout extends RecyclerView.ViewHolder implements View.OnClickListener {
        final MobiAllCategoryItemBinding binding;

        public CategoryLayout(MobiAllCategoryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Row and arrow share one handler, so either tap reports the same category.
            binding.rows.setOnClickListener(this);
            binding.arrow.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // getAdapterPosition returns -1 while an item is being removed or before layout.
                // The get then throws, and the catch logs the error instead of crashing the app.
                catListener.OnCatClickListener(getAdapterPosition(), v, playLists.get(getAdapterPosition()));
            } catch (Exception e) {
                // The anonymous class is declared inside onClick, so getEnclosingMethod names
                // onClick for the log entry.
                GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {
                }.getClass().getEnclosingMethod()), e);
            }
        }
    }

    /**
     * Receives the adapter position, the tapped view (row or arrow) and the category at that
     * position.
     */
    public interface OnCatListener {
        void OnCatClickListener(int position, View view, PlayList playList);
    }
}
