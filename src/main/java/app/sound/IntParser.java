/*
 * Stateless function, shared as INSTANCE, that trims surrounding whitespace and parses base-10 int
 * text. For example, " 12 " gives 12, while "1.5" or "" throws NumberFormatException.
 */
package app.sound;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class IntParser extends Lambda<Object> implements Function1<Object, Object>
{
    public static final IntParser INSTANCE;

    public IntParser()
    {
        super( 1 );
    }

    @Override
    public Object invoke( Object o )
    {
        String text = ( String ) o;
        Intrinsics.checkNotNullParameter( text, "it" );
        return Integer.parseInt( StringsKt.trim( (CharSequence) text ).toString() );
    }

    static
    {
        IntParser instance = new IntParser();
        INSTANCE = instance;
    }
}
