/*
 * Builds the welcome screen. It inflates the layout into a binding, then wires the start button,
 * picks an illustration by the device's glyph count and picks a title style by language. initView
 * reads getBinding, so the binding made by createBinding must already exist when initView runs.
 */
package com.taltato.glyph.composer.ui.fragment;

import androidx.viewbinding.ViewBindings;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.viewbinding.ViewBinding;

import fragments.BaseFragment;

import com.taltato.glyph.composer.R;
import com.taltato.glyph.composer.ui.viewmodels.SharedViewModel;

import databinding.WelcomeFragmentBinding;

import device.DeviceType;

import java.util.Locale;

import app.ui.click.ClickListener;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import text.TextStyleLanguages;

public final class WelcomeFragment extends BaseFragment {
    public static final int index = 0;

    /**
     * Resolved on first access from the activity's store, extras and factory, so every fragment of
     * the same activity gets the same SharedViewModel instance.
     */
    public final Lazy<SharedViewModel> sharedViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SharedViewModel.class), new StoreProvider(this), new OwnerProvider(this), new FactoryProvider(this));

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.welcome_fragment, null, false);
        // id is updated before each lookup, so a failure reports the resource name of the first
        // missing view.
        int id = R.id.btn_start;
        Button startButton = ViewBindings.findChildViewById(view, R.id.btn_start);
        if (startButton != null) {
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(view, R.id.imageView);
            if (imageView != null) {
                id = R.id.title_bottom_guide;
                // The guideline's presence is checked, but the binding keeps no reference to it.
                if ((Guideline) ViewBindings.findChildViewById(view, R.id.title_bottom_guide) != null) {
                    id = R.id.welcome_title;
                    TextView welcomeTitle = ViewBindings.findChildViewById(view, R.id.welcome_title);
                    if (welcomeTitle != null) {
                        return new WelcomeFragmentBinding((ConstraintLayout) view, startButton, imageView, welcomeTitle);
                    }
                }
            }
        }
        // A missing view ends inflation with a NullPointerException naming its resource.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean getShowsTitleBar() {
        return false;
    }

    @Override
    public final void initView(Bundle bundle) {
        ((WelcomeFragmentBinding) getBinding()).btnStart.setOnClickListener(new ClickListener(7, this));
        ((WelcomeFragmentBinding) getBinding()).imageView.setImageResource(DeviceType.hasFiveGlyphs() ? R.drawable.ic_welcome_glyph : DeviceType.hasElevenGlyphs() ? R.drawable.ic_welcome_new_glyph : R.drawable.ic_welcome_new_glyph2);
        TextView welcomeTitle = ((WelcomeFragmentBinding) getBinding()).welcomeTitle;
        String language = Locale.getDefault().getLanguage();
        // The lookup uses only the bare language code, so every regional variant of a listed
        // language gets the dotted style and every other language the plain one.
        welcomeTitle.setTextAppearance(TextStyleLanguages.dottedLanguages.contains(new Locale(language).getLanguage()) ? R.style.ntTextAppearance_withDot : R.style.ntTextAppearance);
    }
}
