/*
 * Displays one slide, an image above a description, inside the slideshow pager. newInstance stores
 * the Slide in the fragment's arguments, and onCreateView reads it back from there. So the
 * fragment must be created through newInstance, or getArguments returns null and onCreateView
 * throws.
 */
package it.seltador.mobile.android.common.slides.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.calderel.mobile.android.utils.R;
import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class ScreenSlideFragment extends BaseFragment {
    private final static String LOG_TAG = ScreenSlideFragment.class.getName();
    private final static String SLIDE_KEY = "SLIDE";

    protected ImageView imageItem;
    protected TextView textItem;

    public static ScreenSlideFragment newInstance(Slide slide) {
        ScreenSlideFragment screenSlideFragment = new ScreenSlideFragment();

        Bundle arguments = new Bundle();
        // Stored as Serializable in the arguments so the framework can restore the slide when it
        // recreates this fragment.
        arguments.putSerializable(SLIDE_KEY, slide);
        screenSlideFragment.setArguments(arguments);

        return screenSlideFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screenslide_item, null);
        injectViews(rootView);

        Slide aSlide = (Slide) getArguments().getSerializable(SLIDE_KEY);
        // Both getters return Integer and are unboxed here, so a slide built with a null id throws
        // NullPointerException.
        imageItem.setImageResource(aSlide.getImageId());
        textItem.setText(getString(aSlide.getDescriptionRes()));

        return rootView;
    }

    private void injectViews(View view) {
        imageItem = (ImageView) view.findViewById(R.id.item_image);
        textItem = (TextView) view.findViewById(R.id.item_description);
    }
}
