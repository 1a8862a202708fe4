package firebase.heartbeat

/** The stored heartbeat dates of one user agent (the storage key's name). */
class HeartBeatResult(val dates: List<String>, val userAgent: String)
