/*
 * Balloon content: a FrameLayout holding a vertical LinearLayout with the default button
 * background and two TextViews for an item's title and snippet. setData fills the texts, and the
 * open flag is set by the owning overlay rather than derived from visibility.
 */
package com.belvitia.mexico.maps.overlay.old.marker;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;

public class OldBalloonOverlayView extends FrameLayout {
	private LinearLayout layout;
	private TextView title,snippet;
	private boolean isBalloonOpen = false;

	public OldBalloonOverlayView(Context context, int balloonBottomOffset) {
		super(context);

		// 10 px padding on both sides, with the bottom padding set to the offset given by the
		// owning overlay.
		setPadding(10, 0, 10, balloonBottomOffset);

		layout = new LinearLayout(context);
		layout.setVisibility(VISIBLE);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(android.R.drawable.btn_default);
		title = new TextView(context);
		layout.addView(title);
		snippet = new TextView(context);
		layout.addView(snippet);


		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.NO_GRAVITY;
		addView(layout, params);


	}

	public boolean isBalloonOpen() {
		return isBalloonOpen;

	}
	public void setIsBalloonOpen(boolean isBalloonOpen) {
		this.isBalloonOpen = isBalloonOpen;
	}


	public void setData(OverlayItem item) {

		layout.setVisibility(VISIBLE);
		
		// A null title or snippet hides its TextView so it takes no space; an empty string still
		// leaves it visible.
		if (item.getTitle() != null) {
			title.setVisibility(VISIBLE);
			title.setText(item.getTitle());


		} else {
			title.setVisibility(GONE);
		}

		if (item.getSnippet() != null) {
			snippet.setVisibility(VISIBLE);
			snippet.setText(item.getSnippet());
		} else {
			snippet.setVisibility(GONE);
		}
	}
}
