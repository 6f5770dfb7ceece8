/*
 * Pager adapter whose page object is the ImageView itself: instantiateItem inflates it, starts the
 * image load and adds it to the pager, destroyItem removes it again, and isViewFromObject matches
 * by identity.
 */
package it.seltador.mobile.android.utente.app.fragments.search.results;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.model.Picture;

import java.util.List;

/**
 * One page per facility picture; each page is an ImageView that Picasso fills from the picture's
 * url.
 */
public class ImagesAdapter extends PagerAdapter
{
	private Context context;
	private List<Picture> pictures;

	public ImagesAdapter(Context context, List<Picture> pictures)
	{
		this.context = context;
		this.pictures = pictures;
	}

	@Override
	public int getCount()
	{
		return pictures.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// Inflated without attaching, so it can be added explicitly below; the pager expects the
		// view to be added before it is returned.
		ImageView imageView = (ImageView) LayoutInflater.from(context)
				.inflate(R.layout.images_pager_item, container, false);

		// The load runs in the background, so the page appears first and the picture fills in when
		// it arrives.
		Picasso.with(context).load(pictures.get(position).getUrl()).into(imageView);

		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
