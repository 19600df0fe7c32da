/*
 * Tests the time recording screen after opening it the way the app does: a study is created and
 * tapped in the study list, and the intent that list starts is used to build ZeitaufnahmeActivity.
 * Tests then tap the measure buttons, Lg buttons, value items and element rows, let time pass for
 * the measurement clock by advancing the main looper with pass, and read the results from the
 * value strip, the element list and the header texts. Dialogs are dialog fragments found by tag,
 * and work that does not finish within one idle (statistics, removals) is awaited with waitFor.
 * The clock display grows by 10 for each six seconds of looper time, so three seconds add 5.
 */
package com.melmevel.android.c6.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.android.c6.R;
import com.melmevel.android.widget.HListView;
import com.melmevel.database.TestDatabase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.EinstellungenService;

/** The time recording screen as a user works it, opened from the study list. */
@RunWith(RobolectricTestRunner.class)
public class ZeitaufnahmeActivityTest {
    private ZeitaufnahmeActivity activity;

    @After
    public void forgetApplication() {
        TestDatabase.forgetApplication();
    }

    /** Creates a study, taps it in the study list and opens the screen the list starts. */
    private void open() {
        TestDatabase.open(RuntimeEnvironment.getApplication());
        ORTIMc6App.getC6Instance().getStudienverwaltungService().createStudie("Line 1", "");
        final StudienverwaltungActivity studies = Robolectric.buildActivity(StudienverwaltungActivity.class).setup().get();
        ListView list = studies.findViewById(android.R.id.list);
        idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The study list does not start the screen within a single idle, so waitFor polls for the
        // started intent before it is taken and used to build the screen.
        waitFor(() -> shadowOf(studies).peekNextStartedActivity() != null);
        activity = Robolectric.buildActivity(ZeitaufnahmeActivity.class, shadowOf(studies).getNextStartedActivity()).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by this many seconds and runs what falls due; this is the
     * only way the tests let measurement time pass.
     */
    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Idles the main looper until background work (loaders, statistics) has delivered. */
    private static void waitFor(BooleanSupplier done) {
        // Runs up to 500 rounds of idle plus 10 ms sleep; the final assertTrue fails the test if
        // the condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the button with this text in a list of buttons. */
    private void tap(int listId, String caption) {
        ListView list = activity.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView button = (TextView) list.getAdapter().getView(i, null, list);
            if (button.getText().toString().equals(caption)) {
                button.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + caption);
    }

    /**
     * Finds a button of the measure list by its caption string resource.
     */
    private void tap(int captionId) {
        tap(R.id.idlvMessButtons, activity.getString(captionId));
    }

    /** The value list as shown: "Lg and BM|time" for each item. */
    private List<String> values() {
        // Reads only the children the strip has laid out, so it lists the values on screen; a
        // value without Lg or BM shows as "|10".
        idle();
        HListView list = activity.findViewById(R.id.idhlvMesswerte);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            LinearLayout item = (LinearLayout) list.getChildAt(i);
            shown.add(((TextView) item.getChildAt(0)).getText() + "|" + ((TextView) item.getChildAt(1)).getText());
        }
        return shown;
    }

    private String element(int position) {
        ListView list = activity.findViewById(android.R.id.list);
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /**
     * Builds a motion event at the view's centre in screen coordinates and sends it to the parent,
     * so the list's own touch handling decides which child was hit; an ACTION_UP must reuse the
     * down time of its ACTION_DOWN.
     */
    private void touch(View view, int action, long downTime) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
        ((View) view.getParent()).dispatchTouchEvent(event);
    }

    private AlertDialog dialog(String tag) {
        idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private void enter(String tag, int field, String input) {
        AlertDialog dialog = dialog(tag);
        ((EditText) dialog.findViewById(field)).setText(input);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The text of the info dialog once the computation has shown it; the dialog is then closed. */
    private String info() {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("info") != null);
        AlertDialog dialog = dialog("info");
        String message = message(dialog);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        return message;
    }

    /**
     * The menu info carries no view, only the position, used as both position and id, so element
     * actions here depend on the position alone.
     */
    private void elementMenu(int id, final int position) {
        activity.onContextItemSelected(new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        });
        idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void measuresValuesWithTimesLgBmAndCycleAndAsksBeforeLeaving() {
        open();
        // On first show, drawn for real (the toolbar's own size counts), the Lg list has scrolled
        // so that the 100 button is on screen.
        ListView lg = activity.findViewById(R.id.idlvLgButtons);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < lg.getChildCount(); i++) shown.add(((TextView) lg.getChildAt(i)).getText().toString());
        assertTrue(shown.toString(), shown.contains("100"));
        // New elements are cyclic; the BM of a value belongs to a non-cyclic one.
        assertEquals("1* ", text(R.id.idtAAName));
        elementMenu(R.id.idmAAZyklisch, 0);
        assertEquals("1 ", text(R.id.idtAAName));
        // The clock shows nothing until the first measure tap starts it at 0.
        assertEquals("", text(R.id.idtZeit));
        tap(R.string.idbMesspunkt);
        assertEquals(activity.getString(R.string.idsUhrGestartet), ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(R.id.idtZeit));
        assertEquals(Arrays.asList(), values());
        // Six seconds of looper time show as 10.
        pass(6);
        assertEquals("10", text(R.id.idtZeit));
        tap(R.string.idbMesspunkt);
        pass(3);
        tap(R.string.idbMesspunkt);
        // Each value holds the time since the previous tap, 10 for the first six seconds and 5 for
        // the next three; the newest value, number 2, is the selected one.
        assertEquals(Arrays.asList("|10", "|5"), values());
        assertEquals("2", text(R.id.idtNummer));

        // Lg 100 and then the BM of 2.5 go to the selected second value, which then shows "100
        // RQ".
        tap(R.id.idlvLgButtons, "100");
        tap(R.string.idbBM);
        enter("bm_dialog", R.id.idtBM, "2.5");
        assertEquals(Arrays.asList("|10", "100 RQ|5"), values());

        // A tap on the first value makes it the selected one.
        HListView list = activity.findViewById(R.id.idhlvMesswerte);
        // Down and up share one down time and follow at once, so the list takes them as a tap on
        // the first value.
        long down = SystemClock.uptimeMillis();
        touch(list.getChildAt(0), MotionEvent.ACTION_DOWN, down);
        touch(list.getChildAt(0), MotionEvent.ACTION_UP, down);
        idle();
        assertEquals("1", text(R.id.idtNummer));
        // Lg 90 now lands on value 1, leaving value 2 unchanged.
        tap(R.id.idlvLgButtons, "90");
        assertEquals(Arrays.asList("90|10", "100 RQ|5"), values());

        elementMenu(R.id.idmAAName, 2);
        enter("aa_name_text", R.id.idtName, "Pack");
        // The list row joins number and name with a non-breaking space, while the header uses a
        // plain space.
        assertEquals("3*\u00a0Pack", element(2));
        // Two seconds show as 3; the cycle button records that value on element 3, which becomes
        // the current element, so the strip shows only its value.
        pass(2);
        tap(R.string.idbZyklus);
        assertEquals("3* Pack", text(R.id.idtAAName));
        assertEquals(Arrays.asList("|3"), values());
        elementMenu(R.id.idmAAZyklisch, 2);
        assertEquals("3 Pack", text(R.id.idtAAName));
        // Element 3 is no longer cyclic, so the cycle button is refused with a toast.
        tap(R.string.idbZyklus);
        assertEquals(activity.getString(R.string.ideNoZyklAA), ShadowToast.getTextOfLatestToast());

        // A back press asks first; the screen stays open until Yes is pressed.
        activity.onBackPressed();
        AlertDialog question = dialog("request");
        assertEquals(activity.getString(R.string.idqLeaveStudie), message(question));
        assertFalse(activity.isFinishing());
        press(question, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void elementsGetNamesStatisticsValuesFromOthersAndAreRemoved() {
        open();
        // Records the values 10 and 5 on element 1, the same way as the first test.
        tap(R.string.idbMesspunkt);
        pass(6);
        tap(R.string.idbMesspunkt);
        pass(3);
        tap(R.string.idbMesspunkt);

        elementMenu(R.id.idmAAStatistik, 0);
        String statistics = info();
        // Element 0's statistics count the two values and give their mean, (10 + 5) / 2 = 7.50.
        assertTrue(statistics, statistics.contains("Values = 2") && statistics.contains(" = 7.50 cmin"));
        // Element 3 has no values, so a toast comes instead of the info dialog.
        elementMenu(R.id.idmAAStatistik, 3);
        assertEquals(activity.getString(R.string.ideStatistikKeineMesswerte), ShadowToast.getTextOfLatestToast());

        // The overall epsilon covers the same two values.
        shadowOf(activity).clickMenuItem(R.id.idmGesamtEpsilon);
        String overall = info();
        assertTrue(overall, overall.contains("Values = 2") && overall.contains("Epsilon = "));

        elementMenu(R.id.idmAAName, 0);
        enter("aa_name_text", R.id.idtName, "Assemble");
        assertEquals("1*\u00a0Assemble", element(0));
        assertEquals("1* Assemble", text(R.id.idtAAName));

        // A long press on the second value opens its menu; it moves to element 2, chosen in the
        // selection screen.
        HListView list = activity.findViewById(R.id.idhlvMesswerte);
        // Holding the down for one second of looper time without an up makes a long press, which
        // opens a list dialog; its second entry starts the selection screen for a result.
        touch(list.getChildAt(1), MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis());
        pass(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        SelectAAForTiTransferActivity select = Robolectric.buildActivity(SelectAAForTiTransferActivity.class, request.intent).setup().get();
        ListView targets = select.getListView();
        // Choosing row 1 in the selection screen, which is element 2, finishes it; its result code
        // and intent are then handed back to the time recording screen by hand.
        shadowOf(targets).performItemClick(1);
        assertTrue(select.isFinishing());
        shadowOf(activity).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The moved value now belongs to element 2, which is current and shows only "|5".
        assertEquals("2* ", text(R.id.idtAAName));
        assertEquals(Arrays.asList("|5"), values());

        elementMenu(R.id.idmAAName, 2);
        enter("aa_name_text", R.id.idtName, "Pack");
        elementMenu(R.id.idmAAName, 3);
        enter("aa_name_text", R.id.idtName, "Ship");
        // Removing row 2 (Pack) asks first; after Yes, Ship moves up to row 2 with number 3 and
        // row 3 becomes an unnamed "4*", which the list shows only after a delay, hence waitFor.
        elementMenu(R.id.idmAAEntfernen, 2);
        press(dialog("request"), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> element(3).equals("4*"));
        assertEquals("3*\u00a0Ship", element(2));
    }

    @Test
    public void removingARowWithoutElementMovesTheFollowingElementsUpAtOnce() {
        open();
        // Rows 1 and 2 get names while row 0 stays without name and values.
        elementMenu(R.id.idmAAName, 1);
        enter("aa_name_text", R.id.idtName, "Pack");
        elementMenu(R.id.idmAAName, 2);
        enter("aa_name_text", R.id.idtName, "Ship");
        // Row 0 has neither name nor values, so it is removed without a question, and the rows
        // below move up and renumber: Pack becomes 1, Ship 2, and row 2 is an empty "3*".
        elementMenu(R.id.idmAAEntfernen, 0);
        waitFor(() -> element(1).equals("2*\u00a0Ship"));
        assertEquals("1*\u00a0Pack", element(0));
        assertEquals("3*", element(2));
    }

    @Test
    public void eachOfTwoQuickTapsOnValuesSelectsItsValue() {
        open();
        tap(R.string.idbMesspunkt);
        pass(1);
        tap(R.string.idbMesspunkt);
        pass(1);
        tap(R.string.idbMesspunkt);
        HListView list = activity.findViewById(R.id.idhlvMesswerte);
        // Three taps have made two values; each quick tap, only 100 ms apart, must select its own
        // value, numbered from 1.
        for (int value = 0; value < 2; value++) {
            long down = SystemClock.uptimeMillis();
            touch(list.getChildAt(value), MotionEvent.ACTION_DOWN, down);
            touch(list.getChildAt(value), MotionEvent.ACTION_UP, down);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(String.valueOf(value + 1), text(R.id.idtNummer));
        }
    }

    @Test
    public void valueListWithoutAdapterStillLaysOutAndDraws() {
        open();
        HListView list = activity.findViewById(R.id.idhlvMesswerte);
        // Without an adapter, measuring at 400 wide and at most 100 high and drawing into a bitmap
        // of that size must not throw, and the strip then has no children.
        list.setAdapter(null);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        list.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));
        idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void gridMeasuresBySelectionMarksValuesAsksBeforeAnLgChangeAndSleeps() {
        // The settings are changed before open so the screen starts with the button grid,
        // measuring by selection and the question before an Lg change.
        EinstellungenService settings = ((ORTIMc6App) RuntimeEnvironment.getApplication()).getSettings();
        settings.setAnsichtButtons(true);
        settings.setMessenDurchAuswahl(true);
        settings.setLgRueckfragen(true);
        open();
        GridView grid = activity.findViewById(R.id.idgvAAButtons);
        // In button view the grid replaces the element list, which is GONE.
        assertEquals(View.GONE, activity.findViewById(android.R.id.list).getVisibility());
        // With measuring by selection, the stop button starts the clock, shown by the same toast
        // as a measure tap.
        tap(R.string.idbStop);
        assertEquals(activity.getString(R.string.idsUhrGestartet), ShadowToast.getTextOfLatestToast());
        pass(2);
        // After two seconds, choosing grid item 2 records a value of 3 on element 3.
        grid.getChildAt(2).performClick();
        idle();
        assertEquals("3* ", text(R.id.idtAAName));
        tap(R.string.idbPlus);
        tap(R.string.idbKlammer);
        // The value already has Lg 100, so 110 asks before changing; after Yes it shows 110 and
        // its time 3 with the marks from Klammer and Plus.
        tap(R.id.idlvLgButtons, "100");
        tap(R.id.idlvLgButtons, "110");
        AlertDialog question = dialog("request");
        assertEquals(activity.getString(R.string.idqLgAendern), message(question));
        press(question, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("110|(3)+"), values());

        TextView clock = activity.findViewById(R.id.idtZeit);
        // Stop now puts the clock to sleep: after three seconds it still shows 3 in the sleeping
        // colour; a second stop wakes it, and one second later it shows 10, the six seconds since
        // the start, so time kept counting during the sleep.
        tap(R.string.idbStop);
        pass(3);
        assertEquals("3", clock.getText().toString());
        assertEquals(activity.getColor(R.color.clock_sleeping), clock.getCurrentTextColor());
        tap(R.string.idbStop);
        pass(1);
        assertEquals("10", clock.getText().toString());
        assertEquals(activity.getColor(R.color.text_normal), clock.getCurrentTextColor());

        // Leaving while the overall epsilon is computed gives the Lg buttons back.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        shadowOf(activity).clickMenuItem(R.id.idmGesamtEpsilon);
        idle();
        ListView lgButtons = activity.findViewById(R.id.idlvLgButtons);
        // Each check builds a fresh button view from the adapter, which reflects the current
        // enabled state.
        assertFalse(lgButtons.getAdapter().getView(0, null, lgButtons).isEnabled());
        activity.onUserLeaveHint();
        assertTrue(lgButtons.getAdapter().getView(0, null, lgButtons).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.idrlWait).getVisibility());

        // A computation that ends without a result gives them back as well.
        ShadowPausedAsyncTask.overrideExecutor(task -> ((FutureTask<?>) task).cancel(false));
        shadowOf(activity).clickMenuItem(R.id.idmGesamtEpsilon);
        idle();
        assertTrue(lgButtons.getAdapter().getView(0, null, lgButtons).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.idrlWait).getVisibility());
    }
}
