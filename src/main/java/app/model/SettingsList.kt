/*
 * Wraps a list of SettingItem entries, kept in the order given.
 */
package app.model

class SettingsList(val settingItems: List<SettingItem>)
