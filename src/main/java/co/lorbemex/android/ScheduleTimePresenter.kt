package co.lorbemex.android

/** Picks a callback time: [start] loads the times the picked menu offers, [confirmSelection] goes on with the chosen one. */
interface ScheduleTimePresenter {
    fun start()
    fun selectItem(index: Int)
    fun confirmSelection()
}
