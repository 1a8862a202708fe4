package app.edit2

/** A DataStore's corruption handler: [storeName] names the store in the log when its file is replaced. */
class DataStoreCorruptionHandler(val storeName: String)
