/*
 * Start and stop hooks; the shown implementation listens for a finished call between them.
 */
package co.lorbemex.android

interface InAppIvrCallPresenter {
    fun start()
    fun stop()
}
