package menuitem

/**
 * When a selective-adjust menu entry can be used: never (the divider), only with a scope circle
 * selected (the adjust tools), or only while another circle can be added ("add").
 */
enum class ModeRequirement {
    DISABLED, REQUIRE_CIRCLE, REQUIRE_CAPACITY
}
