/*
 * Concrete application object that fills the base class's abstract hooks with localized resource
 * strings, fixed names and limits, and AppDefaults values, so that the base class's static getters
 * return them. While the base context is attached, it wraps that context in the locale saved in
 * preferences and starts ACRA crash reporting; onCreate then initialises the database manager.
 * Services are built lazily and cached in fields, with settings first because the study list and
 * time recording services take it. clearServices and clearZeitaufnahmeService drop the cached
 * services so that later getters build fresh ones. A static flag lets callers show the app-kill
 * toast once until it is reset.
 */
package com.melmevel.android.c6;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.melmevel.android.application.MelmevelApplication;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.manager.DatabaseManager;
import com.melmevel.datatransfer.ImportService;
import com.melmevel.datatransfer.c6.ImportC6Service;
import com.melmevel.datatransfer.json.c6.domainmodel.TimestudyJson;

import java.util.Calendar;
import java.util.Locale;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.AcraCore;

import unnamed.AppDefaults;
import unnamed.StudienverwaltungService;
import unnamed.LocaleContext;
import unnamed.StudyListController;
import unnamed.VersionNumber;
import unnamed.EinstellungenService;
import unnamed.ZeitaufnahmeService;

/**
 * ACRA reads this configuration when ACRA.init runs in attachBaseContext. The logcat arguments
 * collect the last 200 lines in long format, at warning level and above, for all tags.
 */
@AcraCore(
		logcatArguments = { "-t", "200", "-v", "long", "*:W" },
		reportContent = { ReportField.USER_CRASH_DATE, ReportField.APP_VERSION_NAME, ReportField.APP_VERSION_CODE,
				ReportField.INSTALLATION_ID, ReportField.USER_APP_START_DATE, ReportField.USER_CRASH_DATE,
				ReportField.USER_EMAIL, ReportField.PHONE_MODEL, ReportField.BRAND, ReportField.ANDROID_VERSION,
				ReportField.BUILD, ReportField.DISPLAY, ReportField.ENVIRONMENT, ReportField.AVAILABLE_MEM_SIZE,
				ReportField.CUSTOM_DATA, ReportField.DUMPSYS_MEMINFO, ReportField.LOGCAT, ReportField.STACK_TRACE }
 )
public class ORTIMc6App extends MelmevelApplication {

	protected static final int currentYear = Calendar.getInstance().get(Calendar.YEAR);

	protected EinstellungenService settings;
	protected StudienverwaltungService studienverwaltungService;
	protected StudyListController studieService;
	protected ImportService<TimestudyDB, TimestudyJson> importService;
	protected ZeitaufnahmeService zeitaufnahmeService;
	// Static, so the flag lives for the whole process rather than for one instance.
	private static boolean killNotified = false; //  Toast message to display App-Kill event only once.

	// Casts the base class's single instance. It returns null before the application object has
	// been constructed.
	public static ORTIMc6App getC6Instance() { return (ORTIMc6App) MelmevelApplication.getInstance(); }

	@Override protected String getTelephone() { return getLocalizedString(R.string.idsTelefon); }

	@Override protected String getVersionLabel() { return getLocalizedString(R.string.idsVersion); }

	@Override protected String getYesLabel() { return getLocalizedString(R.string.idsYes); }

	@Override protected String getCancelLabel() { return getLocalizedString(R.string.idsCancel); }

	@Override protected String getDeviceLabel() { return getLocalizedString(R.string.idsDevice ); }

	@Override protected String getEmail() {
		return getLocalizedString(R.string.idsEMail);
	}

	@Override protected String getFax() {
		return getLocalizedString(R.string.idsFax);
	}

	@Override protected byte[] getFileIdentifierBytes() { return AppDefaults.fileIdentifier; }
	@Override protected String getCountryLabel() {
		return getLocalizedString(R.string.idsGermany);
	}
	@Override protected String getInternet() {
		return  getLocalizedString(R.string.idsInternet);
	}
	@Override protected VersionNumber getMaxVersion() {
		return AppDefaults.maxDataVersion;
	}

	@Override protected VersionNumber getMinVersion() {
		return AppDefaults.minDataVersion;
	}

	@Override protected String getNoLabel() {
		return getLocalizedString(R.string.idsNo);
	}

	@Override protected String getOkLabel() {
		return getLocalizedString(R.string.idsOk);
	}

	@Override protected String getAppName() {
		return "MELMEVEL c6";
	}
	// The base applyLanguage calls this only when getLocale returned null. Storing the chosen
	// locale (the default one, or English as the fallback) in the settings makes later calls to
	// getLocale return it, so that branch is skipped.
	@Override protected void onLocaleChanged(Locale locale){
		getSettings().setLocale(locale);
	}
	@Override protected int getCurrentYear() { return currentYear; }
	// Together with getCurrentYear, the base class shows a single year when the two are equal and
	// otherwise a range from this year to the current one.
	@Override protected int getFirstYear() { return 2012; }
	@Override protected int getGravityValue() { return Gravity.CENTER; }
	// An empty subtitle makes the base class's getDeviceInfo return a single line.
	@Override protected String getSubtitleText() { return ""; }
	// The base class also exposes this code as the data file extension.
	@Override protected String getProductCode() { return "oc6"; }
	@Override protected int getFilenameLimit() { return 32; }
	@Override protected int getMinimumFeatureLevel() { return 16; }
	@Override protected String getTitle() { return "MELMEVEL c6"; }
	@Override protected String getSlashName() {	return "MELMEVEL/c6"; }
	@Override protected String getDisplayName() { return "MELMEVEL c6"; }

	@Override
	protected VersionNumber getExportVersion() {
		return AppDefaults.exportDataVersion;
	}
	
	@Override
	public Locale getLocale() {
			return getSettings().getLocale();
	}

	@Override
	protected int getIconResId() {
		return R.drawable.icon;
	}

	@Override
	protected boolean isDebug() {  return false; }

	// The next call to each getter builds a new object, and getStudieService then takes the new
	// settings. The time recording service is kept; clearZeitaufnahmeService drops it separately.
	public void clearServices() {
		settings = null;
		studienverwaltungService = null;
		studieService = null;
		importService = null;
	}

	public void clearZeitaufnahmeService(){
		zeitaufnahmeService = null;
	}

	@Override
	protected void attachBaseContext(Context newBase) {

		// The preferences are read through newBase because this object has no base context yet.
		// This is the same file getPreferences opens only while the package name is
		// com.melmevel.android.c6.
		String locale = newBase.getSharedPreferences("com.melmevel.android.c6_preferences", Context.MODE_PRIVATE).getString("AppLanguage", null);
		// With no saved language, the device default locale is used. A saved value such as "de"
		// becomes new Locale("de").
		super.attachBaseContext(LocaleContext.wrap(newBase, (locale != null) ? new Locale(locale) : Locale.getDefault()));

		// Runs after the wrapped base context is attached and before onCreate, so crash reporting
		// is active while the rest of the application starts.
		ACRA.init(this);
	}

	// Returns the previous flag and sets it. The first call returns false, and later calls return
	// true until resetKillNotified clears it.
	public boolean markKillNotified() {
		boolean started = killNotified;
		killNotified = true;
		return started;
	}

	// Always replaces any earlier instance. It builds the study service and settings on demand if
	// they are missing.
	public ZeitaufnahmeService createZeitaufnahmeService(){
		zeitaufnahmeService = new ZeitaufnahmeService( getStudieService(), getSettings() );
		return zeitaufnahmeService;
	}

	// Created on first use; the study service and the time recording service are built on top of it.
	public EinstellungenService getSettings() {
		if(settings==null) settings = new EinstellungenService();
		return settings;
	}

	public StudyListController getStudieService(){
		if(studieService==null)
			studieService = new StudyListController( getSettings() );
		return studieService;
	}

	public StudienverwaltungService getStudienverwaltungService(){
		if(studienverwaltungService==null)
			studienverwaltungService = new StudienverwaltungService();
		return studienverwaltungService;
	}

	public ImportService<TimestudyDB, TimestudyJson> getImportService(){
		if(importService==null)
			importService = new ImportC6Service();
		return importService;
	}

	// Null before createZeitaufnahmeService and after clearZeitaufnahmeService.
	public ZeitaufnahmeService getZeitaufnahmeService(){
		return zeitaufnahmeService;
	}

	/* (non-Javadoc)
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {

		super.onCreate();
		// Runs in Application.onCreate, which comes before any activity starts, so the database
		// manager is ready for them.
		DatabaseManager.init(this);
	}

	public void resetKillNotified() {
		killNotified = false;
	}

	public void showAppKilledToast() {
		// Shown through the application context, so no activity is needed. It is centred with zero
		// offsets.
		Toast toast = Toast.makeText(this, R.string.ideApplicationKilled, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
