/*
 * Draws a detached copy of the current section's header over the top of the list. It keeps that
 * copy in step with scrolling. Scroll events reach an internal listener, which passes them to the
 * client's listener and then recomputes which header to pin and how far the next header pushes it.
 * Adapter changes drop the pinned copy. dispatchDraw paints it after the rows. dispatchTouchEvent
 * takes over whole gestures that start on it, turning a release on it into a click.
 */
package it.seltador.mobile.android.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the section being scrolled pinned at its top. Section headers
 * are the rows whose view type the adapter reports as pinned; the next header pushes the pinned
 * one up. A tap on the pinned header clicks it like the row it copies.
 */
public class PinnedSectionListView extends ListView
{
	/**
	 * Adapters must implement this for pinning to happen. With any other adapter the list never
	 * pins.
	 */
	public static interface PinnedSectionListAdapter extends ListAdapter
	{
		boolean isItemViewTypePinned(int viewType);
	}

	/**
	 * Created with getView and laid out by hand. It is never a child of the list, so it is only
	 * drawn and hit-tested manually.
	 */
	private View pinnedView;
	/**
	 * -1 means nothing is pinned; otherwise it is the getAdapter() position that pinnedView was
	 * made from.
	 */
	private int pinnedPosition = -1;
	/**
	 * Zero or negative. A negative value is how far the next header pushes the pinned one up.
	 */
	private int pinnedOffset;
	/**
	 * Decided on ACTION_DOWN and kept for the whole gesture.
	 */
	private boolean touchOnPinned;
	private OnScrollListener delegateScrollListener;

	private final OnScrollListener scrollListener = new OnScrollListener()
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			if (delegateScrollListener != null)
				delegateScrollListener.onScrollStateChanged(view, scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			if (delegateScrollListener != null)
				delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			// Runs after the client listener, so pinning always reflects the newest first visible
			// item.
			updatePinnedView(firstVisibleItem);
		}
	};

	/**
	 * Any data change may leave pinnedView and pinnedPosition out of date, so both cases drop the
	 * pin. The next scroll event rebuilds it.
	 */
	private final DataSetObserver dataSetObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			clearPinnedView();
		}

		@Override
		public void onInvalidated()
		{
			clearPinnedView();
		}
	};

	public PinnedSectionListView(Context context)
	{
		super(context);
		// Calls super because this class's own setOnScrollListener would only store the listener
		// as the delegate.
		super.setOnScrollListener(scrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		super.setOnScrollListener(scrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		super.setOnScrollListener(scrollListener);
	}

	/**
	 * The internal listener stays installed on ListView. A client listener only becomes the
	 * delegate it forwards to.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener listener)
	{
		delegateScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// Unregisters from the same getAdapter() object that was registered below, so no observer
		// is left on a replaced adapter.
		ListAdapter old = getAdapter();
		if (old != null)
			old.unregisterDataSetObserver(dataSetObserver);
		clearPinnedView();
		super.setAdapter(adapter);
		if (adapter != null)
			getAdapter().registerDataSetObserver(dataSetObserver);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Drawn after the rows, so the pinned header covers them.
		super.dispatchDraw(canvas);
		if (pinnedView != null)
		{
			canvas.save();
			// A negative pinnedOffset shifts the header up by that many pixels under the top
			// padding.
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
			canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
			pinnedView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
			touchOnPinned = pinnedView != null && isOnPinnedView(ev);
		if (!touchOnPinned)
			return super.dispatchTouchEvent(ev);

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			touchOnPinned = false;
			// The view's own click handler gets the first chance. Only if performClick reports no
			// handler does the list fire an item click for the pinned position.
			if (action == MotionEvent.ACTION_UP && pinnedView != null && isOnPinnedView(ev)
					&& !pinnedView.performClick())
				performItemClick(pinnedView, pinnedPosition, getAdapter().getItemId(pinnedPosition));
		}
		// Every event of a gesture that began on the pinned header is consumed, so the rows
		// beneath neither scroll nor click.
		return true;
	}

	private boolean isOnPinnedView(MotionEvent ev)
	{
		// Tests the same rectangle that dispatchDraw paints: inside the padding and shifted by
		// pinnedOffset.
		float top = getPaddingTop() + pinnedOffset;
		return ev.getY() >= top && ev.getY() < top + pinnedView.getHeight()
				&& ev.getX() >= getPaddingLeft() && ev.getX() < getPaddingLeft() + pinnedView.getWidth();
	}

	private void clearPinnedView()
	{
		pinnedView = null;
		pinnedPosition = -1;
		pinnedOffset = 0;
	}

	/**
	 * The pinned adapter, unwrapped from the one ListView puts around it for header views.
	 */
	private PinnedSectionListAdapter getPinnedAdapter()
	{
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
	}

	/**
	 * Positions are those of getAdapter(), header views included: their view type is never pinned.
	 */
	private boolean isPinned(int position)
	{
		int viewType = getAdapter().getItemViewType(position);
		// Negative view types such as ListView's ignore (-1) and header/footer (-2) are rejected
		// before the adapter is asked. Callers must make sure getPinnedAdapter() is not null.
		return viewType >= 0 && getPinnedAdapter().isItemViewTypePinned(viewType);
	}

	private void updatePinnedView(int firstVisibleItem)
	{
		// Also guards isPinned below, which assumes a pinned adapter.
		if (getPinnedAdapter() == null || getChildCount() == 0)
		{
			clearPinnedView();
			return;
		}

		// The section of the first visible row is the last header at or above it.
		int section = firstVisibleItem;
		// Walks back one position at a time, so the cost grows with the distance to the previous
		// header.
		while (section >= 0 && !isPinned(section))
			section--;
		// Nothing to pin above the first header, nor while that header is fully in view.
		if (section < 0 || (section == firstVisibleItem && getChildAt(0).getTop() >= getPaddingTop()))
		{
			clearPinnedView();
			return;
		}

		// The view is rebuilt only when the section changes. Scrolling within a section reuses it.
		if (section != pinnedPosition)
		{
			View view = getAdapter().getView(section, null, this);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			// Width matches the list's content area exactly; the height is whatever the header
			// needs.
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Laid out at the origin; dispatchDraw supplies the real position by translating the
			// canvas.
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			pinnedView = view;
			pinnedPosition = section;
		}

		// The next header, once it reaches the pinned one, pushes it up.
		pinnedOffset = 0;
		int childCount = getChildCount();
		for (int i = 1; i < childCount; i++)
		{
			// Child i shows adapter position firstVisibleItem + i, so child 0 is skipped because
			// it is the current row.
			if (isPinned(firstVisibleItem + i))
			{
				// Example: the pinned header is 60 px tall and the next header's top is 40 px
				// below the padding, so pinnedOffset = 40 - 60 = -20.
				int nextTop = getChildAt(i).getTop() - getPaddingTop();
				if (nextTop < pinnedView.getHeight())
					pinnedOffset = nextTop - pinnedView.getHeight();
				// Only the nearest following header can push, so the scan stops at the first one.
				break;
			}
		}
		// Needed because pinnedView is not a child, so nothing else would redraw it.
		invalidate();
	}
}
