package com.zaldatro.cwsgoodpay648556.models;

public class OtpVerificationResponse {
    private int error;
    private String message;
    private String userId;
    private String name;
    private String token;
    private String roleId;
    private String outletName;
    private String emailAddress;
    private String mobileNumber;
    private String profilePic;
    private String kycId;
    private String walletBalance;
    private String panStatus;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getKycId() {
        return kycId;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public String getPanStatus() {
        return panStatus;
    }
}
