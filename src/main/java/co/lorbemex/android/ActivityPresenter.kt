package co.lorbemex.android

/** Decides what the support home shows each time it comes to the front. */
interface ActivityPresenter {
    fun start()
}
