/*
 * Tags a value as a success or a failure while keeping its type.
 */
package coroutines

sealed class Result<T> {
    class Success<T>(@JvmField val value: T) : Result<T>()
    class Failure<T>(@JvmField val value: T) : Result<T>()
}
