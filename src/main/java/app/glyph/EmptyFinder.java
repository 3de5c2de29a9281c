package app.glyph;

/**
 * Finder used when a class can not be resolved; its invokers do nothing.
 */
public final class EmptyFinder implements MethodCache.MethodFinder {

    /**
     * Hands out a new NullInvoker on each call. Every invocation returns null.
     */
    @Override
    public final MethodCache.Invoker findMethod(String name, Class<?>... params) {
        return new NullInvoker();
    }
}
