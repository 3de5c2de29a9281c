package d7;

import android.content.Context;

import e8.c0_2;

import immutable.k0_2;

public final class a_2 {

  public static boolean a(Context context) {
    // At most one binding may exist. Without one, the result is true.
    k0_2 flags = ((a_3) c0_2.n(context, a_3.class)).a();
    c0_2.i(
        flags.l <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");

    if (flags.isEmpty()) {
      return true;
    }
    return (Boolean) ((p5.a_2) flags.o_3()).next();
  }

  public interface a_3 {

    k0_2 a();
  }
}
