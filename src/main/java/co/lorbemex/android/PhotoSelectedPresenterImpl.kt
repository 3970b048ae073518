package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.AttachmentModel
import java.util.concurrent.Executor

/**
 * The photos the end user picked for an agent's request (the [uploadRepository]'s selected
 * photos): the screen lists them, takes more up to the limit, and sends them or refuses the
 * request, which drops them and cancels it at the backend.
 */
class PhotoSelectedPresenterImpl(
    @JvmField val context: Context,
    @JvmField val localRepository: LocalRepository,
    @JvmField val navigator: FragmentNavigator,
    @JvmField val uploadRepository: UploadRepository?,
    scheduler: Executor,
    @JvmField val view: PhotoSelectedView
) : PhotoSelectedPresenter {
    /** Deletes the files of the photos taken out, off the main thread. */
    @JvmField
    val fileManager = FileUtils(scheduler)

    fun getPhotos(): List<AttachmentModel> = uploadRepository?.selected(AttachmentModel.Type.Photo) ?: emptyList()

    fun getPhotoCount(): Int = getPhotos().size

    override fun start() {
        refreshButtons()
        if (view.isAttached()) view.notifyPhotosChanged()
    }

    /** Send while there are photos (Cancel without), and more while the limit allows. */
    fun refreshButtons() {
        if (!view.isAttached()) return
        view.setSendMode(getPhotoCount() > 0)
        view.setAddMoreEnabled(uploadRepository?.isLimitReached() == false)
    }

    /** The photos went out to the upload: the screen closes. */
    fun finish() {
        if (view.isAttached()) view.dismissDialog()
    }

    override fun cancel() {
        val photos = getPhotos()
        photos.forEach { uploadRepository?.remove(it.getId()) }
        fileManager.delete(photos)
        val communication = localRepository.ongoingCommunication
        val smartActionId = localRepository.ongoingSmartActionId
        if (communication != null && smartActionId != 0) {
            SmartActionReporter.report(
                ServiceProvider.provideApiManager(context), communication.getCommunicationType(), communication.id, smartActionId, "canceled"
            )
        }
        localRepository.clearOngoingSmartAction()
        finish()
    }
}
