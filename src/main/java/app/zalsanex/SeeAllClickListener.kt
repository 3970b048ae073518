package app.zalsanex

/** Told which section's "See all" link was clicked. */
fun interface SeeAllClickListener {
    fun onSeeAllClick(sectionId: String)
}
