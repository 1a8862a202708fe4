/*
 * Logs a failed function search and turns it into an error result whose message comes from the
 * Throwable, so the message may be null.
 */
package app.billing

import logging.Logger2

class FunctionSearchErrorMapper : Function1<Throwable, FunctionSearchUtil.FunctionSearchRawResult> {

    override fun invoke(value: Throwable): FunctionSearchUtil.FunctionSearchRawResult {
        Logger2.logError("FunctionSearchRepository", "functionSearch failed", value)
        return FunctionSearchUtil.FunctionSearchRawResult(
            isError = true,
            errorMessage = value.message
        )
    }
}
