/*
 * Uploads one request's local file to Firebase Storage and reports the upload as UploadEvent
 * values sent into a producer channel. upload continues a saved upload session when the storage's
 * store holds a session URI under the reference's key; otherwise it starts a fresh putFile. Each
 * task snapshot becomes a Progress event through postProgress. A shared BooleanRef records whether
 * any progress above zero was sent, and an optional concurrent effect check reads it to decide
 * whether to fail the upload. A failed first attempt or an MD5 mismatch triggers one fresh
 * re-upload, after which Success is sent.
 */
package app.aitask.firebase

import android.net.Uri
import app.aitask.error.UploadCause
import app.aitask.error.UploadException
import app.aitask.model.UploadEvent
import app.aitask.model.UploadRequest
import app.aitask.model.needsHashCheck
import logging.TaggedLogger
import app.upload.ClothesRecognizeLambda
import app.upload.UploadListenerAdapter
import app.upload.UploadMetadataInit
import app.upload.UploadSessionCallback
import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.UploadTask
import coroutines.Result
import coroutines.asFlow
import coroutines.downloadProgress
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

internal class UploadCoroutine(
    private val owner: FirebaseAiTaskUploader,
    private val request: UploadRequest
) {
    suspend fun upload(channel: ProducerScope<in UploadEvent>) {
        val path = request.filePath
        val dispatcher = owner.storage
        // Only postProgress sets this, and only when it sends a progress above zero. It is shared
        // with the effect check and both collectors.
        val hasProgress = Ref.BooleanRef()
        val effectCheckJob = owner.effectCheckJob

        if (effectCheckJob != null) {
            // This runs concurrently with the upload. If it throws, the exception fails the
            // channel's coroutine scope rather than the flows collected below.
            channel.launch {
                EffectCheckCoroutine(
                    effectCheckJob,
                    owner,
                    hasProgress
                ).invokeSuspend()
            }
        }

        val reference = dispatcher.getReference(request.resId)
        val uri = Uri.fromFile(File(path))

        // Zero sends a Progress event but leaves hasProgress false, so the effect check still sees
        // no real progress.
        postProgress(channel, request, hasProgress, 0.0)

        val storageRef = reference.reference
        // The same key is used to look up the saved session and is passed to both task listeners
        // below.
        val key =
            "FirebaseUpload-" + reference.uniqueID

        val uniqueUriStr = dispatcher.store.getString(key)

        // 有先前儲存的上傳工作階段時，以其 URI 續傳
        val uploadTask = if (uniqueUriStr != null) {
            val builder = StorageMetadata.Builder()
            UploadMetadataInit.invoke(builder)
            val metadata = builder.build()
            val sessionUri = Uri.parse(uniqueUriStr)
            Preconditions.checkArgument(true, "uri cannot be null")
            Preconditions.checkArgument(true, "metadata cannot be null")
            // 排入上傳佇列
            storageRef.putFile(uri, metadata, sessionUri)
        } else {
            Preconditions.checkArgument(true, "uri cannot be null")
            storageRef.putFile(uri)
        }

        val sessionCallback = UploadListenerAdapter(
            UploadSessionCallback(
                dispatcher,
                key
            )
        )
        Preconditions.checkNotNull(sessionCallback)
        uploadTask.addOnProgressListener(sessionCallback)
        val sessionListener = ClothesRecognizeLambda(
            dispatcher,
            key
        )
        Preconditions.checkNotNull(sessionListener)
        uploadTask.addOnCompleteListener(sessionListener)


        // The catch swallows the first attempt's error and only sets this flag, so the code below
        // can retry instead of ending the producer.
        val failureOnError = Ref.BooleanRef()
        val progressFlow = uploadTask
            .asFlow()
            .catch { ProgressFlagOnErrorCoroutine(failureOnError).invokeSuspend() }

        progressFlow
      .collect(
          UploadProgressCollector(
              channel,
              request,
              hasProgress
          )
      )

        val hashMismatch = Ref.BooleanRef()
        // The hash is compared only after an error-free first attempt, using the md5Hash extra,
        // which may be null.
        if (needsHashCheck(request) && !failureOnError.element) {
            FirebaseAiTaskUploader.matchesFileName(
                path,
                uploadTask,
                request.extras.get("md5Hash") as String?
            ).onSuccess { matched ->
                if (!matched) {
                    hashMismatch.element = true
                }
            }
        }

        // 首次上傳失敗或雜湊不符時重新上傳
        if (failureOnError.element || hashMismatch.element) {
            Preconditions.checkArgument(true, "uri cannot be null")
            // The retry always starts a new session, without the saved session URI or the
            // metadata.
            val retryTask = storageRef.putFile(uri)
            // Errors on the retry are rethrown as UploadException, unlike on the first attempt, so
            // a second failure ends upload.
            val uploadFailurePolicy =
                retryTask
                    .asFlow()
                    .catch { error -> UploadErrorCoroutine().invokeSuspend(error) }

            uploadFailurePolicy.collect(
                RetryProgressCollector(
                    channel,
                    request,
                    hasProgress
                )
            )
            // The hash is rechecked only when the first attempt mismatched. A retry made because
            // of an error is not hash-checked.
            if (hashMismatch.element) {
                FirebaseAiTaskUploader.matchesFileName(
                    path,
                    retryTask,
                    request.extras.get("md5Hash") as String?
                ).onSuccess { matched ->
                    if (!matched) {
                        throw UploadException(UploadException.Reason.Upload, UploadCause())
                    }
                }
            }
        }
        channel.send(UploadEvent.Success(request))
    }

    companion object {
        suspend fun postProgress(
            channel: ProducerScope<in UploadEvent>,
            request: UploadRequest,
            hasProgress: Ref.BooleanRef,
            progress: Double?
        ) {
            // A null progress sends nothing. For example, 0.0 sends an event but keeps the flag
            // false, while 0.35 sends an event and sets it.
            if (progress != null) {
                channel.send(UploadEvent.Progress(request, progress))
            }

            if (progress != null && progress > 0.0) {
                hasProgress.element = true
            }
        }
    }

    class EffectCheckCoroutine(
        private val check: suspend () -> Boolean,
        private val owner: FirebaseAiTaskUploader,
        private val progressFlag: Ref.BooleanRef
    ) {
        suspend fun invokeSuspend() {
            val breakpoint = check()
            val log: TaggedLogger = owner.logger
            log.info(
                "Firebase Effect Check: " + breakpoint + "; hasProgress: " +
                        progressFlag.element
            )

            // This fails only when the check returns false and no progress above zero had been
            // posted at that moment.
            if (!breakpoint && !progressFlag.element) {
                val cause = UploadCause()
                throw UploadException(UploadException.Reason.Upload, cause)
            }
        }
    }

    class UploadProgressCollector(
        private val channel: ProducerScope<in UploadEvent>,
        private val request: UploadRequest,
        private val hasProgress: Ref.BooleanRef
    ) :
        FlowCollector<Result<UploadTask.TaskSnapshot>> {
        /**
         * Each snapshot result is converted through downloadProgress; a null result posts nothing.
         */
        override suspend fun emit(value: Result<UploadTask.TaskSnapshot>) {
            val progress = value.downloadProgress
            postProgress(channel, request, hasProgress, progress)
        }
    }

    /**
     * This maps snapshots the same way as UploadProgressCollector, but for the retry task, so
     * retry progress also updates hasProgress.
     */
    class RetryProgressCollector(
        private val channel: ProducerScope<in UploadEvent>,
        private val request: UploadRequest,
        private val hasProgress: Ref.BooleanRef
    ) :
        FlowCollector<Result<UploadTask.TaskSnapshot>> {
        override suspend fun emit(value: Result<UploadTask.TaskSnapshot>) {
            val progress = value.downloadProgress
            postProgress(channel, request, hasProgress, progress)
        }
    }

    /**
     * upload passes its failureOnError flag here, so setting it records that the first attempt's
     * flow failed.
     */
    class ProgressFlagOnErrorCoroutine(
        private val progressFlag: Ref.BooleanRef
    ) {
        suspend fun invokeSuspend() {
            progressFlag.element = true
        }
    }

    class UploadErrorCoroutine {
        /**
         * Any error from the retry is wrapped as an UploadException with the Upload reason,
         * keeping the original error as its cause.
         */
        suspend fun invokeSuspend(error: Throwable ) {
            throw UploadException(UploadException.Reason.Upload, error)
        }
    }


}
