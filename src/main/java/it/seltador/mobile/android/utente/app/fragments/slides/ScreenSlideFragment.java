/*
 * Displays one slide page. newInstance puts a Slide into the argument bundle. onCreateView
 * inflates the item layout and binds the image and the two text views through ButterKnife. It then
 * reads the Slide back and fills the views with its drawable and string resources. The Slide
 * travels only through the fragment arguments, which the framework keeps when it recreates the
 * fragment.
 */
package it.seltador.mobile.android.utente.app.fragments.slides;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.seltador.mobile.android.utente.R;

import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class ScreenSlideFragment extends BaseFragment {

    // Init
    private final static String SLIDE_KEY = "SLIDE";

    // Widgets
    @InjectView(R.id.item_image)
    protected ImageView imageItem;
    @InjectView(R.id.item_title)
    protected TextView titleItem;
    @InjectView(R.id.item_description)
    protected TextView textItem;

    /**
     * Use this factory rather than the constructor, because onCreateView reads the Slide back from
     * the arguments under the same SLIDE_KEY.
     */
    public static ScreenSlideFragment newInstance(Slide slide) {
        ScreenSlideFragment screenSlideFragment = new ScreenSlideFragment();
        Bundle bun = new Bundle();
        bun.putSerializable(SLIDE_KEY, slide);
        screenSlideFragment.setArguments(bun);
        return screenSlideFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null parent means the layout's root layout params from XML are not applied against a
        // container.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screenslide_item, null);

        // Binding con Butterknife
        ButterKnife.inject(this, rootView);

        // This expects arguments set by newInstance; the cast relies on a Slide having been stored
        // under SLIDE_KEY.
        Slide slide = (Slide) getArguments().getSerializable(SLIDE_KEY);

        // Adattare qui tutti gli elemeti della vista
        imageItem.setImageResource(slide.getImageId());
        // The stored Integer ids are unboxed here and in the lines around it, so a Slide built
        // with a null id throws at this point.
        titleItem.setText(getString(slide.getTitleRes()));
        textItem.setText(getString(slide.getDescriptionRes()));

        return rootView;
    }
}
