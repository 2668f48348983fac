/*
 * Deprecated status table that shares codes 100 to 105, 120, 199, 200, 300 and 301 and their
 * messages with ApprovalStatus, and adds CASH_SUCCESS at 90 and DECLINED at 302. It looks up by
 * code or by exact message text, and each lookup returns null when nothing matches.
 */
package com.prirerio.android.sdk.bean;

@Deprecated
public enum GeneralStatus implements Status {


    CASH_SUCCESS (90, "Cash Successful"),

    APPROVED (100, "Approved"),
    REVERSED (101, "Reversed"),
    VOIDED (102, "Voided"),
    PENDING_SIGNATURE (103, "Pending Signature"),
    SETTLED (104, "Settled"),
    PENDING_TC_ADVICE (105, "Pending TC Advice"),

    NOT_ACCEPTED (120, "Not accepted"),
    PROCESSING_ERROR (199, "Processing Error"),

    PENDING (200, "Pending"),

    UNPAID (300, "Unpaid"),
    AUTHORIZING (301, "Authorizing"),

    DECLINED (302, "Declined");

    public final int code;
    public final String message;



    GeneralStatus(int code, String message){
        this.code = code;
        this.message = message;
    }


    @Override
    public int getCode() {
        return this.code;
    }

    @Override
    public String getCodeInStringFormat() {
        return Integer.toString(this.code);
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
	public String getName(){
    	return name();
    }

    public static GeneralStatus getStatus(int code){

        for(GeneralStatus status : GeneralStatus.values()){
            if(status.getCode() == code)
                return status;
        }
        return null;
    }

    /**
     * The comparison is exact and case-sensitive: "Settled" finds SETTLED but "settled" returns
     * null, and a null argument returns null. All messages here are distinct, so at most one
     * constant matches.
     */
    public static GeneralStatus getStatusByMessage(String message){

        for(GeneralStatus status : GeneralStatus.values()){
            if(status.getMessage().equals(message))
                return status;
        }
        return null;
    }
}
