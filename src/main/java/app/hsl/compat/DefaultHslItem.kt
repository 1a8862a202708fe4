/*
 * Subclasses BaseTask, passing null to its constructor, and declares no members of its own.
 */
package app.hsl.compat

import app.task2.BaseTask

class DefaultHslItem protected constructor() :
    BaseTask(null)
{

}
