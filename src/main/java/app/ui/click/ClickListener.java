/*
 * One click handler shared by several screens: type selects the action, and target is the object
 * it acts on, cast to the class that type expects. Types 1 to 9 each have their own branch, and
 * any other value falls to the default branch, which expects a RecordBtnGroupView. A target of the
 * wrong class fails with ClassCastException at the cast.
 */
package app.ui.click;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelKt;
import androidx.navigation.fragment.NavHostFragment;

import app.composer.coroutines.UpdateLaunchCountCoroutineKt;

import kotlinx.coroutines.BuildersKt;

import com.taltato.glyph.composer.ui.fragment.RecordListFragment;
import com.taltato.glyph.composer.ui.fragment.WelcomeFragment;
import com.taltato.glyph.composer.ui.viewmodels.SharedViewModel;
import com.taltato.glyph.composer.ui.widget.PlayPanelView;
import com.taltato.glyph.composer.ui.widget.ProgressControllerView;
import com.taltato.glyph.composer.ui.widget.RecordBtnGroupView;

import binding.ActionButtonHolder;

import dialog.PickerDialog;
import dialog.TextInputFragment;

import kotlin.Unit;

import sheet.BottomSheet;
import sheet.SettingsFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ClickListener
	implements View.OnClickListener
{
	public final int type;
	public final Object target;

	public ClickListener(final int type, final Object target)
	{
		this.type = type;
		this.target = target;
	}

	@Override
	public final void onClick(final View view)
	{
		switch (this.type)
		{
			case 1:
				final TextInputFragment fragment;
				final EditText inputField;
				final Editable data;

				fragment = (TextInputFragment) this.target;
				inputField = fragment.inputField;

				// With no input field nothing happens, not even refresh(); otherwise the text is
				// cleared in place before the fragment refreshes.
				if (inputField != null)
				{
					data = inputField.getText();
					if (data != null)
					{
						data.clear();
					}
					fragment.refresh();
				}
				return;

			case 2:
				((PickerDialog) this.target).pick();
				return;

			// Forwards the click to the holder's action button, which runs that button's own click
			// listeners.
			case 3:
				((ActionButtonHolder) this.target).actionButton.performClick();
				return;

			case 4:
				final BottomSheet bottomSheet;

				bottomSheet = ((BottomSheet) this.target);
				int requestId = BottomSheet.REQUEST_ID;
				// A null target passes the cast, so this check is what rejects it before any field
				// is read.
				Intrinsics.checkNotNullParameter(bottomSheet, "this$0");

				// The dismiss listener is told first, and then the sheet hides itself.
				if (bottomSheet.dismissListener != null)
				{
					bottomSheet.dismissListener.onDismiss(bottomSheet);
				}
				bottomSheet.hide(false, false);
				return;

			case 5:
				((SettingsFragment) this.target).resetState();
				return;

			// Acts on the object returned by requireActivity().
			case 6:
				final RecordListFragment recordListFragment;

				recordListFragment = ((RecordListFragment) this.target);
				int initialIndex = RecordListFragment.Companion.getInitialIndex();
				Intrinsics.checkNotNullParameter(recordListFragment, "this$0");

				// requireActivity throws IllegalStateException if the fragment is not attached to
				// an activity.
				recordListFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
				return;

			case 7:
				final WelcomeFragment welcomeFragment;
				final SharedViewModel viewModel;

				welcomeFragment = (WelcomeFragment) this.target;
				int welcomeIndex = WelcomeFragment.index;
				Intrinsics.checkNotNullParameter(welcomeFragment, "this$0");

				viewModel = welcomeFragment.sharedViewModel$delegate.getValue();
				// The launch count update runs as a coroutine in the view model's scope and is not
				// awaited, so the back stack is popped right away.
				BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> UpdateLaunchCountCoroutineKt.updateLaunchCount(viewModel, completion));

				NavHostFragment.findNavController(welcomeFragment).popBackStack();

				return;

			case 8:
				PlayPanelView panelView = (PlayPanelView) this.target;
				int panelIndex = PlayPanelView.index;
				Intrinsics.checkNotNullParameter(panelView, "this$0");

				// With no listener the click does nothing.
				if (panelView.listener != null)
					panelView.listener.onClose();
				return;

			case 9:
				final ProgressControllerView progressControllerView;

				progressControllerView = ((ProgressControllerView) this.target);
				int progressState = ProgressControllerView.DEFAULT_STATE;
				Intrinsics.checkNotNullParameter(progressControllerView, "this$0");

				final Function0<Unit> progressControllerViewClickListener;
				progressControllerViewClickListener = progressControllerView.onBtnClickListener;

				// The listener is null-checked the same way, and the Unit that the Function0
				// returns is discarded.
				if (progressControllerViewClickListener != null)
				{
					progressControllerViewClickListener.invoke();
				}

				return;

			// Every type value not matched above lands here, and the button listener is invoked
			// with the argument 1.
			default:
				final RecordBtnGroupView recordBtnGroupView;

				recordBtnGroupView = ((RecordBtnGroupView) this.target);
				int groupState = RecordBtnGroupView.DEFAULT_STATE;
				Intrinsics.checkNotNullParameter(recordBtnGroupView, "this$0");

				final Function1 recordBtnGroupViewClickListener;
				recordBtnGroupViewClickListener = recordBtnGroupView.onBtnClickListener;

				if (recordBtnGroupViewClickListener != null)
				{
					recordBtnGroupViewClickListener.invoke(1);
				}
		}
	}
}
