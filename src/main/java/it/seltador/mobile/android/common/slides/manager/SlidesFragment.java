/*
 * Screen showing a paged, self-advancing slideshow with a contact button. onCreate builds the
 * timer Runnable once, and onCreateView builds the five slides and attaches a pager adapter and
 * circle indicator. The Runnable is posted in onResume and removed in onPause, so the pages only
 * advance while the screen is in front. The contact button pushes ContactsFragment onto the
 * activity's stack. The Up button finishes the whole activity.
 */
package it.seltador.mobile.android.common.slides.manager;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.calderel.mobile.android.utils.R;
import org.calderel.mobile.android.utils.app.BaseActivity;
import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class SlidesFragment extends BaseFragment {
    /**
     * Milliseconds between automatic page changes: 5 * 1000 = 5000, five seconds.
     */
    private static final Integer SLIDESHOW_DELAY = 5 * 1000;

    protected ViewPager viewPager;
    protected CirclePageIndicator viewPagerIndicator;
    protected Button contactUs;

    private List<Slide> slides;
    private Handler handler;
    private Runnable runnable;
    private PagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only builds the handler and runnable; nothing is posted until onResume, which runs after
        // onCreateView has set viewPager and slides.
        initSlideshow();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slides_manager, null);
        injectViews(view);

        // buildSlides also fills the slides field, which the runnable reads to find the last page.
        // The pages live in this fragment's own manager, so they come back with it from the contact form.
        pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager(), buildSlides());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPagerIndicator.setViewPager(viewPager);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactUs();
            }
        });
    }

    private void initSlideshow() {
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                // With five slides, being on page 4 (5 - 1) wraps back to page 0; otherwise the
                // pager moves one page forward with smooth scrolling.
                if (viewPager.getCurrentItem() == slides.size() - 1) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }

                // Re-posting itself keeps the loop going until onPause removes the callback.
                handler.postDelayed(runnable, SLIDESHOW_DELAY);
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        configActionbar();
        if (handler != null) {
            // Each resume starts a new countdown of the full delay rather than resuming a partial
            // one.
            handler.postDelayed(runnable, SLIDESHOW_DELAY);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                BaseActivity activity = (BaseActivity) getActivity();
                // Up closes the activity, unlike ContactsFragment, which only pops itself.
                activity.finish();
                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    protected void contactUs() {
        BaseActivity activity = (BaseActivity) getActivity();
        // The push only takes effect once commit runs.
        activity.stack.push(ContactsFragment.class, ContactsFragment.TAG);
        activity.stack.commit();
    }

    private void configActionbar() {
        setHasOptionsMenu(true);

        final ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.manage_facilicy));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    /**
     * Reassigns the slides field each time the view is created; list order is page order, and the
     * list is shared with the adapter.
     */
    private List<Slide> buildSlides() {
        slides = new ArrayList<>();
        slides.add(new Slide(R.drawable.ic_slide_1, R.string.slide1));
        slides.add(new Slide(R.drawable.ic_slide_2, R.string.slide2));
        slides.add(new Slide(R.drawable.ic_slide_3, R.string.slide3));
        slides.add(new Slide(R.drawable.ic_slide_4, R.string.slide4));
        slides.add(new Slide(R.drawable.ic_slide_5, R.string.slide5));

        return slides;
    }

    private void injectViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPagerIndicator = (CirclePageIndicator) view.findViewById(R.id.pager_indicator);
        contactUs = (Button) view.findViewById(R.id.contactUs);
    }

    /**
     * Creates a new ScreenSlideFragment for each page the pager asks for; the state adapter may
     * destroy pages off screen and rebuild them through getItem.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        private List<Slide> slides;

        public ScreenSlidePagerAdapter(FragmentManager fm, List<Slide> slides) {
            super(fm);
            this.slides = slides;
        }

        @Override
        public Fragment getItem(int position) {
            Slide slide = this.slides.get(position);
            return ScreenSlideFragment.newInstance(slide);
        }

        @Override
        public int getCount() {
            // Reads the same list the outer runnable uses, so the wrap point and the page count
            // stay in step.
            return slides.size();
        }
    }
}
