/*
 * Wraps an AtDrawable as an image span aligned to the bottom of the text line.
 */
package com.bratanor.xst.helper;

import android.text.style.ImageSpan;

/**
 * 输入框里@成员的span，显示为AtDrawable
 */
public class AtSpan extends ImageSpan {

    public AtSpan(AtDrawable drawable) {
        super(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
