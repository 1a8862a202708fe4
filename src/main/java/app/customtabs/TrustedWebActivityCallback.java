/*
 * Declares a binder interface whose descriptor is built by replacing each '$' with '.'.
 */
package app.customtabs;

import android.os.IInterface;

public interface TrustedWebActivityCallback extends IInterface {
    static final String DESCRIPTOR = "android$support$customtabs$trusted$ITrustedWebActivityCallback".replace('$', '.');
}
