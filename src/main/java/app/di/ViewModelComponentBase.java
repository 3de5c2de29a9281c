package app.di;

import viewmodel.ViewModelComponent;

import hilt.GeneratedComponentManager;

/**
 * Abstract view-model component builder type.
 */
public abstract class ViewModelComponentBase implements ViewModelComponent.Builder, GeneratedComponentManager {
}
