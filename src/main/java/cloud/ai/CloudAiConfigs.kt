/*
 * Holds the cloud AI domain maps and the network config list, loaded once when the object is first
 * used. The init block runs loadDomainConfig and then parses the remote network config list. Each
 * failure is logged and leaves its field null instead of propagating. getDomainForTask only reads
 * the two maps that loadDomainConfig fills, so its answers depend on that load having worked.
 */
package cloud.ai

import android.text.TextUtils
import app.image.ApplicationHolder
import app.image.IoUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AiNetworkConfig
import com.alnolix.midaza.net.remote.AppCapabilities
import com.google.gson.Gson
import midaza.bodyeditor.faceapp.R
import com.google.gson.reflect.TypeToken
import java.io.IOException

object CloudAiConfigs {
    var remoteDomainConfig: Map<String, String>? = null
    var localDomainConfig: Map<String, String>? = null
    val gson = Gson()
    var networkConfigs: List<AiNetworkConfig>? = null
    init {
        try {
            try {
                loadDomainConfig()
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
            ApplicationHolder.getApplication()
            var jsonStr = ""
            try {
                jsonStr = AppCapabilities.getRemoteConfig(AppApplication.appContext)?.getString("cloud_ai_network_config_android").orEmpty()
            }catch (ex:Throwable){
                ex.printStackTrace()
            }
            // An empty remote string parses to null under Gson, so networkConfigs stays null when
            // the remote key is missing or unreadable.
            networkConfigs = gson.fromJson(jsonStr, AiConfigListType().type)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * A non-empty remote value wins. Otherwise the local value is returned, and it may itself be
     * empty. For example, if the remote map lacks the task and the local map has it, the local
     * value comes back; if neither map has it, the result is an empty string.
     */
    fun getDomainForTask(taskType: String): String {
        var domain: String? = null
        // 优先取远程config
        if (remoteDomainConfig != null) {
            domain = remoteDomainConfig!![taskType]
            if (!TextUtils.isEmpty(domain)) {
                return domain!!
            }
        }
        if (localDomainConfig != null) {
            domain = localDomainConfig!![taskType]
        }

        return domain ?: ""
    }

    /**
     * An IOException from reading the raw resource propagates, and the init block catches and logs it.
     */
    @Throws(IOException::class)
    fun loadDomainConfig() {
        val app = ApplicationHolder.getApplication()

        var remoteDomainConfigJson = ""
        try {
            remoteDomainConfigJson = AppCapabilities.getRemoteConfig(AppApplication.appContext)?.getString("cloud_ai_config_android").orEmpty()
        }catch (ex:Throwable){
            ex.printStackTrace()
        }

        // 本地domain配置
        val localDomainCOnfigJson = IoUtils.readStreamToString(app.resources.openRawResource(R.raw.local_could_ai_domain_config))

        // When the remote config is empty, the local JSON stands in for it, so remoteDomainConfig
        // then holds the same entries as localDomainConfig.
        if (TextUtils.isEmpty(remoteDomainConfigJson) && !TextUtils.isEmpty(localDomainCOnfigJson)) {
            remoteDomainConfigJson = localDomainCOnfigJson
        }
        if (!TextUtils.isEmpty(localDomainCOnfigJson)) {
            localDomainConfig = gson.fromJson(localDomainCOnfigJson, object : TypeToken<HashMap<String?, String?>?>() {}.type)
        }
        // If both strings are empty this parses to null, leaving both maps null and every lookup
        // returning an empty string.
        remoteDomainConfig = gson.fromJson(remoteDomainConfigJson, object : TypeToken<HashMap<String?, String?>?>() {}.type)
    }
}
