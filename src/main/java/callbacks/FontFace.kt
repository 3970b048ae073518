package callbacks

import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight

/** One downloaded font file of a family: its file name, weight and style. */
data class FontFace(
    val name: String,
    val weight: FontWeight,
    val style: FontStyle,
    val variationSettings: FontVariation.Settings?,
)
