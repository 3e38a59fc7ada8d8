/*
 * Declares an empty class with no fields or methods.
 */
package com.taltetix.newway.util;

public class Skin {
}
