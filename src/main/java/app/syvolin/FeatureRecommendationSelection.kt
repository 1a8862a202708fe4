/*
 * Immutable result of one recommendation pick: the chosen item or null, where the config came
 * from, candidate counts before and after filtering, and why display was skipped.
 */
package app.syvolin

import com.alnolix.midaza.data.itembean.FeatureRecommendationItem

data class FeatureRecommendationSelection(
    /**
     * 最终命中的推荐配置项，为空表示这次没有有效推荐。
     */
    val item: FeatureRecommendationItem? = null,

    /**
     * 当前生效配置来源。
     */
    val configSource: ConfigSource = ConfigSource.NONE,

    /**
     * 原始推荐总数。
     */
    val totalCandidateCount: Int = 0,

    /**
     * 经过本地合法性、Feature 映射和版本过滤后的可选推荐数。
     */
    val eligibleCandidateCount: Int = 0,

    /**
     * 跳过展示的原因，成功时为 NONE。
     */
    val skipReason: SyvoLinStatus = SyvoLinStatus.NONE
)
