/*
 * Fills the two injectable fields of an OverlayActivity, its widget view model and its widget
 * animator, from a pair of providers. The constructor or create only stores the providers.
 * injectMembers then asks each provider for a value and hands it to a static setter that writes
 * the field directly. The setters are static, so they can also set one field with a value already
 * in hand.
 */
package com.raltetia.roktsdk.internal.overlay;

import dagger.MembersInjector;

import com.raltetia.roktsdk.internal.util.WidgetAnimator;
import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel;

import javax.inject.Provider;

public final class OverlayActivity_MembersInjector implements MembersInjector<OverlayActivity> {
    private final Provider<RoktWidgetViewModel> roktWidgetViewModelProvider;

    private final Provider<WidgetAnimator> widgetAnimatorProvider;

    public OverlayActivity_MembersInjector(
            Provider<RoktWidgetViewModel> roktWidgetViewModelProvider,
            Provider<WidgetAnimator> widgetAnimatorProvider) {
        this.roktWidgetViewModelProvider = roktWidgetViewModelProvider;
        this.widgetAnimatorProvider = widgetAnimatorProvider;
    }

    public static MembersInjector<OverlayActivity> create(
            Provider<RoktWidgetViewModel> roktWidgetViewModelProvider,
            Provider<WidgetAnimator> widgetAnimatorProvider) {
        return new OverlayActivity_MembersInjector(roktWidgetViewModelProvider, widgetAnimatorProvider);
    }

    @Override
    public void injectMembers(OverlayActivity instance) {
        // Each call asks both providers again. Whether repeated injections share one view model or
        // animator depends on how those providers are scoped.
        injectRoktWidgetViewModel(instance, roktWidgetViewModelProvider.get());
        injectWidgetAnimator(instance, widgetAnimatorProvider.get());
    }

    public static void injectRoktWidgetViewModel(OverlayActivity instance, RoktWidgetViewModel roktWidgetViewModel) {
        instance.roktWidgetViewModel = roktWidgetViewModel;
    }

    public static void injectWidgetAnimator(OverlayActivity instance, WidgetAnimator widgetAnimator) {
        instance.widgetAnimator = widgetAnimator;
    }
}
