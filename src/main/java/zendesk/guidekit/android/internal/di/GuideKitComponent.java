package zendesk.guidekit.android.internal.di;

import android.content.Context;

import guidekit.GuideKit;

import guidesettings.GuideKitSettings;

import kotlinx.coroutines.O_2;

/**
 * Dagger component of GuideKit.
 */
public interface GuideKitComponent {
  /**
   * Instance creation of {@link GuideKitComponent}
   */
  interface ComponentFactory {

    /**
     * @param guideKitSettings {@link GuideKitSettings}
     * @param applicationContext {@link Context}
     * @return instance of {@link GuideKitComponent}
     */
    GuideKitComponent create(GuideKitSettings guideKitSettings,
        Context applicationContext, O_2 coroutineScope);
  }

  /**
   * @return {@link GuideKit} instance
   */
  GuideKit getArticleRepository();
}
