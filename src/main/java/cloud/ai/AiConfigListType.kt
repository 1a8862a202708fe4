package cloud.ai

import com.alnolix.midaza.net.could_ai.bean.AiNetworkConfig
import reflection.TypeCapture

/**
 * Captures the full generic type so Gson keeps the AiNetworkConfig element type, which erasure
 * would otherwise drop.
 */
class AiConfigListType : TypeCapture<List<AiNetworkConfig>>() {
}
