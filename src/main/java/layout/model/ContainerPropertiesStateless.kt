/*
 * Groups a container's styling into one immutable value, each part wrapped in a
 * StatelessStylingBlock. Alignments and arrangements are required, while the border, shadow,
 * overflow, gap and blur blocks default to null.
 */
package layout.model

import com.raltetia.core.model.layout.ContainerOverflowModel

data class ContainerPropertiesStateless(
    val alignments: StatelessStylingBlock<Sheet>,
    val arrangements: StatelessStylingBlock<Pager>,
    val borderPropertiesModels: StatelessStylingBlock<BorderProperties>? = null,
    val shadows: StatelessStylingBlock<ContainerShadowModel>? = null,
    val overflow: StatelessStylingBlock<ContainerOverflowModel>? = null,
    val gaps: StatelessStylingBlock<Float>? = null,
    val blurs: StatelessStylingBlock<Float>? = null
)
