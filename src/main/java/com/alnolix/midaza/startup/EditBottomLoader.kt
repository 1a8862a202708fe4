package com.alnolix.midaza.startup

/**
 * Loader of the edit bottom menu. InitializeResourceTask only builds it lazily; no caller reads it
 * yet, so it holds nothing.
 */
class EditBottomLoader
