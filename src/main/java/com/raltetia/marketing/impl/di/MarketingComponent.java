/*
 * Declares the marketing component contract: Factory.create takes repositories, core dependencies,
 * a position and a session id, and the built component exposes only its ViewModelFactory.
 */
package com.raltetia.marketing.impl.di;

import com.raltetia.core.di.CoreDependencies;
import com.raltetia.core.di.ViewModelFactory;
import com.raltetia.data.api.RepositoryProvider;

public interface MarketingComponent {

    interface Factory {
        MarketingComponent create(
                RepositoryProvider repositoryProvider,
                CoreDependencies coreDependencies,
                int position,
                String sessionId
        );
    }

    ViewModelFactory getViewModelFactory();
}
