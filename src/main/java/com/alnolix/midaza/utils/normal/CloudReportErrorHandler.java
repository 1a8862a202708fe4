/*
 * Kotlin error callback for cloud reports: it casts its argument to Throwable, logs the message
 * under the "CloudReportUtil" tag and returns Unit.
 */
package com.alnolix.midaza.utils.normal;

import app.util2.AppLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CloudReportErrorHandler implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        AppLogger.log("report failed: ", ((Throwable) obj).getMessage(), "CloudReportUtil");
        return Unit.INSTANCE;
    }
}
