package app.di;

import app.composer.coroutines.ViewComponent;
import app.composer.coroutines.ViewComponentBuilderProvider;
import app.composer.coroutines.ViewWithFragmentComponent;

import viewmodel.HiltViewModelFactory;

import hilt.GeneratedComponentManager;

/**
 * Abstract view component type that also exposes the fragment view-model entry point.
 */
public abstract class ViewComponentBase implements ViewComponent, ViewWithFragmentComponent, ViewComponentBuilderProvider, HiltViewModelFactory.FragmentEntryPoint, GeneratedComponentManager {
}
