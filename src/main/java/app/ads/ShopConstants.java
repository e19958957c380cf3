/*
 * Final class with no members, so it holds no constants or behavior.
 */
package app.ads;

public final class ShopConstants {
}
