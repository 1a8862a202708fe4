/*
 * Wraps a single Storage instance in a read-only property.
 */
package app.storage2

class StorageHolder(val storage: Storage)
