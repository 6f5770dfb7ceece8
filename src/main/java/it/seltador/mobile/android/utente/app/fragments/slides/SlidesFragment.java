/*
 * Runs an auto-advancing pager of five fixed slides. onCreate builds the Handler and the Runnable.
 * onCreateView builds the slide list, the adapter and the circle indicator. onResume and onPause
 * start and stop the timed advance. The Runnable reads the slides field and the bound viewPager,
 * so it needs onCreateView to have run first; in the fragment lifecycle, onResume comes after view
 * creation. Each tick moves one page forward and reposts itself after 5000 ms, wrapping to the
 * first page after the last.
 */
package it.seltador.mobile.android.utente.app.fragments.slides;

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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.viewpagerindicator.CirclePageIndicator;

import it.seltador.mobile.android.common.slides.manager.ZoomOutPageTransformer;
import it.seltador.mobile.android.utente.R;

import java.util.ArrayList;
import java.util.List;

import org.calderel.mobile.android.utils.app.BaseActivity;
import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class SlidesFragment extends BaseFragment {


    // Init
    private static final Integer SLIDESHOW_DELAY = 5000;

    /**
     * Filled by buildSlides and read by the Runnable to find the last index; the adapter holds the
     * same list instance.
     */
    private List<Slide> slides;

    // Pager init
    private PagerAdapter pagerAdapter;
    /**
     * Created in onCreate on the main thread, so the posted Runnable runs there and may touch the
     * pager views.
     */
    private Handler handler;
    private Runnable runnable;

    // Widgets
    @InjectView(R.id.pager)
    protected ViewPager viewPager;
    @InjectView(R.id.pager_indicator)
    protected CirclePageIndicator viewPagerIndicator;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initSlideshow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screenslide, null);

        // Binding con Butterknife
        ButterKnife.inject(this, view);

        // Setup Pager
        // The pages live in this fragment's own manager, so they come back with its view.
        pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager(), buildSlides());
        viewPager.setAdapter(pagerAdapter);
        // The true argument makes the pager draw pages in reverse order while the transformer
        // animates them.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // This must come after setAdapter, because CirclePageIndicator rejects a ViewPager that
        // has no adapter.
        viewPagerIndicator.setViewPager(viewPager);

        return view;
    }

    private void initSlideshow() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // With five slides the last index is 4, so a tick on page 4 goes back to page 0
                // and any other page advances by one.
                if (viewPager.getCurrentItem() == slides.size() - 1) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }

                // The Runnable reposts itself, so the cycle keeps going until onPause removes the
                // pending post.
                handler.postDelayed(runnable, SLIDESHOW_DELAY);
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing the pending tick stops paging while the fragment is not resumed. It also pairs
        // with the post in onResume, so repeated resumes do not stack several loops.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Configurazione MenuBar
        configActionbar();

        if (handler != null) {
            handler.postDelayed(runnable, SLIDESHOW_DELAY);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // Up finishes the hosting activity; the cast requires the host to be a BaseActivity.
            case android.R.id.home:
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Runs on every resume. setHasOptionsMenu is what routes the home item to
     * onOptionsItemSelected.
     */
    private void configActionbar() {

        // Menu options
        setHasOptionsMenu(true);

        // ActionBar customization
        ActionBar actionBar = getActionBar();

        // Titolo
        actionBar.setTitle(getString(R.string.credit_system));

        // Apply
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    /**
     * Asks the child fragment manager for one ScreenSlideFragment per position on demand. As a
     * state adapter, it may destroy off-screen pages and recreate them later from their saved
     * arguments.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {


        private List<Slide> slides;

        public ScreenSlidePagerAdapter(FragmentManager fm, List<Slide> slides) {
            super(fm);
            this.slides = slides;
        }

        @Override
        public Fragment getItem(int position) {
            // The ViewPager passes positions 0 to getCount() - 1, so get stays within the list.
            Slide slide = slides.get(position);
            return ScreenSlideFragment.newInstance(slide);
        }

        @Override
        public int getCount() {
            return slides.size();
        }


    }




    private List<Slide> buildSlides() {
        // Reassigned on every view creation, so the Runnable always sees the list that backs the
        // current adapter.
        slides = new ArrayList<>();

        slides.add(new Slide(R.drawable.ic_faq_1, R.string.slide1_title, R.string.slide1_text));
        slides.add(new Slide(R.drawable.ic_faq_2, R.string.slide2_title, R.string.slide2_text));
        slides.add(new Slide(R.drawable.ic_faq_3, R.string.slide3_title, R.string.slide3_text));
        slides.add(new Slide(R.drawable.ic_faq_big_4, R.string.slide4_title, R.string.slide4_text));
        slides.add(new Slide(R.drawable.ic_faq_5, R.string.slide5_title, R.string.slide5_text));

        return slides;
    }
}
