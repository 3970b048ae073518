package app.content

import androidx.recyclerview.widget.LinearSnapHelper

/**
 * Lets a scrolled date strip come to rest with one date centred rather than between two dates.
 */
class DateSnapHelper : LinearSnapHelper()
