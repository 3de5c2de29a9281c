package app.sound;

import app.functions.UnaryFunction;
import app.runtime.Checks;
import app.runtime.LambdaBase;

/**
 * Stateless, so the shared INSTANCE serves every caller. Only the empty string fails; a blank
 * field such as " " passes.
 */
public final class NonEmptyStringFilter extends LambdaBase implements UnaryFunction
{
    public static final NonEmptyStringFilter INSTANCE;

    public NonEmptyStringFilter()
    {
        super( 1 );
    }

    @Override
    public Object invoke( Object o )
    {
        String str = ( String ) o;
        Checks.checkNotNullParameter( str, "it" );
        return str.length() > 0;
    }

    static
    {
        NonEmptyStringFilter app_sound_NonEmptyStringFilter = new NonEmptyStringFilter();
        INSTANCE = app_sound_NonEmptyStringFilter;
    }
}
