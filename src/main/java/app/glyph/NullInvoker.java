/*
 * Invoker that ignores its receiver and arguments and returns null; EmptyFinder hands a new one
 * out for every method.
 */
package app.glyph;

import com.google.android.material.appbar.MaterialToolbar;

public final class NullInvoker implements MethodCache.Invoker {
    @Override
    public final Object invoke(MaterialToolbar receiver, Object... param) {
        return null;
    }
}
