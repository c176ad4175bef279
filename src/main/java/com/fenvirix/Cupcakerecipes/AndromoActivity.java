/*
 * Abstract base activity: a subclass supplies its content layout, whether it shows ads, and the
 * screen class names that LinkHelper.openInApp matches asset urls against.
 */
package com.fenvirix.Cupcakerecipes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. onCreate sets the screen's content layout, so a subclass can look up
 * its views right after super.onCreate.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	/**
	 * A flag that is worked out once and then kept.
	 */
	public static class CachedFlag
	{
		/**
		 * Whether value has been worked out yet; value means nothing while this is false.
		 */
		boolean computed = false;
		boolean value = false;
	}

	/**
	 * @return the app's screen class names, relative to the package
	 */
	public abstract String[] getActivityClasses();

	/**
	 * Read by AdManager.loadBanner to show or hide the banner slot.
	 */
	protected abstract boolean isAdEnabled();

	protected abstract void setContentLayout();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout();
	}
}
