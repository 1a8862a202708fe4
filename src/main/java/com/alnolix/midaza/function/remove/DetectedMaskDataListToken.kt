package com.alnolix.midaza.function.remove

import com.jalralin.process.photographics.filter.remove.MaskData
import com.google.gson.reflect.TypeToken

/**
 * A [TypeToken] for a list of [MaskData].
 */
class DetectedMaskDataListToken : TypeToken<List<MaskData>>()
