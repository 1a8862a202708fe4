/*
 * Holds one resource name string per makeup layer, each empty until assigned; lipstick takes a
 * mask and an overlay entry rather than one.
 */
package com.alnolix.midaza.data.itembean.set

class SetResourceConfig {
  var contourResource = ""
  var blushResource = ""
  var blushDecorationResource = ""
  var eyebrowResource = ""
  var eyeShadowResource = ""
  var eyeShadowEffectResource = ""
  var eyelinerResource = ""
  var eyelashesResource = ""
  var eyeLightResource = ""
  var eyeColorResource = ""
  var eyelidResource = ""
  var lipstickMaskResource = ""
  var lipstickOverlayResource = ""
  var freckleResource = ""
  var moleResource = ""
}
