/*
 * Declares the repository graph contract: the repository getters come from RepositoryProvider, and
 * the nested factory builds a graph from core dependencies, partner config, base URL and header.
 */
package com.raltetia.data.impl.repository.di;

import com.raltetia.core.di.CoreDependencies;
import com.raltetia.core.models.PartnerAppConfig;
import com.raltetia.data.api.RepositoryProvider;

public interface RepositoryComponent extends RepositoryProvider {

    interface RepositoryComponentFactory {
        RepositoryComponent create(
                CoreDependencies coreDependencies,
                PartnerAppConfig partnerAppConfig,
                String baseUrl,
                String header
        );
    }
}
