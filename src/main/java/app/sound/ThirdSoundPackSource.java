package app.sound;

import android.content.Context;
import android.util.Log;

import com.taltato.glyph.composer.R;
import com.taltato.glyph.composer.data.bean.ConfigInfo;

import app.core.Outcome;
import app.helpers.CoroutineLauncher;
import app.io.Preconditions;
import app.json.ConfigJsonReader;
import app.runtime.Checks;
import app.text.RegionMatches;
import app.text.StringHelpers;

import glyph.SoundPackInfo;
import glyph.composer.DeviceFeatures;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class ThirdSoundPackSource extends SoundPackSource
{
    public final ArrayList packs;
    public final String[] thirdPackNames;
    public final Context context2;
    public final ArrayList allPacks;
    public final DeviceInfoSource deviceInfoSource;

    public ThirdSoundPackSource( Context context, DeviceInfoSource deviceInfoSource )
    {
        super( context );
        Checks.checkNotNullParameter( deviceInfoSource, "deviceInfoSource" );
        this.context2 = context;
        this.deviceInfoSource = deviceInfoSource;
        String[] thirdSoundPack = context.getResources().getStringArray( R.array.third_sound_pack );
        Checks.checkNotNullExpressionValue( thirdSoundPack, "appContext.resources.get\u2026R.array.third_sound_pack)" );
        this.thirdPackNames = thirdSoundPack;
        this.packs = new ArrayList<>();
        // allPacks is the same list instance as packs, so packs added by AvailablePackFilter show
        // up through both fields.
        this.allPacks = this.packs;
    }

    @Override
    public final String[] getPackNames()
    {
        return this.thirdPackNames;
    }

    /**
     * A cached config is reused when present; otherwise info.json is read again and not cached.
     * The path must also be one of the resource pack names. Hidden, country-blocked or
     * not-yet-valid packs are unavailable, while an absent config or field never blocks a pack.
     */
    @Override
    public final boolean isPackAvailable( String path )
    {
        Checks.checkNotNullParameter( path, "path" );
        SoundPackInfo cachedInfo = this.packCache.get( path );
        ConfigInfo configInfo;
        if ( cachedInfo == null || ( configInfo = cachedInfo.configInfo ) == null )
        {
            configInfo = loadPackInfo( androidx.activity.g_2.b( path ).append( File.separator ).append( "info.json" ).toString() );
        }
        boolean filterCheck = super.isPackAvailable( path );
        if ( filterCheck && ( configInfo == null || !Checks.areEqual( configInfo.getHide(), Boolean.TRUE ) ) )
        {
            if ( this.deviceInfoSource.isCountryAllowed( configInfo != null ? configInfo.getCountry() : null, configInfo != null ? configInfo.getMcc() : null ) )
            {
                Number validTimestamp = configInfo != null ? configInfo.getValidTimestamp() : null;
                if ( validTimestamp == null || System.currentTimeMillis() >= validTimestamp.longValue() )
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null for a missing or unreadable info.json instead of throwing, and logs the cause
     * at info level. Both the reader and the asset stream are closed on success and on failure.
     */
    public final ConfigInfo loadPackInfo( String path )
    {
        Object result;
        try
        {
            InputStream inputStream = this.context2.getAssets().open( path );
            try
            {
                InputStreamReader inputStreamReader = new InputStreamReader( inputStream );
                try
                {
                    ConfigJsonReader reader = new ConfigJsonReader();
                    result = ( ConfigInfo ) reader.read( inputStreamReader );
                }
                catch ( Throwable readError )
                {
                    try
                    {
                        throw readError;
                    }
                    finally
                    {
                        Preconditions.closeFinally( inputStreamReader, readError );
                    }
                }
                Preconditions.closeFinally( inputStreamReader, null );
            }
            catch ( Throwable streamError )
            {
                try
                {
                    throw streamError;
                }
                finally
                {
                    Preconditions.closeFinally( inputStream, streamError );
                }
            }
            Preconditions.closeFinally( inputStream, null );
        }
        catch ( Throwable error )
        {
            result = CoroutineLauncher.createFailure( error );
        }
        Throwable thr = Outcome.exceptionOf( result );
        if ( thr != null )
        {
            String message = "loadPackInfo error:" + thr;
            Checks.checkNotNullParameter( message, "message" );
            String tag = "GlyphComposer_ThirdSoundPackSource";
            Log.i( tag, message );
        }
        ConfigInfo configInfo = ( ConfigInfo ) ( !( result instanceof Outcome.Failed ) ? result : null );
        return configInfo;
    }

    /**
     * Builds and caches a pack on the first request; later calls return the cached object together
     * with its glyph data.
     */
    public final SoundPackInfo getPackInfo( String path )
    {
        Checks.checkNotNullParameter( path, "path" );
        SoundPackInfo cachedInfo = this.packCache.get( path );
        if ( cachedInfo == null )
        {
            // The third '/'-separated segment, with "_" replaced by " ", is the fallback for both
            // names; a path with fewer than three segments throws here.
            String disPlayName = RegionMatches.replace( ( String ) StringHelpers.split( path, new String[]{"/"} ).get( 2 ), "_", " " );
            String separator = File.separator;
            ConfigInfo configInfo = this.loadPackInfo( androidx.activity.g_2.b( path ).append( separator ).append( "info.json" ).toString() );
            String name;
            if ( configInfo == null || ( name = configInfo.getName() ) == null )
            {
                name = disPlayName;
            }
            String displayName;
            if ( configInfo == null || ( displayName = configInfo.getDisPlayName() ) == null )
            {
                displayName = disPlayName;
            }
            cachedInfo = new SoundPackInfo( name, displayName, path, configInfo, 8 );
            Boolean support33cols = null;
            if ( configInfo != null )
            {
                support33cols = configInfo.getSupport33cols();
            }
            String glyphPath;
            // 26-column devices always read the 26cols folder. Otherwise the 33cols folder is read
            // only when the config says true and the device supports it; every other case reads
            // the pack root.
            if ( DeviceFeatures.uses26Columns() )
            {
                glyphPath = androidx.activity.e_2.d( path, separator, "26cols" );
            }
            else if ( support33cols != null )
            {
                Boolean supported = null;
                if ( support33cols.booleanValue() && DeviceFeatures.supports33Columns() )
                {
                    supported = support33cols;
                }
                if ( supported != null )
                {
                    glyphPath = path + separator + "33cols";
                }
                else
                {
                    glyphPath = path;
                }
            }
            else
            {
                glyphPath = path;
            }
            this.loadGlyphs( glyphPath, cachedInfo.packData );
            // The pack is cached only after its glyphs load. A CSV error is logged inside
            // loadGlyphs, so a pack with partial glyph data can still be cached.
            this.packCache.put( path, cachedInfo );
        }
        return cachedInfo;
    }
}
