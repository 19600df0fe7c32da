/*
 * Keeps fixed int identifiers as named compile-time constants so other code can refer to them by
 * name instead of by literal.
 */
package unnamed;

/**
 * This class provides access to various resource ids.
 */
public final class ResourceIds {

    /**
     * Each constant is static final and set from a literal, so the compiler copies its value into
     * code that uses it; changing a value needs those users recompiled.
     */
    public static final int idmEMail = 2131689579;
    public static final int idmFax = 2131689581;
    public static final int idmInternet = 2131689586;
    public static final int idmTelefon = 2131689596;

    public static final int idqCrashReportEmailSent = 2131689599;

    public static final int idsCrashReportEmailNotAvailable = 2131689620;
    public static final int idsCrashReportsDeleted = 2131689621;
    public static final int idsCrashReportsMoved = 2131689622;
    /**
     * Declaration order is free here: values need not rise with the listing, as this one sits
     * below the three before it.
     */
    public static final int idsCrashReport = 2131689619;
    public static final int idsNoCrashReport = 2131689636;

    public static final int idtNoSDCard = 2131689672;

    public static final int idbCancel = 2131689506;
    public static final int idbDeleteCrashReports = 2131689507;
    public static final int idbEmailCrashReports = 2131689508;
    public static final int idbMoveCrashReports = 2131689511;

    public static final int idsVersion = 2131689665;
    public static final int idsEMail = 2131689624;
    public static final int idsTelefon = 2131689661;
    public static final int idsDevice = 2131689623;
    public static final int idsInternet = 2131689632;
    public static final int idsGermany = 2131689629;
    public static final int idsFax = 2131689628;

    public static final int idtCrashText = 2131689669;
    public static final int idtCrashToastText = 2131689670;

    /**
     * This last group has no prefix but is set the same way as the rest.
     */
    public static final int status_bar_notification_info_overflow = 2131689675;
    public static final int street = 2131689676;
    public static final int company = 2131689501;
    public static final int city = 2131689500;

}
