package co.lorbemex.android

/** A screen's presenter: it starts when its screen resumes. */
interface BasePresenter {
    fun start()
}
