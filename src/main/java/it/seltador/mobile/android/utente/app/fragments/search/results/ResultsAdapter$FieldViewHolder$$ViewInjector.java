/*
 * Binds the nine text views of a FieldViewHolder, one row of search results, by the same lookup,
 * cast and assign pattern. inject resolves each required view id against the source and stores it
 * on the holder field of the same name. reset nulls exactly those nine fields, so after reset the
 * holder keeps no view references until inject runs again. Each assignment uses the same id for
 * lookup and cast, so the error for a missing or wrongly typed view names the field that was being
 * bound. The order of assignments does not matter, because each pair of lines touches only its own
 * field.
 */
package it.seltador.mobile.android.utente.app.fragments.search.results;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

public class ResultsAdapter$FieldViewHolder$$ViewInjector<T extends ResultsAdapter.FieldViewHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The view variable is reused for every lookup; only the casted result is kept, on the target.
    view = finder.findRequiredView(source, R.id.fieldName, "field 'fieldName'");
    target.fieldName = finder.castView(view, R.id.fieldName, "field 'fieldName'");
    view = finder.findRequiredView(source, R.id.fieldInfo, "field 'fieldInfo'");
    target.fieldInfo = finder.castView(view, R.id.fieldInfo, "field 'fieldInfo'");
    view = finder.findRequiredView(source, R.id.bookingTime, "field 'bookingTime'");
    target.bookingTime = finder.castView(view, R.id.bookingTime, "field 'bookingTime'");
    view = finder.findRequiredView(source, R.id.bookViaPaypalText, "field 'bookViaPaypalText'");
    target.bookViaPaypalText = finder.castView(view, R.id.bookViaPaypalText, "field 'bookViaPaypalText'");
    view = finder.findRequiredView(source, R.id.residuals, "field 'residuals'");
    target.residuals = finder.castView(view, R.id.residuals, "field 'residuals'");
    view = finder.findRequiredView(source, R.id.bookViaPaypalPrice, "field 'bookViaPaypalPrice'");
    target.bookViaPaypalPrice = finder.castView(view, R.id.bookViaPaypalPrice, "field 'bookViaPaypalPrice'");
    view = finder.findRequiredView(source, R.id.bookAtFieldText, "field 'bookAtFieldText'");
    target.bookAtFieldText = finder.castView(view, R.id.bookAtFieldText, "field 'bookAtFieldText'");
    view = finder.findRequiredView(source, R.id.lastMinute, "field 'lastMinute'");
    target.lastMinute = finder.castView(view, R.id.lastMinute, "field 'lastMinute'");
    view = finder.findRequiredView(source, R.id.bookAtFieldPrice, "field 'bookAtFieldPrice'");
    target.bookAtFieldPrice = finder.castView(view, R.id.bookAtFieldPrice, "field 'bookAtFieldPrice'");
  }

  /**
   * Clears the same nine fields that inject sets, leaving none of them still pointing at a view.
   */
  @Override
  public void reset(T target) {
    target.fieldName = null;
    target.fieldInfo = null;
    target.bookingTime = null;
    target.bookViaPaypalText = null;
    target.residuals = null;
    target.bookViaPaypalPrice = null;
    target.bookAtFieldText = null;
    target.lastMinute = null;
    target.bookAtFieldPrice = null;
  }
}
