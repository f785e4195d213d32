/*
 * Declares an empty public class with no fields or methods.
 */
package com.teltenex.util;

public class Test {

}
