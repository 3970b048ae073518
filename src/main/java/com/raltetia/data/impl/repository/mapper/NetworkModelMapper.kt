/*
 * Converts between network payloads and core domain models in both directions: inbound experience,
 * init and layout responses become placements, plugins, layouts and fonts, while outbound event
 * and diagnostic requests become network request objects. Inbound experience data flows from
 * buildPlacementExperience or buildLayoutExperience down through per-item mappers for placements,
 * slots, offers, creatives and response options. For plugins, the root layout schema and each
 * slot's layout variant are converted separately, and attachLayoutVariants then splices the
 * variant layouts into the first matching parent that findOffer locates. The only shared state is
 * the injected BindValueRepository, which is passed to both layout conversions, mapLayoutSchema
 * and mapLayoutVariant.
 */
package com.raltetia.data.impl.repository.mapper

import diagnostics.DiagnosticRequest
import event.EventRequestModel
import app.events.FontItemModel
import app.events.InitResponseModel
import layout.model.BottomSheetModel
import layout.model.CarouselModel
import layout.model.ColumnModel
import layout.model.GroupedModel
import layout.model.LayoutModel
import layout.model.OneByOneModel
import layout.model.OverlayModel
import layout.model.ParentModel
import layout.model.PlacementExperience
import layout.model.PlacementExperience.PlacementsExperience
import layout.model.PlacementExperience.PluginsExperience
import layout.model.RootModel
import layout.model.RowModel
import layout.model.WhenModel
import layout.model.ZStackModel
import plugin.model.PlacementConfig
import plugin.model.Plugin
import eventrequests.EventAttributeResult
import eventrequests.EventContextResult
import eventrequests.EventRequestResult
import com.raltetia.core.model.diagnostic.SeverityModel
import com.raltetia.core.model.event.EventTypeModel
import com.raltetia.core.model.init.FontItemStyleModel
import com.raltetia.core.model.placement.Action
import com.raltetia.core.model.placement.Creative
import com.raltetia.core.model.placement.CreativeIcon
import com.raltetia.core.model.placement.CreativeImage
import com.raltetia.core.model.placement.CreativeLayout
import com.raltetia.core.model.placement.CreativeLink
import com.raltetia.core.model.placement.LayoutVariantModel
import com.raltetia.core.model.placement.Offer
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.core.model.placement.Placement
import com.raltetia.core.model.placement.PlacementContext
import com.raltetia.core.model.placement.PlacementLayoutCode
import com.raltetia.core.model.placement.ResponseOption
import com.raltetia.core.model.placement.SignalType
import com.raltetia.core.model.placement.Slot
import com.raltetia.core.model.placement.SlotLayout
import com.raltetia.data.api.BindValueRepository
import com.raltetia.network.api.InitResponse
import com.raltetia.network.api.NetworkFontItem
import com.raltetia.network.api.NetworkFontItemStyle
import com.raltetia.network.model.NetworkAction
import com.raltetia.network.model.NetworkPlacementLayoutCode
import com.raltetia.network.model.NetworkSignalType
import com.raltetia.network.model.NetworkSlot
import com.raltetia.network.model.ResponseOptionModel
import com.raltetia.network.model.SlotLayoutModel
import com.raltetia.network.model.LayoutSchemaModel
import com.raltetia.network.model.RootSchemaModel
import com.raltetia.network.model.LayoutSettings
import com.raltetia.network.model.Creative2
import com.raltetia.network.model.CreativeIconModel
import com.raltetia.network.model.NetworkCreativeImage
import com.raltetia.network.model.CreativeLayoutModel
import com.raltetia.network.model.NetworkCreativeLink
import com.raltetia.network.model.NetworkExperienceResponse
import com.raltetia.network.model.LayoutVariantNetworkModel
import com.raltetia.network.model.NetworkOffer
import com.raltetia.network.model.NetworkOfferLayout
import com.raltetia.network.model.NetworkPlacement
import com.raltetia.network.model.NetworkPlacementContext
import com.raltetia.network.model.NetworkPlugin
import com.raltetia.network.model.event.NetworkEventType
import com.raltetia.network.model.diagnostic.NetworkSeverity

/**
 * Holds no state besides dataBinding, so the result of each mapping depends only on its argument
 * and on what that repository does during layout conversion.
 */
@Suppress("TooManyFunctions")
class NetworkModelMapper(
    val dataBinding: BindValueRepository,
) {
    fun mapSlotLayout(
        slotLayout: SlotLayoutModel,
        breakpoints: Map<String, Int>,
    ): SlotLayout {
        // The offer layout is mapped before the variant because mapLayoutVariant receives it as an
        // argument; a slot with no offer layout passes null on.
        val offerLayout = slotLayout.offerLayout?.let { mapOfferLayout(it) }
        // A missing layout variant leaves layoutVariant null, so attachLayoutVariants later
        // contributes nothing for this slot.
        val layoutVariant = slotLayout.layoutVariant?.let { mapLayoutVariant(it, breakpoints, offerLayout) }
        // A missing slot id or campaign id becomes an empty string rather than null, and the
        // campaign id is stored under token, not under a campaign field.
        return SlotLayout(
            instanceGuid = slotLayout.slotId.orEmpty(),
            token = slotLayout.campaignId.orEmpty(),
            offer = offerLayout,
            layoutVariant = layoutVariant,
        )
    }

    /**
     * Fields are copied one for one; only severity is translated, through mapSeverity, so a new
     * severity constant must also be handled there.
     */
    fun mapDiagnosticRequest(request: DiagnosticRequest): com.raltetia.network.model.diagnostic.DiagnosticRequest =
        com.raltetia.network.model.diagnostic.DiagnosticRequest(
            severity = mapSeverity(request.severity),
            message = request.message,
            shortError = request.shortError,
            parentGuid = request.parentGuid,
        )

    /**
     * The optional context object is rebuilt only when present and stays null otherwise. Both
     * attribute maps are flattened into lists of name/value results, one per entry in the map's
     * iteration order, so an empty map yields an empty list rather than null.
     */
    @Suppress("LongMethod")
    fun mapEventRequest(request: EventRequestModel): EventRequestResult =
        EventRequestResult(
            sessionId = request.sessionId,
            eventType = mapEventType(request.eventType),
            parentGuid = request.parentGuid,
            token = request.token,
            pageInstanceGuid = request.pageInstanceGuid,
            instanceGuid = request.instanceGuid,
            objectDataModel =
                request.objectDataModel?.let {
                    EventContextResult(
                        durationMs = it.durationMs,
                        isSupported = it.isSupported,
                        trigger = it.trigger,
                        browserType = it.browserType,
                    )
                },
            attributes =
                request.attributes
                    .map { EventAttributeResult(name = it.key, value = it.value) },
            metadata =
                request.metadata
                    .map { EventAttributeResult(name = it.key, value = it.value) },
        )

    /**
     * The when is an exhaustive expression with no else branch, so adding a constant to
     * EventTypeModel stops compilation here until a matching network type is given.
     */
    fun mapEventType(model: EventTypeModel): NetworkEventType =
        when (model) {
            EventTypeModel.SignalImpression -> NetworkEventType.SignalImpression
            EventTypeModel.SignalViewed -> NetworkEventType.SignalViewed
            EventTypeModel.SignalInitialize -> NetworkEventType.SignalInitialize
            EventTypeModel.SignalLoadStart -> NetworkEventType.SignalLoadStart
            EventTypeModel.SignalLoadComplete -> NetworkEventType.SignalLoadComplete
            EventTypeModel.SignalGatedResponse -> NetworkEventType.SignalGatedResponse
            EventTypeModel.SignalResponse -> NetworkEventType.SignalResponse
            EventTypeModel.SignalDismissal -> NetworkEventType.SignalDismissal
            EventTypeModel.SignalActivation -> NetworkEventType.SignalActivation
            EventTypeModel.CaptureAttributes -> NetworkEventType.CaptureAttributes
            EventTypeModel.SignalTimeOnSite -> NetworkEventType.SignalTimeOnSite
        }

    /**
     * Exhaustive like mapEventType: a new SeverityModel constant needs its own branch before this
     * compiles.
     */
    fun mapSeverity(model: SeverityModel): NetworkSeverity =
        when (model) {
            SeverityModel.INFO -> NetworkSeverity.INFO
            SeverityModel.WARNING -> NetworkSeverity.WARNING
            SeverityModel.ERROR -> NetworkSeverity.ERROR
        }

    /**
     * The three context fields are copied unchanged; the tag id field becomes identifier.
     */
    fun mapPlacementContext(context: NetworkPlacementContext): PlacementContext =
        PlacementContext(
            identifier = context.roktTagId,
            pageInstanceGuid = context.pageInstanceGuid,
            token = context.token,
        )

    /**
     * Returns null only when the response has no placements list; an empty list still yields an
     * experience with zero placements. placementId is null whenever the page is absent.
     */
    fun buildPlacementExperience(response: NetworkExperienceResponse): PlacementExperience? {
        val placements =
            response.placements?.map { p ->
                mapPlacement(p)
            } ?: return null

        return PlacementsExperience(
            sessionId = response.sessionId,
            token = response.token,
            placementId = response.page?.pageId,
            placementContext = mapPlacementContext(response.placementContext),
            placements = placements,
        )
    }

    /**
     * Each plugin is mapped and then has its slot variants attached before being collected; as in
     * buildPlacementExperience, a null plugins list makes the whole result null, while an empty
     * one gives an experience with no plugins.
     */
    fun buildLayoutExperience(response: NetworkExperienceResponse): PlacementExperience? {
        val plugins =
            response.plugins?.map { item ->
                val plugin = mapLayout(item.plugin)
                // attachLayoutVariants changes the plugin's layout tree in place and returns the
                // same instance, so the collected list holds plugins whose parents already include
                // the slot variants.
                attachLayoutVariants(plugin)
            } ?: return null

        return PluginsExperience(
            sessionId = response.sessionId,
            token = response.token,
            placementId = response.page?.pageId,
            placementContext = mapPlacementContext(response.placementContext),
            plugins = plugins,
        )
    }

    /**
     * Breakpoint values are passed through Float and then Int, which truncates any fraction toward
     * zero: a value of 640 stays 640, and a value of 767.9 would become 767.
     */
    fun mapLayoutSchema(rootSchema: RootSchemaModel<LayoutSchemaModel, *, LayoutSettings>): RootModel {
        val layoutSchema = rootSchema.layout
        val breakpoints = rootSchema.breakpoints

        // The outer layout is converted with no enclosing layout and the OUTER type, unlike slot
        // variants in mapLayoutVariant, which use INNER.
        val rootModel = layoutSchema.mapLayoutSchema(
            map = breakpoints.mapValues { it.value.toFloat().toInt() },
            layout = null,
            dataBinding = dataBinding,
            layoutType = LayoutType.OUTER,
        )

        val settings = rootSchema.settings
        // closeOnComplete defaults to true when either the settings object or its flag is absent.
        val closeOnComplete = settings?.closeOnComplete ?: true
        return RootModel(
            layout = rootModel,
            closeOnComplete = closeOnComplete,
        )
    }

    /**
     * The network plugin id becomes pluginId. The root schema is mapped once for layoutSchema
     * and read again per slot for its breakpoints.
     */
    fun mapLayout(plugin: NetworkPlugin): Plugin =
        Plugin(
            pluginId = plugin.id,
            pluginName = plugin.name,
            targetElementSelector = plugin.targetElementSelector,
            status = plugin.config.status,
            token = plugin.config.token,
            layoutSchema = mapLayoutSchema(plugin.config.layoutSchema),
            placementConfig = PlacementConfig(plugin.config.placementConfig.oneOff),
            slotLayouts =
                plugin.config.slots.map { slotLayout ->
                    val rootSchema = plugin.config.layoutSchema
                    // The breakpoints are converted the same way as in mapLayoutSchema, so every
                    // slot variant is built against the same integer values as the root layout.
                    val breakpoints = rootSchema.breakpoints
                    mapSlotLayout(slotLayout, breakpoints.mapValues { it.value.toFloat().toInt() })
                },
        )

    /**
     * Exhaustive over NetworkAction; a missing action is handled by the caller in
     * mapResponseOption, not here.
     */
    fun mapAction(action: NetworkAction): Action =
        when (action) {
            NetworkAction.Url -> Action.Url
            NetworkAction.CaptureOnly -> Action.CaptureOnly
        }

    /**
     * Response options are mapped one by one, keeping their order; revision, keys and info are
     * copied unchanged.
     */
    fun mapCreative(creative: Creative2): Creative =
        Creative(
            revision = creative.revision,
            creativeKey = creative.creativeKey,
            referralCreativeId = creative.referralCreativeId,
            responseOptions = creative.responseOptions.map { option -> mapResponseOption(option) },
            info = creative.info,
        )

    fun mapCreativeIcon(icon: CreativeIconModel): CreativeIcon =
        CreativeIcon(
            data = icon.data,
        )

    fun mapCreativeImage(image: NetworkCreativeImage): CreativeImage =
        CreativeImage(
            light = image.light,
            dark = image.dark,
            alt = image.alt,
            title = image.title,
        )

    /**
     * Each of the four keyed maps keeps its keys while its values are converted, so a lookup by a
     * given key finds the matching entry on both sides.
     */
    fun mapCreativeLayout(creativeLayout: CreativeLayoutModel): CreativeLayout =
        CreativeLayout(
            revision = creativeLayout.revision,
            layout = creativeLayout.layout,
            referralCreativeId = creativeLayout.referralCreativeId,
            responseOptionsMap = creativeLayout.responseOptionsMap.mapValues { mapResponseOption(it.value) },
            info = creativeLayout.info,
            imageMap = creativeLayout.imageMap.mapValues { mapCreativeImage(it.value) },
            linkMap = creativeLayout.linkMap.mapValues { mapCreativeLink(it.value) },
            iconMap = creativeLayout.iconMap.mapValues { mapCreativeIcon(it.value) },
            instanceGuid = creativeLayout.instanceGuid,
            token = creativeLayout.token,
        )

    fun mapCreativeLink(link: NetworkCreativeLink): CreativeLink =
        CreativeLink(
            url = link.url,
            title = link.title,
        )

    /**
     * Converts the variant's schema with the INNER type and the slot's already mapped offer
     * layout, which is null when the slot had none.
     */
    fun mapLayoutVariant(
        variant: LayoutVariantNetworkModel,
        breakpoints: Map<String, Int>,
        offer: OfferLayout?,
    ): LayoutVariantModel =
        LayoutVariantModel(
            label = variant.label,
            orientation = variant.orientation,
            layout =
                variant.layoutSchema.toLayoutModel(
                    breakpoints = breakpoints,
                    layoutType = LayoutType.INNER,
                    dataBinding = dataBinding,
                    offer = offer,
                ),
        )

    /**
     * Plain offers carry a creative converted by mapCreative, whereas mapOfferLayout below uses
     * mapCreativeLayout with its keyed image, link and icon maps.
     */
    fun mapOffer(offer: NetworkOffer): Offer =
        Offer(
            campaignId = offer.campaignId,
            creative = mapCreative(offer.creative),
        )

    fun mapOfferLayout(offerLayout: NetworkOfferLayout): OfferLayout =
        OfferLayout(
            campaignId = offerLayout.campaignId,
            creative = mapCreativeLayout(offerLayout.creative),
        )

    /**
     * placementLayoutCode stays null when absent, and slots are mapped one by one in their
     * original order.
     */
    fun mapPlacement(placement: NetworkPlacement): Placement =
        Placement(
            identifier = placement.id,
            instanceGuid = placement.instanceGuid,
            token = placement.token,
            placementLayoutCode = placement.placementLayoutCode?.let { mapPlacementLayoutCode(it) },
            offerLayoutCode = placement.offerLayoutCode,
            targetElementSelector = placement.targetElementSelector,
            placementConfigurables = placement.placementConfigurables,
            slots =
                placement.slots.map { slot ->
                    mapSlot(slot)
                },
        )

    /**
     * Exhaustive over the four network layout codes; the offer layout code beside it in
     * mapPlacement is copied without translation.
     */
    fun mapPlacementLayoutCode(code: NetworkPlacementLayoutCode): PlacementLayoutCode =
        when (code) {
            NetworkPlacementLayoutCode.LightBoxLayout -> PlacementLayoutCode.LightBoxLayout
            NetworkPlacementLayoutCode.EmbeddedLayout -> PlacementLayoutCode.EmbeddedLayout
            NetworkPlacementLayoutCode.OverlayLayout -> PlacementLayoutCode.OverlayLayout
            NetworkPlacementLayoutCode.BottomSheetLayout -> PlacementLayoutCode.BottomSheetLayout
        }

    /**
     * A missing id becomes an empty string and a missing action stays null, whereas signalType is
     * always translated through mapSignalType.
     */
    fun mapResponseOption(option: ResponseOptionModel): ResponseOption =
        ResponseOption(
            id = option.id ?: "",
            action = option.action?.let { mapAction(it) },
            instanceGuid = option.instanceGuid,
            token = option.token,
            signalType = mapSignalType(option.signalType),
            shortLabel = option.shortLabel,
            longLabel = option.longLabel,
            shortSuccessLabel = option.shortSuccessLabel,
            isPositive = option.isPositive,
            url = option.url,
            ignoreBranch = option.ignoreBranch,
        )

    fun mapSignalType(type: NetworkSignalType): SignalType =
        when (type) {
            NetworkSignalType.SignalResponse -> SignalType.SignalResponse
            NetworkSignalType.SignalGatedResponse -> SignalType.SignalGatedResponse
        }

    /**
     * A slot with no offer keeps offer null instead of getting an empty offer.
     */
    fun mapSlot(slot: NetworkSlot): Slot =
        Slot(
            instanceGuid = slot.instanceGuid,
            token = slot.token,
            offer = slot.offer?.let { mapOffer(it) },
        )

    /**
     * Optional fonts stay null when absent rather than becoming an empty list, and each feature
     * flag is reduced to its match value under the same key.
     */
    internal fun mapInitResponse(initResponse: InitResponse): InitResponseModel =
        with(initResponse) {
            InitResponseModel(
                defaultLaunchDelayMilliseconds = defaultLaunchDelayMilliseconds,
                clientTimeoutMilliseconds = clientTimeoutMilliseconds,
                clientSessionTimeoutMilliseconds = clientSessionTimeoutMilliseconds,
                // Explicitly map optional list using a helper
                fonts = fonts?.let { fonts -> fonts.map(::mapFontItem) },
                featureFlags =
                    featureFlags.mapValues {
                        it.value.match
                    },
            )
        }

    /**
     * The transform functions add no logic and delegate straight to their build or map
     * counterparts, so behaviour changes belong in those.
     */
    fun transformLayoutExperience(experienceResponse: NetworkExperienceResponse): PlacementExperience? =
        buildLayoutExperience(experienceResponse)

    fun transformDiagnosticRequest(
        diagnosticRequestModel: DiagnosticRequest,
    ): com.raltetia.network.model.diagnostic.DiagnosticRequest = mapDiagnosticRequest(diagnosticRequestModel)

    fun transformEventRequest(eventRequestModel: EventRequestModel): EventRequestResult =
        mapEventRequest(eventRequestModel)

    fun transformPlacementExperience(experienceResponse: NetworkExperienceResponse): PlacementExperience? =
        buildPlacementExperience(experienceResponse)

    /**
     * A font without a style is given FontItemStyleModel.Normal; name, URL, weight and PostScript
     * name are copied unchanged.
     */
    internal fun mapFontItem(font: NetworkFontItem): FontItemModel =
        font.let {
            FontItemModel(
                fontName = it.fontName,
                fontUrl = it.fontUrl,
                fontStyle = it.fontStyle?.let(::mapFontItemStyle) ?: FontItemStyleModel.Normal,
                fontWeight = it.fontWeight,
                fontPostScriptName = it.fontPostScriptName,
            )
        }

    fun mapFontItemStyle(style: NetworkFontItemStyle): FontItemStyleModel =
        when (style) {
            NetworkFontItemStyle.Normal -> FontItemStyleModel.Normal
            NetworkFontItemStyle.Italic -> FontItemStyleModel.Italic
            NetworkFontItemStyle.Bold -> FontItemStyleModel.Bold
        }

    // Adds every slot's layout variant to the first parent model found in the plugin's root layout
    fun attachLayoutVariants(plugin: Plugin): Plugin {
        // Only the plugin's own root layout is searched for a parent; the slot variant layouts
        // themselves are never searched.
        val rootLayout = plugin.layoutSchema.layout
        // The matched parent's children list (built by the mappers as a mutable list) is mutated in place, so the same Plugin instance
        // comes back changed. Only the first parent found receives the variants. When no parent is
        // found, every slot's variant is dropped without error, and slots with no layout variant
        // add nothing.
        rootLayout.findOffer()?.let { offer ->
            (offer.children as MutableList<LayoutModel>).addAll(
                plugin.slotLayouts.mapNotNull {
                    // Only each variant's converted layout is added, in slot order, after any
                    // children the parent already had.
                    it.layoutVariant?.layout
                },
            )
        }
        return plugin
    }

    /**
     * Searches depth first in child order: OneByOne, Carousel and Grouped models end the search
     * and are returned, the listed container types recurse into their children, and any other type
     * yields null. Because the result passes through as? ParentModel, a match that is not a
     * ParentModel also comes back null. For example, a Column holding a Row that contains a
     * Carousel returns that Carousel, even when a later sibling of the Row is a OneByOne.
     */
    fun LayoutModel.findOffer(): ParentModel? =
        when (val item = this) {
            is OneByOneModel, is CarouselModel, is GroupedModel -> item
            is ZStackModel -> findOfferLayout(item.children)
            is ColumnModel -> findOfferLayout(item.children)
            is BottomSheetModel -> findOfferLayout(item.children)
            is OverlayModel -> findOfferLayout(item.children)
            is RowModel -> findOfferLayout(item.children)
            is WhenModel -> findOfferLayout(item.children)
            else -> null
        } as? ParentModel

    /**
     * The return inside forEach is a non-local return from findOfferLayout, so the scan stops at
     * the first child whose subtree holds a match; an empty list, or one with no match, yields
     * null.
     */
    fun findOfferLayout(list: List<LayoutModel>): ParentModel? {
        list.forEach { layout ->
            layout.findOffer()?.let { return it }
        }
        return null
    }
}
