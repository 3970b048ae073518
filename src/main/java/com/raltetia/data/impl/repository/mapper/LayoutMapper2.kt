/*
 * Converts network styling DTOs into layout models, either as lists of per-position blocks or as a
 * single element style. buildContainerModel handles blocks with five interaction states (default,
 * pressed, hovered, focussed, disabled), while buildFlexModel handles blocks holding one value
 * each. Both builders follow the same path: they read the i-th entry of every input list for a
 * block count taken from id, and split the container styling into one list per property. Each list
 * then goes through its own mapper, and the results are zipped by index into container properties.
 * The models are finished with the mapped element styles, the breakpoint overrides from
 * toBreakPointMap and the children sorted by order. buildElementModel maps one element's styling
 * directly, with no lists.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.layout.BreakPointModel
import com.raltetia.core.model.layout.ContainerOverflowModel
import com.raltetia.network.model.BackgroundStylingProperties
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.BorderStylingProperties
import com.raltetia.network.model.ChildDto
import com.raltetia.network.model.ContainerStylingProperties
import com.raltetia.network.model.DimensionStylingProperties
import com.raltetia.network.model.FlexAlignment
import com.raltetia.network.model.FlexChildStylingProperties
import com.raltetia.network.model.FlexJustification
import com.raltetia.network.model.NetworkGeneralProperties
import com.raltetia.network.model.Overflow
import com.raltetia.network.model.Shadow
import com.raltetia.network.model.SpacingStylingProperties
import com.raltetia.network.model.TextStylingProperties
import layout.model.BasicStateBlock
import layout.model.ContainerProperties
import layout.model.ContainerPropertiesModel
import layout.model.ContainerPropertiesStateless
import layout.model.ElementStyle
import layout.model.LayoutContainerModel
import layout.model.LayoutModel
import layout.model.ListContainerModel
import layout.model.StatelessStylingBlock

/**
 * Keeps only the entries whose keys name a known breakpoint and keys them by that breakpoint.
 */
fun toBreakPointMap(map: Map<String, Any?>?): Map<BreakPointModel, Int> = map
    ?.filterKeys { BreakPointModel.fromString(it) != null }
    ?.mapKeys { (key, _) -> BreakPointModel.fromString(key)!! }
    ?.mapValues { (_, value) -> (value as Number).toInt() }
    ?.toMap()
    .orEmpty()

/**
 * Maps state blocks of float values. The last non-null value of each state is carried
 * forward to the following blocks, and unset states fall back to the default value.
 */
fun mapSpacings(properties: List<BasicStateStylingBlock<Float?>>): List<BasicStateBlock<Float>?> {
    // These five variables hold the last non-null value seen for each state and live across the
    // whole map call, so a later block inherits any state it leaves unset.
    var default: Float? = null
    var pressed: Float? = null
    var hovered: Float? = null
    var focussed: Float? = null
    var disabled: Float? = null
    // Produces exactly one entry per input block, in input order, so the result can be indexed
    // alongside the other per-block lists.
    return properties.map {
        it.defaultState?.let { default = it }
        it.pressed?.let { pressed = it }
        it.hovered?.let { hovered = it }
        it.focussed?.let { focussed = it }
        it.disabled?.let { disabled = it }
        // A block maps to null until some block has supplied a default, even if its other states
        // are set; those states are still remembered. Example: blocks [pressed=2] then [default=4]
        // give [null, {4, pressed 2, others 4}].
        default?.let { default ->
            BasicStateBlock(
                defaultState = default,
                pressed = pressed ?: default,
                hovered = hovered ?: default,
                focussed = focussed ?: default,
                disabled = disabled ?: default,
            )
        }
    }
}

/**
 * Maps a list of ChildDto float values to StatelessStylingBlocks,
 * carrying the last non-null value forward to the following entries.
 */
fun mapFloatValues(
    properties: List<ChildDto<Float?>>
): List<StatelessStylingBlock<Float>?> {
    // Holds the last non-null value across iterations, so [2, null, 5] maps to [2, 2, 5] and
    // [null, 3] maps to [null, 3].
    var defaultState: Float? = null
    return properties.map {
        it.value?.let { defaultState = it }
        defaultState?.let { StatelessStylingBlock(it) }
    }
}

/**
 * Assembles a list container from parallel per-state input lists, where index i of every list
 * describes block i. Missing lists or missing indices become null states instead of failing.
 */
fun buildContainerModel(
    overrides: Map<String, Any?>? = null,
    children: List<LayoutModel> = emptyList(),
    id: Int?,
    containers: List<BasicStateStylingBlock<ContainerStylingProperties?>?>?,
    backgrounds: List<BasicStateStylingBlock<BackgroundStylingProperties?>?>?,
    borders: List<BasicStateStylingBlock<BorderStylingProperties?>?>? = null,
    dimensions: List<BasicStateStylingBlock<DimensionStylingProperties?>?>? = null,
    flexChildren: List<BasicStateStylingBlock<FlexChildStylingProperties?>?>? = null,
    spacings: List<BasicStateStylingBlock<SpacingStylingProperties?>?>? = null,
    dimension: DimensionStylingProperties? = null,
    useDefaultTopCornerRadius: Boolean = false,
    isScrollable: Boolean = false
): ListContainerModel {
    val justifications = ArrayList<BasicStateStylingBlock<FlexJustification?>>()
    val alignments = ArrayList<BasicStateStylingBlock<FlexAlignment?>>()
    val borderStates = ArrayList<BasicStateStylingBlock<BorderStylingProperties?>>()
    val overflows = ArrayList<BasicStateStylingBlock<Overflow?>>()
    val shadows = ArrayList<BasicStateStylingBlock<Shadow?>>()
    val gaps = ArrayList<BasicStateStylingBlock<Float?>>()
    val blurs = ArrayList<BasicStateStylingBlock<Float?>>()
    val elementStyles = ArrayList<BasicStateStylingBlock<NetworkGeneralProperties>>()
    // id is used as the block count: id=3 gives blocks 0..2, while null, zero or negative gives
    // one block. Input entries beyond this count are ignored.
    val size = if (id != null && id > 0) id else 1

    // Each pass appends exactly one entry to each of the eight lists, so they all end with size
    // entries and share indices.
    for (i in 0 until size) {
        // The default justification falls back to FlexStart when absent, but the other states stay
        // null and are left to the mapper to resolve.
        justifications.add(
            BasicStateStylingBlock(
                defaultState = containers?.getOrNull(i)?.defaultState?.justifyContent ?: FlexJustification.FlexStart,
                pressed = containers?.getOrNull(i)?.pressed?.justifyContent,
                hovered = containers?.getOrNull(i)?.hovered?.justifyContent,
                focussed = containers?.getOrNull(i)?.focussed?.justifyContent,
                disabled = containers?.getOrNull(i)?.disabled?.justifyContent
            )
        )

        // Alignment gets the same treatment as justification, with FlexStart as the default
        // fallback and nullable other states.
        alignments.add(
            BasicStateStylingBlock(
                defaultState = containers?.getOrNull(i)?.defaultState?.alignItems ?: FlexAlignment.FlexStart,
                pressed = containers?.getOrNull(i)?.pressed?.alignItems,
                hovered = containers?.getOrNull(i)?.hovered?.alignItems,
                focussed = containers?.getOrNull(i)?.focussed?.alignItems,
                disabled = containers?.getOrNull(i)?.disabled?.alignItems
            )
        )

        // Border states are copied as they are, including a null default, and the later mapping
        // decides their final form.
        borderStates.add(
            BasicStateStylingBlock(
                defaultState = borders?.getOrNull(i)?.defaultState,
                pressed = borders?.getOrNull(i)?.pressed,
                hovered = borders?.getOrNull(i)?.hovered,
                focussed = borders?.getOrNull(i)?.focussed,
                disabled = borders?.getOrNull(i)?.disabled
            )
        )

        // Overflow, shadow, gap and blur get no default fallback here; a block may carry a null
        // default state for any of them.
        overflows.add(
            BasicStateStylingBlock(
                defaultState = containers?.getOrNull(i)?.defaultState?.overflow,
                pressed = containers?.getOrNull(i)?.pressed?.overflow,
                hovered = containers?.getOrNull(i)?.hovered?.overflow,
                focussed = containers?.getOrNull(i)?.focussed?.overflow,
                disabled = containers?.getOrNull(i)?.disabled?.overflow
            )
        )

        // Shadows are taken from the same container entry as overflow and are mapped separately by
        // toPropertySets.
        shadows.add(
            BasicStateStylingBlock(
                defaultState = containers?.getOrNull(i)?.defaultState?.shadow,
                pressed = containers?.getOrNull(i)?.pressed?.shadow,
                hovered = containers?.getOrNull(i)?.hovered?.shadow,
                focussed = containers?.getOrNull(i)?.focussed?.shadow,
                disabled = containers?.getOrNull(i)?.disabled?.shadow
            )
        )
        // Gaps stay nullable here; mapSpacings below fills unset states from the default and from
        // earlier blocks.
        gaps.add(
            BasicStateStylingBlock(
                defaultState = containers?.getOrNull(i)?.defaultState?.gap,
                pressed = containers?.getOrNull(i)?.pressed?.gap,
                hovered = containers?.getOrNull(i)?.hovered?.gap,
                focussed = containers?.getOrNull(i)?.focussed?.gap,
                disabled = containers?.getOrNull(i)?.disabled?.gap
            )
        )
        // Blurs follow the same path as gaps and are resolved by mapSpacings.
        blurs.add(
            BasicStateStylingBlock(
                defaultState = containers?.getOrNull(i)?.defaultState?.blur,
                pressed = containers?.getOrNull(i)?.pressed?.blur,
                hovered = containers?.getOrNull(i)?.hovered?.blur,
                focussed = containers?.getOrNull(i)?.focussed?.blur,
                disabled = containers?.getOrNull(i)?.disabled?.blur
            )
        )
        // Each state groups dimension, spacing, flex-child and background for that state. The
        // non-default states always take their dimension from dimensions, never from the explicit
        // dimension.
        elementStyles.add(
            BasicStateStylingBlock(
                // The explicit dimension only replaces the default state of the first block
                defaultState = NetworkGeneralProperties(
                    dimension = dimension.takeIf { i == 0 }
                        ?: dimensions?.getOrNull(i)?.defaultState,
                    spacing = spacings?.getOrNull(i)?.defaultState,
                    flexChild = flexChildren?.getOrNull(i)?.defaultState,
                    background = backgrounds?.getOrNull(i)?.defaultState
                ),
                pressed = NetworkGeneralProperties(
                    dimension = dimensions?.getOrNull(i)?.pressed,
                    spacing = spacings?.getOrNull(i)?.pressed,
                    flexChild = flexChildren?.getOrNull(i)?.pressed,
                    background = backgrounds?.getOrNull(i)?.pressed
                ),
                hovered = NetworkGeneralProperties(
                    dimension = dimensions?.getOrNull(i)?.hovered,
                    spacing = spacings?.getOrNull(i)?.hovered,
                    flexChild = flexChildren?.getOrNull(i)?.hovered,
                    background = backgrounds?.getOrNull(i)?.hovered
                ),
                focussed = NetworkGeneralProperties(
                    dimension = dimensions?.getOrNull(i)?.focussed,
                    spacing = spacings?.getOrNull(i)?.focussed,
                    flexChild = flexChildren?.getOrNull(i)?.focussed,
                    background = backgrounds?.getOrNull(i)?.focussed
                ),
                disabled = NetworkGeneralProperties(
                    dimension = dimensions?.getOrNull(i)?.disabled,
                    spacing = spacings?.getOrNull(i)?.disabled,
                    flexChild = flexChildren?.getOrNull(i)?.disabled,
                    background = backgrounds?.getOrNull(i)?.disabled
                )
            )
        )
    }

    // These results are read below with plain indexing ([i]), so each must hold at least size
    // entries or the assembly loop throws.
    val justificationList = toJustificationList(justifications)
    val alignmentList = toAlignmentList(alignments)
    val mappedBorder = toBorderList(borderStates, useDefaultTopCornerRadius)

    val mappedShadow = toPropertySets(shadows)
    // When scrollable, every block gets Scroll as its default overflow, and the overflow values
    // from containers are not consulted.
    val mappedOverflow: List<BasicStateBlock<ContainerOverflowModel>?> = when (isScrollable) {
        true -> List(size) {
            BasicStateBlock(defaultState = ContainerOverflowModel.Scroll)
        }

        else -> OverflowMapper.resolveOverflowProperties(overflows)
    }
    // A block with no default gap of its own reuses the previous block's gap. Blocks before the
    // first default gap get null.
    val mappedGaps = mapSpacings(gaps)
    val mappedBlurs = mapSpacings(blurs)

    // One ContainerPropertiesModel is built per block. The results read with getOrNull leave a
    // field null when their list is shorter than the block count.
    val contanerProperties = ArrayList<ContainerPropertiesModel>()
    elementStyles.indices.forEach { i ->
        contanerProperties.add(
            ContainerPropertiesModel(
                alignments = alignmentList[i],
                arrangements = justificationList[i],
                borderPropertiesModels = mappedBorder.getOrNull(i),
                shadows = mappedShadow.getOrNull(i),
                overflow = mappedOverflow.getOrNull(i),
                gaps = mappedGaps.getOrNull(i),
                blurs = mappedBlurs.getOrNull(i)
            )
        )
    }

    // The element styles are mapped in block order, so the entries in properties line up with
    // those in containerProperties.
    val sets = mapStyles(elementStyles)
    // sortedBy is stable, so children with equal order keep their input order.
    return ListContainerModel(
        properties = sets,
        breakpoints = toBreakPointMap(overrides),
        containerProperties = contanerProperties,
        children = children.sortedBy { it.order }
    )
}

/**
 * Stateless counterpart of buildContainerModel: each input entry carries one value instead of five
 * states. It has no FlexStart fallback and no scrollable option, and id is required.
 */
fun buildFlexModel(
    overrides: Map<String, Any?>? = null,
    children: List<LayoutModel> = emptyList(),
    id: Int,
    containers: List<ChildDto<ContainerStylingProperties?>?>?,
    backgrounds: List<ChildDto<BackgroundStylingProperties?>?>?,
    borders: List<ChildDto<BorderStylingProperties?>?>? = null,
    dimensions: List<ChildDto<DimensionStylingProperties?>?>? = null,
    flexChildren: List<ChildDto<FlexChildStylingProperties?>?>? = null,
    spacings: List<ChildDto<SpacingStylingProperties?>?>? = null,
    dimension: DimensionStylingProperties? = null,
    useDefaultTopCornerRadius: Boolean = false
): LayoutContainerModel {
    val justifications = ArrayList<ChildDto<FlexJustification?>>()
    val alignments = ArrayList<ChildDto<FlexAlignment?>>()
    val borderStates = ArrayList<ChildDto<BorderStylingProperties?>>()
    val overflows = ArrayList<ChildDto<Overflow?>>()
    val shadows = ArrayList<ChildDto<Shadow?>>()
    val gaps = ArrayList<ChildDto<Float?>>()
    val blurs = ArrayList<ChildDto<Float?>>()
    val elementStyles = ArrayList<ChildDto<NetworkGeneralProperties>>()
    // Uses the same block count rule as buildContainerModel: a positive id gives that many blocks,
    // and anything else gives one.
    val size = if (id > 0) id else 1

    // Reads the i-th value of each list, or null when a list is missing or short. Every list gains
    // one ChildDto per pass, even when its value is null.
    for (i in 0 until size) {
        justifications.add(ChildDto(value = containers?.getOrNull(i)?.value?.justifyContent))
        alignments.add(ChildDto(value = containers?.getOrNull(i)?.value?.alignItems))
        borderStates.add(ChildDto(value = borders?.getOrNull(i)?.value))
        overflows.add(ChildDto(value = containers?.getOrNull(i)?.value?.overflow))
        shadows.add(ChildDto(value = containers?.getOrNull(i)?.value?.shadow))
        gaps.add(ChildDto(value = containers?.getOrNull(i)?.value?.gap))
        blurs.add(ChildDto(value = containers?.getOrNull(i)?.value?.blur))
        // The explicit dimension, when given, replaces only block 0's dimension; later blocks
        // always use dimensions.
        elementStyles.add(
            ChildDto(
                value = NetworkGeneralProperties(
                    dimension = dimension.takeIf { i == 0 }
                        ?: dimensions?.getOrNull(i)?.value,
                    spacing = spacings?.getOrNull(i)?.value,
                    flexChild = flexChildren?.getOrNull(i)?.value,
                    background = backgrounds?.getOrNull(i)?.value
                )
            )
        )

    }

    // Like the state-based path, the justification and alignment results are indexed with [i]
    // below and must cover every block.
    val justificationItems = toJustificationItems(justifications)
    val alignmentItems = toAlignmentItems(alignments)
    val itemBorders = toBorderItems(borderStates, useDefaultTopCornerRadius)
    val itemShadows = toFrames(shadows)
    val itemOverflows = OverflowMapper.mapOverflowItems(overflows)
    // mapFloatValues carries the last non-null gap and blur forward, so an unset value repeats the
    // previous block's value.
    val itemGaps = mapFloatValues(gaps)
    val itemBlurs = mapFloatValues(blurs)
    // Each block gets one ContainerPropertiesStateless, built by the same index-zipping as in
    // buildContainerModel.
    val contanerProperties = ArrayList<ContainerPropertiesStateless>()
    elementStyles.indices.forEach { i ->
        contanerProperties.add(
            ContainerPropertiesStateless(
                alignments = alignmentItems[i],
                arrangements = justificationItems[i],
                borderPropertiesModels = itemBorders.getOrNull(i),
                shadows = itemShadows.getOrNull(i),
                overflow = itemOverflows.getOrNull(i),
                gaps = itemGaps.getOrNull(i),
                blurs = itemBlurs.getOrNull(i)
            )
        )
    }

    val sets = mapStyleWrappers(elementStyles)
    // Children are sorted stably by order before being stored.
    return LayoutContainerModel(
        styles = sets,
        breakpoints = toBreakPointMap(overrides),
        containerProperties = contanerProperties,
        children = children.sortedBy { it.order }
    )
}

/**
 * Maps one element's styling without blocks or states, so every field is taken directly from its
 * single property object.
 */
fun buildElementModel(
    containerStyling: ContainerStylingProperties? = null,
    backgroundStyling: BackgroundStylingProperties?,
    borderStyling: BorderStylingProperties? = null,
    dimensionStyling: DimensionStylingProperties?,
    flexChildStyling: FlexChildStylingProperties?,
    spacingStyling: SpacingStylingProperties?,
    textStyling: TextStylingProperties? = null,
): ElementStyle {
    // Styling is null only when all four inputs are null. If any one is present, mapStyle receives
    // all four, including the null ones.
    val styling = when {
        dimensionStyling == null &&
            spacingStyling == null &&
            flexChildStyling == null &&
            backgroundStyling == null -> null

        else -> mapStyle(dimensionStyling, spacingStyling, flexChildStyling, backgroundStyling)
    }
    // Each field is null when its source is null. The border mapping is passed true, where the
    // list builders pass useDefaultTopCornerRadius instead.
    val containerProperties = ContainerProperties(
        alignment = containerStyling?.alignItems?.let { toAlignment(it) },
        arrangement = containerStyling?.justifyContent?.let { toJustification(it) },
        borderPropertiesModel = borderStyling?.toBorder(true),
        shadow = containerStyling?.shadow?.toRect(),
        overflow = containerStyling?.overflow?.let { with(OverflowMapper) { it.toOverflowModel() } },
        gap = containerStyling?.gap,
        blur = containerStyling?.blur,
    )
    // The call compiles on a nullable receiver, so it runs and its result is stored even when
    // textStyling is null.
    val textOverrides = textStyling.toTextStyle()
    return ElementStyle(styling, containerProperties, textOverrides)
}
