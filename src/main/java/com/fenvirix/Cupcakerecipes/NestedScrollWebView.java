/*
 * A WebView that offers each vertical drag to a nested scrolling parent before and after scrolling
 * its own content, so the parent can consume part of the drag. Every NestedScrollingChild method
 * delegates to one NestedScrollingChildHelper, which each constructor creates. onTouchEvent works
 * on a copy of each event, shifted by scrollOffset, which is the total distance the parent has
 * moved this view during the current gesture.
 */
package com.fenvirix.Cupcakerecipes;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * This class implements the NestedScrollingChild interface, and allows scroll events in the web view to cooperate
 * with a nested scrolling parent.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild
{
   public static final String TAG = NestedScrollWebView.class.getSimpleName();

   /**
    * Y of the previous event, corrected for parent movement; each move's delta is measured from
    * it.
    */
   private int lastY;
   /**
    * Sum of window offsets the parent reported since ACTION_DOWN; it is applied to every event
    * copy.
    */
   private int scrollOffset;
   /**
    * Reused output arrays for the helper; index 1 holds the vertical value.
    */
   private final int[] scrollConsumed = new int[2];
   private final int[] scrollOffsetInWindow = new int[2];
   private NestedScrollingChildHelper scrollHelper;

   public NestedScrollWebView(Context context)
   {
      super(context);
      initScrollHelper();
   }

   public NestedScrollWebView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      initScrollHelper();
   }

   public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      initScrollHelper();
   }

   private void initScrollHelper()
   {
      scrollHelper = new NestedScrollingChildHelper(this);
      // Enabled in every constructor, so the view takes part in nested scrolling by default.
      setNestedScrollingEnabled(true);
   }

   @Override
   public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed)
   {
      return scrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
   }

   @Override
   public boolean dispatchNestedPreFling(float velocityX, float velocityY)
   {
      return scrollHelper.dispatchNestedPreFling(velocityX, velocityY);
   }

   @Override
   public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow)
   {
      return scrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
   }

   @Override
   public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow)
   {
      return scrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
   }

   @Override
   public boolean hasNestedScrollingParent()
   {
      return scrollHelper.hasNestedScrollingParent();
   }

   @Override
   public boolean isNestedScrollingEnabled()
   {
      return scrollHelper.isNestedScrollingEnabled();
   }

   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
      boolean returnValue = false;
      // A copy, so that the offsets applied below do not change the caller's event. It is recycled
      // after the switch.
      MotionEvent motionEvent = MotionEvent.obtain(event);
      final int action = MotionEventCompat.getActionMasked(event);
      switch (action)
      {
      case MotionEvent.ACTION_DOWN:
         scrollOffset = 0;
      }

      // Taken from the original event, so deltas ignore the offset applied to the copy.
      final int eventY = (int) event.getY();
      motionEvent.offsetLocation(0, scrollOffset);
      switch (action)
      {
      case MotionEvent.ACTION_DOWN:
         lastY = eventY;
         startNestedScroll(View.SCROLL_AXIS_VERTICAL);
         returnValue = super.onTouchEvent(motionEvent);
         break;
      case MotionEvent.ACTION_POINTER_DOWN:
      case MotionEvent.ACTION_POINTER_UP:
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
         // Any pointer change, release or cancel ends the nested scroll for the gesture.
         stopNestedScroll();
         returnValue = super.onTouchEvent(motionEvent);
         break;
      case MotionEvent.ACTION_MOVE:
         // Positive when the finger moves up, so lastY 500 and eventY 480 give 20.
         int deltaY = lastY - eventY;
         // NestedPreScroll
         if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffsetInWindow))
         {
            deltaY -= scrollConsumed[1];
            motionEvent.offsetLocation(0, scrollOffsetInWindow[1]);
            scrollOffset += scrollOffsetInWindow[1];
         }
         int oldY = getScrollY();
         // Moves the reference point by how far the parent moved this view, so that the next delta
         // is not counted twice.
         lastY = eventY - scrollOffsetInWindow[1];
         // Clamps the scroll this view could take at the top. With oldY 0 and deltaY -15, the new
         // value stays 0 and the whole -15 goes to the parent as unconsumed. With oldY 100 and
         // deltaY 12, all 12 counts as consumed. The actual scrolling is left to
         // super.onTouchEvent.
         int newScrollY = Math.max(0, oldY + deltaY);
         deltaY -= newScrollY - oldY;
         // NestedScroll
         if (dispatchNestedScroll(0, newScrollY - oldY, 0, deltaY, scrollOffsetInWindow))
         {
            // Scrolled
            lastY -= scrollOffsetInWindow[1];
            motionEvent.offsetLocation(0, scrollOffsetInWindow[1]);
            scrollOffset += scrollOffsetInWindow[1];
         }
         returnValue = super.onTouchEvent(motionEvent);
         break;
      }
      motionEvent.recycle();
      return returnValue;
   }

   @Override
   public void setNestedScrollingEnabled(boolean enabled)
   {
      scrollHelper.setNestedScrollingEnabled(enabled);
   }

   @Override
   public boolean startNestedScroll(int axes)
   {
      return scrollHelper.startNestedScroll(axes);
   }

   @Override
   public void stopNestedScroll()
   {
      scrollHelper.stopNestedScroll();
   }
}
