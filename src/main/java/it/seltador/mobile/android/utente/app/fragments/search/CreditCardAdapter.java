/*
 * Shows a list of saved credit cards in a RecyclerView and lets the user pick at most one of them.
 * onCreateViewHolder builds each row and attaches its click and long-click handlers, and
 * onBindViewHolder fills the row from the CreditCardData at its position. A long press, or a click
 * while selection mode is on, goes through changeSelectedItem, which moves the checkmark and grey
 * background and then reports the selected position to the listener. mLastSelected and
 * mSelectionMode are the shared state, and insert and remove keep mLastSelected on the same card
 * when positions shift.
 */
package it.seltador.mobile.android.utente.app.fragments.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.dto.cards.CreditCardData;

import java.util.List;

public class CreditCardAdapter extends RecyclerView.Adapter<CreditCardViewHolder> {
    private List<CreditCardData> list;
    private Context context;
    private int mAlpha = 0;
    /**
     * Adapter position of the selected card, or -1 when none is selected; bind, the click
     * handlers, insert and remove all read or shift it.
     */
    private int mLastSelected = -1;
    /**
     * When off, a plain click opens the card; when on, a plain click toggles the selection
     * instead.
     */
    private boolean mSelectionMode = false;

    CreditCardViewHolder.CreditCardItemClickListener listener;

    public CreditCardAdapter(Context context, List<CreditCardData> list, CreditCardViewHolder.CreditCardItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public CreditCardViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_card_layout, parent, false);
        final CreditCardViewHolder holder = new CreditCardViewHolder(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside selection mode a click acts like a long press, so the listener gets
                // mLastSelected, which is -1 if the click just deselected the card.
                if(!getSelectionMode())
                    listener.onItemClick(v, holder.getAdapterPosition());
                else {
                    changeSelectedItem(holder, parent);
                    listener.onItemLongClick(v, mLastSelected);
                }
            }
        });

        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                changeSelectedItem(holder, parent);
                listener.onItemLongClick(v, mLastSelected);
                return true;
            }
        });

        return holder;
    }

    /**
     * Example: with nothing selected, a long press on position 2 sets mLastSelected to 2, greys
     * that row and fades its check in. A second press on 2 sets mLastSelected to -1, restores the
     * background and fades the check out. A press on 5 instead moves the check from 2 to 5 and
     * keeps selection mode on.
     */
    private void changeSelectedItem(final CreditCardViewHolder holder, final ViewGroup parent) {
        //set to 0 the alpha of the previous selected element (that is different than the current holder), if it is laid out
        if (mLastSelected > -1) {
            // The cast holds because parent is the RecyclerView that asked for the holder; a null
            // result means the old row is off screen, and onBindViewHolder restores its look when
            // it returns.
            RecyclerView.ViewHolder lastSelected = ((RecyclerView) parent).findViewHolderForAdapterPosition(mLastSelected);
            if (lastSelected != null) {
                lastSelected.itemView.findViewById(R.id.card_is_selected).animate().alpha(0);
                lastSelected.itemView.setBackground(new ColorDrawable(context.getResources().getColor(R.color.card_background)));
            }
        }
        //check if the last selected element is the same of the current holder, in that case deselect it
        if (mLastSelected == holder.getAdapterPosition()){
            setSelectionMode(false);
            mLastSelected = -1;
            holder.itemView.setBackground(new ColorDrawable(context.getResources().getColor(R.color.card_background)));
        }
        else{
            mLastSelected = holder.getAdapterPosition();
            ColorDrawable color = new ColorDrawable(Color.LTGRAY);
            color.setAlpha(50);
            holder.itemView.setBackground(color);
        }

        //change aspect of the current holder
        if (holder.is_selected_image.getAlpha() == 0) {
            mAlpha = 1;
            setSelectionMode(true);
        }
        else {
            mAlpha = 0;
            setSelectionMode(false);
        }
        holder.is_selected_image.animate().alpha(mAlpha);
    }


    @Override
    public void onBindViewHolder(CreditCardViewHolder holder, int position) {
        holder.holder_name.setText(list.get(position).getHolderName());

        String for_asterisks = "****";
        StringBuilder sb = new StringBuilder();
        // Only the stored digits are shown after three masked groups, e.g. a stored number 1234
        // gives "**** **** **** 1234".
        sb.append(for_asterisks).append(' ').append(for_asterisks).append(' ').append(for_asterisks).append(' ').append(list.get(position).getNumber());
        holder.number.setText(sb);

        // Drawable names cannot hold hyphens, so "American-Express" becomes
        // brand_american_express.
        String brand = list.get(position).getBrand().replace('-', '_').toLowerCase();
        // getIdentifier returns 0 when no drawable has that name, which is what the fallback below
        // tests.
        int imageSource = context.getResources().getIdentifier("@drawable/brand_"+ brand, null, context.getPackageName());
        // A brand without a drawable of its own shows the unknown card.
        if (imageSource == 0) {
            imageSource = context.getResources().getIdentifier("@drawable/brand_unknown", null, context.getPackageName());
        }
        Drawable drawable = ContextCompat.getDrawable(context, imageSource);
        holder.brand_logo.setImageDrawable(drawable);

        StringBuilder expDate = new StringBuilder();
        // Month and year are joined as returned, e.g. 3 and 2020 give 3/2020; no padding is added
        // here.
        expDate.append(list.get(position).getExpMonth()).append('/').append(list.get(position).getExpYear());
        holder.expiration_date.setText(expDate);

        // A recycled view may carry another card's selection: this card's own is set again.
        boolean selected = position == mLastSelected;
        holder.is_selected_image.setAlpha(selected ? 1f : 0f);
        ColorDrawable background = new ColorDrawable(selected ? Color.LTGRAY : context.getResources().getColor(R.color.card_background));
        // Alpha 50 matches the translucent grey set in changeSelectedItem, and 255 keeps the
        // normal card colour opaque.
        background.setAlpha(selected ? 50 : 255);
        holder.itemView.setBackground(background);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void insert(int position, CreditCardData data) {
        list.add(position, data);
        // The selected card moves down with the cards after it.
        if (position <= mLastSelected) {
            // Example: with card 3 selected, inserting at 1 or at 3 makes the selection 4, and
            // inserting at 4 leaves it at 3.
            mLastSelected++;
        }
        notifyItemInserted(position);
    }

    public void remove(CreditCardData data) {
        int position = list.indexOf(data);
        list.remove(position);
        // Removing the selected card ends the selection; the cards after it move up.
        if (position == mLastSelected) {
            mLastSelected = -1;
            setSelectionMode(false);
        } else if (position < mLastSelected) {
            // Example: with card 3 selected, removing position 1 makes the selection 2.
            mLastSelected--;
        }
        notifyItemRemoved(position);
    }

    public boolean getSelectionMode() {
        return mSelectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        mSelectionMode = selectionMode;
    }
}
