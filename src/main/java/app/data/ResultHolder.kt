package app.data

import app.billing.StateViewModel

/**
 * Holds one StateViewModel; the reference is fixed at construction.
 */
class ResultHolder(val result: StateViewModel)
