package com.taltetix.newway.custom;

/**
 * Declares no fields or methods, so it holds no behaviour of its own.
 */
public class HtmlUtils {
}
