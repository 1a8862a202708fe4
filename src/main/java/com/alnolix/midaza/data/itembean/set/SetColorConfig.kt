/*
 * Holds one color string per makeup part, each empty until assigned.
 */
package com.alnolix.midaza.data.itembean.set

class SetColorConfig {
  var foundationColor = ""
  var eyebrowColor = ""
  var eyelashesColor = ""
  var lipstickColor = ""
  var moleColor = ""
}
