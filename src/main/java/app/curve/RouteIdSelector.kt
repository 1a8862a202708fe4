/*
 * Fixed route-id lists for the search sections, plus a function object that maps a Candidate to
 * its routeID.
 */
package app.curve

/**
 * This order becomes the portrait section's item order; buildItems drops any id that has no route
 * config.
 */
internal val portraitRouteIds = listOf(
    "0602.tab.portrait.ai_touch",
    "0602.tab.portrait.retouch",
    "0602.tab.portrait.face",
    "0602.tab.portrait.makeup",
    "0602.tab.portrait.reshape.reshape",
    "0602.tab.portrait.body",
    "0602.tab.portrait.refine",
    "0602.tab.portrait.plump.plump",
    "0602.tab.portrait.skin",
    "0602.tab.portrait.hair",
    "0602.tab.portrait.brush",
    "0602.tab.portrait.relight"
)

/**
 * Same rules for the tools section; mixed tab prefixes are looked up the same way.
 */
internal val toolRouteIds = listOf(
    "0602.tab.tools.remove",
    "0602.tab.tools.enhance",
    "0602.tab.tools.expand",
    "0602.tab.tools.blur.blur",
    "0602.tab.tools.cutout",
    "0602.tab.tools.crop",
    "0602.tab.adjust",
    "0602.tab.filters",
    "0602.tab.effects",
    "0602.tab.stickers"
)

internal val beautyRouteIds = listOf(
    "0602.tab.portrait.makeup",
    "0602.tab.portrait.hair",
    "0602.tab.portrait.relight",
    "0602.tab.portrait.skin",
    "0602.tab.tools.blur",
    "0602.tab.portrait.body.appearance"
)

/**
 * Usable wherever a function from Candidate to String is expected, such as mapping matched
 * candidates to their route ids.
 */
internal class RouteIdSelector : (FunctionSearchRepository.Candidate) -> String {
    override fun invoke(candidate: FunctionSearchRepository.Candidate): String = candidate.routeID
}
