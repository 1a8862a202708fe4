package app.route

/**
 * Function form of RouteResolver.resolve, usable where a (String) -> String is expected.
 */
class NameNormalizer : (String) -> String {
    override fun invoke(name: String): String = RouteResolver.resolve(name)
}
