package app.ui.edit

import sollelia.SolleLiaDetachHandler

/**
 * Pairs a SolleLiaDetachHandler with a DetachFragment so both move as one value.
 */
class ItemPair(val cover: SolleLiaDetachHandler, val rawItem: DetachFragment)
