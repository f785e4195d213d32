/*
 * Abstract subclass of the two-button title-bar base that declares no members of its own.
 */
package com.teltenex.main;

public abstract class BaseCheckActivity extends BaseRightLeftTitleActivity {
}
