/*
 * Tests the app's custom views against hand-made parents and canvases: NestedScrollWebView's
 * nested scrolling with a parent, ScrimInsetsFrameLayout's painting of inset bands, and the two
 * MaxTextureSize views that record hardware bitmap limits in the shared statics. Touch events go
 * straight to onTouchEvent and draw is called directly, with no real layout pass.
 */
package com.fenvirix.Cupcakerecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private final AttributeSet noAttributes = Robolectric.buildAttributeSet().build();

	/**
	 * A nested scrolling parent that consumes 5 px of each pre-scroll, moving the child up by as much,
	 * and records what it gets.
	 */
	private static class ScrollingParent extends FrameLayout
	{
		/**
		 * Each callback appends one entry, so the list shows the order in which the child reached
		 * the parent.
		 */
		final List<String> calls = new ArrayList<String>();

		ScrollingParent(Context context)
		{
			super(context);
		}

		@Override
		public boolean onStartNestedScroll(View child, View target, int axes)
		{
			calls.add("start " + axes);
			// Accepting the start is what lets the later nested calls arrive.
			return true;
		}

		@Override
		public void onNestedPreScroll(View target, int dx, int dy, int[] consumed)
		{
			calls.add("pre " + dy);
			consumed[1] = 5;
			// Moving the child as well shifts its position mid-gesture, which the child must make
			// up for in its own copy of the event.
			target.offsetTopAndBottom(-5);
		}

		@Override
		public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed)
		{
			calls.add("scroll " + dyConsumed + " " + dyUnconsumed);
		}

		@Override
		public boolean onNestedPreFling(View target, float velocityX, float velocityY)
		{
			calls.add("prefling " + velocityY);
			return false;
		}

		@Override
		public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed)
		{
			calls.add("fling " + velocityY);
			return true;
		}

		@Override
		public void onStopNestedScroll(View child)
		{
			calls.add("stop");
		}
	}

	private static MotionEvent touch(View view, int action, float y)
	{
		// A touch at x 10 and the given y; the event is returned unrecycled so the caller can read
		// it after the view handled it.
		MotionEvent event = MotionEvent.obtain(0, 0, action, 10, y, 0);
		view.onTouchEvent(event);
		return event;
	}

	@Test
	public void nestedScrollWebViewSharesItsScrollWithTheParent()
	{
		ScrollingParent parent = new ScrollingParent(context);
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(parent);
		NestedScrollWebView webView = new NestedScrollWebView(context, noAttributes);
		parent.addView(webView);
		webView.scrollTo(0, 100);
		touch(webView, MotionEvent.ACTION_DOWN, 500);
		touch(webView, MotionEvent.ACTION_MOVE, 480);
		// Fling calls are dispatched directly, and dispatchNestedFling reports true because
		// onNestedFling returned true.
		webView.dispatchNestedPreFling(0, 300);
		assertTrue(webView.dispatchNestedFling(0, 300, false));
		// The view works on a copy: the caller's event keeps its place although the parent moved it.
		assertEquals(480, touch(webView, MotionEvent.ACTION_UP, 480).getY(), 0);
		// The drag of 20 px is offered first; the parent takes 5 and the page scrolls by 15 from 100.
		assertEquals("[start " + View.SCROLL_AXIS_VERTICAL + ", pre 20, scroll 15 0, prefling 300.0, fling 300.0, stop]",
				parent.calls.toString());

		parent.calls.clear();
		// With nested scrolling disabled the same gestures reach no parent callback and the fling
		// reports false.
		webView.setNestedScrollingEnabled(false);
		touch(webView, MotionEvent.ACTION_DOWN, 500);
		touch(webView, MotionEvent.ACTION_MOVE, 480);
		assertFalse(webView.dispatchNestedFling(0, 300, false));
		touch(webView, MotionEvent.ACTION_UP, 480);
		assertTrue(parent.calls.isEmpty());
	}

	/** A canvas that records the rectangles drawn on it. */
	private static class RecordingCanvas extends Canvas
	{
		/**
		 * Copies each rect so later changes to the passed object cannot alter the record.
		 */
		final List<Rect> rects = new ArrayList<Rect>();

		@Override
		public void drawRect(Rect rect, Paint paint)
		{
			rects.add(new Rect(rect));
		}
	}

	@Test
	public void scrimInsetsFrameLayoutPaintsTheInsetBands()
	{
		ScrimInsetsFrameLayout layout = new ScrimInsetsFrameLayout(context,
				Robolectric.buildAttributeSet().addAttribute(R.attr.insetForeground, "#80000000").build());
		layout.layout(0, 0, 100, 200);
		Rect insets = new Rect(10, 20, 30, 40);
		// Insets 10, 20, 30, 40 in a 100 x 200 layout give a top band 0..20, a bottom band
		// 160..200, and side bands from 20 to 160 at x 0..10 and 70..100.
		assertTrue(layout.fitSystemWindows(insets));
		// Insets with a foreground turn drawing on, so draw reaches the band painting.
		assertFalse(layout.willNotDraw());
		insets.set(0, 0, 0, 0); // the layout keeps its own copy
		RecordingCanvas canvas = new RecordingCanvas();
		layout.draw(canvas);
		assertEquals("[Rect(0, 0 - 100, 20), Rect(0, 160 - 100, 200), Rect(0, 20 - 10, 160), Rect(70, 20 - 100, 160)]",
				canvas.rects.toString());

		ScrimInsetsFrameLayout plain = new ScrimInsetsFrameLayout(context, noAttributes);
		plain.layout(0, 0, 100, 200);
		assertTrue(plain.fitSystemWindows(new Rect(10, 20, 30, 40)));
		// With no foreground the layout stays willNotDraw and paints nothing, even with insets.
		assertTrue(plain.willNotDraw());
		canvas = new RecordingCanvas();
		plain.draw(canvas);
		assertTrue(canvas.rects.isEmpty());
	}

	/** A hardware-accelerated canvas that takes bitmaps of at most 4096 x 2048. */
	private static class HardwareCanvas extends Canvas
	{
		@Override
		public boolean isHardwareAccelerated()
		{
			return true;
		}

		@Override
		public int getMaximumBitmapWidth()
		{
			return 4096;
		}

		@Override
		public int getMaximumBitmapHeight()
		{
			return 2048;
		}
	}

	@Test
	public void maxTextureSizeViewRecordsHardwareSizeAndRemovesItself()
	{
		// Sets the shared statics to 1 so any write by the view shows up.
		MaxTextureSize.width = MaxTextureSize.height = 1;
		FrameLayout parent = new FrameLayout(context);
		MaxTextureSizeView view = new MaxTextureSizeView(context, noAttributes);
		parent.addView(view);
		// A plain canvas is not hardware accelerated, so nothing is recorded, yet the view still
		// removes itself from its parent.
		view.draw(new Canvas());
		assertEquals(1, MaxTextureSize.width);
		assertEquals(1, MaxTextureSize.height);
		assertEquals(0, parent.getChildCount());

		// Added again, since the first draw removed it.
		parent.addView(view);
		view.draw(new HardwareCanvas());
		assertEquals(4096, MaxTextureSize.width);
		assertEquals(2048, MaxTextureSize.height);
		assertEquals(0, parent.getChildCount());
	}

	@Test
	public void maxTextureSizeLinearLayoutRecordsOnceThenStopsDrawing()
	{
		MaxTextureSize.width = MaxTextureSize.height = 1;
		MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(context, noAttributes);
		// Drawing starts on, which the layout needs to get a draw call at all.
		assertFalse(layout.willNotDraw());
		layout.draw(new HardwareCanvas());
		assertEquals(4096, MaxTextureSize.width);
		assertEquals(2048, MaxTextureSize.height);
		// After recording once, the layout sets willNotDraw, so later draws skip its own drawing.
		assertTrue(layout.willNotDraw());
	}
}
