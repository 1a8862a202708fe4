/*
 * Captures DiscountConfigBean as a reflective Type for Gson's fromJson calls.
 */
package com.alnolix.midaza.biling

import com.alnolix.midaza.net.could_ai.bean.DiscountConfigBean
import com.google.gson.reflect.TypeToken

class DiscountRemoteConfigType : TypeToken<DiscountConfigBean>()
