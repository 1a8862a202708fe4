/*
 * Handles the notification info for the second inactivity job the same way as the first-push path,
 * but tags the posted notification "second_push". That tag is what the delivery event and the tap
 * intent carry. The selected app language chooses the text, and a null info only logs a message
 * and posts nothing.
 */
package app.notification;

import android.app.job.JobParameters;
import android.text.TextUtils;

import app.locale2.LanguageManager;
import app.model.LocalizedText;
import app.model.NotificationInfo;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.data.itembean.RouteData;
import com.alnolix.midaza.utils.CommonUtils2;
import com.alnolix.midaza.utils.notification.InactivityJobService;

import java.util.Locale;

import logging.Logger2;

public final class SecondPushCallback implements androidx.core.util.Consumer {
    public final InactivityJobService service;
    public final JobParameters jobParams;

    public SecondPushCallback(InactivityJobService service, JobParameters jobParams) {
        this.service = service;
        this.jobParams = jobParams;
    }

    @Override
    public final void accept(Object obj) {
        NotificationInfo notificationInfo = (NotificationInfo) obj;
        if (notificationInfo != null) {
            Locale defaultLocale = LanguageManager.INSTANCE.getDefaultLocale();
            Locale selectLanguageLocale = LanguageManager.INSTANCE.getSelectLanguageLocale(AppApplication.appContext);
            Locale currentLocale = CommonUtils2.getLocale(AppApplication.appContext);
            String language = selectLanguageLocale.getLanguage();
            // Chinese with device country "TW" switches to the text key "zh-Hant". Any other
            // language, such as "fr", passes through unchanged.
            if (TextUtils.equals(TextUtils.isEmpty(language) ? "" : language.toLowerCase(Locale.ENGLISH), "zh")) {
                if ("TW".equals(currentLocale.getCountry())) {
                    language = "zh-Hant";
                }
            }
            LocalizedText textFor = notificationInfo.getTextFor(language);
            String title = textFor.getTitle();
            String content = textFor.getContent();
            // An empty RouteData is passed, which leaves the tap target without route details.
            RouteData routeData = new RouteData();
            service.showNotification(jobParams.getJobId(), routeData, title, content, "second_push");
        } else {
            Logger2.info("InactivityJobService", "Notification info is null, cannot notify second open.");
        }
    }
}
