/*
 * Holds state shared by the fragments of one activity: a file chosen for playback, and a boolean
 * flow from settings that is taken once, at construction.
 */
package com.taltato.glyph.composer.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.Flow;

import glyph.GlyphFile;

import app.sound.SettingsDataSource;

public final class SharedViewModel extends ViewModel {
    public GlyphFile fileToPlay;

    public final SettingsDataSource settingsDataSource;

    public final Flow<Boolean> launchCountFlow;

    public SharedViewModel(SettingsDataSource settingsDataSource) {
        this.settingsDataSource = settingsDataSource;
        this.launchCountFlow = settingsDataSource.getLaunchCountFlow();
    }
}
