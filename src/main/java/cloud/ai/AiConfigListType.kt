/*
 * Captures the generic List<AiNetworkConfig> type so Gson can parse a JSON array into that list.
 */
package cloud.ai

import com.alnolix.midaza.net.could_ai.bean.AiNetworkConfig
import com.google.gson.reflect.TypeToken

class AiConfigListType : TypeToken<List<AiNetworkConfig>>() {
}
