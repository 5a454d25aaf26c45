/*
 * Layout parameters that make a view fill its RelativeLayout parent in both directions and center
 * it there.
 */
package com.nativex.monetization.ui;

import android.content.Context;
import android.widget.RelativeLayout;

public class MainLayoutParams extends android.widget.RelativeLayout.LayoutParams {
	
	public MainLayoutParams(Context context, DeviceScreenSize dss) {
		super(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		this.addRule(RelativeLayout.CENTER_IN_PARENT);
	}

}
