/*
 * Resolves methods by class name through reflection and calls them on a MaterialToolbar, caching
 * each step. ClassCache.lookupClass loads a class through a ClassLoader and caches a MethodLookup
 * per loader and name. MethodLookup.findMethod finds a declared method on that class or a
 * superclass and caches a ReflectiveInvoker per name and parameter types, and
 * ReflectiveInvoker.invoke calls it. A failure at any stage yields a do-nothing fallback or a null
 * result, and failed lookups are not cached, so they are retried.
 */
package app.glyph;

import com.google.android.material.appbar.MaterialToolbar;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Result;
import kotlin.ResultKt;

public final class MethodCache {
    public static final ClassCache shared = new ClassCache();
    public interface Invoker {
        Object invoke(MaterialToolbar toolbar, Object... args);
    }

    public interface MethodFinder {
        Invoker findMethod(String name, Class<?>... params);
    }

    public static final class MethodLookup implements MethodFinder {
        public final Class<?> targetClass;
        /**
         * Maps findMethod's keys to resolved invokers; only successful lookups are stored.
         */
        public final HashMap<String, MethodCache.Invoker> methodCache;
        public final EmptyInvoker emptyInvoker;
        @Override
        public final Invoker findMethod(String name, Class<?>... params) {
            Object invoker;
            try {

                // Cache key is the method name followed by the parameter type names.
                StringBuilder builder = new StringBuilder(name);
                // For findMethod("setTitle", CharSequence.class) the key is
                // "setTitlejava.lang.CharSequence"; with no params it is just the name.
                if (params.length != 0) {
                    for (Class<?> param : params) {
                        builder.append(param.getName());
                    }
                }

                String key = builder.toString();
                Intrinsics.checkNotNullExpressionValue(key, "builder.toString()");
                invoker = this.methodCache.get(key);
                if (invoker == null) {
                    Class<?> superClass = targetClass;

                    // Walks up the class hierarchy until the method is declared.
                    Method method = null;
                    while (true) {
                        if (superClass == null) {
                            break;
                        }
                        try {
                            // getDeclaredMethod sees private and protected methods, but only those
                            // declared on this class, so the nearest declaring superclass wins. A
                            // miss throws and moves on to the next superclass, and the walk ends
                            // after Object.
                            method = superClass.getDeclaredMethod(name, Arrays.copyOf(params, params.length));
                            break;
                        } catch (Exception e) {
                        }
                        superClass = superClass.getSuperclass();
                    }
                    if (method != null) {
                        // The invoker is built inside the try, so a failing setAccessible also
                        // ends in the emptyInvoker fallback.
                        Invoker answer = new ReflectiveInvoker(method);
                        invoker = answer;
                        methodCache.put(key, answer);
                    } else {
                        String paramsText = Arrays.toString(params);
                        Intrinsics.checkNotNullExpressionValue(paramsText, "toString(this)");
                        throw new NoSuchMethodException(name + " can not found with params =  " + paramsText);
                    }
                }

            } catch (Throwable e) {
                invoker = ResultKt.createFailure(e);
            }
            // Any failure, including a missing method, returns the shared emptyInvoker.
            return (Invoker) (invoker instanceof Result.Failure ? emptyInvoker : invoker);
        }

        public MethodLookup(Class<?> targetClass) {
            this.targetClass = targetClass;
            this.methodCache = new HashMap<>();
            this.emptyInvoker = new EmptyInvoker();
        }
    }

    public static final class ReflectiveInvoker implements Invoker {
        public final Method method;

        @Override
        public final Object invoke(MaterialToolbar toolbar, Object... param) {
            Object result;
            try {
                // Exceptions from the target arrive wrapped in InvocationTargetException and, like
                // access or argument errors, give null, the same value a void method returns.
                result = method.invoke(toolbar, Arrays.copyOf(param, param.length));
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            return result instanceof Result.Failure ? null : result;
        }

        public ReflectiveInvoker(Method method) {
            this.method = method;
            // Lets invoke call private or protected methods that MethodLookup found.
            method.setAccessible(true);
        }
    }

    public static final class ClassCache {
        /**
         * For each ClassLoader, maps class names to their MethodLookup, so the same name under two
         * loaders gets separate lookups.
         */
        public final HashMap<ClassLoader, Map<String, MethodCache.MethodFinder>> classMap;
        public final EmptyFinder missFinder;

        public final MethodCache.MethodFinder lookupClass(ClassLoader classLoader, String name) {
            Object finder;
            try {
                // A null loader is turned into a ClassNotFoundException so that it takes the
                // missFinder path.
                if (classLoader == null)
                    throw new ClassNotFoundException("Can not find class loader from given class name = " + name);

                Map<String, MethodCache.MethodFinder> cacheClass = (Map) classMap
                        .computeIfAbsent(classLoader, new CacheMapFactory());

                Intrinsics.checkNotNullExpressionValue(cacheClass, "cacheClass.computeIfAbse\u2026lassLoader) { HashMap() }");
                MethodCache.MethodFinder cachedFinder = cacheClass.get(name);
                if (cachedFinder == null) {
                    // If loadClass fails, nothing is stored, so the class is loaded again on the
                    // next call.
                    Class<?> clazz = classLoader.loadClass(name);
                    Intrinsics.checkNotNullExpressionValue(clazz, "clazz");
                    finder = new MethodLookup(clazz);
                    cacheClass.put(name, (MethodFinder) finder);
                } else {
                    finder = cachedFinder;
                }

            } catch (Throwable e) {
                finder = ResultKt.createFailure(e);
            }

            // Any failure falls back to a finder whose invokers do nothing.
            return (MethodFinder) (finder instanceof Result.Failure ? missFinder : finder);
        }

        public ClassCache() {
            this.classMap = new HashMap<>();
            this.missFinder = new EmptyFinder();
        }
    }
}
