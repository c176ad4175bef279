/*
 * Holds the audio event enum, whose only value Paused is sent by its name.
 */
package com.fenvirix.Cupcakerecipes;

/**
 * Audio playing status.
 */
public class AudioStatus
{
	/**
	 * Audio events sent by the audio broadcast.
	 */
	public enum Event
	{
		Paused
	}
}
