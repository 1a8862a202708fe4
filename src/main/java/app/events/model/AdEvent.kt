package app.events.model

/** Asks the editor host about an ad around a save; the Int form is the plain request (ad shown, not silent). */
class AdEvent(val showAd: Boolean, val silent: Boolean) {
    constructor(defaults: Int) : this(true, false)
}
