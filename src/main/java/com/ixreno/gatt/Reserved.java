/*
 * Declares an empty package-private final class with no members.
 */
package com.ixreno.gatt;

final class Reserved {
}
