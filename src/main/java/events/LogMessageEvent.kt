package events

/** A line of EzScriptService's run log (state, loop count), posted on the EventBus. */
class LogMessageEvent(val message: String)
