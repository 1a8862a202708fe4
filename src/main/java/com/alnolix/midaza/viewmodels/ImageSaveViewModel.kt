package com.alnolix.midaza.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.billing.ImageSaveRepository
import app.model.OperationItem
import com.alnolix.midaza.data.repository.NotificationRepository
import kotlinx.coroutines.Dispatchers
import java.io.Serializable

/**
 * The save screen's model. The save status is kept in the SavedStateHandle under "SaveState", so a
 * recreated screen shows the result instead of saving again.
 */
class ImageSaveViewModel(val savedStateHandle: SavedStateHandle) : ViewModel() {

    /** In this order: the result screen reads the ordinal (1 saving, 2 started, 3 saved, 4 failed). */
    enum class SaveStatus { IDLE, PREPARE, START, SUCCESS, ERROR }

    /** path: the generated file name while saving, the saved file's path on SUCCESS. */
    data class SaveUIState(val status: SaveStatus, val path: String) : Serializable

    val repository: ImageSaveRepository = ImageSaveRepository.getInstance(Dispatchers.IO)

    val notificationRepository = NotificationRepository(Dispatchers.IO)

    val saveState: LiveData<SaveUIState> = savedStateHandle.getLiveData("SaveState")

    /** Share targets, published once the image is saved. */
    val shareOptions = MutableLiveData<List<OperationItem>>()
}
