/*
 * Adds to CoreDependencies a nested factory contract that takes a context and a font map.
 */
package com.raltetia.core.di;

import android.content.Context;

import java.util.Map;

public interface RoktComponent extends CoreDependencies {
    interface RoktComponentFactory {
        RoktComponent create(
                Context context,
                Map fontMap
        );
    }
}
