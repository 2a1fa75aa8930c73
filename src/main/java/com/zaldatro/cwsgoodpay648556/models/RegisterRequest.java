/*
 * Body of register; the field names become the JSON keys. refercode may be an empty string when
 * the user leaves it blank.
 */
package com.zaldatro.cwsgoodpay648556.models;

public class RegisterRequest {
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String refercode;

    public RegisterRequest(String firstName, String lastName, String email, String phone, String refercode) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.refercode = refercode;
    }
}
