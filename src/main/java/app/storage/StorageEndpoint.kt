package app.storage

/**
 * The cloud storage bucket the home screen probes for connectivity; set with the system property
 * "midaza.storage.bucket" (empty when unset, so the probe reports no connection).
 */
val StorageEndpoint: String
    get() = System.getProperty("midaza.storage.bucket") ?: ""
