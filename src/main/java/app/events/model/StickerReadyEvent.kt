package app.events.model

/** Stickers are ready. */
class StickerReadyEvent
