package com.veldenia.advertisementlibrary;

/**
 * Stand-in for the library's string decoder. The strings it hides stay hidden: it decodes
 * nothing and returns what it is given.
 */
public class SecureString {

	public static String decryptIt(String value) {
		return value;
	}
}
