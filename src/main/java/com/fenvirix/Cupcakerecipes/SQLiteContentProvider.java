/*
 * Abstract ContentProvider base whose only state is a per-thread Boolean transaction flag.
 */
package com.fenvirix.Cupcakerecipes;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider
{
	/**
	 * Per-thread transaction flag
	 */
   private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
}
