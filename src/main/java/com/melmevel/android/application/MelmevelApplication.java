package com.melmevel.android.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.util.Log;

import java.util.Locale;

import unnamed.AppDefaults;
import unnamed.IllegalDateException;
import unnamed.LanguageIds;
import unnamed.ResourceIds;
import unnamed.VersionNumber;

/**
 * Base class of the applications; gives static access to application-specific texts, contact data and settings.
 */
public abstract class MelmevelApplication extends Application {
	
	protected static MelmevelApplication instance;
	
	/**
	 * Only one instance may exist per process; the static accessors all read it, and a second
	 * construction throws.
	 */
	protected MelmevelApplication() {
		if(instance!=null) throw new IllegalDateException();
		instance = this;
	}
	
	public static String getDeviceName() { return DeviceIdentity.getDeviceName(); }
	protected abstract String getDeviceLabel();
	public static String getDeviceText() {return getInstance().getDeviceLabel();}
	
	public static String getSupportEmail() { return "support@company.example"; }

	/**
	 * Value first, then its localized label, e.g. the address followed by the e-mail caption.
	 */
	public static String getEmailContact() {
		return getEmailAddress()+" "+instance.getString(ResourceIds.idmEMail);
	}

	public static String getEmailAddress() {return getInstance().getEmail();}
	protected abstract String getEmail();

	public static String getFaxContact() {
		return getFaxNumber()+" "+instance.getString(ResourceIds.idmFax);
	}

	public static String getFaxNumber() { return getInstance().getFax(); }
	protected abstract String getFax();
	protected abstract String getProductCode();
	public static String getDataFileExtension() { return getInstance().getProductCode(); }
	protected abstract byte[] getFileIdentifierBytes();
	protected abstract int getFilenameLimit();
	public static int getMaxFilenameLength(){ return getInstance().getFilenameLimit(); }
	protected abstract String getTitle();
	public static String getTitleText(){ return getInstance().getTitle(); }
	
	protected static String cachedVersionLabel = null;
	/**
	 * Built once and kept for the process; later changes to title or device name are not picked
	 * up.
	 */
	public static String getFullVersionLabel() {
		if(cachedVersionLabel==null){
			cachedVersionLabel = getTitleText();
			String deviceName = getDeviceName();
			// With an empty device name the label is the title alone, with no trailing space.
			if(deviceName.length()!=0){
				cachedVersionLabel = cachedVersionLabel + " " + deviceName;
 			}
		}
		return cachedVersionLabel; 
	}
	public static String getCountry() { return getInstance().getCountryLabel(); }
	public static byte[] getFileIdentifier() { return getInstance().getFileIdentifierBytes(); }
	protected abstract int getMinimumFeatureLevel();
	public static final int getMinimumFeature() { return getInstance().getMinimumFeatureLevel(); }
	protected abstract String getCountryLabel();

	@Deprecated static public String getCompanyNameDefault() {return "Example Company";}
	@Deprecated static public String getStreetAddress() {return "Example Street 1";}
	@Deprecated static public String getCityAddress() {return "12345 Exampletown, "+getCountry();}

	/** Describes the postal address as a string (with new-line characters) that
	 * can be used in output forms.
	 * @return a multiline string
	 */
	static public String getPostalAddress(){
		return
				getCompanyNameDefault()+"\n"+
				getStreetAddress()+"\n"+
				getCityAddress();
	}

	/** Contact information to be placed at the bottom of document forms.
	 * contains telephone number contact, fax, mail and internet.
	 * @return all contact, including phone, fax, e-mail and HTTP
	 */
	static public String getContactFooter(){
		// Four lines in fixed order: telephone, fax, e-mail, internet, each as value plus
		// localized label.
		return getTelephoneContact()+"\n"+
				getFaxContact()+"\n"+
				getEmailContact()+"\n"+
				getInternetContact();
	}

	/** Device label and device name, followed by the subtitle on a new line if there is one.
	 */
	public static String getDeviceInfo() {
		String subtitle = getInstance().getSubtitle();
		// An empty or null subtitle adds nothing, so the result stays on one line.
		String subtitleLine = subtitle != null && !subtitle.equals("") ? "\n"+subtitle : "";
		return getDeviceText()+" "+getDeviceName()+subtitleLine;
	}

	/** Name of the program, e.g. MELMEVEL c6
	 * @return the bare App name
	 */
	protected abstract String getAppName();

	public static String getAppNameText(){return getInstance().getAppName(); }

	protected abstract int getIconResId();

	public static int getIconId(){return getInstance().getIconResId(); }

	protected abstract String getTelephone();

	public static String getPhoneNumber() {
		return getInstance().getTelephone();
	}
	public static String getTelephoneContact() {
		return getPhoneNumber()+" "+instance.getString(ResourceIds.idmTelefon);
	}
	protected abstract String getVersionLabel();

	/**
	 * If the package cannot be found, the exception message is returned in place of a version
	 * name.
	 */
	public static String getAppVersion() {
		String version;
		try {
			version = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = e.getMessage();
		}
		return version;
	}
	public static String getVersionText() {return getInstance().getVersionLabel();}
	public static String getVersionLine() { return getVersionText()+" "+getAppVersion(); }
	protected abstract String getYesLabel();
	protected abstract String getNoLabel();
	protected abstract String getOkLabel();

	protected abstract String getCancelLabel();

	public static String getCancelText() {
		return getInstance().getCancelLabel();
	}
	protected abstract String getSubtitleText();

	public String getSubtitle() {return getSubtitleText();}

	public static String getYesText() {
		return getInstance().getYesLabel();
	}

	public static String getNoText() { return getInstance().getNoLabel(); }

	public static String getOkText() {return getInstance().getOkLabel();}

	protected abstract String getInternet();

	public static String getInternetContact(){
		return getInternetValue()+" "+instance.getString(ResourceIds.idmInternet);
	}
	public static String getInternetValue() {return getInstance().getInternet();}

	protected abstract VersionNumber getMaxVersion();
	public static VersionNumber getMaxDataVersion() { return getInstance().getMaxVersion(); }

	protected abstract VersionNumber getMinVersion();
	public static VersionNumber getMinDataVersion() { return getInstance().getMinVersion(); }

	protected abstract int getCurrentYear();

	protected abstract int getFirstYear();

	/**
	 * Equal first and last years give a single year; otherwise they are joined by an en dash, e.g.
	 * first year 2012 and a later current year give "2012–" followed by that year.
	 */
	public static String getCopyrightYears(){
		int firstYear = getFirstCopyrightYear();
		int lastYear = getLastCopyrightYear();
		String str = "Copyright \u00A9 "+firstYear;
		if(firstYear != lastYear) str+="\u2013"+lastYear;
		return str;
	}

	static protected int getFirstCopyrightYear(){
		return getInstance().getFirstYear();
	}

	static protected int getLastCopyrightYear(){
		return getInstance().getCurrentYear();
	}
	protected abstract int getGravityValue();
	public static int getGravity() {return getInstance().getGravityValue();}
	public static String getVersionAndCopyright(){ return getVersionLine()+"\n"+getCopyrightYears(); }

	/**
	 * Chooses the locale for the translations.
	 */
	public void applyLanguage(){
		// user's locale is not in ids_languages. Set to English.
		Locale l = getLocale();
 		// Only when no locale is selected: the system default is kept if its language is listed in
 		// the supported languages, otherwise English is used.
 		if(l==null){
 			l = Locale.getDefault();
			String localeLanguage = l.getLanguage();
 			String languages[] = getResources().getStringArray(LanguageIds.idaLanguages);
 			int i = 0;
 			// Linear scan; reaching the end of the array means the language is not supported.
 			while(i<languages.length && !languages[i].equals(localeLanguage)){ i++; }
 			if(i>=languages.length) l = Locale.ENGLISH;
			// notify localeChanged handlers
			onLocaleChanged(l);
 		}
 		
 		// activate language required to use the correct translation file.
		setLocale(l);
	}
	
	/* handles the change of the locale */
	protected void onLocaleChanged(Locale locale){
		// the base class does nothing
	}
	
	/** references the locale to be used. Used to implement individual language selection
	 * by subclasses. The base class does nothing since the locale of the Java runtime (based
	 * on the operating system language) will be used.
	 */
	public Locale getLocale(){
		return null;
	}
	
	protected abstract String getSlashName();
	public static String getSlashNameText() { return getInstance().getSlashName(); }
	abstract protected VersionNumber getExportVersion();
	protected abstract String getDisplayName();
	public static VersionNumber getExportDataVersion() {return getInstance().getExportVersion(); }
	public static String getDisplayNameText() { return getInstance().getDisplayName(); }

	// The study file statics of the data transfer, joined to the members above.
	public static Context getAppContext() { return getInstance(); }
	public static int getFileIdentifierLength() { return getFileIdentifier().length; }
	/** Called before the filler bytes on export and import; the scrambler needs nothing prepared. */
	public static void initDataTransfer() { }
	public static int getTrashSize() { return AppDefaults.fillerSize; }
	public static boolean isDebugMode() { return getInstance().isDebug(); }
	protected abstract boolean isDebug();

	public void setLocale(Locale l){
		// set Locale in the application's resources
		Log.e("traceContext", "MelmevelApplication.setLocale: ");

		Resources resources = getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(l);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.e("traceContext", "MelmevelApplication.onConfigurationChanged: ");
		super.onConfigurationChanged(newConfig);
	}

	/** A convenience, context-free alternative to using the getString method on a
	 * context. Simply returns the string in the language of the current application
	 * (not device).
	 * @param resourceId the resource id of the string in the current language
	 * @return the string from the resource.
	 */
	static public String getLocalizedString(int resourceId){
		MelmevelApplication app = getInstance();
		return app.getString(resourceId);
	}

	/**
	 * Reads instance directly, so this must not be called before the application object is
	 * constructed.
	 */
	public static SharedPreferences getPreferences() {
		return instance.getSharedPreferences(instance.getPackageName()+"_preferences", Context.MODE_PRIVATE);
	}
	
	/**
	 * Null until the subclass constructor has run.
	 */
	public static MelmevelApplication getInstance(){return instance;}

	/**
	 * Makes the file known to the media scanner.
	 * @param filePath the file path
	 */
	public void scanMediaFile(String filePath){
		// Scans a single path with no MIME type and no completion callback.
		MediaScannerConnection.scanFile(this, new String[] { filePath }, null, null);
	}
}
