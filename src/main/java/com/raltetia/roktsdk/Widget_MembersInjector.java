/*
 * Fills a Widget's view model and animator fields from two Dagger providers. The providers are
 * kept from construction, and each injectMembers call asks both for values and hands them to the
 * static setters, view model first. The setters can also be called on their own with ready-made
 * values.
 */
package com.raltetia.roktsdk;

import com.raltetia.roktsdk.internal.util.WidgetAnimator;
import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Widget_MembersInjector implements MembersInjector<Widget> {

    private final Provider<RoktWidgetViewModel> roktWidgetViewModelProvider;

    private final Provider<WidgetAnimator> widgetAnimatorProvider;

    public Widget_MembersInjector(
            Provider<RoktWidgetViewModel> roktWidgetViewModelProvider1,
            Provider<WidgetAnimator> widgetAnimatorProvider1
    ) {
        this.roktWidgetViewModelProvider = roktWidgetViewModelProvider1;
        this.widgetAnimatorProvider = widgetAnimatorProvider1;
    }

    @Override
    public void injectMembers(Widget widget) {
        // Each call asks the providers again, so whether two widgets share an instance depends on
        // how the providers are bound.
        Widget_MembersInjector.injectRoktWidgetViewModel(widget, roktWidgetViewModelProvider.get());
        Widget_MembersInjector.injectWidgetAnimator(widget, widgetAnimatorProvider.get());
    }

    public static MembersInjector<Widget> create(
            Provider<RoktWidgetViewModel> roktWidgetViewModelProvider,
            Provider<WidgetAnimator> widgetAnimatorProvider
    ) {
        // Does the same as the constructor.
        return new Widget_MembersInjector(roktWidgetViewModelProvider, widgetAnimatorProvider);
    }

    public static void injectRoktWidgetViewModel(
            Widget instance,
            RoktWidgetViewModel roktWidgetViewModel
    ) {
        // Writes the field directly with no null check.
        instance.roktWidgetViewModel = roktWidgetViewModel;
    }

    public static void injectWidgetAnimator(Widget instance, WidgetAnimator widgetAnimator) {
        instance.widgetAnimator = widgetAnimator;
    }
}
