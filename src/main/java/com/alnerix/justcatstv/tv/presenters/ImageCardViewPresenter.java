/*
 * Leanback presenter that turns VideoCard items into focusable card views, with the layout fixed
 * per presenter by simpleCard. With simpleCard set, it uses a tv_hub_card whose title takes the
 * page text colour; otherwise it uses an ImageCardView with a fixed-size main image. Both kinds
 * are wrapped in CardHolder, so binding can reach the image and the right title target. Binding
 * clears the old image before loading the thumbnail, and unbinding clears it again when the view
 * is recycled.
 */
package com.alnerix.justcatstv.tv.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.alnerix.justcatstv.databinding.TvHubCardBinding;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.models.graphics.PageGraphics;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.tv.utils.TVUtils;

/** Draws VideoCards as leanback ImageCardViews, or as simple tv_hub_card cards when simpleCard is set. */
public class ImageCardViewPresenter extends Presenter {
    /**
     * Main image size in dp; 313 by 176 is a ratio of about 1.78, close to 16:9.
     */
    private static final int CARD_WIDTH_DP = 313;
    private static final int CARD_HEIGHT_DP = 176;
    private final Context context;
    private final PageGraphics pageGraphics;
    final PlayList playList;
    private final boolean simpleCard;

    public ImageCardViewPresenter(Context context, PageGraphics pageGraphics, PlayList playList, boolean simpleCard) {
        this.context = context;
        this.pageGraphics = pageGraphics;
        this.playList = playList;
        this.simpleCard = simpleCard;
    }

    /**
     * Exactly one of title and card is non-null: simple cards fill title, ImageCardView holders
     * fill card, and onBindViewHolder branches on card.
     */
    static class CardHolder extends Presenter.ViewHolder {
        final ImageView image;
        final TextView title;
        final ImageCardView card;

        CardHolder(View view, ImageView image, TextView title, ImageCardView card) {
            super(view);
            this.image = image;
            this.title = title;
            this.card = card;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (simpleCard) {
            TvHubCardBinding binding = TvHubCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // The colour already in the layout is the fallback when the page has no usable text
            // colour.
            binding.titleText.setTextColor(TVUtils.textColor(pageGraphics, binding.titleText.getCurrentTextColor()));
            binding.getRoot().setFocusable(true);
            binding.getRoot().setFocusableInTouchMode(true);
            return new CardHolder(binding.getRoot(), binding.cardImage, binding.titleText, null);
        }
        ImageCardView card = new ImageCardView(parent.getContext());
        card.setFocusable(true);
        card.setFocusableInTouchMode(true);
        float density = parent.getResources().getDisplayMetrics().density;
        // dp are converted to pixels by density; at density 2.0 this gives 626 by 352 px, with the
        // cast dropping any fraction.
        card.setMainImageDimensions((int) (CARD_WIDTH_DP * density), (int) (CARD_HEIGHT_DP * density));
        card.setMainImageScaleType(ImageView.ScaleType.CENTER_CROP);
        return new CardHolder(card, card.getMainImageView(), null, card);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Items that are not VideoCards leave the holder unchanged.
        if (!(item instanceof VideoCard)) {
            return;
        }
        VideoCard video = (VideoCard) item;
        CardHolder holder = (CardHolder) viewHolder;
        if (holder.card != null) {
            holder.card.setTitleText(video.getTitle());
        } else {
            holder.title.setText(video.getTitle());
        }
        // Clearing first keeps a recycled view from showing the previous card's picture while the
        // new one loads, or when the new card has no thumbnail.
        holder.image.setImageDrawable(null);
        // ImageCardView hides an empty main image; loadImage sets the bitmap later
        holder.image.setVisibility(View.VISIBLE);
        if (GlobalFuncs.hasValue(video.getThumbnail())) {
            GlobalFuncs.loadImage(video.getThumbnail(), context, holder.image);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((CardHolder) viewHolder).image.setImageDrawable(null);
    }
}
