/*
 * Stand-in for the ad service's sizes: only the banner size that the start sets.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
