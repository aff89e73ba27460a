/*
 * Holds the SDK's user-facing texts as public static strings. As plain static fields, each is null
 * until initStrings fills it, so code that reads a text earlier gets null. The request layer reads
 * them directly to build failure messages of the form "text (code)", as the tests show for codes
 * 1, -103 and -118.
 */
package com.garnetix.utils;

/**
 * The SDK's user-facing texts. GarnetixController.initStrings fills each public static field x
 * from the string resource garnetix_x ("Unknown" when it is missing), so a field needs a resource
 * of that name.
 */
public final class GarnetixString {

    /**
     * Message paired with ret code -103, returned when additional user info is asked for an
     * unknown user id.
     */
    public static String account_dispear;
    public static String account_f_n_legal;
    public static String account_vertify_error;
    public static String alreay_upgrade;
    public static String bind_muchaccount;
    public static String bound_email_already;
    public static String canot_regist;
    public static String client_error;
    public static String client_request_appid_error;
    public static String email_format_incorrect;
    public static String email_hint;
    /**
     * Message paired with ret code -118, the password reset answer for an email that no account
     * has.
     */
    public static String email_not_registered;
    public static String forbidden_login;
    public static String forbidden_regist;
    public static String interfece_unauthorized_access;
    public static String network_email_has_been_bound;
    public static String network_loading_loading;
    public static String network_loading_login;
    public static String network_loading_pay;
    public static String network_login_password_incorrect;
    /**
     * Message paired with client code 1, which is set when there is no active network.
     */
    public static String network_not_available;
    public static String network_register_username_exists;
    public static String network_timed_out;
    public static String network_unknown_error;
    public static String notset_twitter_conf;
    public static String pass_f_n_legal;
    public static String password_hint;
    public static String pay_orderid_not_exists;
    public static String pay_timed_out;
    public static String pay_verify_order_failed;
    public static String pay_verify_order_timed_out;
    /**
     * Shown as a toast when register or guest upgrade is tapped with the agreement box unticked;
     * no request is sent then.
     */
    public static String please_accept_agreement;
    public static String reigst_error;
    public static String request_notrecognized;
    public static String request_parameter_error;
    public static String token_invalid;
    public static String tp_number_already_bind;
    public static String tp_token_invalid;
    public static String unauthorized_access;
    public static String upgrade_success;
    public static String username_hint;
    public static String vertify_thiredplatform_error;
}
