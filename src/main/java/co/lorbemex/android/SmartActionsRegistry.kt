package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository
import java.io.File

/** What the agents' smart actions share: the repositories, the work scheduler and the file cache. */
object SmartActionsRegistry {
    var uploadRepository: UploadRepository? = null
    var localRepository: LocalRepository? = null
    var smartActionsFactory: SchedulerProvider? = null
    lateinit var cacheDir: File

    /** Forgets the ongoing request and the files kept for it. */
    @JvmStatic
    fun clear() {
        localRepository?.clearOngoingSmartAction()
        if (::cacheDir.isInitialized) cacheDir.listFiles()?.forEach { it.delete() }
    }
}
