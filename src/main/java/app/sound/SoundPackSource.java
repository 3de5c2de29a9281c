package app.sound;

import android.content.Context;
import android.util.Log;

import app.cache.MemoryCache;
import app.helpers.CoroutineLauncher;
import app.io.Preconditions;
import app.runtime.Checks;

import glyph.GlyphsData;
import glyph.SoundPackInfo;
import glyph.composer.RecordKey;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class SoundPackSource
{
    public final Context context;
    public final MemoryCache<String, SoundPackInfo> packCache;

    public SoundPackSource( Context context )
    {
        this.context = context;
        this.packCache = new MemoryCache<>( 50 );
    }

    public abstract String[] getPackNames();

    /**
     * A path is available only if it exactly equals one of getPackNames().
     */
    public boolean isPackAvailable( String path )
    {
        Checks.checkNotNullParameter( path, "path" );
        String[] packNames = this.getPackNames();
        boolean valid = false;
        for ( String name : packNames )
        {
            if ( Checks.areEqual( name, path ) )
            {
                valid = true;
                break;
            }
        }
        return valid;
    }

    /**
     * Appends one list per RecordKey in enum order, read from <path>/<fileName>.csv. On the first
     * IOException the remaining keys are skipped and earlier lists stay, so later keys get no
     * entry.
     */
    public final void loadGlyphs( String path, List<List<GlyphsData>> dataList )
    {
        Checks.checkNotNullParameter( path, "path" );
        Checks.checkNotNullParameter( dataList, "dataList" );
        try
        {
            RecordKey[] records = RecordKey.values();
            for ( RecordKey record : records )
            {
                String fileName = record.fileName;
                dataList.add( this.readCsv( path + File.separator + fileName + ".csv" ) );
            }
        }
        catch ( IOException error )
        {
            String message = "loadGlyph error:" + error;
            Checks.checkNotNullParameter( message, "message" );
            Log.i( "GlyphComposer_LocalSoundPackSource", message );
        }
    }

    /**
     * Every line of the asset becomes one GlyphsData. An open or read error reaches the caller
     * after the streams are closed.
     */
    public final ArrayList readCsv( String path ) throws IOException
    {
        ArrayList res = new ArrayList<>();
        InputStream inputStream = this.context.getAssets().open( path );
        try
        {
            InputStreamReader inputStreamReader = new InputStreamReader( inputStream );
            try
            {
                CoroutineLauncher.forEachLine( new BufferedReader( inputStreamReader ), new CsvLineParser( res ) );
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
        return res;
    }
}
