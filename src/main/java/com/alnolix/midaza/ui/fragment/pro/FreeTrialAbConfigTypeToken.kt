package com.alnolix.midaza.ui.fragment.pro

import com.alnolix.midaza.data.itembean.FreeTrialAbTestConfig
import com.google.gson.reflect.TypeToken

/**
 * Gson type token for [FreeTrialAbTestConfig].
 */
class FreeTrialAbConfigTypeToken : TypeToken<FreeTrialAbTestConfig>()
