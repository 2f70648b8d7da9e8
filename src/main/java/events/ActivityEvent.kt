package events

/** An activity event on the EventBus, which EzScriptService subscribes to. */
class ActivityEvent
