package com.android.billingclient.api

/** Holds the page (a FaceAdjustFragment) that re-syncs a preset when its update button is tapped. */
class PresetSyncPageHolder(@JvmField val fragment: Any)
