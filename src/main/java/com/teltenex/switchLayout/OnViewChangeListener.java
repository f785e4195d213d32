/*
 * Callback that reports a view change by its position index.
 */
package com.teltenex.switchLayout;

public  interface OnViewChangeListener{
	public void onViewChange(int position);
}
