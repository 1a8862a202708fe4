/*
 * Shows a recommended app popup built from the ExploreMoreApp parcelable stored in the arguments.
 * onCreateContentView picks a language code, sizes the dialog, loads the cover and icon with
 * Glide, and fills the texts from the matching localized entry. The width it stores feeds
 * getWindowWidth and getWindowHeight, so both depend on onCreateContentView having run. show and
 * dismiss share the showing flag, so a repeated show is ignored until dismiss runs.
 */
package app.dialog4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.entity.ExploreMoreApp
import com.alnolix.midaza.server.entity.ExploreMoreAppText
import com.alnolix.midaza.utils.CommonUtils2
import app.image.DisplayUtils
import app.image.LanguageUtils
import gallery.ClickAction
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ExploreMoreDialog : BaseDialog() {
  private lateinit var rootView: View
  private lateinit var coverImage: ImageView
  private lateinit var appLogo: ImageView
  private lateinit var appName: AppCompatTextView
  private lateinit var appDescription: AppCompatTextView
  private lateinit var closeButton: AppCompatImageView
  private lateinit var downloadButton: AppCompatButton
  val listener = OpenMoreAppRunnable(this)
  private var language: String = ""
  /**
   * Holds 552 only until onCreateContentView replaces it with the computed pixel width.
   */
  private var dialogWidth = 552
  private val heightRatio = 1.186f
  private var showing = false

  var app: ExploreMoreApp? = null
  private var appText: ExploreMoreAppText? = null

  override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    rootView = inflater.inflate(R.layout.fragment_explore_more_app_recommend_layout, container, false)

    coverImage = rootView.findViewById(R.id.coverImageView)
    appLogo = rootView.findViewById(R.id.appLogoImageView)
    appName = rootView.findViewById(R.id.appNameTextView)
    appDescription = rootView.findViewById(R.id.appDescriptionTextView)
    closeButton =  rootView.findViewById(R.id.btnClose)
    downloadButton = rootView.findViewById(R.id.freeDownload)

    closeButton.setColorFilter(-0x1)

    language = CommonUtils2.getLanguageCode(AppApplication.appContext)
    val locale = CommonUtils2.getLocale(AppApplication.appContext)
    // zh-Hant is requested only for a Chinese language code whose locale country is TW; other
    // Chinese locales keep the plain code.
    if (LanguageUtils.isChineseLanguage(language)) {
      if ("TW" == locale.country) {
        language = "zh-Hant"
      }
    }

    val screenWidth = DisplayUtils.getScreenWidth(getContext())
    val dpMargin = DisplayUtils.dpToPx(context, 20f)
    val maxWidth = DisplayUtils.dpToPx(context, 360f)
    // Screen width minus a 20dp margin on each side, capped at 360dp; e.g. if the helpers return
    // 1080 for the screen, 60 for 20dp and 1080 for 360dp, the width is 1080 - 120 = 960, under
    // the cap.
    var width = screenWidth - dpMargin * 2
    width = if (width > maxWidth) maxWidth else width
    dialogWidth = width

    app = arguments?.getParcelable<ExploreMoreApp>("key.App.Explore.More.Recommend")
    if (app == null) {
      // Without an app argument nothing is loaded or filled, yet the click listeners below are
      // still attached.
      dismiss()
    } else {
      // The lookup uses the adjusted code, so zh-Hant may be asked for here; a null result leaves
      // the three text views as inflated.
      appText = app!!.getTextByLanguage(language)

      com.bumptech.glide.Glide.with(this)
        .load(app!!.backgroundUrl)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .fitCenter()
        .placeholder(R.mipmap.image_explore_more_placeholder_result)
        .into(coverImage)

      com.bumptech.glide.Glide.with(this)
        .load(app!!.icon)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .fitCenter()
        .placeholder(R.drawable.icon_place_holder)
        .into(appLogo)

      appText?.let { modelText ->
        appName.setText(modelText.title)
        appDescription.setText(modelText.desc)
        downloadButton.setText(modelText.action)
      }
    }

    closeButton.setOnClickListener(CloseClickListener(this))
    downloadButton.setOnClickListener(ClickAction(this, 1))

    return rootView
  }


  /**
   * Height grows with width by the ratio plus a fixed 158dp; with width 960 and 474 px for 158dp
   * this is 960 * 1.186 + 474 = 1612.56, truncated to 1612.
   */
  override fun getWindowHeight(): Int {
    return (dialogWidth * heightRatio + DisplayUtils.dpToPx(context, 158f)).toInt()
  }

  override fun getWindowWidth(): Int {
    return dialogWidth
  }

  override fun dismiss() {
    dismissAllowingStateLoss()
    // Cleared after dismissing so that a later show call can proceed.
    showing = false
  }

  override fun onDestroy() {
    super.onDestroy()
    closeButton.setColorFilter(null)
  }

  override fun show(manager: FragmentManager, tag: String?) {
    if (showing) {
      return
    }
    super.show(manager, tag)
    showing = true
  }
}
