/*
 * Holds the answer to a user-data request: an int error code, a message and one nested Data object
 * carrying the profile. Both levels keep their fields private and offer only getters, with no
 * setters or constructors, so the classes themselves never change a value.
 */
package com.zaldatro.cwsgoodpay648556.models;

public class UserDataResponse {
    private int error;
    private String message;
    private Data data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * The signed-in user's profile, as HomeActivity stores it.
     */
    public static class Data {
        private String userId;
        private String userName;
        private String roleId;
        private String outletName;
        private String emailAddress;
        private String mobileNumber;
        private String profilePic;
        private String kycId;
        /**
         * Every profile field is a String, walletBalance included, so any amount arithmetic or
         * formatting has to parse it first.
         */
        private String walletBalance;
        private String panStatus;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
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
}
