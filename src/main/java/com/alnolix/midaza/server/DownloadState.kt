package com.alnolix.midaza.server

/**
 * Sticker package download steps. StickerDownloadStateCollector branches on the ordinal:
 * 2 finished, 3 failed.
 */
enum class DownloadState {
    START,
    DOWNLOADING,
    SUCCESS,
    FAILED,
}
