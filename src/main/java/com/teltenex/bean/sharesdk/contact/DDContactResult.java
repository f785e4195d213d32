/*
 * Empty result type for contact data, with no fields or methods.
 */
package com.teltenex.bean.sharesdk.contact;

public class DDContactResult {
}
