/*
 * Wraps a preset DAO so that every call runs on the IO dispatcher and exceptions come back as
 * values rather than being thrown. Read results flow through a StateFlow, and write results come
 * back as a Result. None of the write methods touch facePresetInfo; only retrievePresetList
 * refreshes it, so callers reload after a write to see the change. One shared instance comes from
 * getInstance, backed by a DAO over cloud storage.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset

import com.alnolix.midaza.data.itembean.face.PresetEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import app.storage2.CloudStorage
import app.storage2.StorageHolder

class FacePresetRepository private constructor(

    private val iPresetDao: IPresetDao,
    private val ioDispatcher: CoroutineDispatcher,

    ) {

    /**
     * Holds an empty list until the first successful retrievePresetList call.
     */
    private val _facePresetInfo = MutableStateFlow<List<PresetEntity>>(emptyList())
    val facePresetInfo: StateFlow<List<PresetEntity>> = _facePresetInfo.asStateFlow()

    /**
     * Only changes to this flag matter, not whether it is true or false; it starts as false.
     */
    private val _retrieveRequest = MutableStateFlow<Boolean>(false)
    val retrieveRequest: StateFlow<Boolean> = _retrieveRequest.asStateFlow()

    /**
     * Loads the preset list from [iPresetDao] into [facePresetInfo].
     *
     * @param forceUpdate - Pass in true to also toggle [retrieveRequest] after loading.
     */
    suspend fun retrievePresetList(forceUpdate: Boolean = false): Flow<List<PresetEntity>> =
        withContext(ioDispatcher) {

            try {

                val presets = iPresetDao.getPresetInfo() as List<PresetEntity>

                _facePresetInfo.value = presets

                // Flipping the flag, instead of setting it to true, gives each forced reload a new
                // value. A StateFlow does not emit a value equal to its current one, so setting
                // true twice would notify collectors only once.
                if (forceUpdate) _retrieveRequest.value = !_retrieveRequest.value

            } catch (e: Exception) {
                // On failure the last loaded list is kept
            }

            // Returns the live state flow, so collectors also receive later reloads, not just this
            // one.
            return@withContext _facePresetInfo

        }

    suspend fun insertPresetInfo(presetEntity: PresetEntity): Result<Boolean> =
        withContext(ioDispatcher) {
            // The DAO already returns a Result, which is passed on unchanged. Only thrown
            // exceptions are wrapped as Result.failure, and the write methods below follow the
            // same pattern.
            return@withContext try {

                iPresetDao.insertPresetInfo(presetEntity)

            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun updatePresetInfo(presetEntity: PresetEntity): Result<Boolean> =
        withContext(ioDispatcher) {
            return@withContext try {

                iPresetDao.updatePresetInfo(presetEntity)

            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun insertPresetInfo(position: Int, presetEntity: PresetEntity): Result<Boolean> =
        withContext(ioDispatcher) {
            return@withContext try {
                iPresetDao.insertPresetInfo(position, presetEntity)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun replacePresetsInfo(presets: List<PresetEntity>): Result<Boolean> =
        withContext(ioDispatcher) {
            return@withContext try {
                iPresetDao.replacePresets(presets)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun updatePresetInfo(position: Int, presetEntity: PresetEntity): Result<Boolean> =
        withContext(ioDispatcher) {
            return@withContext try {
                iPresetDao.updatePresetInfo(position, presetEntity)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun deletePresetInfo(position: Int, presetEntity: PresetEntity): Result<Boolean> =
        withContext(ioDispatcher) {
            return@withContext try {
                iPresetDao.deletePresetInfo(presetEntity)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun checkPresetLimitReached(): Result<Boolean> =
        withContext(ioDispatcher) {
            return@withContext try {
                // A successful Result carries the DAO's answer as to whether the preset limit is
                // reached; a failure means it could not be checked.
                iPresetDao.isLimitReached()
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    companion object {

        // For Singleton instantiation
        @Volatile
        private var instance: FacePresetRepository? = null

        fun getInstance(): FacePresetRepository {
            // The first check runs without a lock so that calls after the first avoid
            // synchronization. The second check, under the lock, stops two threads from both
            // creating the instance.
            return instance ?: synchronized(this) {
                val dao = FacePresetDao(StorageHolder(CloudStorage()))
                instance ?: FacePresetRepository(

                    dao,
                    Dispatchers.IO,

                ).also { instance = it }
            }
        }

    }
}
