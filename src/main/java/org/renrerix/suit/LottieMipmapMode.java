package org.renrerix.suit;

/**
 * How a layer's image is sampled when drawn smaller; the native engine takes the ordinal.
 */
public enum LottieMipmapMode {
    None,
    Nearest,
    Linear
}
