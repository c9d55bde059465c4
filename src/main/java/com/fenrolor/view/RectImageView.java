/*
 * Image view that forces its height constraint to match its width constraint, so it measures as a
 * square.
 */
package com.fenrolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/*继承ImageView，让其宽高相等*/
public class RectImageView extends ImageView {

    public RectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice means an exact 200px width also gives an exact 200px
        // height; the parent's height spec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
