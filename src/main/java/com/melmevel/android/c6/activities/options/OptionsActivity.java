/*
 * Options screen that binds each widget to one setting in EinstellungenService. Each init method
 * reads the stored value, shows it, and attaches a listener that writes every later change
 * straight back, so there is no separate save step. onCreate must look up the views and set up the
 * seek bars before the init methods run, because those methods push values into the bars and use
 * the height step. The language choice is written only to the settings; onDestroy compares it with
 * the locale read on opening, applies a change to the app, and announces it in the new language.
 */
package com.melmevel.android.c6.activities.options;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.android.c6.R;
import com.melmevel.android.c6.activities.MelmevelActivity;

import java.util.Locale;

import unnamed.EinstellungenService;

public abstract class OptionsActivity extends MelmevelActivity
{
    /**
     * Spinner positions must match the entry order of each spinner's item list, since selections
     * are both set and read by index. INDEX_AA_AUSWAHL and INDEX_AA_BUTTONS share the value 1 but
     * belong to different spinners.
     */
    protected static final int INDEX_VORWAERTS = 0;
    protected static final int INDEX_RUECKWAERTS = 1;

    private static final int INDEX_EINZELZEIT = 0;
    private static final int INDEX_FZEIT = 1;

    private static final int INDEX_MP_BUTTON = 0;

    private static final int INDEX_AA_AUSWAHL = 1;
    private static final int INDEX_AA_LISTE = 0;
    private static final int INDEX_AA_BUTTONS = 1;

    protected Spinner spinnerLgVorwaerts;
    protected Spinner spinnerMessenDurchAuswahl;
    protected Spinner spinnerAnsichtButtons;
    protected Spinner spinnerAnzeigeFZeit;
    protected Spinner spinnerSprache;
    protected CheckBox checkBoxLgRueckfragen;

    protected TextView textMinLg;
    protected TextView textMaxLg;
    protected TextView textHapticFeedback;

    protected SeekBar seekBarMinLg;
    protected SeekBar seekBarMaxLg;
    protected SeekBar seekBarRMenuButtonHeight;
    protected SeekBar seekBarHapticFeedback;

    protected Button rMenuButton;
    /**
     * Pixels per step of the button height bar. It stays 0 until initSeekBarRMenuButtonHeight
     * computes it, and displayRMenuButtonHeight divides by it.
     */
    private int delta = 0;
    private int rMenuButtonHeight;

    private short minLg;
    private short maxLg;
    private int feedback;

    /**
     * Both Lg bars run from 0 to 32, which maps through 40 + 5 × progress to the range 40 to 200.
     */
    private final static short SEEK_BAR_MAX = 32;

    protected EinstellungenService einstService;
    protected Vibrator vibrator;
    private Intent data;
    private Locale locale;

    protected abstract int getOptionsTitleId();

    private int getSeekBarRMenuMin()
    {
        // Lowest selectable button height: the min_messbutton_height dimension in pixels,
        // truncated to int, plus one.
        return (int)getResources().getDimension(R.dimen.min_messbutton_height) + 1;
    }

    private String getStringFromNewLocale(int id, Locale locale)
    {
        // Temporarily switches the shared Resources configuration to the given locale and reads
        // the string. It then switches back to the locale held in the field, so the activity's
        // resources return to the old language.
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();

        configuration.locale = locale;
        resources.updateConfiguration(configuration, null);

        String string = resources.getString(id);

        configuration.locale = this.locale;
        resources.updateConfiguration(configuration, null);

        return string;
    }
    private void initSeekBarMaxLg()
    {
        seekBarMaxLg = (SeekBar)findViewById(R.id.idsbMaxLg); seekBarMaxLg.setMax(SEEK_BAR_MAX);

        seekBarMaxLg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Example: progress 12 gives 40 + 60 = 100. Lowering max below min pulls min down
                // to match, so min never exceeds max.
                maxLg = (short)(40 + progress * 5);

                if(minLg > maxLg)
                    minLg = maxLg;

                // Updates both bars. If min moved, setting the min bar's progress fires its
                // listener, which stores the adjusted min as well.
                displayLgMinMax();
                einstService.setMaxLg(maxLg);
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }
    private void initSeekBarMinLg()
    {
        seekBarMinLg = (SeekBar)findViewById(R.id.idsbMinLg); seekBarMinLg.setMax(SEEK_BAR_MAX);

        seekBarMinLg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Mirror of the max bar: a min above max drags max up with it.
                minLg = (short)(40 + progress * 5);

                if(maxLg < minLg)
                    maxLg = minLg;

                displayLgMinMax();
                einstService.setMinLg(minLg);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    protected void displayHapticFeedback()
    {
        // Zero shows the no-feedback text instead of a number.
        textHapticFeedback.setText(feedback == 0 ? getString(R.string.idsOptionNoHapticFeedback) : String.valueOf(feedback));

        seekBarHapticFeedback.setProgress(feedback);
    }
    protected void displayLgMinMax()
    {
        textMinLg.setText(String.valueOf(minLg));
        textMaxLg.setText(String.valueOf(maxLg));

        // Inverse of 40 + 5 × progress. Integer division snaps values that are off the grid down,
        // so 103 maps to progress 12; if setProgress changes a bar, its listener then stores 40 +
        // 5 × progress, so a stored 103 becomes 100.
        seekBarMinLg.setProgress((minLg - 40) / 5);
        seekBarMaxLg.setProgress((maxLg - 40) / 5);
    }
    protected void displayRMenuButtonHeight()
    {
        // Inverse of minimum + progress × delta. It needs delta, which
        // initSeekBarRMenuButtonHeight sets; onCreate calls that before initRMenuButtonHeight.
        seekBarRMenuButtonHeight.setProgress((rMenuButtonHeight - getSeekBarRMenuMin()) / delta);
        rMenuButton.setHeight(rMenuButtonHeight);
        rMenuButton.setText(getString(R.string.idbMesspunkt));
    }

    protected void initAlpha()
    {
        // Alpha and the target epsilon are only displayed; no listener writes them back.
        double alpha = einstService.getAlpha();

        TextView text = (TextView)findViewById(R.id.idsOptionAlpha);
        text.setText(String.valueOf(alpha));
    }
    protected void initAnsichtButtons()
    {
        boolean ansichtButtons = einstService.isAnsichtButtons();

        spinnerAnsichtButtons.setSelection(ansichtButtons ? INDEX_AA_BUTTONS : INDEX_AA_LISTE);
        spinnerAnsichtButtons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                einstService.setAnsichtButtons(position == INDEX_AA_BUTTONS);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }
    protected void initAnzeigeFZeit()
    {
        boolean anzeigeFZeit = einstService.isAnzeigeFZeit();

        spinnerAnzeigeFZeit.setSelection(anzeigeFZeit ? INDEX_FZEIT : INDEX_EINZELZEIT);
        spinnerAnzeigeFZeit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                einstService.setAnzeigeFZeit(position == INDEX_FZEIT);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }
    @SuppressLint("NewApi")
    protected void initHapticFeedback()
    {
        // Before HONEYCOMB there is no hasVibrator call, so a vibrator is assumed to exist.
        boolean hasVibrator = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? vibrator.hasVibrator() : true;

        findViewById(R.id.idllHapticFeedback).setVisibility(hasVibrator ? View.VISIBLE : View.GONE);
        // Without a vibrator the row is hidden and no listener is attached, so feedback keeps its
        // default of 0.
        if(!hasVibrator) return;

        // Feedback ranges from 0 to 8. Releasing the bar vibrates 25 ms per step, so 4 gives 100
        // ms.
        seekBarHapticFeedback.setMax(8);
        seekBarHapticFeedback.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                feedback = progress;
                displayHapticFeedback();
                einstService.setHapticFeedback(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                vibrator.vibrate(25 * feedback);
            }
        });

        // Read after the listener is attached. If setProgress changes the bar, the listener writes
        // the value back through setHapticFeedback.
        feedback = einstService.getHapticFeedback();
        displayHapticFeedback();
    }
    protected void initLgRueckfragen()
    {
        boolean rueckfragen = einstService.isLgRueckfragen();

        checkBoxLgRueckfragen.setChecked(rueckfragen);
        checkBoxLgRueckfragen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                einstService.setLgRueckfragen(isChecked);
            }
        });
    }
    protected void initLgVorwaerts()
    {
        // The stored flag means forward, so it is inverted to choose between the backward and
        // forward positions.
        boolean rueckwaerts = !einstService.isLgVorwaerts();

        spinnerLgVorwaerts.setSelection(rueckwaerts ? INDEX_RUECKWAERTS : INDEX_VORWAERTS);
        spinnerLgVorwaerts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                einstService.setLgVorwaerts(position == INDEX_VORWAERTS);
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });
    }
    protected void initLocale()
    {
        locale = ORTIMc6App.getC6Instance().getSettings().getLocale();

        String lang = locale.getLanguage();
        final String[] languages = getResources().getStringArray(R.array.idaLanguages);
        int index = 0;

        // Linear search for the stored language code among the entries of the language array.
        for( ; index < languages.length && !languages[index].equals(lang); )
            ++index;

        // An unknown language falls back to the first array entry. That entry is also written to
        // the settings, and onDestroy compares against it, so no change is reported for the
        // fallback alone.
        if(index >= languages.length)
        {
            locale = new Locale(languages[0]);
            ORTIMc6App.getC6Instance().getSettings().setLocale(locale);

            index = 0;
        }

        spinnerSprache.setSelection(index);
        spinnerSprache.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Only the settings change here; onDestroy switches the app locale.
                Locale locale = new Locale(languages[position]);
                ORTIMc6App.getC6Instance().getSettings().setLocale(locale);
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });
    }
    protected void initMessenDurchAuswahl()
    {
        boolean messenDurchAuswahl = einstService.isMessenDurchAuswahl();

        spinnerMessenDurchAuswahl.setSelection(messenDurchAuswahl ? INDEX_AA_AUSWAHL : INDEX_MP_BUTTON);
        spinnerMessenDurchAuswahl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                einstService.setMessenDurchAuswahl(position == INDEX_AA_AUSWAHL);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }
    protected void initMinMaxLg()
    {
        minLg = einstService.getMinLg();
        maxLg = einstService.getMaxLg();

        displayLgMinMax();
    }
    protected void initRMenuButtonHeight()
    {
        rMenuButtonHeight = einstService.getRMenuButtonHeight();

        displayRMenuButtonHeight();
    }
    protected void initSeekBarRMenuButtonHeight()
    {
        // The bar's layout is made twice the minimum height, and four steps split the range above
        // the minimum. Example: a minimum of 41 gives a layout of 82, delta 41 / 4 = 10, and
        // heights 41, 51, 61, 71 or 81.
        int seekBarHeight = getSeekBarRMenuMin() * 2;

        ((LinearLayout)findViewById(R.id.idllSeekBarLayout)).getLayoutParams().height = seekBarHeight;

        seekBarRMenuButtonHeight = (SeekBar)findViewById(R.id.idsbRMenuButtonHeight); seekBarRMenuButtonHeight.setMax(4);
        // The button is sized from the stored setting at once; initRMenuButtonHeight later moves
        // the bar to the matching position.
        rMenuButton = (Button)findViewById(R.id.idbRMenuButton);rMenuButton.setHeight(einstService.getRMenuButtonHeight());

        delta = (seekBarHeight - getSeekBarRMenuMin()) / 4;

        seekBarRMenuButtonHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                rMenuButtonHeight = getSeekBarRMenuMin() + (progress * delta);
                displayRMenuButtonHeight();
                einstService.setRMenuButtonHeight(rMenuButtonHeight);
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }
    protected void initZielEpsilon()
    {
        double zielEpsilon = einstService.getTargetEpsilon();

        TextView text = (TextView)findViewById(R.id.idsOptionZielEpsilon);
        text.setText(String.valueOf(zielEpsilon));
    }

    @Override
    public void onBackPressed()
    {
        // Returns the launching intent unchanged as the result data, with RESULT_OK.
        setResult(Activity.RESULT_OK, data);
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options_activity);
        setupToolbar();

        CharSequence title = getTitle();
        setTitle(title.toString() + " \u2013 " + getString(R.string.idlOptions));

        einstService = ORTIMc6App.getC6Instance().getSettings();
        data = getIntent();

        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

        // View lookups and seek bar setup come before the init calls below, which read these
        // fields and the delta step.
        spinnerLgVorwaerts = (Spinner)findViewById(R.id.idspOptionLgVorwaerts);

        textMinLg = (TextView)findViewById(R.id.idtMinLg);
        initSeekBarMinLg();

        textMaxLg = (TextView)findViewById(R.id.idtMaxLg);
        initSeekBarMaxLg();

        initSeekBarRMenuButtonHeight();

        checkBoxLgRueckfragen = (CheckBox)findViewById(R.id.idcbLgRueckfragen);
        spinnerMessenDurchAuswahl = (Spinner)findViewById(R.id.idspOptionMessenDurchAuswahl);
        spinnerAnsichtButtons = (Spinner)findViewById(R.id.idspOptionAnsichtButtons);
        spinnerAnzeigeFZeit = (Spinner)findViewById(R.id.idspOptionAnzeigeFZeit);
        textHapticFeedback = (TextView)findViewById(R.id.idtHapticFeedback);
        seekBarHapticFeedback = (SeekBar)findViewById(R.id.idsbHapticFeedback);
        spinnerSprache = (Spinner)findViewById(R.id.idspOptionSprache);

        TextView textView = (TextView)findViewById(R.id.idlStudieOptions);
        // The heading comes from the subclass through getOptionsTitleId.
        textView.setText(getOptionsTitleId());

        // initMinMaxLg needs both Lg bars, initRMenuButtonHeight needs delta, and
        // initHapticFeedback needs the vibrator and its views; all of these are set up above.
        initLgVorwaerts();
        initAlpha();
        initZielEpsilon();
        initMinMaxLg();
        initRMenuButtonHeight();
        initLgRueckfragen();
        initMessenDurchAuswahl();
        initAnsichtButtons();
        initAnzeigeFZeit();
        initHapticFeedback();
        initLocale();
    }

    @Override
    public void onDestroy()
    {
        final ORTIMc6App app = ORTIMc6App.getC6Instance();

        Locale locale = app.getSettings().getLocale();

        // this.locale is the language read in initLocale, so a different value in the settings
        // means another language was picked while the screen was open.
        if(!this.locale.equals(locale))
        {
            app.setLocale(locale);

            // The message is fetched in the new locale, so it reads in the language just chosen.
            String message = getStringFromNewLocale(R.string.idsSpracheProgrammBeenden, locale);
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.show();
        }

        super.onDestroy();
    }
}
