/*
 * Holds a reference to a MakeupPresetsManageFragment and has no other members.
 */
package app.ui

class ListStateHolder(val fragment: MakeupPresetsManageFragment)
