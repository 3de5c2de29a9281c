/*
 * Maps a pack asset path to its SoundPackInfo by delegating to the source's getPackInfo, so
 * results come from, and fill, that source's LRU cache. It applies no availability checks.
 */
package app.sound;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PackInfoMapper extends Lambda<Object> implements Function1<Object, Object>
{
    public final ThirdSoundPackSource source;

    public PackInfoMapper( ThirdSoundPackSource thirdSoundPackSource )
    {
        super( 1 );
        this.source = thirdSoundPackSource;
    }

    @Override
    public Object invoke( Object o )
    {
        String path = ( String ) o;
        Intrinsics.checkNotNullParameter( path, "it" );
        return this.source.getPackInfo( path );
    }
}
