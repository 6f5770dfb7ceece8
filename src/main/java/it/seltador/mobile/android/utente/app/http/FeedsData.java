package it.seltador.mobile.android.utente.app.http;

import com.google.gson.annotations.SerializedName;

import it.seltador.mobile.android.common.http.dto.PaginatedData;
import it.seltador.mobile.android.common.model.feed.Feed;

import java.util.List;

/**
 * One page of feeds from the server: Gson puts the JSON "list" array into feeds, next to the
 * fields inherited from PaginatedData.
 */
public class FeedsData extends PaginatedData {

	@SerializedName("list")
	private List<Feed> feeds;

	public List<Feed> getFeeds() {
		return feeds;
	}
}
