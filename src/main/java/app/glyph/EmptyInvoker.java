/*
 * Invoker that ignores its receiver and arguments and returns null; MethodLookup uses it as its
 * fallback.
 */
package app.glyph;

import com.google.android.material.appbar.MaterialToolbar;

public final class EmptyInvoker implements MethodCache.Invoker {
    @Override
    public final Object invoke(MaterialToolbar receiver, Object... param) {
        return null;
    }
}
