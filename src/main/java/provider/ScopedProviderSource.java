package provider;

/**
 * The source type that ScopedProvider.wrap accepts. It adds no members to javax.inject.Provider.
 */
public interface ScopedProviderSource<T> extends javax.inject.Provider<T> {
}
