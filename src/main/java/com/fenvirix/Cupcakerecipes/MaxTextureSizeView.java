/*
 * Records the hardware canvas's largest bitmap width and height into MaxTextureSize during its
 * first draw, then removes itself from its parent.
 */
package com.fenvirix.Cupcakerecipes;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MaxTextureSizeView extends View
{

	public MaxTextureSizeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	public MaxTextureSizeView(Context context, AttributeSet attrs)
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

		// On software canvases, or before ICE_CREAM_SANDWICH, the values stay as they were, but
		// the view is still removed.
		if (hardwareAccelerationEnabled)
		{
			MaxTextureSize.width = canvas.getMaximumBitmapWidth();
			MaxTextureSize.height = canvas.getMaximumBitmapHeight();
		}

		//This view is used to determine the maximum texture size. Once we have it,
		//we can remove this view.
		((ViewGroup) getParent()).removeView(this);
		// The cast above requires the parent to be a ViewGroup.
		setWillNotDraw(true);
	}

}
