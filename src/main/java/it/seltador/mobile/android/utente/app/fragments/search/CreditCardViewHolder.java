/*
 * Holds the views of one credit card row, looked up once when the row is created so that
 * CreditCardAdapter can fill them on every bind without searching again. It also declares the
 * callback the adapter uses to report clicks.
 */
package it.seltador.mobile.android.utente.app.fragments.search;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.seltador.mobile.android.utente.R;

public class CreditCardViewHolder extends RecyclerView.ViewHolder {
    CardView cv;
    TextView holder_name;
    TextView number;
    ImageView brand_logo;
    TextView expiration_date;
    /**
     * The checkmark whose alpha, 0 or 1, both shows whether this card is selected and is read by
     * the adapter to decide it.
     */
    ImageView is_selected_image;

    public CreditCardViewHolder(View itemView) {
        super(itemView);
        cv = (CardView) itemView.findViewById(R.id.creditCardView);
        holder_name = (TextView) itemView.findViewById(R.id.creditCardHolderName);
        number = (TextView) itemView.findViewById(R.id.creditCardNumber);
        brand_logo = (ImageView) itemView.findViewById(R.id.creditCardImageView);
        expiration_date = (TextView) itemView.findViewById(R.id.expirationDate);

        is_selected_image = (ImageView) itemView.findViewById(R.id.card_is_selected);
    }

    public interface CreditCardItemClickListener {
        public void onItemClick(View v, int position);
        public void onItemLongClick(View v, int position);
    }
}
