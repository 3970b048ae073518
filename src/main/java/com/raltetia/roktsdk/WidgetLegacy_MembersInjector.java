/*
 * Fills the view model and animator fields of an existing WidgetLegacy: injectMembers resolves the
 * RoktWidgetViewModel provider, then the WidgetAnimator provider, and assigns each field directly
 * through a static setter.
 */
package com.raltetia.roktsdk;

import dagger.MembersInjector;

import com.raltetia.roktsdk.internal.util.WidgetAnimator;
import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel;

import javax.inject.Provider;

public final class WidgetLegacy_MembersInjector implements MembersInjector<WidgetLegacy> {
    private final Provider<RoktWidgetViewModel> roktWidgetViewModelProvider;
    private final Provider<WidgetAnimator> widgetAnimatorProvider;

    public WidgetLegacy_MembersInjector(Provider<RoktWidgetViewModel> roktWidgetViewModelProvider, Provider<WidgetAnimator> widgetAnimatorProvider) {
        this.roktWidgetViewModelProvider = roktWidgetViewModelProvider;
        this.widgetAnimatorProvider = widgetAnimatorProvider;
    }

    public static MembersInjector<WidgetLegacy> create(Provider<RoktWidgetViewModel> roktWidgetViewModelProvider, Provider<WidgetAnimator> widgetAnimatorProvider) {
        return new WidgetLegacy_MembersInjector(roktWidgetViewModelProvider, widgetAnimatorProvider);
    }

    @Override
    public void injectMembers(WidgetLegacy widgetLegacy) {
        // The view model is fetched and assigned before the animator; if its provider throws, the
        // animator field is left as it was.
        injectRoktWidgetViewModel(widgetLegacy, this.roktWidgetViewModelProvider.get());
        injectWidgetAnimator(widgetLegacy, this.widgetAnimatorProvider.get());
    }

    /**
     * Overwrites the field on each call, with no null check, and can be used alone without an
     * injector instance.
     */
    public static void injectRoktWidgetViewModel(WidgetLegacy widgetLegacy, RoktWidgetViewModel roktWidgetViewModel) {
        widgetLegacy.roktWidgetViewModel = roktWidgetViewModel;
    }

    public static void injectWidgetAnimator(WidgetLegacy widgetLegacy, WidgetAnimator widgetAnimator) {
        widgetLegacy.widgetAnimator = widgetAnimator;
    }
}
