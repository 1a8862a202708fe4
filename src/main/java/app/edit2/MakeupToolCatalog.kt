/*
 * Fixed lists of makeup editing tools. Each tool pairs an EditPosition with a title and an icon
 * resource. brushTools holds the same brush and eraser entries as tools, without the position
 * entry.
 */
package app.edit2

import edit.EditPosition
import midaza.bodyeditor.faceapp.R

object MakeupToolCatalog {

  val tools = arrayListOf<MakeupTool>(
    MakeupTool(EditPosition.POSITION, R.string.makeup_position, R.drawable.icon_makeup_position),
    MakeupTool(EditPosition.BRUSH, R.string.brush, R.drawable.icon_brush),
    MakeupTool(EditPosition.ERASER, R.string.eraser, R.drawable.icon_makeup_eraser),
  )

  val brushTools = arrayListOf<MakeupTool>(
    MakeupTool(EditPosition.BRUSH, R.string.brush, R.drawable.icon_brush),
    MakeupTool(EditPosition.ERASER, R.string.eraser, R.drawable.icon_makeup_eraser),
  )

  /**
   * tool is a JvmField, so Java code reads it directly as a field.
   */
  class MakeupTool(
    @JvmField val tool: EditPosition,
    val titleRes: Int,
    val iconRes: Int,
  )
}
