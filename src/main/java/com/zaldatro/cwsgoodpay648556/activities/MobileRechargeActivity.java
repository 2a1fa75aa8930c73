/*
 * Builds a recharge-number picker from three sources, and all of them end in openRechargeDetails.
 * onCreate wires the search bar to filterContacts. It then either loads contacts at once or asks
 * for READ_CONTACTS, and onRequestPermissionsResult loads them once the permission is granted.
 * loadContacts fills allContacts, and filterContacts rebuilds shownContacts from allContacts and
 * the current query; shownContacts is the very list the ContactAdapter holds. onResume rebuilds
 * the recent-recharges list each time the screen comes back.
 */
package com.zaldatro.cwsgoodpay648556.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.adapters.ContactAdapter;
import com.zaldatro.cwsgoodpay648556.adapters.RecentRechargeAdapter;
import com.zaldatro.cwsgoodpay648556.models.Contact;
import com.zaldatro.cwsgoodpay648556.models.RecentRecharge;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the number to recharge: from the device's contacts, typed into the search bar, or from the
 * recent recharges. Each opens RechargeDetailsActivity with "phone_number".
 */
public class MobileRechargeActivity extends AppCompatActivity {

    /**
     * Ties the permission request made in onCreate to its answer in onRequestPermissionsResult;
     * answers carrying any other code are ignored there.
     */
    private static final int CONTACTS_REQUEST_CODE = 102;

    /**
     * Every phone row read by loadContacts; filterContacts reads this list but never changes it.
     */
    private final List<Contact> allContacts = new ArrayList<>();
    /**
     * The adapter holds this same instance, so filterContacts must clear and refill it in place
     * and then notify; a new list would never reach the adapter.
     */
    private final List<Contact> shownContacts = new ArrayList<>();
    private ContactAdapter contactAdapter;
    private EditText searchBar;
    private RecyclerView recentRechargesRecyclerView;
    private TextView noRecentRechargesPlaceholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge);

        searchBar = findViewById(R.id.searchBar);
        RecyclerView contactsRecyclerView = findViewById(R.id.contactsRecyclerView);
        recentRechargesRecyclerView = findViewById(R.id.recentRechargesRecyclerView);
        noRecentRechargesPlaceholder = findViewById(R.id.noRecentRechargesPlaceholder);

        // Contact rows and recent-recharge rows both call openRechargeDetails, so every path sends
        // the same extra.
        contactAdapter = new ContactAdapter(shownContacts, this::openRechargeDetails);
        contactsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        contactsRecyclerView.setAdapter(contactAdapter);
        recentRechargesRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke. Because of the trim, a leading or trailing space does
                // not change the result.
                filterContacts(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Until the permission is granted, allContacts stays empty, so the search can offer only
        // the unsaved-number entry.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_REQUEST_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every return, so a recharge made meanwhile shows at once.
        List<RecentRecharge> recentRecharges = new SharedPrefManager(this).getRecentRecharges();
        // A null list from SharedPrefManager is treated the same as an empty one.
        boolean none = recentRecharges == null || recentRecharges.isEmpty();
        noRecentRechargesPlaceholder.setVisibility(none ? View.VISIBLE : View.GONE);
        recentRechargesRecyclerView.setVisibility(none ? View.GONE : View.VISIBLE);
        // Setting the adapter to null when there is nothing to show drops any rows left over from
        // an earlier resume.
        recentRechargesRecyclerView.setAdapter(none ? null : new RecentRechargeAdapter(this, recentRecharges,
                recentRecharge -> openRechargeDetails(recentRecharge.getPhoneNumber())));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result when the request is interrupted, loads nothing; the screen
        // still works from typed numbers and recent recharges.
        if (requestCode == CONTACTS_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    private void loadContacts() {
        // Cleared first, so a second call, such as a grant after an earlier load, does not add
        // every contact twice.
        allContacts.clear();
        // The getString(0), (1) and (2) calls below depend on this order: name, number, photo URI.
        // Phone rows come one per number, so a contact with two numbers is listed twice.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_URI};
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            // The query may return null. The loop then adds nothing, and try-with-resources skips
            // closing a null resource.
            while (cursor != null && cursor.moveToNext()) {
                allContacts.add(new Contact(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        // Re-applies whatever is already typed, so contacts that arrive after the user has started
        // searching are filtered the same way.
        filterContacts(searchBar.getText().toString().trim());
    }

    /**
     * Keeps the contacts whose name or number holds the query. A typed 10-digit number that no
     * contact has is offered as "Unsaved Number".
     */
    private void filterContacts(String query) {
        shownContacts.clear();
        String lowerQuery = query.toLowerCase();
        for (Contact contact : allContacts) {
            String name = contact.getName() != null ? contact.getName().toLowerCase() : "";
            // The number match compares the raw query with the contact's digits only. A stored
            // "(555) 012-3456" becomes "5550123456" and matches "0123", but a query holding a
            // space or dash, such as "012 3", never matches any digits.
            String digits = contact.getPhone() != null ? contact.getPhone().replaceAll("[^0-9]", "") : "";
            // Name matching is case-insensitive. An empty query keeps every contact, since any
            // string contains the empty string.
            if (name.contains(lowerQuery) || (!query.isEmpty() && digits.contains(query))) {
                shownContacts.add(contact);
            }
        }
        // Exactly ten digits with no match, e.g. "1234567890", adds a pseudo-contact with no
        // photo. Nine or eleven digits, or any match at all, add nothing.
        if (query.matches("\\d{10}") && shownContacts.isEmpty()) {
            shownContacts.add(new Contact("Unsaved Number", query, null));
        }
        contactAdapter.notifyDataSetChanged();
    }

    private void openRechargeDetails(String phoneNumber) {
        Intent intent = new Intent(this, RechargeDetailsActivity.class);
        intent.putExtra("phone_number", phoneNumber);
        startActivity(intent);
    }
}
