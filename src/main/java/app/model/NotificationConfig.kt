package app.model

import com.google.gson.annotations.SerializedName as FieldKey

/**
 * 通知配置
 */
public data class NotificationConfig
(
        @field:FieldKey("id")
        public var configId: String = "",
        @field:FieldKey("notificationId")
        public var notificationId: Int = 0,
        @field:FieldKey("channelId")
        public var channelId: String = "",
        @field:FieldKey("notificationSwitch")
        public var enabled: Boolean = false,
        @field:FieldKey("time")
        public var time: Long = 0L,
        @field:FieldKey("notificationInfo")
        public var info: NotificationInfo = NotificationInfo(),
) {

    // Labels differ from the field names and FieldKey keys (isEnabled, triggerTimeMillis); info
    // prints through NotificationInfo's data-class toString.
    public override fun toString(): String {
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
