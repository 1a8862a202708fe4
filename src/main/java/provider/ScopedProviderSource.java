package provider;

/**
 * The source type that ScopedProvider.wrap accepts. It adds no members to yo.a_2.
 */
public interface ScopedProviderSource<T> extends yo.a_2<T> {
}
