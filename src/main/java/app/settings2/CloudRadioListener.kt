/*
 * Maps the cloud radio buttons to priority codes on the host's test view model: Google is 0,
 * Amazon is 1 and both is 2. It then refreshes the priority label, which names a provider only for
 * the combined choice.
 */
package app.settings2

import android.widget.RadioGroup
import midaza.bodyeditor.faceapp.R

class CloudRadioListener(private val host: TestModeFragment) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.cloud_google -> {
                host.getTestViewModel().setCloudPriority(0)
                host.binding.tvCloudPriority.text = "cloud priority:"
            }

            R.id.cloud_amazon -> {
                host.getTestViewModel().setCloudPriority(1)
                host.binding.tvCloudPriority.text = "cloud priority:"
            }

            R.id.cloud_google_amazon -> {
                host.getTestViewModel().setCloudPriority(2)
                // The provider name is read back from the view model after priority 2 is set, so
                // the label shows whichever provider the view model then reports first.
                val googleFirst = host.getTestViewModel().isGooglePriority()
                host.binding.cloudGoogleAmazon.isChecked = true
                host.binding.tvCloudPriority.text = "cloud priority:"+if (googleFirst) "google" else "amazon"
            }

            else -> {}
        }
    }
}
