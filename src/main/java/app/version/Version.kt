/*
 * Holds major, minor and patch numbers, formatted as "major.minor.patch", e.g. 1.2.3.
 */
package app.version

class Version constructor(val major: Int, val minor: Int, val patch: Int) {
  fun toVersionString(): String {
    return "$major.$minor.$patch"
  }
}
