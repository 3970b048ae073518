package co.lorbemex.android

/** Lists the photos picked for an agent's request until they are sent or the request is refused. */
interface PhotoSelectedPresenter : BasePresenter {
    fun cancel()
}
