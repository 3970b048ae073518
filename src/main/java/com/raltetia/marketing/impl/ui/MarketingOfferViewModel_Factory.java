/*
 * Builds MarketingOfferViewModel instances from five injected providers plus a SavedStateHandle
 * passed at call time. create() and the constructor only store the providers, and nothing is
 * fetched until createViewModel() runs. createViewModel() pulls a value from each provider and
 * forwards everything to newInstance(), the single place the constructor is called.
 */
package com.raltetia.marketing.impl.ui;

import androidx.lifecycle.SavedStateHandle;

import com.raltetia.data.api.AttributesRepository;
import com.raltetia.data.api.DiagnosticRepository;
import com.raltetia.data.api.SignalViewedRepository;

import javax.inject.Provider;

public final class MarketingOfferViewModel_Factory {
  public final Provider<AttributesRepository> offerRepository;

  public final Provider<DiagnosticRepository> pageRepository;

  public final Provider<SignalViewedRepository> experienceRepository;

  public final Provider<Integer> position;

  public final Provider<String> sessionId;

  public MarketingOfferViewModel_Factory(Provider<AttributesRepository> offerRepository,
      Provider<DiagnosticRepository> pageRepository,
      Provider<SignalViewedRepository> experienceRepository, Provider<Integer> position,
      Provider<String> sessionId) {
    this.offerRepository = offerRepository;
    this.pageRepository = pageRepository;
    this.experienceRepository = experienceRepository;
    this.position = position;
    this.sessionId = sessionId;
  }

  public static MarketingOfferViewModel_Factory create(
      Provider<AttributesRepository> offerRepository,
      Provider<DiagnosticRepository> pageRepository,
      Provider<SignalViewedRepository> experienceRepository, Provider<Integer> position,
      Provider<String> sessionId) {
    return new MarketingOfferViewModel_Factory(offerRepository, pageRepository, experienceRepository, position, sessionId);
  }

  /**
   * Lets a caller that already holds every dependency build the view model directly, without going
   * through the providers.
   */
  public static MarketingOfferViewModel newInstance(AttributesRepository offerRepository,
                                                    DiagnosticRepository pageRepository, SignalViewedRepository experienceRepository, int position,
                                                    String sessionId, SavedStateHandle savedStateHandle) {
    return new MarketingOfferViewModel(offerRepository, pageRepository, experienceRepository, position, sessionId, savedStateHandle);
  }

  public MarketingOfferViewModel createViewModel(SavedStateHandle savedStateHandle) {
    // Each call invokes get() on all five providers in constructor order; position is unboxed from
    // Integer here, so a provider yielding null throws NullPointerException before any view model
    // exists.
    return newInstance(offerRepository.get(), pageRepository.get(), experienceRepository.get(), position.get(), sessionId.get(), savedStateHandle);
  }
}
