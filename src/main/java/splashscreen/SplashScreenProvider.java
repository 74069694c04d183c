/*
 * Empty type whose only role is to implement the Marker interface.
 */
package splashscreen;

import common.Marker;

public final class SplashScreenProvider implements Marker {
}
