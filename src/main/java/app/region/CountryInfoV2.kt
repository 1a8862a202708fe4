package app.region

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * The device's country code, read once: the SIM country, else the network country, else the
 * locale's country (upper case, "" when none is known).
 */
class CountryInfoV2 private constructor(context: Context) {

    val countryCode: String = run {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val code = tm?.simCountryIso?.takeIf { it.isNotEmpty() }
            ?: tm?.networkCountryIso?.takeIf { it.isNotEmpty() }
            ?: Locale.getDefault().country
        code.uppercase(Locale.ROOT)
    }

    companion object {
        @Volatile
        private var instance: CountryInfoV2? = null

        @JvmStatic
        fun getInstance(context: Context?): CountryInfoV2 = instance ?: synchronized(this) {
            instance ?: CountryInfoV2(context!!.applicationContext).also { instance = it }
        }
    }
}
