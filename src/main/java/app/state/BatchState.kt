/*
 * Mutable holder for nullable items, a payload and a retry limit.
 */
package app.state

class BatchState<T, R> {
    var items: ArrayList<T?> = ArrayList()
    var payload: R? = null
    var maxRetries: Int = 3

    companion object
}
