/*
 * Walks the anonymous "our fields" path. The drawer opens FacilityActivity with an
 * ExpandableListView of regions and provinces. A province click replaces it with a ListView that
 * mixes city header rows and facility rows, and a facility row starts FacilityDetailActivity with
 * its picture pager and per-star review counts. The fields and facilities fields hold the activity
 * and the current list so the helpers chain: openLombardyProvince, then openNavigli, then a star
 * level's list. The last test builds a ReviewAdapter on its own to check that a recycled row is
 * reset.
 */
package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.Gson;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.facility.detail.ReviewAdapter;
import it.seltador.mobile.android.utente.app.model.Review;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J34–J36: facilities by region and province, a facility's detail, its reviews at one star level. */
public class OurFieldsTest extends AppRunner {

	private FacilityActivity fields;
	private ListView facilities;

	private void openMilano() {
		openLombardyProvince(0);
	}

	/** Drawer "I nostri campi" (anonymous menu, position 3), then Lombardia → its province at the position (0: Milano). */
	private void openLombardyProvince(int position) {
		MainActivity main = startApp();
		menu(main, 3);
		fields = next(main, FacilityActivity.class);
		final ExpandableListView regions = (ExpandableListView) fields.findViewById(R.id.fields);
		waitFor(() -> regions.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = regions.getExpandableListAdapter();
		// Group order and counts are asserted before any click, so a changed server reply fails
		// here rather than in a later, less obvious step.
		assertEquals("Lazio", text(adapter.getGroupView(0, false, null, regions), R.id.regionName));
		assertEquals("Lombardia", text(adapter.getGroupView(1, false, null, regions), R.id.regionName));
		// Roma counts only its bookable facility
		assertEquals("1", text(adapter.getChildView(0, 0, false, null, regions), R.id.provinceFacilities));
		View milano = adapter.getChildView(1, 0, false, null, regions);
		assertEquals("Milano", text(milano, R.id.provinceName));
		assertEquals("2", text(milano, R.id.provinceFacilities));

		// The group must be expanded before its children take flat positions. With Lazio collapsed
		// at 0 and Lombardia at 1, the first child sits at flat position 2, so province p is at 2
		// + p: Varese (p = 2) is clicked at 4.
		regions.expandGroup(1);
		regions.performItemClick(adapter.getChildView(1, position, false, null, regions), 2 + position, 0);
		// The facilities list appears in the same activity, so the wait is on that view existing.
		waitFor(() -> fields.findViewById(R.id.facilities) != null);
		facilities = (ListView) fields.findViewById(R.id.facilities);
	}

	/** J35 from J34: the Navigli row opens the facility detail with its pictures and review summary. */
	private FacilityDetailActivity openNavigli() {
		openMilano();
		// Row 0 is the Milano city header, so position 1 is the first facility, Centro Sportivo
		// Navigli.
		facilities.performItemClick(null, 1, 1);
		final FacilityDetailActivity detail = next(fields, FacilityDetailActivity.class);
		// Both the pager's adapter and the reviews layout's visibility are waited on, since each
		// must be ready before a test reads it.
		waitFor(() -> ((ViewPager) detail.findViewById(R.id.imagePager)).getAdapter() != null
				&& detail.findViewById(R.id.reviewsLayout).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void browsesRegionProvinceAndFacilities() {
		openMilano();
		assertEquals("Campi in provincia di Milano", fields.getSupportActionBar().getTitle());
		assertEquals(4, facilities.getAdapter().getCount());
		assertEquals("Milano", text(facilities.getAdapter().getView(0, null, facilities), R.id.cityName));
		View navigli = facilities.getAdapter().getView(1, null, facilities);
		assertEquals("Centro Sportivo Navigli", text(navigli, R.id.facilityName));
		assertEquals("via ludovico il moro 12, milano", text(navigli, R.id.facilityAddress));
		assertEquals("Calcio a 5, Tennis", text(navigli, R.id.sports));
		assertEquals("Sesto San Giovanni", text(facilities.getAdapter().getView(2, null, facilities), R.id.cityName));

		facilities.performItemClick(null, 0, 0); // a city row opens nothing
		assertNull(shadowOf(fields).getNextStartedActivity());
	}

	@Test
	public void eachCityListsItsOwnFacilities() {
		openLombardyProvince(2);
		assertEquals("Campi in provincia di Varese", fields.getSupportActionBar().getTitle());
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < facilities.getAdapter().getCount(); i++) {
			// Only the first text of each row is kept, so city headers and facility rows can be
			// compared in one list, each city ahead of its own facilities.
			rows.add(texts(facilities.getAdapter().getView(i, null, facilities)).get(0));
		}
		assertEquals(Arrays.asList("Busto Arsizio", "Arena Busto", "Tennis Busto", "Gallarate", "Palestra Gallarate"), rows);
	}

	@Test
	public void showsFacilityDetailPicturesAndReviewSummary() {
		FacilityDetailActivity detail = openNavigli();
		assertEquals("Struttura", detail.getSupportActionBar().getTitle());
		assertEquals("Centro Sportivo Navigli", text(detail, R.id.name));
		assertEquals("Via Ludovico il Moro 12 - Milano", text(detail, R.id.address));
		assertEquals("Prenotabile fino a 30 giorni prima", text(detail, R.id.timeLimit));
		assertEquals(3, ((ViewPager) detail.findViewById(R.id.imagePager)).getAdapter().getCount());
		// There are three reviews in total and one at five stars. A star level with a zero count
		// is not clickable, so only levels that have reviews open a list.
		assertEquals("3 recensioni", text(detail, R.id.reviewsNum));
		View five = detail.findViewById(R.id.level5);
		assertEquals("5 ★", text(five, R.id.reviewLevel));
		assertEquals("1", text(five, R.id.reviewCount));
		assertTrue(five.isClickable());
		assertEquals("0", text(detail.findViewById(R.id.level1), R.id.reviewCount));
		assertFalse(detail.findViewById(R.id.level1).isClickable());
	}

	@Test
	public void readsReviewsAtOneStarLevel() {
		final FacilityDetailActivity detail = openNavigli();
		click(detail, R.id.level5);
		// The comments list appears in the same activity after the click and is read only once its
		// adapter is set.
		waitFor(() -> detail.findViewById(R.id.comments) != null
				&& ((ListView) detail.findViewById(R.id.comments)).getAdapter() != null);
		assertEquals("Eccellente", detail.getSupportActionBar().getTitle());
		ListView comments = (ListView) detail.findViewById(R.id.comments);
		// Two rows for the single five-star review: row 0 is a facility header and row 1 is the
		// review itself.
		assertEquals(2, comments.getAdapter().getCount());
		assertEquals("Centro Sportivo Navigli", text(comments.getAdapter().getView(0, null, comments), R.id.facilityName));
		View review = comments.getAdapter().getView(1, null, comments);
		assertEquals("Luca Verdi", text(review, R.id.fullName));
		assertEquals("Campo tenuto benissimo.", text(review, R.id.comment));
		assertEquals("4 persone l'hanno trovata utile", text(review, R.id.helpful));
		// With no cons given, the row shows a fixed placeholder instead of an empty field.
		assertEquals("Nessun difetto indicato", text(review, R.id.cons));
	}

	@Test
	public void recycledReviewRowHidesHelpfulWhenNobodyFoundItHelpful() {
		Gson gson = new Gson();
		Review helpful = gson.fromJson("{\"user\":{\"full_name\":\"A\"},\"date\":\"2026-01-02 10:00:00\",\"helpful\":2}", Review.class);
		Review notHelpful = gson.fromJson("{\"user\":{\"full_name\":\"B\"},\"date\":\"2026-01-03 10:00:00\",\"helpful\":0}", Review.class);
		// The bare Activity only supplies a context for the parent ListView, so the adapter is
		// exercised without any screen around it.
		ListView parent = new ListView(Robolectric.buildActivity(android.app.Activity.class).get());
		ReviewAdapter adapter = new ReviewAdapter(parent.getContext(), Arrays.asList(helpful, notHelpful));
		View row = adapter.getView(0, null, parent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.helpful).getVisibility());
		// Passing the first row back as the convert view makes the adapter reuse it. A helpful
		// count of zero must hide the text that the earlier binding made visible, or the old count
		// would still show.
		row = adapter.getView(1, row, parent);
		assertEquals(View.GONE, row.findViewById(R.id.helpful).getVisibility());
	}
}
