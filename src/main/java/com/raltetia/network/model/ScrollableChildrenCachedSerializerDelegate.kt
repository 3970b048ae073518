package com.raltetia.network.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer covering every ScrollableChildren subtype.
@OptIn(InternalSerializationApi::class)
val scrollableChildrenCachedSerializerDelegate = {
    SealedClassSerializer<ScrollableChildren>(
        "com.raltetia.network.model.ScrollableChildren",
        ScrollableChildren::class,
        arrayOf(ScrollableChildren.AccessibilityGrouped::class, ScrollableChildren.BasicText::class,
                ScrollableChildren.CarouselDistribution::class, ScrollableChildren.CloseButton::class,
                ScrollableChildren.Column::class, ScrollableChildren.CreativeResponse::class,
                ScrollableChildren.DataIcon::class, ScrollableChildren.DataImage::class,
                ScrollableChildren.GroupedDistribution::class, ScrollableChildren.OneByOneDistribution::class,
                ScrollableChildren.ProgressControl::class, ScrollableChildren.ProgressIndicator::class,
                ScrollableChildren.RichText::class, ScrollableChildren.Row::class,
                ScrollableChildren.StaticIcon::class, ScrollableChildren.StaticImage::class,
                ScrollableChildren.StaticLink::class, ScrollableChildren.ToggleButtonStateTrigger::class,
                ScrollableChildren.When::class, ScrollableChildren.ZStack::class),
        arrayOf(ScrollableChildren.AccessibilityGrouped.serializer(),
                ScrollableChildren.BasicText.serializer(),
                ScrollableChildren.CarouselDistribution.serializer(),
                ScrollableChildren.CloseButton.serializer(),
                ScrollableChildren.Column.serializer(),
                ScrollableChildren.CreativeResponse.serializer(),
                ScrollableChildren.DataIcon.serializer(),
                ScrollableChildren.DataImage.serializer(),
                ScrollableChildren.GroupedDistribution.serializer(),
                ScrollableChildren.OneByOneDistribution.serializer(),
                ScrollableChildren.ProgressControl.serializer(),
                ScrollableChildren.ProgressIndicator.serializer(),
                ScrollableChildren.RichText.serializer(),
                ScrollableChildren.Row.serializer(),
                ScrollableChildren.StaticIcon.serializer(),
                ScrollableChildren.StaticImage.serializer(),
                ScrollableChildren.StaticLink.serializer(),
                ScrollableChildren.ToggleButtonStateTrigger.serializer(),
                ScrollableChildren.When.serializer(),
                ScrollableChildren.ZStack.serializer())
    )
}
