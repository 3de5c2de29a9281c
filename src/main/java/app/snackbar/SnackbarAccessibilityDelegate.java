/*
 * Exposes a dismiss accessibility action on a snackbar view. The node info advertises
 * ACTION_DISMISS and marks the node dismissable, and performing that action dismisses the held
 * bar.
 */
package app.snackbar;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class SnackbarAccessibilityDelegate extends AccessibilityDelegateCompat
{
    public final BaseTransientBottomBar snackbar;

    public SnackbarAccessibilityDelegate( BaseTransientBottomBar baseTransientBottomBar )
    {
        this.snackbar = baseTransientBottomBar;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo( View view, AccessibilityNodeInfoCompat nodeInfo )
    {
        super.onInitializeAccessibilityNodeInfo( view, nodeInfo );
        // ACTION_DISMISS
        nodeInfo.addAction( AccessibilityNodeInfoCompat.ACTION_DISMISS );
        nodeInfo.setDismissable( true );
    }

    @Override
    public boolean performAccessibilityAction( View view, int actionId, Bundle args )
    {
        // Only the dismiss action is handled here. Any other action id falls through to the
        // default delegate, so standard actions keep their usual behaviour.
        if ( actionId == AccessibilityNodeInfoCompat.ACTION_DISMISS )
        {
            snackbar.dismiss();
            // Returning true tells the accessibility framework the action was consumed.
            return true;
        }
        return super.performAccessibilityAction( view, actionId, args );
    }
}
