package app.billing

import android.content.Context
import android.os.Looper
import app.media.ImageLoaderCallbacks
import java.lang.ref.WeakReference
import java.lang.reflect.Modifier
import midaza.bodyeditor.faceapp.R

class LoaderHelper {
    var contextRef: WeakReference<Context>? = null
    var callbacks: ResultCallback? = null

    fun getRecentGroupName(): String {
        // Throws if contextRef is unset or its context has been collected.
        val context = contextRef?.get()!!
        val string = context.getString(R.string.gallery_group_recent)
        return string
    }

    // Destroys the loader with id 0, if any, and starts a new one
    fun initOrRestartLoader(activity: androidx.appcompat.app.AppCompatActivity, loaderManager: f1.b_2) {
        val loaderViewModel = loaderManager.b
        val creatingLoader = loaderViewModel.c
        val loaders = loaderViewModel.b
        // Refuses to run while a loader is being created or when called off the main thread. Both
        // checks repeat before the init half below.
        if (creatingLoader) {
            throw IllegalStateException("Called while creating a loader")
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalStateException("destroyLoader must be called on the main thread")
        }
        // Only loader id 0 is used here.
        val oldInfo = loaders.e(0) as f1.b_2.a_2<Any?>?
        if (oldInfo != null) {
            oldInfo.k()
            val keys = loaders.b
            val index = s.a_2.a(loaders.d, 0, keys)
            if (index >= 0) {
                val values = loaders.c
                val deleted = r.k_2.a
                // Slot 0 is overwritten with r.k_2.a in place and loaders.a is set. A slot that
                // already holds that marker is left alone.
                if (values[index] !== deleted) {
                    values[index] = deleted
                    loaders.a = true
                }
            }
        }
        // New callbacks are made on every call, with this helper as the listener.
        val loaderCallbacks = ImageLoaderCallbacks()
        loaderCallbacks.activity = activity
        loaderCallbacks.listener = this
        val lifecycleOwner = loaderManager.a
        if (loaderViewModel.c) {
            throw IllegalStateException("Called while creating a loader")
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalStateException("initLoader must be called on the main thread")
        }
        val existingInfo = loaders.e(0) as f1.b_2.a_2<Any?>?
        if (existingInfo == null) {
            val newInfo = try {
                // c stays true during creation so that nested calls hit the guards above. The
                // finally block clears it even if creation or the check throws.
                loaderViewModel.c = true
                val loader = loaderCallbacks.createLoader()
                // A non-static inner class would keep a reference to its outer instance, so it is
                // rejected.
                if (loader.javaClass.isMemberClass && !Modifier.isStatic(loader.javaClass.modifiers)) {
                    throw IllegalArgumentException("Object returned from onCreateLoader must not be a non-static inner member class: $loader")
                }
                val createdInfo = f1.b_2.a_2<Any?>(loader)
                loaders.f(0, createdInfo)
                createdInfo
            } finally {
                loaderViewModel.c = false
            }
            // The new observer is attached before the old one in n is passed to h. m and n record
            // the owner and observer for the next call.
            val observer = f1.b_2.b_3(newInfo.l, loaderCallbacks)
            newInfo.observe(lifecycleOwner as androidx.lifecycle.LifecycleOwner, observer)
            val previousObserver = newInfo.n
            if (previousObserver != null) {
                newInfo.h(previousObserver)
            }
            newInfo.m = lifecycleOwner
            newInfo.n = observer
        } else {
            // An existing loader is kept, and only its observer and callbacks change.
            val observer = f1.b_2.b_3(existingInfo.l, loaderCallbacks)
            existingInfo.observe(lifecycleOwner as androidx.lifecycle.LifecycleOwner, observer)
            val previousObserver = existingInfo.n
            if (previousObserver != null) {
                existingInfo.h(previousObserver)
            }
            existingInfo.m = lifecycleOwner
            existingInfo.n = observer
        }
    }

    companion object Companion {
        @Volatile
        private var instance: LoaderHelper? = null

        fun getInstance(): LoaderHelper {
            return instance ?: synchronized(this) {
                instance ?: LoaderHelper().also {
                    instance = it
                }
            }
        }
    }

    interface ResultCallback {
        /**
         * Either argument may be null.
         */
        fun onLoadResult(albumName: String?, items: List<Any?>?)
    }
}
