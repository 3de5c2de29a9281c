package app.subtitle;

import android.os.Bundle;

import common.Bundleable;

import util.BundleKeys;
import util.BundleUtil;

import immutable.EmptyImmutableList;
import immutable.ImmutableList;

import java.util.List;

/**
 * A group of cues tied to one playback position, given in microseconds.
 */
public final class CueGroup implements Bundleable
{
	public static final String cuesKey;
	public static final String positionKey;
	public final long positionUs;
	public final ImmutableList<Cue> cues;

	static
	{
		ImmutableList.SeekMapConstants seekMapConstants;

		seekMapConstants = ImmutableList.CONSTANTS;

		new CueGroup(0L, EmptyImmutableList.INSTANCE);
		cuesKey = BundleKeys.keyFor(0);
		positionKey = BundleKeys.keyFor(1);
	}

	/**
	 * The raw List is expected to hold Cue elements. toBundle reads each element's bitmap, so any
	 * other element type fails there with ClassCastException.
	 */
	public CueGroup(final long positionUs, final List input)
	{
		this.cues = ImmutableList.copyOf(input);
		this.positionUs = positionUs;
	}

	@Override
	public final Bundle toBundle()
	{
		final Bundle bundle;

		bundle = new Bundle();

		final String key = cuesKey;
		final List<Cue> list = this.cues;

		final ImmutableList.SeekMapConstants seekMapConstants2;
		seekMapConstants2 = ImmutableList.CONSTANTS;

		// Cues carrying a bitmap are left out of the bundle
		ImmutableList.Builder<Cue> builder = new ImmutableList.Builder<>();
		// Removing bitmap cues means a group rebuilt from the bundle can have fewer cues than this
		// one.
		for (int i = 0; i < list.size(); i++)
		{
			if ((list.get(i)).bitmap == null)
			{
				builder.add(list.get(i));
			}
		}
		ImmutableList<Cue> pruned = builder.build();

		bundle.putParcelableArrayList(key, BundleUtil.toBundleList(pruned));
		bundle.putLong(positionKey, this.positionUs);
		return bundle;
	}
}
