/*
 * Wraps a SessionState so it can be passed around as one holder.
 */
package app.data

import app.billing.SessionState

class SourceHolder(val source: SessionState)
