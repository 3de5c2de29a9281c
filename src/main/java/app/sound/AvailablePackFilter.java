/*
 * Kotlin predicate over pack asset paths. It loads each pack through the source's cached
 * getPackInfo and judges availability from the pack config: not hidden, region allowed, and start
 * time reached. Rejected packs are recorded in the source's packs list. It accepts only packs that
 * are available and have glyph data.
 */
package app.sound;

import com.taltato.glyph.composer.data.bean.ConfigInfo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import glyph.SoundPackInfo;

public final class AvailablePackFilter extends Lambda<Object> implements Function1<Object, Object>
{
    public final ThirdSoundPackSource source;

    public AvailablePackFilter( ThirdSoundPackSource thirdSoundPackSource )
    {
        super( 1 );
        this.source = thirdSoundPackSource;
    }

    @Override
    public Object invoke( Object o )
    {
        String path = ( String ) o;
        Intrinsics.checkNotNullParameter( path, "it" );
        SoundPackInfo info = this.source.getPackInfo( path );
        ConfigInfo configInfo = info.configInfo;
        boolean available = false;
        // A missing config counts as visible, and hide must be exactly TRUE to exclude the pack.
        if ( configInfo == null || !Intrinsics.areEqual( configInfo.getHide(), Boolean.TRUE ) )
        {
            if ( this.source.deviceInfoSource.isCountryAllowed( configInfo != null ? configInfo.getCountry() : null, configInfo != null ? configInfo.getMcc() : null ) )
            {
                Number validTimestamp = configInfo != null ? configInfo.getValidTimestamp() : null;
                // A null timestamp means no start time. Otherwise the check is inclusive:
                // validTimestamp 1000 fails at 999 and passes at 1000.
                available = validTimestamp == null || System.currentTimeMillis() >= validTimestamp.longValue();
            }
        }
        // Packs that are not available are kept aside
        if ( !available )
        {
            this.source.packs.add( info );
        }
        // An available pack with empty packData is rejected here but is not added to packs.
        return available && info.packData.size() > 0;
    }
}
