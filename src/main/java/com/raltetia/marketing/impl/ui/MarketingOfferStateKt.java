/*
 * Keeps one MarketingOfferWindowState alive across recompositions and returns it to the caller,
 * wrapping the work in composition trace events when tracing is on.
 */
package com.raltetia.marketing.impl.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.k_2;

public final class MarketingOfferStateKt {
  public static final MarketingOfferWindowState rememberMarketingOfferState(long size, int index, Composer composer, int changedFlags) {
    composer.A(-1144857661);
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(-1144857661, changedFlags, -1, "com.raltetia.marketing.impl.ui.rememberMarketingOfferState (MarketingOfferState.kt:8)");
    }

    // The state is remembered and only recreated when the size key changes
    boolean changed = composer.T(k_2.c(size));
    Object rememberedValue = composer.B();
    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
      // Only size feeds the `changed` check, so index is read only when the state is built; a
      // later call with the same size and a new index returns the old state.
      rememberedValue = new MarketingOfferWindowState(size, index, null);
      composer.r(rememberedValue);
    }
    MarketingOfferWindowState state = (MarketingOfferWindowState) rememberedValue;

    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
    composer.S();
    return state;
  }
}
