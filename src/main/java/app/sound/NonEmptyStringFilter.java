/*
 * Stateless predicate, shared as INSTANCE, that is true for any string longer than zero.
 * Whitespace-only text such as " " counts as non-empty and passes on to later parsing.
 */
package app.sound;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NonEmptyStringFilter extends Lambda<Object> implements Function1<Object, Object>
{
    public static final NonEmptyStringFilter INSTANCE;

    public NonEmptyStringFilter()
    {
        super( 1 );
    }

    @Override
    public Object invoke( Object o )
    {
        String text = ( String ) o;
        Intrinsics.checkNotNullParameter( text, "it" );
        return text.length() > 0;
    }

    static
    {
        NonEmptyStringFilter instance = new NonEmptyStringFilter();
        INSTANCE = instance;
    }
}
