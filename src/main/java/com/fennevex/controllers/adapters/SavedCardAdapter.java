/*
 * Lists saved payment cards with the masked number, cardholder name, a brand icon and a radio
 * button, and reports the card the user taps through SavedCardListener. The adapter keeps no
 * selection of its own: each bind clears the radio button, and only the listener can record a
 * choice. The brand icon is picked from the prefix of the lowercased card type string.
 */
package com.fennevex.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.model.CreditCards;

import java.util.ArrayList;

public class SavedCardAdapter extends RecyclerView.Adapter<SavedCardAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference from the caller; adapter positions index straight into it.
     */
    private ArrayList<CreditCards> savedCardList;
    private SavedCardListener mOnItemClickListener;

    public SavedCardAdapter(Context mContext, ArrayList<CreditCards> savedCardList, SavedCardListener mOnItemClickListener) {
        this.mContext = mContext;
        this.savedCardList = savedCardList;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public SavedCardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_saved_cards, viewGroup, false);
        return new SavedCardAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SavedCardAdapter.ViewHolder viewHolder, int i) {
        viewHolder.onBindViewHolder(savedCardList.get(i), i);
    }

    @Override
    public int getItemCount() {
        return savedCardList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        AppCompatTextView tvCardName, tvCardNumber;
        AppCompatImageView imgPaymentImage;

        public ViewHolder(@NonNull View view) {
            super(view);
            tvCardNumber = view.findViewById(R.id.tv_card_number);
            radioButton = view.findViewById(R.id.rb_card);
            tvCardName = view.findViewById(R.id.tv_card_name);
            imgPaymentImage = view.findViewById(R.id.img_card);
        }

        public void onBindViewHolder(CreditCards model, int position) {
            tvCardNumber.setText(model.getMaskedNumber());
            tvCardName.setText(model.getCardholderName());
            // Every bind resets the button to unchecked, so a checked state does not carry over to
            // another card when a view is recycled or the list refreshes.
            radioButton.setChecked(false);

            // The reset above still reaches any listener left by an earlier bind of this view, but
            // isPressed is false then. Only a user tap calls itemSelected, and it passes the card
            // bound to this row.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (compoundButton.isPressed()) {
                        mOnItemClickListener.itemSelected(model);
                    }
                }
            });

            // The brand comes from a prefix of the lowercased type, so "MasterCard" becomes
            // "mastercard" and matches "master", and "American Express" matches "american". A null
            // type, or one that matches no prefix, gets the default icon. "maestro" does not start
            // with "master", so those two never clash.
            String cardType = model.getCardType() != null ? model.getCardType().toLowerCase() : null;
            if (cardType != null) {
                if (cardType.startsWith("visa"))
                    imgPaymentImage.setImageResource(R.drawable.ic_visa);
                else if (cardType.startsWith("master"))
                    imgPaymentImage.setImageResource(R.drawable.ic_mastercard);
                else if (cardType.startsWith("jcb"))
                    imgPaymentImage.setImageResource(R.drawable.ic_jcb);
                else if (cardType.startsWith("diner"))
                    imgPaymentImage.setImageResource(R.drawable.ic_diner);
                else if (cardType.startsWith("mada"))
                    imgPaymentImage.setImageResource(R.drawable.ic_mada);
                else if (cardType.startsWith("american"))
                    imgPaymentImage.setImageResource(R.drawable.ic_amez);
                else if (cardType.startsWith("union"))
                    imgPaymentImage.setImageResource(R.drawable.ic_union_pay);
                else if (cardType.startsWith("discover"))
                    imgPaymentImage.setImageResource(R.drawable.ic_discover);
                else if (cardType.startsWith("maestro"))
                    imgPaymentImage.setImageResource(R.drawable.ic_maestro);
                else
                    imgPaymentImage.setImageResource(R.drawable.ic_default_card);
            } else {
                imgPaymentImage.setImageResource(R.drawable.ic_default_card);
            }

        }
    }

    /**
     * Called once per tap with the tapped card; the host decides what selecting it means.
     */
    public interface SavedCardListener {
        void itemSelected(CreditCards model);
    }
}
