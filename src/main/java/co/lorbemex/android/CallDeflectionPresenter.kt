package co.lorbemex.android

import co.lorbemex.android.data.model.CallDeflectionType

interface CallDeflectionPresenter {
    fun start()
    fun onDeflectionSelected(type: CallDeflectionType)
    fun onCancel()
}
