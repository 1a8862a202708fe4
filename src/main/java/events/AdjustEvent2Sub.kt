package events

/** EventBus event: the Adjust menu resets its view model and restores its selection. */
class AdjustEvent2Sub
