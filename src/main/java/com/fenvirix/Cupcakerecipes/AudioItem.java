/*
 * Parcelable that carries no fields: writeToParcel writes nothing and createFromParcel returns a
 * fresh empty item, so a parceled copy keeps none of the original's state.
 */
package com.fenvirix.Cupcakerecipes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio entry, as carried by the audio broadcast.
 */
public class AudioItem implements Parcelable
{
	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
	{
		@Override
		public AudioItem createFromParcel(Parcel in)
		{
			return new AudioItem();
		}

		@Override
		public AudioItem[] newArray(int size)
		{
			return new AudioItem[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}
}
