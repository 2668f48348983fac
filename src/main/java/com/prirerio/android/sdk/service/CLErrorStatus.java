/*
 * Maps each SDK error condition to a fixed pair: a numeric code that identifies it and an Android
 * string resource ID for its default user-facing message. Each constant is built by the one
 * constructor, which stores both values and sets the parameter array to null. Callers either hold
 * a constant and read its code and message through the getters, or hold only a number and resolve
 * it through the static lookup. That lookup walks the constants in declaration order and returns 0
 * when nothing matches. The codes fall into numeric bands marked by the comment headers, and
 * several constants share one message resource.
 */
package com.prirerio.android.sdk.service;

import com.prirerio.android.sdk.R;

/**
 * List of all error statuses of the SDK, each with a code and a default message resource.
 */
public enum CLErrorStatus {
    /**
     * Error related username password
     */
    USERNAME_PIN_REQUIRED(1001, R.string.username_and_pin_required),
    USERNAME_REQUIRED(1002, R.string.username_required),
    PIN_REQUIRED(1003, R.string.pin_required),
    USERNAME_TOO_SHORT(1004, R.string.username_too_short),
    /**
     * Code 1090 is declared here among the credential checks, out of numeric order, because the
     * band 1001 to 1089 is already fully used with no gaps up to CARD_PROCESSING_MODE_REQUIRED at
     * 1089. Lookup matches on the value and not the position, so getErrorMessageByCode(1090) still
     * returns R.string.pin_too_short.
     */
    PIN_TOO_SHORT(1090, R.string.pin_too_short),
    USER_NAME_PIN_TOO_SHORT(1005, R.string.username_pin_too_short),

    /**
     * Error related login data before transaction
     */
    AGGREGATOR_LOGIN_REQUIRED(1006, R.string.aggregator_login_data_mandatory),
    SERVER_PUBLIC_KEY_REQUIRED(1007, R.string.server_public_key_is_mandatory),
    AGGREGATOR_ID_REQUIRED(1008, R.string.aggregator_id_is_mandatory),
    ACTIVATION_CODE_REQUIRED(1009, R.string.activation_validation),
    HANDSHAKE_FAILED(1010, R.string.handshake_failed_info),
    DECRYPT_PROCESS_FAILED(1011, R.string.decrypt_process_failed),
    READER_NOT_VALID(1012, R.string.check_reader_validation),
    HELP_MESSAGE_REQUIRED(1013, R.string.please_provide_message),
    VALID_IMAGE_PATH_REQUIRED(1014, R.string.provide_valid_image_path),
    UPLOAD_IMAGE_FAILED(1015, R.string.uploade_image_failed),
    IMAGE_ALREADY_EXIST(1016, R.string.image_already_exist),
    TRANSACTION_ID_REQUIRED(1017, R.string.transaction_id_required),
    DOWNLOAD_IMAGE_FAILED(1018, R.string.download_image_failed),
    PAYMENT_DATA_REQUIRED(1019, R.string.please_provide_valid_payment_data),
    GOOGLE_PLAY_SERVICE_NOT_AVAILABLE(1020, R.string.google_play_service_not_available),
    GOOGLE_PLAY_SERVICE_NEED_UPDATE(1021, R.string.google_play_service_need_update),
    SIGNATURE_REQUIRED(1022, R.string.please_provide_signature),
    AMOUNT_REQUIRED(1023, R.string.amount_is_invalid),
    GPS_OFF(1024, R.string.enable_gps),
    UPDATING_LOCATION(1025, R.string.wait_for_location),
    /**
     * The pre-transaction codes 1006 to 1026 run with no gaps, so every number in that range
     * resolves to a message.
     */
    TRANSACTION_TYPE_REQUIRED(1026, R.string.provide_transaction_type),

    /**
     * Printer Errors
     */
    NO_READER_PAIRED(1027, R.string.no_reader_paired),
    NO_PRINTER_PAIRED(1028, R.string.no_printer_paired),
    BLUETOOTH_OFF(1029, R.string.bluetooth_off),
    PRINTER_FAILED(1030, R.string.printer_failed),
    PRINTER_OFF(1031, R.string.printer_off),
    PRINTER_OVERHEAT(1032, R.string.printer_overheat),
    PAPER_EMPTY(1033, R.string.paper_empty),
    /**
     * CONNECTION_ERROR at 1034 does not use the connection_error_message resource that 5110, 8091,
     * 8092 and 8094 share. It points to please_try_again instead, so the two groups can show
     * different text.
     */
    CONNECTION_ERROR(1034, R.string.please_try_again),
    /**
     * Printer codes 1027 to 1035 follow on directly. PRINTER_DISCONNECTED and PRINTER_ERROR are
     * declared much lower, at 1073 and 1074, so not every printer-related code lies in this range.
     */
    PRINTER_BATTERY_LOW(1035, R.string.battery_low),

    /**
     * Internal Errors
     */
    VERIFICATION_MODE_REQUIRED(1036, R.string.provide_verification_mode),
    READER_REQUIRED(1037, R.string.not_connect_with_reader_only_cash),

    /**
     * Reader Errors
     */
    READER_WAIT_CONNECTION(1038, R.string.waiting_for_serial_number),
    READER_FAILED_GET_SERIAL_NUMBER(1039, R.string.failed_get_serial_number),
    READER_NOT_CONNECTED(1040, R.string.reader_not_connected),
    FAILED_TO_START_READER(1041, R.string.failed_to_start_reader),
    READER_WAIT_TIME_OUT(1042, R.string.reader_waiting_timeout),
    READER_TRANSACTION_CANCELLED(1043, R.string.aborted_by_user),
    READER_ERROR_WHILE_PROCESSING(1044, R.string.processing_error),
    READER_CARD_EXPIRED(1045, R.string.expired_card),
    READER_CARD_NOT_VALID(1046, R.string.invalid_card_data),
    READER_TRANSACTION_DECLINED(1047, R.string.transaction_declined),
    READER_NOT_ACTIVATED(1048, R.string.ipek_null),
    /**
     * Reader codes 1038 to 1049 run with no gaps. Other reader constants in this band use 1076,
     * 1077 and 1087.
     */
    READER_TRANSACTION_FAILED(1049, R.string.transaction_failed),

    /**
     * Checkout Errors
     */
    PASSWORD_REQUIRED(1050, R.string.password_is_mandatory),
    USER_REQUIRED(1051, R.string.user_data_required),

    /**
     * Crypto Errors
     */
    INVALID_EXCHANGE_KEY(1052, R.string.invalid_exchange_key),
    ENCRYPTION_ERROR(1053, R.string.encryption_error),

    /**
     * Receipt Email
     */
    VALID_EMAIL_USERNAME_IMAGE_PATH_REQUIRED(1054, R.string.email_username_image_path_required),
    VALID_EMAIL_USERNAME_REQUIRED(1055, R.string.email_username_required),
    VALID_EMAIL_IMAGE_PATH_REQUIRED(1056, R.string.email_image_path_required),
    VALID_EMAIL_REQUIRED(1057, R.string.email_required),
    FIELD_REQUIRED(1058, R.string.field_required),

    /**
     * Cash Void error type
     */
    CASH_CANNOT_BE_VOIDED(1059, R.string.cash_cannot_be_voided),

    /**
     * Generate QR Code
     */
    FAILED_GENERATE_QR(1060, R.string.failed_generate_qr),

    /**
     * Check Transaction error
     */
    INVOICE_ID_REQUIRED(1061, R.string.invoice_id_required),

    /**
     * Mobile Response error
     */
    UNAUTHORIZED_USER(1062, R.string.unauthorized_response),
    TCASH_QR_RESPONSE_REQUIRED(1063, R.string.tcash_qr_response_required),
    TMONEY_RESPONSE_REQUIRED(1064, R.string.tmoney_response_required),

    /**
     * Transaction status false
     */
    TRANSACTION_PAID(1065, R.string.transaction_paid),
    TRANSACTION_REVERSED(1066, R.string.transaction_reversed),

    /**
     * Search Transaction Required
     */
    SEARCH_PAGE_NO_REQUIRED(1067, R.string.page_number_required),
    APPROVAL_CODE_REQUIRED(1068, R.string.approval_code_required),
    MERCHANT_TRANSACTION_ID_REQUIRED(1069, R.string.merchant_transaction_id_required),
    TRANSACTION_DATE_REQUIRED(1070, R.string.transaction_date_required),
    REQUEST_FAILED(1071, R.string.request_failed),
    PAYMENT_STATUS_NOT_VALID(1072, R.string.payment_status_not_valid),


    /**
     * Printer Transaction Interrupted
     */
    PRINTER_DISCONNECTED(1073, R.string.printer_disconnected),
    PRINTER_ERROR(1074, R.string.printer_error),

    /**
     * QR Code not valid
     */
    VALID_QR_REQUIRED(1075, R.string.please_provide_valid_qr),

    /**
     * Reader transaction is interrupted
     */
    READER_ERROR(1076, R.string.reader_error),
    READER_DISCONNECTED(1077, R.string.reader_disconnected),

    /**
     * Reversal Error before Void
     */
    ERROR_REVERSAL_BEFORE_VOID(1078, R.string.reversal_before_void_error),
    ERROR_LOGIN_FAILED(1079, R.string.login_not_ok_info),
    SEND_ONLY_EMAIL_RECEIPT(1080, R.string.receipt_only_email),
    ONLY_SEND_EMAIL_BUT_EMAIL_NOT_VALID(1081, R.string.payment_only_email_but_email_not_valid),
    ONLY_SEND_EMAIL_BUT_EMAIL_EMPTY(1082, R.string.payment_only_email_but_email_empty),
    EMAIL_FORMAT_NOT_VALID(1083, R.string.email_not_valid),
    EMAIL_FORMAT_AND_PHONE_NOT_VALID(1084, R.string.email_and_phone_not_valid),
    PHONE_NOT_VALID(1085, R.string.phone_not_valid),
    EMAIL_OR_PHONE_REQUIRED(1086, R.string.email_or_phone_no_mandatory),
    READER_PROCESS_INTERRUPTED(1087, R.string.reader_process_interrupted),
    GPN_IS_NOT_ENABLED(1088, R.string.gpn_is_not_enabled),
    CARD_PROCESSING_MODE_REQUIRED(1089, R.string.provide_card_processing_mode),

    /**
     * ========== Transfer Transaction Error============
     */
    TRANSFER_DETAIL_ON_AUTO(1101, R.string.transfer_detail_on_auto),
    NO_TRANSFER_DETAIL_ON_MANUAL(1102, R.string.no_transfer_data_on_manual),
    INVALID_BANK_CODE(1103, R.string.invalid_bank_code),
    INVALID_BANK_ACCOUNT_NO(1104, R.string.invalid_bank_account_no),
    MISSING_TRANSFER_DETAIL(1105, R.string.missing_transfer_detail),
    TRANSFER_DETAIL_TAMPERED(1106, R.string.transfer_detail_tampered),
    /**
     * DEBIT_TRANSFER_CANCELLED at 1107 is the last transfer code, and no constant uses any number
     * from 1108 up to 2000.
     */
    DEBIT_TRANSFER_CANCELLED(1107, R.string.debit_transfer_cancelled),

    /**
     * =========== Application Errors =================
     */
    INIT_ERROR(2001, R.string.initialization_error_message),
    SESSION_TIMED_OUT(2002, R.string.session_expired_message),
    LTWK_KEY_DOWNLOAD_ERROR(2003, R.string.tle_ltwk_key_download_error_message),
    TLE_LOGON_ERROR(2004, R.string.tle_logon_download_error_message),
    /**
     * APPLICATION_INVALID_PAGINATION jumps to 2012, so lookups for 2005 to 2011 find nothing and
     * return 0.
     */
    APPLICATION_INVALID_PAGINATION(2012, R.string.page_number_is_invalid_message),


    /**
     * Mobile
     */
    APPLICATION_MOBILE_USER_ACCOUNT_LOCKED_3_TIMES(3010, R.string.exceed_three_attemps_message),
    APPLICATION_MOBILE_USER_ACCOUNT_LOCKED_5_TIMES(3011, R.string.exceed_five_attemps_message),
    APPLICATION_MOBILE_USER_NO_VOID_AND_SETTLEMENT_PERMISSION(3012, R.string.not_authorized_user_message),

    /**
     * Device
     */
    APPLICATION_DEVICE_UDID_NOT_UNIQUE(3020, R.string.device_not_unique_message),
    APPLICATION_DEVICE_NOT_BELONG_TO_BANK(3021, R.string.device_not_belong_to_bank_message),
    APPLICATION_DEVICE_UDID_NOT_MATCH(3022, R.string.please_use_same_smart_reader_message),
    APPLICATION_DEVICE_UDID_MISSING(3023, R.string.invalid_phone_id_message),

    /**
     * Reader
     */
    APPLICATION_READER_NOT_LINKED_TO_MERCHANT(3030, R.string.reader_not_link_message),
    APPLICATION_READER_SUSPENDED(3031, R.string.reader_is_inactive_or_suspended_message),
    APPLICATION_READER_NOT_KEY_INJECTED(3032, R.string.reader_mulfunction_message),

    /**
     * TID
     */
    APPLICATION_TERMINAL_IS_INACTIVE(3040, R.string.tid_is_suspended_or_not_linked_message),
    /**
     * The TID band goes from 3040 straight to 3042, so getErrorMessageByCode(3041) returns 0.
     */
    APPLICATION_TID_UNAVAILABLE(3042, R.string.no_tid_is_linked_message),
    APPLICATION_EXPIRED(3043, R.string.application_expired_message),
    APPLICATION_NEW_VERSION(3044, R.string.new_application_available_message),
    /**
     * The header above still reads TID, but from here the codes jump to 5010 and continue the
     * 5000s application band through 5017.
     */
    APPLICATION_MERCHANT_NON_EXISTENCE(5010, R.string.invalid_login_message),
    APPLICATION_PIN_LENGTH(5011, R.string.user_pin_has_to_be_a_6_message),
    APPLICATION_MOBILE_USER_OLD_PASSWORD_REUSE(5012, R.string.please_do_not_reuse_the_last_5_passwor_message),
    APPLICATIONE_ACTIVATION_FAIL(5013, R.string.invalid_activation_code_message),
    APPLICATION_LOGIN_FAIL_FINAL_ATTEMPT(5014, R.string.please_ensure_user_id_and_pin_are_valid_message),
    APPLICATION_MOBILE_USER_IS_NOT_ACTIVE(5015, R.string.user_is_not_active_message),
    APPLICATION_MOBILE_USER_ACTIVATION_FAILED(5016, R.string.activation_failed_message),
    /**
     * 5017 ends this run, and 5018 and 5019 have no constants, so the next code is 5020.
     */
    APPLICATION_MOBILE_USER_ALREADY_EXIST(5017, R.string.mobile_user_already_exist),

    /**
     *  Application Support
     */
    APPLICATION_OUTDATED(5020, R.string.you_are_using_an_outdated_application_message),
    /**
     * Setting
     */
    APPLICATION_RESOURCE_NOT_FOUND(5030, R.string.unable_to_find_resource_message),
    APPLICATION_INVALID_FORMAT_PASSWORD(5031, R.string.password_must_has_6_numbers_message),
    APPLICATION_SAME_PASSWORD(5032, R.string.old_password_must_be_different_with_new_password_message),
    APPLICATION_USED_PASSWORD(5033, R.string.new_password_already_used_message),

    /**
     * Void
     */
    APPLICATION_VOID_UNAUTHORIZED(5034, R.string.wrong_password_when_voiding_message),
    APPLICATION_MOBILE_USER_NO_VOID_PERMISSION(5035, R.string.you_are_not_authorised_to_void_message),
    APPLICATION_VOID_SUSPENDED(5036, R.string.void_failed_because_this_user_is_suspended_message),

    /**
     * Settlement
     */
    APPLICATION_SETTLEMENT_SUSPENDED(5037, R.string.settlement_failed_because_this_user_is_suspended_message),
    APPLICATION_INVALID_FORMAT_USER(5038, R.string.invalid_format_user_login_message),
    APPLICATION_SETTLEMENT_UNAUTHORIZED(5039, R.string.wrong_password_when_settlement_message),
    APPLICATION_MOBILE_USER_NO_SETTLE_PERMISSION(5040, R.string.you_are_not_authorised_to_settle_message),
    APPLICATION_SETTLEMENT_FAILED(5041, R.string.failed_to_do_settlement_message),
    APPLICATION_SETTLEMENT_REQUIRED(5042, R.string.batch_is_full),

    /**
     * Transaction Void
     */
    APPLICATION_TRANSACTION_NOT_FOUND(5043, R.string.unable_to_find_transaction_message),
    /**
     * Transaction Processing
     */
    APPLICATION_TRANSACTION_ERROR(5110, R.string.connection_error_message),
    /**
     * APPLICATION_TRANSACTION_ERROR, declared just above at 5110, shares
     * R.string.connection_error_message with 8091, 8092 and 8094. The message ID alone therefore
     * cannot tell these four codes apart, so anything that must distinguish them has to keep the
     * code.
     */
    APPLICATION_TRANSACTION_MOBILE_USER_MAX_DAILY_LIMIT(5111, R.string.you_have_exceeded_your_daily_limit_message),
    APPLICATION_TRANSACTION_MOBILE_USER_MAX_MONTHLY_LIMIT(5112, R.string.you_have_exceeded_your_monthly_limit_message),
    APPLICATION_TRANSACTION_MOBILE_USER_MAX_PER_LIMIT(5113, R.string.you_have_exceeded_your_transaction_limit_message),
    APPLICATION_TRANSACTION_SEND_RECEIPT_PHONE_NUMBER(5114, R.string.please_verify_mobile_number_message),
    APPLICATION_TRANSACTION_SEND_RECEIPT_EMAIL(5115, R.string.please_verify_email_message),
    APPLICATION_NOTIFICATION_SERVICE_DOWN(5116, R.string.email_or_sms_service_is_currently_unavailable_message),
    APPLICATION_TRANSACTION_MOBILE_USER_NOT_ALLOWED(5117, R.string.your_transaction_is_not_allowed_by_risk_management_message),
    APPLICATION_TRANSACTION_KEYS_NOT_PROPERLY_CONFIGURED(5118, R.string.unable_to_process_payment_message),
    APPLICATION_TRANSACTION_INVALID_SMS_TEMPLATE(5119, R.string.invalid_template_sms_message),
    APPLICATION_CANNOT_SAVE_TRANSACTION(5120, R.string.error_while_saving_data_message),
    APPLICATION_TRANSACTION_BATCH_NOT_READY(5121, R.string.unable_to_process_payment_please_try_again_message),
    APPLICATION_TRANSACTION_LOCATION_OUT_OF_RANGE(5122, R.string.transaction_out_of_range),
    APPLICATION_TRANSACTION_BELOW_LIMIT(5123, R.string.your_transaction_is_below_than_limit_message),
    APPLICATION_TRANSACTION_CURRENCY_NOT_SUPPORTED(5124, R.string.your_transaction_currency_is_not_supported_message),
    APPLICATION_TRANSACTION_AMOUNT_MISMATCH(5125, R.string.transaction_amount_mismatch_message),
    APPLICATION_TRANSACTION_REVERSED(5126, R.string.transaction_already_reversed_message),
    APPLICATION_INVALID_TID(5127, R.string.invalid_tid),
    APPLICATION_TRANSACTION_DISALLOW_MAGSTRIPE_AND_SIGNATURE(5128, R.string.merchant_disallowed_magstripe_message),
    APPLICATION_INVALID_AGGREGATOR(5129, R.string.invalid_aggregator),
    APPLICATION_INVALID_URL(5130, R.string.invalid_request_url),
    /**
     * 5131 ends the run that starts at 5110 with no gaps. The next code is 5555, so
     * getErrorMessageByCode(5132) returns 0.
     */
    APPLICATION_INSTALLMENT_INVALID_CARD(5131, R.string.card_not_support),
    /**
     * Application system
     */
    APPLICATION_SYSTEM_DOWN(5555, R.string.system_is_currently_not_available_message),

    /**
     * Application transaction loger error
     */
    APPLICATION_TRANSACTION_MUST_USE_PIN(5600, R.string.transaction_must_use_pin_message),
    APPLICATION_TRANSACTION_CREDIT_FOR_DEBIT_CARD(5601, R.string.wrong_choice_of_transaction_type_please_use_credit_message),
    APPLICATION_TRANSACTION_DEBIT_FOR_CREDIT_CARD(5602, R.string.wrong_choice_of_transaction_type_please_use_debit_message),
    APPLICATION_TRANSACTION_INCORRECT_OFFLINE_PIN(5603, R.string.incorrect_pin_message),
    APPLICATION_TRANSACTION_DUPLICATE_KSN(5604, R.string.duplicate_transaction_message),
    APPLICATION_TRANSACTION_ALREADY_APPROVE(5605, R.string.transaction_already_approved),
    /**
     * This run covers 5600 to 5606 with no gaps.
     */
    APPLICATION_INVALID_CARD(5606, R.string.invalid_card_transaction),

    /**
     * Request Timeout or host communication error during transaction
     */
    APPLICATION_HOST_ERROR(8090, R.string.an_error_has_occurred_message),
    /**
     * In this band 8091, 8092 and 8094 resolve to the same resource, while 8090 and 8093 each have
     * their own. getErrorMessageByCode(8092) and getErrorMessageByCode(8094) therefore return
     * equal IDs.
     */
    APPLICATION_HOST_DOWN(8091, R.string.connection_error_message),
    APPLICATION_HOST_RESPONSE_TIMEOUT(8092, R.string.connection_error_message),
    APPLICATION_HOST_BATCH_UPLOAD_FAILED(8093, R.string.batch_upload_message),
    APPLICATION_HOST_RESPONSE_ERROR(8094, R.string.connection_error_message),


    /**
     * ARQC payment decrypt card error
     */
    ERROR_PAYMENT_CARD_ERROR(9001, R.string.invalid_card_message),

    /**
     * Service Proxy
     */
    ERROR_SERVICE_NOT_FOUND(9010, R.string.invalid_service_name_message),
    ERROR_METHOD_INVOCATION_ERROR(9011, R.string.method_invocation_error),
    ERROR_PAYMENT_CARD_NO_APPLICATION_SELECTED(9012, R.string.no_application_id_selected_message),

    /**
     * UNHANDLED ERROR
     */
    UNHANDLED_ERROR(10001, R.string.service_is_currently_unavailable_message),

    /**
     * READER
     */
    ERROR_READER_ID_MISMATCH(11001, R.string.reader_id_in_session_message),
    /**
     * These server-side reader errors sit at 11001 and 11002, apart from the 1000s reader
     * constants. The numeric band, not the word READER in a name, places an error.
     */
    ERROR_READER_ID_DOES_NOT_EXIST(11002, R.string.reader_id_does_not_exist_message),

    /**
     * Transaction Transfer Object
     */
    ERROR_TRANSACTION_TRANSFER_OBJECT_EXPIRED(12001, R.string.connection_between_client_and_host_expired_message),

    /**
     * This constant and the next have no header of their own. They continue the 12000s band after
     * 12001 as 12002 and 12003.
     */
    ERROR_THREAD_LIMIT_REACHED(12002, R.string.maximum_thread_limit_reached_message),

    ERROR_THREAD_INTERRUPTED(12003, R.string.thread_interrupted_in_long_poller_message),

    /**
     * Crypto
     */
    ERROR_DURING_ENCRYPTION_OR_DECRYPTION(13001, R.string.error_during_encryption_decryption_message),
    ERROR_CLIENT_DISCONNECTED(13002, R.string.error_client_disconnected_message),

    /**
     * Connection
     */
    ERROR_CONNECTION_TIMED_OUT(14001, R.string.time_out_message),

    /**
     * Token
     */
    ERROR_LOGIN_TOKEN_COULD_NOT_BE_CREATED(14002, R.string.login_token_could_not_be_created_message),
    ERROR_LOGIN_TOKEN_MISMATCH(14003, R.string.login_token_could_not_be_found_message),
    /**
     * The token codes continue the 14000s band begun by ERROR_CONNECTION_TIMED_OUT at 14001,
     * running 14002 to 14004.
     */
    ERROR_LOGIN_TOKEN_EXPIRED(14004, R.string.login_token_expired_message),

    /**
     * Utility
     */
    ERROR_HELP_MESSAGE(15001, R.string.problem_in_receiving_help_message);

    /**
     * Holds an R.string resource ID rather than text. A Context or Resources object turns it into
     * the localized string, for example through getString(status.getDefaultMessage()).
     */
    public final int defaultMessage;
    /**
     * The field is final and the only constructor sets it to null, so getParam returns null for
     * every constant. Code that formats a message with these parameters has to handle null.
     */
    public final Object param[];
    /**
     * The numeric identifier that getErrorMessageByCode compares against. Checked across all
     * constants above, no two share a value, so each declared code maps to exactly one constant.
     */
    public int code;

    /**
     * Enum constructors are implicitly private, so the list above is the only place codes and
     * messages are assigned. A new error needs a code not already in use, because the
     * first-declared match in getErrorMessageByCode would otherwise shadow it.
     */
    CLErrorStatus(final int code, final int defaultMessage) {
        this.defaultMessage = defaultMessage;
        this.code = code;
        this.param = null;
    }

    /**
     * Returns the ID stored at construction. For example, PIN_TOO_SHORT.getDefaultMessage() equals
     * getErrorMessageByCode(1090).
     */
    public final int getDefaultMessage() {
        return defaultMessage;
    }

    public final Object[] getParam() {
        return param;
    }

    /**
     * Returns the stored code. For example, SESSION_TIMED_OUT.getCode() is 2002, and passing 2002
     * back to getErrorMessageByCode yields R.string.session_expired_message.
     */
    public final int getCode() {
        return code;
    }

    /**
     * Finds the default message resource for a numeric code by checking constants in declaration
     * order. If two constants share a code, the one declared first wins, so reordering constants
     * can change the result.
     */
    public static int getErrorMessageByCode(int code) {
        // values() returns a fresh copy of the constant array on every call, and the loop then
        // compares each code in turn. A lookup therefore costs time in proportion to the number of
        // constants. A code declared last, such as 15001, is compared against every earlier
        // constant first.
        for (CLErrorStatus status : CLErrorStatus.values()) {
            if (status.code == code) {
                // Returns at the first match. Since the declared codes are unique, the first match
                // is also the only one.
                return status.getDefaultMessage();
            }
        }
        // Returns 0 for any code without a constant, including gaps such as 1091 to 1100. Android
        // never gives a resource the ID 0, so callers must check for 0 before passing the result
        // to getString. Otherwise getString throws Resources.NotFoundException.
        return 0;
    }
}
