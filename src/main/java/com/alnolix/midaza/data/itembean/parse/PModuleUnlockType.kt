package com.alnolix.midaza.data.itembean.parse

/** Marks an Int holding a resource's unlock type. */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class PModuleUnlockType
