/*
 * Bundles the resource, blend, color and strength settings, each a fresh default instance, so none
 * starts null.
 */
package com.alnolix.midaza.data.itembean.set

class SetConfigGroup {
  var resourceConfig: SetResourceConfig = SetResourceConfig()
  var blendConfig: SetBlendConfig = SetBlendConfig()
  var colorConfig: SetColorConfig = SetColorConfig()
  var strengthConfig: SetStrengthConfig = SetStrengthConfig()
}
