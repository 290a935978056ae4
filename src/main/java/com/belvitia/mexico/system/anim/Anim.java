package com.belvitia.mexico.system.anim;

import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.belvitia.mexico.R;

public class Anim {

	/**
	 * The children of the layout (grid cells, list rows) slide down one after another when it is
	 * laid out.
	 */
	public static void setSlideDownToLayout(ViewGroup layout) {
		// The animation plays the next time the layout lays out its children, not at this call.
		layout.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(layout.getContext(), R.anim.layout_anim_slide_down));
	}
}
