package com.raltetia.roktsdk;

import injectors.FieldInjector;

import com.raltetia.roktsdk.internal.util.WidgetAnimator;
import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel;

import providers.ServiceProvider;

/**
 * Sets the view model and animator fields on a WidgetLegacy that already exists. Construction
 * happens elsewhere.
 */
public final class WidgetLegacy_MembersInjector implements FieldInjector<WidgetLegacy> {
    private final ServiceProvider<RoktWidgetViewModel> roktWidgetViewModelProvider;
    private final ServiceProvider<WidgetAnimator> widgetAnimatorProvider;

    public WidgetLegacy_MembersInjector(ServiceProvider<RoktWidgetViewModel> serviceProvider, ServiceProvider<WidgetAnimator> serviceProvider2) {
        this.roktWidgetViewModelProvider = serviceProvider;
        this.widgetAnimatorProvider = serviceProvider2;
    }

    public static FieldInjector<WidgetLegacy> create(ServiceProvider<RoktWidgetViewModel> serviceProvider, ServiceProvider<WidgetAnimator> serviceProvider2) {
        return new WidgetLegacy_MembersInjector(serviceProvider, serviceProvider2);
    }

    @Override
    public void injectMembers(WidgetLegacy widgetLegacy) {
        injectRoktWidgetViewModel(widgetLegacy, this.roktWidgetViewModelProvider.get());
        injectWidgetAnimator(widgetLegacy, this.widgetAnimatorProvider.get());
    }

    public static void injectRoktWidgetViewModel(WidgetLegacy widgetLegacy, RoktWidgetViewModel roktWidgetViewModel) {
        widgetLegacy.roktWidgetViewModel = roktWidgetViewModel;
    }

    public static void injectWidgetAnimator(WidgetLegacy widgetLegacy, WidgetAnimator widgetAnimator) {
        widgetLegacy.widgetAnimator = widgetAnimator;
    }
}
