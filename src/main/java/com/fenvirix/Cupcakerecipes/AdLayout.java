/*
 * Holds the slot-kind enum that AdManager.loadBanner takes; CONTENT is its only value.
 */
package com.fenvirix.Cupcakerecipes;

/**
 * Ad slots.
 */
public class AdLayout
{
	/**
	 * The kinds of ad slot.
	 */
	public enum Type
	{
		CONTENT
	}
}
