/*
 * Empty final class with no members or behaviour.
 */
package com.smarx.notchlib;

public final class NotchLibHolder {
}
