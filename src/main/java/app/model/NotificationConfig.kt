/*
 * Notification setup mapped by Gson, where each property reads a JSON key that may differ from its
 * name, such as notificationSwitch into enabled and notificationInfo into info. Every property is
 * a mutable var with a default, and the nested info defaults to an empty NotificationInfo.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * 通知配置
 */
public data class NotificationConfig
(
        @field:SerializedName("id")
        public var configId: String = "",
        @field:SerializedName("notificationId")
        public var notificationId: Int = 0,
        @field:SerializedName("channelId")
        public var channelId: String = "",
        @field:SerializedName("notificationSwitch")
        public var enabled: Boolean = false,
        @field:SerializedName("time")
        public var time: Long = 0L,
        @field:SerializedName("notificationInfo")
        public var info: NotificationInfo = NotificationInfo(),
) {

    // Labels differ from the field names and SerializedName keys (isEnabled, triggerTimeMillis); info
    // prints through NotificationInfo's data-class toString.
    public override fun toString(): String {
        // Only toString is replaced; equals, hashCode and copy still come from the data class and
        // cover all six constructor properties.
        return "NotificationConfig(" +
               "id=$configId, " +
               "notificationId=$notificationId, " +
               "channelId=$channelId, " +
               "isEnabled=$enabled, " +
               "triggerTimeMillis=$time, " +
               "info=$info" +
               ")"
    }

}
