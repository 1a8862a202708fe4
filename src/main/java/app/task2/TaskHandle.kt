package app.task2

/** A task whose stages (created, started, stopped, destroyed) a LifecycleListener hears about. */
interface TaskHandle
