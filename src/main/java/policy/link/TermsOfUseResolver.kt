/*
 * Returns the terms of use address as url, but openLink ignores displayUrl and starts a feedback
 * email instead.
 */
package policy.link

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.share.FeedbackHelper
import midaza.bodyeditor.faceapp.R

class TermsOfUseResolver : LinkResolver() {
    override val url: String
        get() = "https://legal.example/app/android/terms/terms_of_use.html"

    override fun openLink(
        fragment: AppCompatActivity?,
        view: View,
        displayUrl: String?
    ) {
        val context = view.context
        val subject = context.getString(R.string.feedback_subject)
        // Needs a non-null activity, since the !! throws otherwise.
        FeedbackHelper.sendFeedbackEmail(fragment!!, "", "()$subject")
    }
}
