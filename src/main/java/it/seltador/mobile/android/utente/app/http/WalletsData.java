package it.seltador.mobile.android.utente.app.http;

import com.google.gson.annotations.SerializedName;

import it.seltador.mobile.android.common.http.dto.PaginatedData;
import it.seltador.mobile.android.common.model.Wallet;

import java.util.List;

/**
 * Gson reads the reply's "list" array into wallets; the rest of the page comes from PaginatedData.
 */
public class WalletsData extends PaginatedData {

	@SerializedName("list")
	private List<Wallet> wallets;

	public List<Wallet> getWallets() {
		return wallets;
	}
}
