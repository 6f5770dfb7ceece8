/*
 * Wraps one page of bookings. The JSON array under key list becomes PendingBookingData items, next
 * to whatever PaginatedData contributes; the field is protected so subclasses can reach it.
 */
package it.seltador.mobile.android.utente.app.http.dto.booking;

import com.google.gson.annotations.SerializedName;

import it.seltador.mobile.android.common.http.dto.PaginatedData;

import java.util.List;

public class MyBookingsData extends PaginatedData {
    @SerializedName("list")
    protected List<PendingBookingData> pendingBookingData;

    public List<PendingBookingData> getPendingBookingData() {
        return pendingBookingData;
    }

    public void setPendingBookingData(List<PendingBookingData> pendingBookingData) {
        this.pendingBookingData = pendingBookingData;
    }
}
