package app.sound;

import app.functions.UnaryFunction;
import app.runtime.Checks;
import app.runtime.LambdaBase;
import app.text.StringHelpers;

public final class IntParser extends LambdaBase implements UnaryFunction
{
    public static final IntParser INSTANCE;

    public IntParser()
    {
        super( 1 );
    }

    @Override
    public Object invoke( Object o )
    {
        String str = ( String ) o;
        Checks.checkNotNullParameter( str, "it" );
        // The text is trimmed first, so " 12" parses to 12; non-numeric text throws
        // NumberFormatException and ends the CSV read.
        return Integer.parseInt( StringHelpers.trim( str ).toString() );
    }

    static
    {
        IntParser app_sound_IntParser = new IntParser();
        INSTANCE = app_sound_IntParser;
    }
}
