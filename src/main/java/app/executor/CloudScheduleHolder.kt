/*
 * Wraps one CloudSchedule so that requests can carry a reference to it.
 */
package app.executor

class CloudScheduleHolder(val cloudSchedule: CloudSchedule)
