/*
 * Reads, through the application's entry point, the optional flag that turns off the fragment
 * context fix. A set with more than one value fails with IllegalStateException before any value is
 * used.
 */
package app.di;

import android.content.Context;

import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.internal.Preconditions;

import immutable.ImmutableSet;

public final class FragmentGetContextFix {

  public static boolean isFragmentGetContextFixDisabled(Context context) {
    // At most one binding may exist. Without one, the result is true.
    ImmutableSet<Boolean> flags = EntryPointAccessors.fromApplication(
        context, FragmentGetContextFixEntryPoint.class).getDisableFragmentGetContextFix();
    Preconditions.checkState(
        flags.size() <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");

    if (flags.isEmpty()) {
      return true;
    }
    // With exactly one binding, its value is returned as is.
    return flags.iterator().next();
  }

  public interface FragmentGetContextFixEntryPoint {

    ImmutableSet<Boolean> getDisableFragmentGetContextFix();
  }
}
