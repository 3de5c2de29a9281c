package d7;

import android.content.Context;

import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.internal.Preconditions;

import immutable.ImmutableSet;

public final class a_2 {

  public static boolean a(Context context) {
    // At most one binding may exist. Without one, the result is true.
    ImmutableSet<Boolean> flags = EntryPointAccessors.fromApplication(context, a_3.class).a();
    Preconditions.checkState(
        flags.size() <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");

    if (flags.isEmpty()) {
      return true;
    }
    return flags.iterator().next();
  }

  public interface a_3 {

    ImmutableSet<Boolean> a();
  }
}
