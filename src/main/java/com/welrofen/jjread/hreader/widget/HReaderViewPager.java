/*
 * ViewPager subclass with the two standard constructors, the second being the one layout inflation
 * uses; it adds no behaviour.
 */
package com.welrofen.jjread.hreader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HReaderViewPager extends ViewPager {

	public HReaderViewPager(Context context) {
		super(context);
	}

	public HReaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
