/*
 * Holds a single shared constant, the public 16-byte array keyBytes.
 */
package com.quadatro.user.utils;

public class Constants {
	
	public static final byte[] keyBytes = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
}
