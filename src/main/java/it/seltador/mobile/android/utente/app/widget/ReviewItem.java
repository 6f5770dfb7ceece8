/*
 * Inflates widget_review_item into itself as a horizontal row centred vertically, keeps its level
 * label, bar and count views, and setValues fills all three for one star level.
 */
package it.seltador.mobile.android.utente.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.seltador.mobile.android.utente.R;

/**
 * One line of a facility's review summary: the star level, a bar as long as the level's share of
 * all reviews, and the level's review count.
 */
public class ReviewItem extends LinearLayout
{
	private TextView levelTextView, countTextView;
	private ProgressBar bar;

	public ReviewItem(Context context) {
		super(context);
		initialize(context);
	}

	public ReviewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	/**
	 * For example level 4, count 3 and total 12 show "4 ★", a bar filled to a quarter and "3".
	 */
	public void setValues(int level, int count, int total) {
		levelTextView.setText(String.format(getContext().getString(R.string.review_item_level), level));
		// The max is set before the progress because ProgressBar clamps progress to its current
		// max; in the other order a count above the old max would be cut. A total of 0 leaves the
		// bar empty.
		bar.setMax(total);
		bar.setProgress(count);
		countTextView.setText(String.valueOf(count));
	}

	private void initialize(Context ctx) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater.from(ctx).inflate(R.layout.widget_review_item, this, true);
		levelTextView = (TextView) findViewById(R.id.reviewLevel);
		bar = (ProgressBar) findViewById(R.id.reviewBar);
		countTextView = (TextView) findViewById(R.id.reviewCount);
	}
}
