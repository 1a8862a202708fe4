package report

/** The rollout an assignment belongs to and the variant chosen in it. */
class RolloutVariant(val rolloutId: String, val variantId: String)
