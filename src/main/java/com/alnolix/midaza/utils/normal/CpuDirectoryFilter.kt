package com.alnolix.midaza.utils.normal

import java.io.File
import java.io.FileFilter
import java.util.regex.Pattern

/** Accepts the per-core folders of /sys/devices/system/cpu: "cpu" followed by digits (cpu0, cpu1, ...). */
class CpuDirectoryFilter : FileFilter {
    override fun accept(file: File): Boolean = Pattern.matches("cpu[0-9]+", file.name)
}
