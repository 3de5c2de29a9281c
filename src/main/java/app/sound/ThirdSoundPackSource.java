/*
 * Sound-pack source whose pack paths come from the third_sound_pack string-array resource. Each
 * pack folder holds an info.json config, parsed with Gson, and CSV glyph files. getPackInfo
 * combines both into a SoundPackInfo, choosing a column-specific subfolder for the device, and
 * caches it by path. isPackAvailable applies the same hide, region and start-time checks as
 * AvailablePackFilter to listed paths, and packs that filter rejects are collected in packs.
 */
package app.sound;

import android.content.Context;
import android.util.Log;

import com.taltato.glyph.composer.R;
import com.taltato.glyph.composer.data.bean.ConfigInfo;

import kotlin.Result;
import kotlin.io.CloseableKt;
import com.google.gson.Gson;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import glyph.SoundPackInfo;
import glyph.composer.ComposerUtils;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class ThirdSoundPackSource extends SoundPackSource
{
    public final ArrayList<SoundPackInfo> packs;
    public final String[] thirdPackNames;
    public final Context appContext;
    public final ArrayList<SoundPackInfo> unavailablePacks;
    public final DeviceInfoSource deviceInfoSource;

    public ThirdSoundPackSource( Context context, DeviceInfoSource deviceInfoSource )
    {
        super( context );
        Intrinsics.checkNotNullParameter( deviceInfoSource, "deviceInfoSource" );
        this.appContext = context;
        this.deviceInfoSource = deviceInfoSource;
        String[] thirdSoundPack = context.getResources().getStringArray( R.array.third_sound_pack );
        Intrinsics.checkNotNullExpressionValue( thirdSoundPack, "appContext.resources.get\u2026R.array.third_sound_pack)" );
        this.thirdPackNames = thirdSoundPack;
        this.packs = new ArrayList<>();
        // unavailablePacks is the same list instance as packs, so packs added by AvailablePackFilter show
        // up through both fields.
        this.unavailablePacks = this.packs;
    }

    @Override
    public final String[] getPackNames()
    {
        return this.thirdPackNames;
    }

    @Override
    public final boolean isPackAvailable( String path )
    {
        Intrinsics.checkNotNullParameter( path, "path" );
        // A cached config is reused. When the path is uncached, or its cached info has no config,
        // info.json is read again on each call, and the result is not cached here.
        SoundPackInfo cachedInfo = this.packCache.get( path );
        ConfigInfo configInfo;
        if ( cachedInfo == null || ( configInfo = cachedInfo.configInfo ) == null )
        {
            configInfo = loadPackInfo( new StringBuilder( path ).append( File.separator ).append( "info.json" ).toString() );
        }
        // An unlisted path is rejected even when it has a valid config, because the config checks
        // only run once listed is true.
        boolean listed = super.isPackAvailable( path );
        if ( listed && ( configInfo == null || !Intrinsics.areEqual( configInfo.getHide(), Boolean.TRUE ) ) )
        {
            // The region check restricts only when both country and MCC are set in the config.
            if ( this.deviceInfoSource.isCountryAllowed( configInfo != null ? configInfo.getCountry() : null, configInfo != null ? configInfo.getMcc() : null ) )
            {
                Number validTimestamp = configInfo != null ? configInfo.getValidTimestamp() : null;
                // The start time is inclusive, and a missing timestamp means the pack is available
                // immediately.
                if ( validTimestamp == null || System.currentTimeMillis() >= validTimestamp.longValue() )
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the parsed config, or null. Any failure, such as a missing asset, malformed JSON or
     * a read error, becomes a Kotlin Result failure, is logged at info level and is mapped to
     * null. Callers therefore treat a broken info.json like a missing one. Gson also returns null
     * for an empty file.
     */
    public final ConfigInfo loadPackInfo( String path )
    {
        Object result;
        try
        {
            InputStream inputStream = this.appContext.getAssets().open( path );
            try
            {
                InputStreamReader inputStreamReader = new InputStreamReader( inputStream );
                try
                {
                    Gson reader = new Gson();
                    result = reader.fromJson( inputStreamReader, ConfigInfo.class );
                }
                catch ( Throwable readError )
                {
                    try
                    {
                        throw readError;
                    }
                    finally
                    {
                        CloseableKt.closeFinally( inputStreamReader, readError );
                    }
                }
                CloseableKt.closeFinally( inputStreamReader, null );
            }
            catch ( Throwable streamError )
            {
                try
                {
                    throw streamError;
                }
                finally
                {
                    CloseableKt.closeFinally( inputStream, streamError );
                }
            }
            CloseableKt.closeFinally( inputStream, null );
        }
        catch ( Throwable error )
        {
            result = kotlin.ResultKt.createFailure( error );
        }
        // result holds either the ConfigInfo or a Result.Failure wrapping the thrown error, which
        // is unpacked here only for logging.
        Throwable error = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
        if ( error != null )
        {
            String message = "loadPackInfo error:" + error;
            Intrinsics.checkNotNullParameter( message, "message" );
            String tag = "GlyphComposer_ThirdSoundPackSource";
            Log.i( tag, message );
        }
        ConfigInfo configInfo = ( ConfigInfo ) ( !( result instanceof Result.Failure ) ? result : null );
        return configInfo;
    }

    /**
     * Builds the SoundPackInfo on the first request for a path and caches it. Later calls return
     * the same object, with packData filled once, until LruCache evicts it.
     */
    public final SoundPackInfo getPackInfo( String path )
    {
        Intrinsics.checkNotNullParameter( path, "path" );
        SoundPackInfo cachedInfo = this.packCache.get( path );
        if ( cachedInfo == null )
        {
            // The folder name is the third "/"-separated segment with underscores turned into
            // spaces: "sounds/third/My_Pack" gives "My Pack". A path with fewer than three
            // segments throws IndexOutOfBoundsException.
            String folderName = StringsKt.replace( ( String ) StringsKt.split( path, new String[]{"/"}, false, 0 ).get( 2 ), "_", " ", false );
            String separator = File.separator;
            ConfigInfo configInfo = this.loadPackInfo( new StringBuilder( path ).append( separator ).append( "info.json" ).toString() );
            String name;
            // name and displayName each fall back to the folder name independently, whenever the
            // config or that field is null.
            if ( configInfo == null || ( name = configInfo.getName() ) == null )
            {
                name = folderName;
            }
            String displayName;
            if ( configInfo == null || ( displayName = configInfo.getDisPlayName() ) == null )
            {
                displayName = folderName;
            }
            cachedInfo = new SoundPackInfo( name, displayName, path, configInfo, 8 );
            Boolean support33cols = null;
            if ( configInfo != null )
            {
                support33cols = configInfo.getSupport33cols();
            }
            String glyphPath;
            // A 26-column device always reads from path/26cols. Otherwise path/33cols is used only
            // when the config sets support33cols true on a 33-column device. Every other case,
            // including support33cols false or absent, reads from the pack root.
            if ( ComposerUtils.is26ColsDevice() )
            {
                glyphPath = path + separator + "26cols";
            }
            else if ( support33cols != null )
            {
                Boolean supported = null;
                if ( support33cols.booleanValue() && ComposerUtils.is33ColsDevice() )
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
            // Glyphs load before the entry is cached. loadGlyphs logs an IOException itself, so
            // the entry is still cached with whatever rows were read.
            this.loadGlyphs( glyphPath, cachedInfo.packData );
            this.packCache.put( path, cachedInfo );
        }
        return cachedInfo;
    }
}
