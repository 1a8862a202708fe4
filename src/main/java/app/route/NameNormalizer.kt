package app.route

/**
 * Function form of RouteResolver.resolve, usable where a (String) -> ResolvedFunctionRoute? is expected.
 */
class NameNormalizer : (String) -> ResolvedFunctionRoute? {
    override fun invoke(name: String): ResolvedFunctionRoute? = RouteResolver.resolve(name)
}
