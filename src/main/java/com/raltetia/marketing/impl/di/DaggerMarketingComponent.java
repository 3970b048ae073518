/*
 * Wires the marketing offer view model for Dagger. The Builder checks its four arguments and
 * builds MarketingComponentImpl, whose constructor stores position and sessionId and then, in
 * initialize, wraps the three repositories and the two values as providers. It feeds those
 * providers into MarketingOfferViewModel_Factory and wraps that factory for view-model lookup.
 * getViewModelFactory then returns a DaggerViewModelFactory whose map holds that single entry for
 * MarketingOfferViewModel.
 */
package com.raltetia.marketing.impl.di;

import com.raltetia.core.di.CoreDependencies;
import com.raltetia.core.di.DaggerViewModelFactory;
import com.raltetia.core.di.ViewModelFactory;
import com.raltetia.data.api.AttributesRepository;
import com.raltetia.data.api.DiagnosticRepository;
import com.raltetia.data.api.RepositoryProvider;
import com.raltetia.data.api.SignalViewedRepository;
import com.raltetia.marketing.impl.ui.MarketingOfferViewModel;
import com.raltetia.marketing.impl.ui.MarketingOfferViewModelFactoryImpl;
import com.raltetia.marketing.impl.ui.MarketingOfferViewModel_Factory;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import javax.inject.Provider;
import java.util.Map;

public final class DaggerMarketingComponent {
    private DaggerMarketingComponent() {
    }

    /**
     * Each call returns a new Builder, the only way in, since the outer class, Builder and
     * MarketingComponentImpl constructors are all private.
     */
    public static MarketingComponent.Factory builder() {
        return new Builder();
    }

    public static final class Builder implements MarketingComponent.Factory {
        private Builder() {
        }

        @Override
        public MarketingComponent create(RepositoryProvider repositoryProvider, CoreDependencies coreDependencies, int position, String sessionId) {
            Preconditions.checkNotNull(repositoryProvider);
            Preconditions.checkNotNull(coreDependencies);
            // position is an int here, boxed to Integer for this call, so this check cannot fail;
            // the other three throw NullPointerException on null.
            Preconditions.checkNotNull(position);
            Preconditions.checkNotNull(sessionId);
            return new MarketingComponentImpl(repositoryProvider, coreDependencies, position, sessionId);
        }
    }

    public static final class MarketingComponentImpl implements MarketingComponent {
        /**
         * Stored boxed because the Builder's int argument is autoboxed when passed to the Integer
         * constructor parameter.
         */
        public final Integer position;

        public final String sessionId;

        public final MarketingComponentImpl marketingComponentImpl = this;

        public Provider<AttributesRepository> layoutRepositoryProvider;

        public Provider<DiagnosticRepository> diagnosticRepositoryProvider;

        public Provider<SignalViewedRepository> signalViewedRepositoryProvider;

        public Provider<Integer> positionProvider;

        public Provider<String> sessionIdProvider;

        public MarketingOfferViewModel_Factory marketingOfferViewModelFactory;

        /**
         * Raw Provider holding the wrapper that createProvider builds around
         * marketingOfferViewModelFactory; it is the value in the view-model map.
         */
        public Provider viewModelFactoryProvider;

        private MarketingComponentImpl(RepositoryProvider repositoryProvider, CoreDependencies coreDependenciesParam, Integer positionParam, String sessionIdParam) {
            this.position = positionParam;
            this.sessionId = sessionIdParam;
            // Providers are set here in the constructor, so every field is ready before
            // getViewModelFactory can be called.
            initialize(repositoryProvider, coreDependenciesParam, positionParam, sessionIdParam);
        }

        /**
         * The map has exactly one entry, MarketingOfferViewModel.class to
         * viewModelFactoryProvider, and Collections.singletonMap makes it immutable.
         */
        public final Map mapOfClassOfAndProviderOfViewModel() {
            return Collections.singletonMap(MarketingOfferViewModel.class, viewModelFactoryProvider);
        }

        /**
         * Builds a new DaggerViewModelFactory and map on each call, but every one shares the same
         * viewModelFactoryProvider.
         */
        public final DaggerViewModelFactory viewModelFactory() {
            return new DaggerViewModelFactory(mapOfClassOfAndProviderOfViewModel());
        }

        public final void initialize(RepositoryProvider repositoryProvider, CoreDependencies coreDependenciesParam, Integer positionParam, String sessionIdParam) {
            // Order matters: the five providers must be assigned before
            // MarketingOfferViewModel_Factory.create receives them, and that factory before
            // createProvider wraps it, or those calls would receive null.
            this.layoutRepositoryProvider = new LayoutRepositoryProvider(repositoryProvider);
            this.diagnosticRepositoryProvider = new DiagnosticRepositoryProvider(repositoryProvider);
            this.signalViewedRepositoryProvider = new SignalViewedRepositoryProvider(repositoryProvider);
            // InstanceFactory wraps the fixed value, so each get returns the same position and, on
            // the next line, the same sessionId.
            this.positionProvider = InstanceFactory.create(positionParam);
            this.sessionIdProvider = InstanceFactory.create(sessionIdParam);
            this.marketingOfferViewModelFactory = MarketingOfferViewModel_Factory.create(layoutRepositoryProvider, diagnosticRepositoryProvider, signalViewedRepositoryProvider, positionProvider, sessionIdProvider);
            this.viewModelFactoryProvider = MarketingOfferViewModelFactoryImpl.createProvider(marketingOfferViewModelFactory);
        }

        @Override
        public ViewModelFactory getViewModelFactory() {
            return viewModelFactory();
        }

        /**
         * Looks the repository up on RepositoryProvider at every get rather than caching it;
         * checkNotNullFromComponent throws NullPointerException if that lookup returns null.
         */
        public static final class LayoutRepositoryProvider implements Provider<AttributesRepository> {
            public final RepositoryProvider repositoryProvider;

            public LayoutRepositoryProvider(RepositoryProvider repositoryProvider) {
                this.repositoryProvider = repositoryProvider;
            }

            @Override
            public AttributesRepository get() {
                return Preconditions.checkNotNullFromComponent(repositoryProvider.getLayoutRepository());
            }
        }

        /**
         * Same pattern as LayoutRepositoryProvider, applied to the diagnostic repository lookup.
         */
        public static final class DiagnosticRepositoryProvider implements Provider<DiagnosticRepository> {
            public final RepositoryProvider repositoryProvider;

            public DiagnosticRepositoryProvider(RepositoryProvider repositoryProvider) {
                this.repositoryProvider = repositoryProvider;
            }

            @Override
            public DiagnosticRepository get() {
                return Preconditions.checkNotNullFromComponent(repositoryProvider.getDiagnosticRepository());
            }
        }

        public static final class SignalViewedRepositoryProvider implements Provider<SignalViewedRepository> {
            public final RepositoryProvider repositoryProvider;

            public SignalViewedRepositoryProvider(RepositoryProvider repositoryProvider) {
                this.repositoryProvider = repositoryProvider;
            }

            @Override
            public SignalViewedRepository get() {
                return Preconditions.checkNotNullFromComponent(repositoryProvider.getRoktSignalViewedRepository());
            }
        }
    }
}
