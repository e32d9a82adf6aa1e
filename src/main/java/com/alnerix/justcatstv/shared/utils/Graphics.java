package com.alnerix.justcatstv.shared.utils;

import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.graphics.PageGraphics;

/** Page colours. */
public class Graphics {

    /** The page's graphics, or an empty PageGraphics when the page has none. */
    public static PageGraphics getPageGraphics(PageModel pageModel) {
        if (null == pageModel || null == pageModel.getGraphics())
            return new PageGraphics();
        return pageModel.getGraphics();
    }
}
