/*
 * Records the hardware canvas's largest bitmap width and height into MaxTextureSize on its first
 * draw, then turns its own drawing off.
 */
package com.fenvirix.Cupcakerecipes;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// LinearLayout skips onDraw by default, so drawing is switched on to get the one onDraw
		// call that reads the canvas limits.
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWillNotDraw(false);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		boolean hardwareAccelerationEnabled =
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated();

		// On software canvases, or before ICE_CREAM_SANDWICH, the MaxTextureSize values are left
		// as they were.
		if (hardwareAccelerationEnabled)
		{
			MaxTextureSize.width = canvas.getMaximumBitmapWidth();
			MaxTextureSize.height = canvas.getMaximumBitmapHeight();
		}

		//The maximum texture size only has to be read once, so stop drawing this view.
		setWillNotDraw(true);
	}
}
