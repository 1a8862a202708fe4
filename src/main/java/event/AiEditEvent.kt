package event

/** An AI edit happened in the editor. */
class AiEditEvent
