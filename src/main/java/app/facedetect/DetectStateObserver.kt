/*
 * Adapts java.util.Observer so that subclasses get each update as a DetectStatus.
 */
package app.facedetect

import java.util.Observable
import java.util.Observer

abstract class DetectStateObserver : Observer {

    final override fun update(o: Observable, arg: Any) {
        // Throws ClassCastException if the Observable passes any other argument type.
        onStateChanged(arg as DetectStatus<*>)
    }

    abstract fun onStateChanged(status: DetectStatus<*>)

}
