/*
 * Holds one float strength per makeup layer, each starting at 0f; it also covers foundation,
 * blush, contour, freckle and mole.
 */
package com.alnolix.midaza.data.itembean.set

class SetStrengthConfig {
  var lipstickStrength = 0f
  var eyeShadowStrength = 0f
  var eyeLightStrength = 0f
  var eyeColorStrength = 0f
  var eyelidStrength = 0f
  var eyebrowStrength = 0f
  var eyelashesStrength = 0f
  var eyelinerStrength = 0f
  var foundationStrength = 0f
  var blushStrength = 0f
  var contourStrength = 0f
  var freckleStrength = 0f
  var moleStrength = 0f
}
