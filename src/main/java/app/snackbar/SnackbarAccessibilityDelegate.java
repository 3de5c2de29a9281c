package app.snackbar;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import app.accessibility.NodeInfoWrapper;
import app.viewcompat.AccessibilityDelegateBase;

public final class SnackbarAccessibilityDelegate extends AccessibilityDelegateBase
{
    public final BaseTransientBottomBar snackbar;

    public SnackbarAccessibilityDelegate( BaseTransientBottomBar baseTransientBottomBar )
    {
        this.snackbar = baseTransientBottomBar;
    }

    @Override
    public void onInitializeNodeInfo( View view, NodeInfoWrapper nodeInfo )
    {
        // Framework defaults are filled in first, and the dismiss action and dismissable flag are
        // added on top of them.
        frameworkDelegate.onInitializeAccessibilityNodeInfo( view, nodeInfo.info );
        // ACTION_DISMISS
        nodeInfo.addAction( 1048576 );
        nodeInfo.info.setDismissable( true );
    }

    @Override
    public boolean performAction( View view, int actionId, Bundle args )
    {
        // Dismiss is handled here and reported as done; every other action goes to the base
        // delegate.
        if ( actionId == 1048576 )
        {
            snackbar.a();
            return true;
        }
        return super.performAction( view, actionId, args );
    }
}
