/*
 * Immutable list of cues with a position in microseconds, written to a Bundle with only the cues
 * that have no bitmap.
 */
package app.subtitle;

import android.os.Bundle;

import common.Bundleable;

import androidx.media3.common.util.BundleCollectionUtil;
import androidx.media3.common.util.Util;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class CueGroup implements Bundleable
{
	public static final String cuesKey;
	public static final String positionKey;
	public final long positionUs;
	public final ImmutableList<Cue> cues;

	static
	{
		new CueGroup(0L, ImmutableList.of());
		// Keys are the indices 0 and 1 in base 36, which are "0" and "1".
		cuesKey = Util.intToStringMaxRadix(0);
		positionKey = Util.intToStringMaxRadix(1);
	}

	public CueGroup(final long positionUs, final List cues)
	{
		// ImmutableList.copyOf takes a snapshot, so later changes to the caller's list do not
		// reach the group, and null elements are rejected.
		this.cues = ImmutableList.copyOf(cues);
		this.positionUs = positionUs;
	}

	@Override
	public final Bundle toBundle()
	{
		final Bundle bundle;

		bundle = new Bundle();

		final String key = cuesKey;
		final List<Cue> list = this.cues;

		// Cues carrying a bitmap are left out of the bundle
		ImmutableList.Builder<Cue> builder = new ImmutableList.Builder<>();
		for (int i = 0; i < list.size(); i++)
		{
			if ((list.get(i)).bitmap == null)
			{
				builder.add(list.get(i));
			}
		}
		ImmutableList<Cue> pruned = builder.build();

		// For example, three cues where one has a bitmap yield a list of two cue bundles.
		bundle.putParcelableArrayList(key, BundleCollectionUtil.toBundleArrayList(pruned, Cue::toBundle));
		bundle.putLong(positionKey, this.positionUs);
		return bundle;
	}
}
