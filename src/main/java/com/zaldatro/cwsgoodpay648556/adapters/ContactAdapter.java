/*
 * Binds a list of Contact objects to item_contact rows, showing name, phone and photo, and passes
 * a tapped row's phone number to the caller through OnContactClickListener. The list is kept by
 * reference, so changes to it show only after the caller notifies the adapter.
 */
package com.zaldatro.cwsgoodpay648556.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.models.Contact;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    private List<Contact> contactList;
    /**
     * Must be non-null, since the row click handler calls it without a check.
     */
    private OnContactClickListener listener;

    public interface OnContactClickListener {
        void onContactClick(String phoneNumber);
    }

    public ContactAdapter(List<Contact> contactList, OnContactClickListener listener) {
        this.contactList = contactList;
        this.listener = listener;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        Contact contact = contactList.get(position);

        // Set contact name and phone number
        String name = contact.getName() != null ? contact.getName() : "Unknown";
        // These fallbacks affect display only; a null name is shown as "Unknown".
        String phone = contact.getPhone() != null ? contact.getPhone() : "No Phone Number";

        holder.nameTextView.setText(name);
        holder.phoneTextView.setText(phone);

        // Load the photo or set a placeholder image
        if (contact.getPhotoUri() != null) {
            Glide.with(holder.itemView.getContext())
                    .load(contact.getPhotoUri())
                    .placeholder(R.drawable.ic_contact_placeholder) // Set a default placeholder image
                    .into(holder.contactImageView);
        } else {
            // Set explicitly because a recycled holder may still show another contact's photo.
            holder.contactImageView.setImageResource(R.drawable.ic_contact_placeholder); // Default image
        }

        // Display unsaved contact number differently
        if ("Unsaved Number".equals(name)) {
            holder.nameTextView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.unsaved_contact_color));
        } else {
            holder.nameTextView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.default_contact_color));
        }

        // Passes the raw phone value, which may be null, not the "No Phone Number" label shown on
        // screen.
        holder.itemView.setOnClickListener(v -> listener.onContactClick(contact.getPhone()));
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView, phoneTextView;
        ImageView contactImageView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.contactNameTextView);
            phoneTextView = itemView.findViewById(R.id.contactPhoneTextView);
            contactImageView = itemView.findViewById(R.id.contactImageView); // ImageView to show contact photo
        }
    }
}
