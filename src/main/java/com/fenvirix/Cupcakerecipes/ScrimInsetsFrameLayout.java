/*
 * Paints scrimDrawable over the strips of this frame that system window insets cover, on top of
 * its children. fitSystemWindows stores the insets and turns drawing on only when a drawable was
 * configured. draw then paints full-width top and bottom strips and the left and right strips
 * between them. The drawable's callback follows window attachment.
 */
package com.fenvirix.Cupcakerecipes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout {

    private Drawable scrimDrawable;
    private Rect insets;
    private Rect tempRect = new Rect();
    private OnInsetsCallback insetsCallback;

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout,
                defStyle, 0);
        if (a != null) {
            scrimDrawable = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
            a.recycle();

            // No insets have arrived yet, so drawing stays off until fitSystemWindows runs.
            setWillNotDraw(true);
        }
    }

    @Override
    public void draw(Canvas c) {
        // Overriding draw rather than onDraw paints the scrim after the children.
        super.draw(c);

        int width = getWidth();
        int height = getHeight();
        if (insets != null && scrimDrawable != null) {
            // Translating by the scroll offset keeps the strips at the visible edges. At 1080x1920
            // with top 72 and bottom 126, the strips are top 0–72 and bottom 1794–1920, and the
            // side strips span 72–1794, so the corners are not painted twice.
            int saveCount = c.save();
            c.translate(getScrollX(), getScrollY());

            // Top
            tempRect.set(0, 0, width, insets.top);
            scrimDrawable.setBounds(tempRect);
            scrimDrawable.draw(c);
            // Bottom
            tempRect.set(0, height - insets.bottom, width, height);
            scrimDrawable.setBounds(tempRect);
            scrimDrawable.draw(c);
            // Left
            tempRect.set(0, insets.top, insets.left, height - insets.bottom);
            scrimDrawable.setBounds(tempRect);
            scrimDrawable.draw(c);
            // Right
            tempRect.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrimDrawable.setBounds(tempRect);
            scrimDrawable.draw(c);

            c.restoreToCount(saveCount);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // A new Rect is kept, so later changes to the caller's Rect do not move the strips.
        this.insets = new Rect(insets);

        setWillNotDraw(scrimDrawable == null);

        ViewCompat.postInvalidateOnAnimation(this);

        // Returning true reports the insets as consumed; super is not called, so no padding is
        // applied and content draws under the scrim.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrimDrawable != null) {
            // Lets an animated or stateful drawable invalidate this view; the callback is cleared
            // on detach.
            scrimDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrimDrawable != null) {
            scrimDrawable.setCallback(null);
        }
    }

    public interface OnInsetsCallback {
    }

    public void setOnInsetsCallback(OnInsetsCallback callback) {
        insetsCallback = callback;
    }

}
