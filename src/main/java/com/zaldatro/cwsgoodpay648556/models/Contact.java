/*
 * One phone entry for the recharge picker. photoUri is null for the typed unsaved-number entry,
 * and name or phone may be null if the row lacks them.
 */
package com.zaldatro.cwsgoodpay648556.models;

public class Contact {
    private String name;
    private String phone;
    private String photoUri;

    public Contact(String name, String phone, String photoUri) {
        this.name = name;
        this.phone = phone;
        this.photoUri = photoUri;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUri() {
        return photoUri;
    }
}
