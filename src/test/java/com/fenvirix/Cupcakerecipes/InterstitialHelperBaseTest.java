/*
 * Tests the deferred-action rules of InterstitialHelperBase through a minimal subclass whose load
 * state and ad state are set by hand, and checks that its audio receiver is declared unexported
 * and records a pause. showInterstitial returns whether an ad could be shown, and its action runs
 * then or later according to the ActionTiming code. Every action appends to the shared ran
 * builder, so the order of calls within a test decides the expected string.
 */
package com.fenvirix.Cupcakerecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest
{
	/** An ad network's interstitial, reduced to a settable load state and action timing. */
	private static class Interstitial extends InterstitialHelperBase
	{
		/**
		 * Backs isLoaded, isReady and canShowOn alike, so one flag makes the ad wholly available
		 * or not.
		 */
		boolean loaded;
		int adState;

		@Override
		protected boolean isLoaded()
		{
			return loaded;
		}

		@Override
		protected boolean isReady()
		{
			return loaded;
		}

		@Override
		protected int getAdState()
		{
			return adState;
		}

		@Override
		protected boolean canShowOn(Activity context)
		{
			return loaded;
		}
	}

	private final StringBuilder ran = new StringBuilder();

	private Runnable action(final String name)
	{
		return () -> ran.append(name);
	}

	private Interstitial interstitial(boolean loaded, int adState)
	{
		Interstitial interstitial = new Interstitial();
		interstitial.loaded = loaded;
		interstitial.adState = adState;
		return interstitial;
	}

	@Test
	public void actionRunsOnceAtTheTimeItsAdStateSays()
	{
		// IMMEDIATE and WHEN_SHOWN both run during the call; with no ad loaded the action still
		// runs at once and false is returned.
		assertTrue(interstitial(true, ActionTiming.IMMEDIATE).showInterstitial(action("i")));
		assertTrue(interstitial(true, ActionTiming.WHEN_SHOWN).showInterstitial(action("s")));
		assertFalse(interstitial(false, ActionTiming.IMMEDIATE).showInterstitial(action("n")));
		assertEquals("isn", ran.toString());

		ran.setLength(0);
		Interstitial paused = interstitial(true, ActionTiming.WHEN_PAUSED);
		// The second showInterstitial replaces the pending action, so old never runs.
		paused.showInterstitial(action("old"));
		paused.showInterstitial(action("p"));
		// onDestroyed leaves a WHEN_PAUSED action pending; only the first onPaused runs it, and
		// the second finds nothing.
		paused.onDestroyed();
		assertEquals("", ran.toString());
		paused.onPaused();
		paused.onPaused();
		assertEquals("p", ran.toString());

		Interstitial destroyed = interstitial(true, ActionTiming.WHEN_DESTROYED);
		destroyed.showInterstitial(action("d"));
		// The mirror case: onPaused leaves a WHEN_DESTROYED action pending, and once it has run a
		// new action can be queued for the next onDestroyed.
		destroyed.onPaused();
		destroyed.onDestroyed();
		destroyed.showInterstitial(action("D"));
		destroyed.onDestroyed();
		assertEquals("pdD", ran.toString());
	}

	@Test
	public void audioReceiverIsRegisteredAndRecordsThePauseOnlyWhileNotPaused() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		ComponentName receiver = new ComponentName(context, InterstitialHelperBase.AudioServiceReceiver.class);
		// Declared in the manifest and not exported to other apps.
		assertFalse(context.getPackageManager().getReceiverInfo(receiver, 0).exported);

		// The hidden action and extra names are the code's own; the event and the item share the
		// hidden name "", so the item reads back as what the intent holds under it.
		Intent paused = new Intent("").setComponent(receiver).putExtra("", AudioStatus.Event.Paused.name());
		AudioItem before = new AudioItem();
		InterstitialHelperBase.currentItem = before;
		InterstitialHelperBase.audioPaused = false;
		// The broadcast is delivered only when the main looper idles.
		context.sendBroadcast(paused);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(InterstitialHelperBase.audioPaused);
		assertSame(paused.getParcelableExtra(""), InterstitialHelperBase.currentItem);

		InterstitialHelperBase.currentItem = before;
		// audioPaused is already true now, so this second broadcast leaves currentItem as it was.
		context.sendBroadcast(paused);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(before, InterstitialHelperBase.currentItem);
	}
}
