package com.alnerix.justcatstv.tv.presenters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.RowHeaderView;

import com.alnerix.justcatstv.databinding.LbRowHeaderBinding;
import com.alnerix.justcatstv.shared.models.graphics.PageGraphics;
import com.alnerix.justcatstv.tv.utils.TVUtils;

/** Row header on lb_row_header, in the page's text colour, with an optional extra start padding (px). */
public class CustomRowHeaderPresenter extends RowHeaderPresenter {
    private final PageGraphics pageGraphics;
    private final int startPadding;

    public CustomRowHeaderPresenter(PageGraphics pageGraphics, int startPadding) {
        this.pageGraphics = pageGraphics;
        this.startPadding = startPadding;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LbRowHeaderBinding binding = LbRowHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        RowHeaderView header = binding.rowHeader;
        // set before the holder is made: the holder keeps the colour it finds as the original
        header.setTextColor(TVUtils.textColor(pageGraphics, header.getCurrentTextColor()));
        if (startPadding > 0) {
            header.setPaddingRelative(header.getPaddingStart() + startPadding, header.getPaddingTop(),
                    header.getPaddingEnd(), header.getPaddingBottom());
        }
        return new ViewHolder(binding.getRoot());
    }
}
