/*
 * Gson TypeToken that captures DiscountConfigBean's full type for deserialisation.
 */
package com.alnolix.midaza.biling

import com.alnolix.midaza.net.could_ai.bean.DiscountConfigBean
import com.google.gson.reflect.TypeToken

class DiscountLocalJsonType : TypeToken<DiscountConfigBean>()
