package app.sound;

import app.functions.UnaryFunction;
import app.runtime.Checks;
import app.runtime.LambdaBase;

public final class PackInfoMapper extends LambdaBase implements UnaryFunction
{
    public final ThirdSoundPackSource source;

    public PackInfoMapper( ThirdSoundPackSource thirdSoundPackSource )
    {
        super( 1 );
        this.source = thirdSoundPackSource;
    }

    /**
     * Goes through the source's cache, so a path seen before is not read from assets again.
     */
    @Override
    public Object invoke( Object o )
    {
        String path = ( String ) o;
        Checks.checkNotNullParameter( path, "it" );
        return this.source.getPackInfo( path );
    }
}
