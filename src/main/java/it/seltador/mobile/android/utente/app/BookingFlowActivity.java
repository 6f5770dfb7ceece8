/*
 * Runs a booking for one field once the user is signed in and has a verified phone, sending them
 * to login or phone verification first and resuming when either returns OK. The BOOKING_KEY extra
 * picks the path: a field booking goes straight to the server with this activity as callback,
 * while an online booking may first ask about credit and then hands off to the payment screen.
 * Both paths end by opening the booking detail and finishing. The field, users and credit choice
 * come from intent extras and two fields.
 */
package it.seltador.mobile.android.utente.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.model.User;
import it.seltador.mobile.android.common.persistence.settings.AuthSettings;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.search.verifier.PhoneVerifyManager;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.SessionManager;
import it.seltador.mobile.android.utente.app.http.dto.booking.PendingBookingData;
import it.seltador.mobile.android.utente.app.model.Booking;
import it.seltador.mobile.android.utente.app.model.CustomField;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class BookingFlowActivity extends UserBaseActivity implements HttpNotification {
	public static final String BOOKING_KEY = "booking";
	public static final String SELECTED_USERS_KEY = "selected_users";
	public static final String CUSTOM_FIELD_KEY = "custom_field";
	public static final String USE_CREDIT_KEY = "use_credit";
	public final static String PAYPAL_BOOKING = "paypal";
	public final static String FIELD_BOOKING = "field";
	public static final String FIELD_BOOKING_AMOUNT = "amount";
	private ArrayList<User> fieldBookingUsers;
	/**
	 * Stays null when no users, or an empty list, were passed in.
	 */
	private String[] fieldBookingUsersList;
	/**
	 * Starts at "1" to match the dialog's preselected item 1, so confirming without touching the
	 * choice still uses credit.
	 */
	private String useCredit = "1";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manageFlow();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-running manageFlow checks both conditions again in order, so a user just back from
		// login may still be sent on to phone verification.
		if (requestCode==LoginActivity.LOGIN_REQUEST_CODE || requestCode==PhoneVerifyActivity.PHONE_VERIFY_CODE){
			if (resultCode == RESULT_OK) {
				manageFlow();
			}
			else{
				finish();
			}
		}
		// All three payment request codes are handled alike; on OK the returned booking arrives
		// under the "BOOKING" extra and its detail is opened before finishing.
		if (requestCode==PaymentBookingActivity.PAYPAL_BOOKING_REQUEST_CODE||requestCode==PaymentBookingActivity.CARD_IO_SCAN_CODE||requestCode==PaymentBookingActivity.STRIPE_CARD_CODE){
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				PendingBookingData pendingBookingData=(PendingBookingData)data.getSerializableExtra("BOOKING");
				showBookingDetail(pendingBookingData);
				finish();
			}
			else{
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	protected void manageFlow() {
		AuthSettings authSettings = new AuthSettings(this);
		if(!authSettings.hasAuthorization()){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, LoginActivity.LOGIN_REQUEST_CODE);
		}
		else if(!PhoneVerifyManager.isNumberVerified()){
			Intent intent = new Intent(this,PhoneVerifyActivity.class);
			startActivityForResult(intent,PhoneVerifyActivity.PHONE_VERIFY_CODE);
		}else{
			String bookingAction = getIntent().getStringExtra(BOOKING_KEY);
			fieldBookingUsers = (ArrayList<User>)getIntent().getSerializableExtra(SELECTED_USERS_KEY);
			if (fieldBookingUsers!=null&&fieldBookingUsers.size()>0){
				fieldBookingUsersList=getFieldBookingUserIdList(fieldBookingUsers);
			}
			// A value matching neither constant starts nothing.
			if (bookingAction.equals(PAYPAL_BOOKING)){
				bookViaCardOrPaypal();
			}else if (bookingAction.equals(FIELD_BOOKING)){
				bookAtField();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes without setting a result, so the caller sees whatever was set last, which is
		// RESULT_CANCELED if nothing was set.
		finish();
	}

	@Override
	public void onSuccess(Object data) {
		// Any other result type is ignored and the activity stays open.
		if (data instanceof  PendingBookingData) {
			PendingBookingData pendingBookingData=(PendingBookingData)data;
			MessageHelper.infoMessage(this, getString(R.string.generic_success_message));
			showBookingDetail(pendingBookingData);
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onFail(ErrorData errorData) {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Prenotazione al circolo
	 */
	private void bookAtField(){
		Booking booking = new Booking();
		CustomField customField=getCustomField();
		booking.setDate(customField.getDate());
		booking.setDuration(customField.getDuration().toString());
		booking.setField(customField);
		// The activity is passed as both context and listener, so the server reply arrives in
		// onSuccess or onFail.
		HttpManager.booking(this,this,booking,false,false,fieldBookingUsersList);
	}

	/**
	 * Prenotazione da app
	 */
	private void bookViaCardOrPaypal(){
		Booking booking = new Booking();
		CustomField customField=getCustomField();
		booking.setDate(customField.getDate());
		booking.setDuration(customField.getDuration().toString());
		booking.setField(customField);
		User currentUser = SessionManager.getInstance().getCurrentUser();
		Float credit = currentUser.getCredit();
		// The credit question appears only when the field is saleable, the user has positive
		// credit and the online cost exceeds 5.0; otherwise useCredit is set to "0".
		if (customField.getSaleable() && credit>0 && customField.getOnlineCost()>5.0) {
			// Prices in both options are formatted as currency in the German locale.
			NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.GERMANY);
			Float fullCost = customField.getOnlineCost();
			// Credit lowers the price but never below 5.0: a cost of 20 with credit 8 gives 12,
			// while credit 18 gives 5.
			Float newCost=Math.max(5.0f,customField.getOnlineCost()-currentUser.getCredit());
			String fullCostString=String.format(getString(R.string.pay_without_credit),nf.format(fullCost));
			String newCostString=String.format(getString(R.string.pay_with_credit),nf.format(newCost));
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Back and outside taps can't dismiss the dialog, so the flow continues only through
			// confirm or cancel.
			builder.setCancelable(false);
			builder.setTitle(getString(R.string.ask_credit_usage));
			CharSequence[] options={fullCostString,newCostString};
			// Item 0 is the full price and item 1 the credit price; item 1 starts checked.
			builder.setSingleChoiceItems(options, 1, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					useCredit=(which == 1)?"1":"0"; //0-1 change to the right amount
				}
			});
			builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					goToPaymentSelection();
				}
			});
			builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			builder.show();
		}else{
			useCredit="0"; //0-1 change to the right amount
			goToPaymentSelection();
		}

	}

	private void goToPaymentSelection(){
		Intent intent=new Intent(this,PaymentBookingActivity.class);
		// The Booking is rebuilt from the extras exactly as in the other two paths.
		Booking booking = new Booking();
		CustomField customField=getCustomField();
		booking.setDate(customField.getDate());
		booking.setDuration(customField.getDuration().toString());
		booking.setField(customField);
		intent.putExtra("BOOKING", booking);
		intent.putExtra(SELECTED_USERS_KEY,fieldBookingUsersList);
		intent.putExtra(USE_CREDIT_KEY,useCredit);
		// The field's deposit amount is sent along for the payment screen.
		intent.putExtra(FIELD_BOOKING_AMOUNT,customField.getBuyableDeposit());
		// The payment screen's reply comes back through onActivityResult under this request code.
		startActivityForResult(intent, PaymentBookingActivity.PAYPAL_BOOKING_REQUEST_CODE);
	}

	private CustomField getCustomField(){
		return (CustomField) getIntent().getSerializableExtra(CUSTOM_FIELD_KEY);
	}

	private String[] getFieldBookingUserIdList(ArrayList<User> items){
		// Keeps one slot per user in list order; anonymous users leave a null slot, so [anonymous,
		// user 7] gives [null, "7"].
		String[] ids=new String[items.size()];
		int index=0;
		for (User u:items){
			ids[index]=(u.getIsAnonymous())?null:String.valueOf(u.getId());
			index++;
		}
		return ids;
	}

	private void showBookingDetail(PendingBookingData pendingBookingData){
		Intent detailIntent = new Intent(this, BookingDetailActivity.class);
		detailIntent.putExtra("SELECTED_BK",pendingBookingData);
		startActivity(detailIntent);
	}
}
