/*
 * Merges styling property objects field by field: for each field a non-null priority value wins,
 * and otherwise the fallback value is used. Each merge returns null when both inputs are null, and
 * otherwise a new object, even if all its fields end up null. mergeElement combines
 * mergeDimension, mergeSpacing, mergeFlexItem and mergeBackground, while mergeFlexContainer merges
 * its nested shadow with mergeShadow. mergeShadow is the only method that throws, and
 * mergeFlexContainer passes its exception on.
 */
package com.raltetia.network.model;

public final class StyleMergeKt {
  /**
   * Returns a new BackgroundStylingProperties that merges the background properties from the
   * priority element into the fallback element.
   *
   * When both are provided, the priority's non-null properties are used; the fallback provides
   * defaults for null properties.
   */
  public static final BackgroundStylingProperties mergeBackground(BackgroundStylingProperties priority, BackgroundStylingProperties fallback) {
    // A null priority object just falls through to the fallback's fields; for example, priority
    // null with fallback (color C, image I) gives a new object holding (C, I), not the fallback
    // instance itself.
    if (priority != null || fallback != null) {
      ThemeColor backgroundColor = null;
      if (priority != null) {
        backgroundColor = priority.getBackgroundColor();
      }
      // Fallback is per field: priority (color null, image P) with fallback (color C, image F)
      // yields (C, P).
      if (backgroundColor == null && fallback != null) {
        backgroundColor = fallback.getBackgroundColor();
      }

      BackgroundImage backgroundImage = null;
      if (priority != null) {
        backgroundImage = priority.getBackgroundImage();
      }
      if (backgroundImage == null && fallback != null) {
        backgroundImage = fallback.getBackgroundImage();
      }
      // Both fields can still be null here when neither side set them, and a new object is
      // returned anyway.
      return new BackgroundStylingProperties(backgroundColor, backgroundImage);
    }
    return null;
  }

  public static final ContainerStylingProperties mergeFlexContainer(ContainerStylingProperties priority, ContainerStylingProperties fallback) {
    // The five plain fields fall back one by one, and the nested shadow is itself merged field by
    // field through mergeShadow rather than taken whole from one side.
    if (priority != null || fallback != null) {
      FlexJustification justifyContent = null;
      if (priority != null) {
        justifyContent = priority.getJustifyContent();
      }
      if (justifyContent == null && fallback != null) {
        justifyContent = fallback.getJustifyContent();
      }

      FlexAlignment alignItems = null;
      if (priority != null) {
        alignItems = priority.getAlignItems();
      }
      if (alignItems == null && fallback != null) {
        alignItems = fallback.getAlignItems();
      }
      // If either side has a shadow but neither gives a color, mergeShadow throws
      // IllegalArgumentException, and so this whole merge fails.
      var shadow = mergeShadow(priority == null ? null : priority.getShadow(), fallback == null ? null : fallback.getShadow());
      Overflow overflow = null;
      if (priority != null) {
        overflow = priority.getOverflow();
      }
      if (overflow == null && fallback != null) {
        overflow = fallback.getOverflow();
      }

      // A priority gap of 0f is non-null, so it beats any fallback gap; only null defers to the
      // fallback.
      Float gap = null;
      if (priority != null) {
        gap = priority.getGap();
      }
      if (gap == null && fallback != null) {
        gap = fallback.getGap();
      }

      Float blur = null;
      if (priority != null) {
        blur = priority.getBlur();
      }
      if (blur == null && fallback != null) {
        blur = fallback.getBlur();
      }
      return new ContainerStylingProperties(justifyContent, alignItems, shadow, overflow, gap, blur);
    }
    return null;
  }

  public static final DimensionStylingProperties mergeDimension(DimensionStylingProperties priority, DimensionStylingProperties fallback) {
    if (priority != null || fallback != null) {
      Float minWidth = null;
      if (priority != null) {
        minWidth = priority.getMinWidth();
      }
      if (minWidth == null && fallback != null) {
        minWidth = fallback.getMinWidth();
      }

      Float maxWidth = null;
      if (priority != null) {
        maxWidth = priority.getMaxWidth();
      }
      if (maxWidth == null && fallback != null) {
        maxWidth = fallback.getMaxWidth();
      }

      // Width and its min and max bounds merge independently, so priority width W with fallback
      // maxWidth 300 gives width W together with maxWidth 300.
      DimensionWidthValue width = null;
      if (priority != null) {
        width = priority.getWidth();
      }
      if (width == null && fallback != null) {
        width = fallback.getWidth();
      }

      Float minHeight = null;
      if (priority != null) {
        minHeight = priority.getMinHeight();
      }
      if (minHeight == null && fallback != null) {
        minHeight = fallback.getMinHeight();
      }

      Float maxHeight = null;
      if (priority != null) {
        maxHeight = priority.getMaxHeight();
      }
      if (maxHeight == null && fallback != null) {
        maxHeight = fallback.getMaxHeight();
      }

      DimensionHeightValue height = null;
      if (priority != null) {
        height = priority.getHeight();
      }
      if (height == null && fallback != null) {
        height = fallback.getHeight();
      }

      // rotateZ follows the same rule: a priority rotation of 0f stops the fallback's rotation
      // from applying.
      Float rotateZ = null;
      if (priority != null) {
        rotateZ = priority.getRotateZ();
      }
      if (rotateZ == null && fallback != null) {
        rotateZ = fallback.getRotateZ();
      }

      return new DimensionStylingProperties(minWidth, maxWidth, width, minHeight, maxHeight, height, rotateZ);
    }
    return null;
  }

  public static final FlexChildStylingProperties mergeFlexItem(FlexChildStylingProperties priority, FlexChildStylingProperties fallback) {
    if (priority != null || fallback != null) {
      Float weight = null;
      if (priority != null) {
        weight = priority.getWeight();
      }
      if (weight == null && fallback != null) {
        weight = fallback.getWeight();
      }

      // order is compared with null, not with zero, so a priority order of 0 overrides a fallback
      // order of 3.
      Integer order = null;
      if (priority != null) {
        order = priority.getOrder();
      }
      if (order == null && fallback != null) {
        order = fallback.getOrder();
      }

      FlexAlignment alignSelf = null;
      if (priority != null) {
        alignSelf = priority.getAlignSelf();
      }
      if (alignSelf == null && fallback != null) {
        alignSelf = fallback.getAlignSelf();
      }
      // The three fields can come from different sides; for example, weight can come from priority
      // while order and alignSelf come from fallback.
      return new FlexChildStylingProperties(weight, order, alignSelf);
    }
    return null;
  }

  /**
   * Returns a new NetworkGeneralProperties that merges generic element properties
   * (dimensions, spacing, flex item, and background) from priority into fallback.
   */
  public static final NetworkGeneralProperties mergeElement(NetworkGeneralProperties priority, NetworkGeneralProperties fallback) {
    // Each section goes through its own helper, so a section missing on both sides stays null
    // while the other sections are still filled; no shadow is involved here, so this merge does
    // not throw.
    if (priority != null || fallback != null) {
      var mergedDimension = mergeDimension(priority == null ? null : priority.getDimension(), fallback == null ? null : fallback.getDimension());
      var mergeedSpacing = mergeSpacing(priority == null ? null : priority.getSpacing(), fallback == null ? null : fallback.getSpacing());
      var mergedFlexChild = mergeFlexItem(priority == null ? null : priority.getFlexChild(), fallback == null ? null : fallback.getFlexChild());
      var mergedBackground = mergeBackground(priority == null ? null : priority.getBackground(), fallback == null ? null : fallback.getBackground());
      return new NetworkGeneralProperties(mergedDimension, mergeedSpacing, mergedFlexChild, mergedBackground);
    }
    return null;
  }

  /**
   * Returns a new Shadow that merges the shadow properties from the priority element into the
   * fallback element. The merged color is required.
   */
  public static final Shadow mergeShadow(Shadow priority, Shadow fallback) {
    if (priority != null || fallback != null) {
      // Offsets and radii merge one at a time: priority (offsetX 2) with fallback (offsetX 5,
      // offsetY 3) gives offsetX 2 and offsetY 3.
      Float offsetX = null;
      if (priority != null) {
        offsetX = priority.getOffsetX();
      }
      if (offsetX == null && fallback != null) {
        offsetX = fallback.getOffsetX();
      }

      Float offsetY = null;
      if (priority != null) {
        offsetY = priority.getOffsetY();
      }
      if (offsetY == null && fallback != null) {
        offsetY = fallback.getOffsetY();
      }

      Float blurRadius = null;
      if (priority != null) {
        blurRadius = priority.getBlurRadius();
      }
      if (blurRadius == null && fallback != null) {
        blurRadius = fallback.getBlurRadius();
      }

      Float spreadRadius = null;
      if (priority != null) {
        spreadRadius = priority.getSpreadRadius();
      }
      if (spreadRadius == null && fallback != null) {
        spreadRadius = fallback.getSpreadRadius();
      }

      ThemeColor color = null;
      if (priority != null) {
        color = priority.getColor();
      }
      if (color == null && fallback != null) {
        color = fallback.getColor();
      }
      // The color check runs after the merge, so a shadow passes when only the fallback has a
      // color; with no color on either side it throws even if every other field is set.
      if (color == null) {
        throw new IllegalArgumentException("Required value was null.");
      }
      // The merged offsets and radii may be null, and only the color is guaranteed non-null in the
      // returned shadow.
      return new Shadow(offsetX, offsetY, blurRadius, spreadRadius, color);
    }
    return null;
  }

  public static final SpacingStylingProperties mergeSpacing(SpacingStylingProperties priority, SpacingStylingProperties fallback) {
    if (priority != null || fallback != null) {
      // Padding, margin and offset are whole strings: any non-null priority string replaces the
      // fallback string entirely, and the two are never combined per side.
      String padding = null;
      if (priority != null) {
        padding = priority.getPadding();
      }
      if (padding == null && fallback != null) {
        padding = fallback.getPadding();
      }

      String margin = null;
      if (priority != null) {
        margin = priority.getMargin();
      }
      if (margin == null && fallback != null) {
        margin = fallback.getMargin();
      }

      String offset = null;
      if (priority != null) {
        offset = priority.getOffset();
      }
      if (offset == null && fallback != null) {
        offset = fallback.getOffset();
      }
      // A new object is returned even when all three strings are null, as long as either input
      // object exists.
      return new SpacingStylingProperties(padding, margin, offset);
    }
    return null;
  }
}
