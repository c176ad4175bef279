/*
 * Plain statics, 0 until written, that the MaxTextureSize views set when they draw on a hardware
 * canvas.
 */
package com.fenvirix.Cupcakerecipes;

/**
 * The largest bitmap size the hardware canvas takes, as read by the MaxTextureSize views.
 */
public class MaxTextureSize
{
	public static int width;
	public static int height;
}
