/*
 * Holds one integer blend mode per makeup layer, each starting at 0 until it is assigned.
 */
package com.alnolix.midaza.data.itembean.set

class SetBlendConfig {
  var lipstickBlendMode = 0
  var lipstickOverlayBlendMode = 0
  var eyeShadowBlendMode = 0
  var eyeShadowEffectBlendMode = 0
  var eyeLightBlendMode = 0
  var eyeColorBlendMode = 0
  var eyebrowBlendMode = 0
  var eyelidBlendMode = 0
  var eyelinerBlendMode = 0
  var eyelashesBlendMode = 0
}
