package app.ui.edit

/** Changes on the sticker blend page; each one makes StickerBlendFragment rebuild the sticker unlock info. */
sealed class EditEvent {
    object onBlendValueChange : EditEvent()

    /** A new blend colour; [type] is stored on the application before the unlock info is rebuilt. */
    class onBlendColorChange(val type: Int) : EditEvent()

    object onBlendColorAlphaChange : EditEvent()
    object onResetBlendColor : EditEvent()
    object onResetBlendValue : EditEvent()
    object onResetOpacity : EditEvent()
}
