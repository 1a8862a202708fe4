/*
 * Lists the AI touch model archives with their cloud paths, expected MD5 digests and derived
 * resource ids, plus two path groups for acne/buffing and teeth repair. Most entries come from
 * createModel with no required extracted files. The polished teeth repair archive is the exception
 * and requires teethRepair.model.
 */
package app.edit2

import java.util.regex.Pattern

class AiTouchModelRegistry{
    companion object{
        val models =
        listOf(
            createModel("ai_touch/rmAcneFix.model.zip", "6277fafac3abba5aae3fdb8261fd44d3"),
            createModel("ai_touch/rmAcneGray.model.zip", "9e4beda20b0604493ff5aa11f93e9a61"),
            createModel("ai_touch/buffingGray.model.zip", "db74c32e48c67960997a7f0df922d502"),
            createModel("ai_touch/rmWinkleFixHead.model.1.zip", "d4861bf9600243d5dae0fd4c430cb35a"),
            createModel("ai_touch/rmWinkleFixNasolabial.model.zip", "90f3eee4cd1ba2d95565979dc2f0b924"),
            createModel("ai_touch/rmWinkleGray.model.zip", "78b51ecad88e44cdec77af9ff625f752"),
            createModel("ai_touch/rmBlackEyeFix.model.zip", "6cae7364fea938044cba1521c29838d3"),
            createModel("ai_touch/rmBlackEyeGray.model.1.zip", "9986519f1f34b6f1fcdf0a7b4b730a2e"),
            createModel("ai_touch/teethWhiteningGray.model.1.zip", "7b4c496e0b0c2fbaa02a848e3cf21407"),
            createModel("ai_touch/teethRepair.model.2.zip", "f227885880f65bc1af99a58e01f3006b"),
            AiTouchModelItem(
                resId = stripModelSuffix("ai_touch/teethRepairPolished.1.zip"),
                cloudResId = "ai_touch/teethRepairPolished.1.zip",
                requiredExtractedFiles = setOf("teethRepair.model"),
                md5 = "99646e2c031968ebad34b0add9bfd5ef"
            ),
            createModel("ai_touch/doubleChinGray.model.1.zip", "2c1dd95cedb5aed04bf3ec946080f98c"),
            createModel("ai_touch/doubleChinInpaint.model.1.zip", "1df73d5a7b221b7011a9337c58e8d2cf"),
        )
        fun createModel(assetPath: String, md5: String)
            = AiTouchModelItem(
                resId = stripModelSuffix(assetPath = assetPath),
                cloudResId = assetPath,
                requiredExtractedFiles = emptySet(),
                md5 = md5
            )

         /**
          * Drops a trailing numeric version together with .zip, otherwise just .zip.
          * "ai_touch/rmWinkleFixHead.model.1.zip" becomes "ai_touch/rmWinkleFixHead.model".
          * "ai_touch/rmAcneFix.model.zip" becomes "ai_touch/rmAcneFix.model", because the pattern
          * needs a dot both before the digits and before zip.
          */
         fun stripModelSuffix(assetPath: String): String {
            return Pattern.compile("""\.\d*\.zip$""")
                .matcher(assetPath)
                .replaceAll("")
                .replace(".zip", "")
        }

        val acneBuffingPaths = setOf(
            "ai_touch/rmAcneFix.model.zip",
            "ai_touch/rmAcneGray.model.zip",
            "ai_touch/buffingGray.model.zip"
        )

        /**
         * Both teeth repair archives are grouped here, including the polished one that depends on
         * teethRepair.model.
         */
        val teethRepairPaths = setOf(
            "ai_touch/teethRepair.model.2.zip",
            "ai_touch/teethRepairPolished.1.zip"
        )
    }
}
