package app.request

/** The request a network error is about. */
class RequestInfo {
    var url: String = ""
}
