package app.network

/** A request failed at the network or HTTP level. */
open class NetworkException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
