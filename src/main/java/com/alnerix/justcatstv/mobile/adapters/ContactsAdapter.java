/*
 * Adapter for a page's contact items. Each cell shows the item's icon and its title, drawn in one
 * text color derived from the page's graphics. A tap anywhere on the cell passes the position and
 * the PageItem to an OnContactClickLister. The item list is kept by reference, and the color is
 * fixed when the adapter is built.
 */
package com.alnerix.justcatstv.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnerix.justcatstv.databinding.MobileMenuSocialMediaContactBinding;
import com.alnerix.justcatstv.mobile.utils.MobiDynamicViews;
import com.alnerix.justcatstv.shared.models.PageItem;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.shared.utils.Graphics;

import java.util.List;
import java.util.Objects;

/**
 * Grid of a page's contact items: icon and title, tapped to open the item's link.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactLayout> {
    private final Context aContext;
    private final OnContactClickLister contactClickLister;
    private final List<PageItem> pageItems;
    private final int textColor;

    public ContactsAdapter(Context aContext, OnContactClickLister contactClickLister, List<PageItem> pageItems, PageModel pageModel) {
        this.aContext = aContext;
        this.contactClickLister = contactClickLister;
        this.pageItems = pageItems;
        // The color is computed once here, not on each bind. Every cell uses it for the adapter's
        // lifetime, even if the page graphics change later.
        textColor = MobiDynamicViews.textColor(Graphics.getPageGraphics(pageModel));
    }

    @NonNull
    @Override
    public ContactLayout onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactLayout(MobileMenuSocialMediaContactBinding.inflate(LayoutInflater.from(aContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContactLayout holder, int position) {
        PageItem pageItem = pageItems.get(position);
        holder.binding.socialMediaName.setText(pageItem.getTitle());
        // The same color is set on every bind, so recycled holders never carry another color.
        holder.binding.socialMediaName.setTextColor(textColor);
        GlobalFuncs.loadImage(pageItem.getIcon(), aContext, holder.binding.socialMediaLogo);
    }

    @Override
    public int getItemCount() {
        return pageItems.size();
    }

    public class ContactLayout extends RecyclerView.ViewHolder implements View.OnClickListener {
        final MobileMenuSocialMediaContactBinding binding;

        public ContactLayout(MobileMenuSocialMediaContactBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The whole cell is the tap target.
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // getAdapterPosition returns -1 while an item is being removed. The get then
                // throws, and the catch logs the error instead of crashing the app.
                contactClickLister.OnClickContactListener(getAdapterPosition(), v, pageItems.get(getAdapterPosition()));
            } catch (Exception e) {
                // getEnclosingMethod on the anonymous class names onClick for the log entry.
                GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {
                }.getClass().getEnclosingMethod()), e);
            }
        }
    }

    /**
     * Receives the adapter position, the cell view and the tapped contact item.
     */
    public interface OnContactClickLister {
        void OnClickContactListener(int position, View v, PageItem item);
    }
}
