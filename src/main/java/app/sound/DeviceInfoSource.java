/*
 * Tracks the device's locale country and SIM state and decides whether a pack's country and MCC
 * restriction lets it through. The constructor registers itself for configuration changes and a
 * receiver for SIM state broadcasts, then records the current SIM state and first-locale country.
 * Later, a change of locale country, or a SIM change to a new state, fires changeCallback. SIM
 * changes are posted to the main thread. isCountryAllowed compares a pack's country with the
 * recorded one and, failing that, its MCC with the SIM operator codes.
 */
package app.sound;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.glyph.MethodCache;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;

public final class DeviceInfoSource implements ComponentCallbacks
{
    public final TelephonyManager telephonyManager;
    /**
     * Country of the first configured locale, refreshed when the configuration changes.
     */
    public String countryCode;
    /**
     * Optional listener, possibly null, run when the country or SIM state changes.
     */
    public Function0<Unit> changeCallback;
    public final Handler handler;
    /**
     * Last SIM state that passed the receiver's filter, used to drop repeated broadcasts.
     */
    public int simState;

    public DeviceInfoSource( Context context )
    {
        context.registerComponentCallbacks( this );
        context.registerReceiver( new SimStateReceiver(), new IntentFilter( "android.intent.action.SIM_STATE_CHANGED" ) );
        this.telephonyManager = context.getSystemService( TelephonyManager.class );
        Configuration configuration = context.getResources().getConfiguration();
        this.handler = new Handler( Looper.getMainLooper() );
        this.simState = this.telephonyManager.getSimState();
        // The first locale is the primary one. Its country can be an empty string for a
        // language-only locale, and then it never equals a pack's non-empty country.
        this.countryCode = configuration.getLocales().get( 0 ).getCountry();
    }

    /**
     * Looks up android.os.SystemProperties.get(String, String) through MethodCache and calls it
     * with a null receiver, using the operator-numeric key and "," as the default. A non-String
     * result also yields ",", so callers always get a non-null value they can split on commas.
     */
    public static String getOperatorCodes()
    {
        MethodCache.ClassCache lookup = MethodCache.shared;
        MethodCache.Invoker getter = lookup.lookupClass( MethodCache.ClassCache.class.getClassLoader(), "android.os.SystemProperties" )
                .findMethod( "get", String.class, String.class );
        Object[] args = new Object[2];
        args[0] = "gsm.sim.operator.numeric";
        String fallback = ",";
        args[1] = ",";
        String value = null;
        Object result = getter.invoke( null, args );
        if ( result instanceof String )
        {
            value = ( String ) result;
        }
        return value != null ? value : fallback;
    }

    /**
     * Returns true when either code is null or empty, meaning no restriction, or when countryCode
     * equals the recorded locale country. Otherwise it returns true only if some operator code
     * starts with mccCode, case-sensitively. For example, MCC "460" matches operator "46001".
     */
    public final boolean isCountryAllowed( String countryCode, String mccCode )
    {
        boolean allowed = true;
        if ( ( countryCode == null || countryCode.length() == 0 ) || ( mccCode == null || mccCode.length() == 0 ) )
        {
            return allowed;
        }
        else if ( Intrinsics.areEqual( this.countryCode, countryCode ) )
        {
            return allowed;
        }

        // The default "," splits into two empty strings, which never start with a non-empty MCC,
        // so with no operator codes the result is false.
        List operatorCodes = StringsKt.split( getOperatorCodes(), new String[]{","}, false, 0 );

        Iterator iterator = operatorCodes.iterator();
        do
        {
            if ( !iterator.hasNext() )
            {
                return false;
            }

            String operatorCode = ( String ) iterator.next();
            if ( StringsKt.startsWith( operatorCode, mccCode, false ) )
            {
                return true;
            }
        }
        while ( true );
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        Intrinsics.checkNotNullParameter( newConfig, "newConfig" );
        // Only a change of the first locale's country updates the record and fires the callback,
        // invoked directly rather than posted. Other configuration changes are ignored.
        if ( !Intrinsics.areEqual( newConfig.getLocales().get( 0 ).getCountry(), this.countryCode ) )
        {
            this.countryCode = newConfig.getLocales().get( 0 ).getCountry();
            Function0<Unit> callback = this.changeCallback;
            if ( callback != null )
            {
                callback.invoke();
            }
        }
    }

    @Override
    public void onLowMemory()
    {
    }

    public final class SimStateReceiver extends BroadcastReceiver
    {
        public static final int DEFAULT_VALUE = 0;

        @Override
        public void onReceive( Context context, Intent intent )
        {
            Intrinsics.checkNotNullParameter( context, "context" );
            Intrinsics.checkNotNullParameter( intent, "intent" );
            // React only to a ready SIM with a known operator, or to an absent SIM
            if ( ( DeviceInfoSource.this.telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY
                    || Intrinsics.areEqual( DeviceInfoSource.getOperatorCodes(), "," ) )
                    && DeviceInfoSource.this.telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT )
            {
                return;
            }
            // simState starts from the constructor's snapshot, so the first qualifying broadcast
            // fires only if the state differs from it. Repeats of the same state are dropped.
            if ( simState == telephonyManager.getSimState() )
            {
                return;
            }
            simState = telephonyManager.getSimState();
            // Posting to the main-looper handler runs listeners on the UI thread. changeCallback
            // is read when the post runs, so whatever callback is set at that moment is the one
            // invoked.
            handler.post( () -> { if ( changeCallback != null ) changeCallback.invoke(); } );
        }
    }
}
