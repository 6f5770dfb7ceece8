/*
 * Binds the four views of a PlacesFacilitiesFragment from a layout source and routes their events
 * to the fragment. Text changes in the autocomplete field call autocomplete, item clicks on the
 * facilities and cities lists call onFacilitySelected and onCitySelected with the raw list
 * position, and clicks on the location button call findMyLocation. The views must exist in the
 * layout, reset clears the fields again, and inject must run before the fragment touches any of
 * them.
 */
package it.seltador.mobile.android.utente.app.fragments.search.places;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.seltador.mobile.android.utente.R;

public class PlacesFacilitiesFragment$$ViewInjector<T extends PlacesFacilitiesFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.autocomplete, "field 'autoCompleteTextView' and method 'autocomplete'");
    target.autoCompleteTextView = finder.castView(view, R.id.autocomplete, "field 'autoCompleteTextView'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged is forwarded, and it passes the whole current text, so clearing the
        // field reaches autocomplete as a sequence of length zero.
        target.autocomplete(s);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.facilities, "field 'facilitiesListView' and method 'onFacilitySelected'");
    target.facilitiesListView = finder.castView(view, R.id.facilities, "field 'facilitiesListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // p2 is the adapter position including the header view that the fragment adds to this
          // list, which is why the fragment subtracts one before indexing its data.
          target.onFacilitySelected(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.cities, "field 'citiesListView' and method 'onCitySelected'");
    target.citiesListView = finder.castView(view, R.id.cities, "field 'citiesListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Same position rule as the facilities list: a header sits at position 0 here too.
          target.onCitySelected(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.myLocation, "field 'myLocationButton' and method 'findMyLocation'");
    target.myLocationButton = finder.castView(view, R.id.myLocation, "field 'myLocationButton'");
    // The debouncing listener ignores repeated taps in quick succession, so a double tap starts
    // one location request, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.findMyLocation();
        }
      });
  }

  /**
   * Dropping the view references lets the fragment outlive its views without holding them.
   */
  @Override public void reset(T target) {
    target.autoCompleteTextView = null;
    target.facilitiesListView = null;
    target.citiesListView = null;
    target.myLocationButton = null;
  }
}
