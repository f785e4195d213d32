/*
 * Empty class with no members and no base activity.
 */
package com.teltenex.main;

public class AccountActivity {
}
