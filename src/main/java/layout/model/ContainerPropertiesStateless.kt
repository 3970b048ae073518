package layout.model

import com.raltetia.core.model.layout.ContainerOverflowModel

/**
 * Alignments and arrangements are required; the other per-state conditions default to null and may
 * be omitted.
 */
internal data class ContainerPropertiesStateless(
    val alignments: DomainStateCondition<Sheet>,
    val arrangements: DomainStateCondition<Pager>,
    val borderPropertiesModels: DomainStateCondition<BorderProperties>? = null,
    val shadows: DomainStateCondition<ContainerShadowModel>? = null,
    val overflow: DomainStateCondition<ContainerOverflowModel>? = null,
    val gaps: DomainStateCondition<Float>? = null,
    val blurs: DomainStateCondition<Float>? = null
)
