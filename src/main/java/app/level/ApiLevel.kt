/*
 * Four fixed API levels, each a singleton holding its numeric level.
 */
package app.level

sealed class ApiLevel(val level: Int) {
    object Next : ApiLevel(7000)
    object Legacy : ApiLevel(400)
    object Stable : ApiLevel(1000)
    object Preview : ApiLevel(4000)
}
