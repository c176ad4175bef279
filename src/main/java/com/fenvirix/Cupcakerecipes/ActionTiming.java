/*
 * Plain int codes, compared by value, that an interstitial's getAdState returns to choose when its
 * pending action runs.
 */
package com.fenvirix.Cupcakerecipes;

/**
 * When the action after an interstitial ad runs.
 */
public class ActionTiming
{
	public static final int IMMEDIATE = 0;
	public static final int WHEN_SHOWN = 1;
	public static final int WHEN_PAUSED = 2;
	public static final int WHEN_DESTROYED = 3;
}
