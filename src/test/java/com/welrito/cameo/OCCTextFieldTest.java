/*
 * Checks OCCTextField under Robolectric, with ShadowOCCTextField standing in for the native side.
 * Each test launches MainActivity afresh, calls the static native* entry points and drains the
 * main looper so the posted view work runs. It then reads the views or the shadow's records.
 * Dialogs are reached through ShadowDialog's latest dialog, so each openDialog call returns the
 * one it just opened.
 */
package com.welrito.cameo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrito.nativeside.ShadowOCCTextField;

import java.lang.ref.WeakReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OCCTextFieldTest {
    private MainActivity activity;
    private int screenHeight;

    /**
     * The shadow's records are static, so they are cleared before each fresh launch, or calls from
     * earlier tests would show up here.
     */
    @Before
    public void launch() {
        ShadowOCCTextField.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Kept because top margins count down from the screen top, while the native y counts up
        // from the bottom.
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The view-changing native* calls queue their work on the main looper, so nothing shows in the
     * views until this drains it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private static RelativeLayout.LayoutParams margins(EditText field) {
        return (RelativeLayout.LayoutParams) field.getLayoutParams();
    }

    private AlertDialog openDialog(int id, String title, String cValue, int type, int maxLength) {
        OCCTextField.nativeOpenDialog(id, title, cValue, "", type, maxLength);
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText input(AlertDialog dialog) {
        return dialog.findViewById(R.id.editTextDialogUserInput);
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void launchBindsNativeSideAndLaysFieldLayerOverEngineView() {
        // initJNI is handed a WeakReference to the OCCTextField that MainActivity creates.
        assertTrue(((WeakReference<?>) ShadowOCCTextField.jniReference).get() instanceof OCCTextField);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 is the engine's surface, which keeps the focus; child 1 is the full-size field
        // layer added over it.
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(0).isFocused());
        View layer = content.getChildAt(1);
        assertTrue(layer instanceof RelativeLayout);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layer.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layer.getLayoutParams().height);
    }

    @Test
    public void nativeInitPlacesField() {
        OCCTextField.nativeInit(1000, 100, 40, 200, 300);
        idle();
        EditText field = field(1000);
        // Width 100 and x 200 give left margin 200 - 100/2 = 150. Height 40 and y 300 give top
        // margin screenHeight - 20 - 300. So x and y are the field's centre, with y measured from
        // the bottom.
        assertEquals(150, margins(field).leftMargin);
        assertEquals(screenHeight - 20 - 300, margins(field).topMargin);
        // Text size scales with screen height, 52 px at 1024: on an 800 px screen, 52 * 800 / 1024
        // = 40.6, kept as 40.
        assertEquals((int) (52 * (double) screenHeight / 1024), (int) field.getTextSize());
        assertTrue(field.isSingleLine());
        assertEquals("font/BebasNeue.ttf", shadowOf(field.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void nativeSetVisibleAndSetString() {
        OCCTextField.nativeInit(1000, 100, 40, 200, 300);
        OCCTextField.nativeSetVisible(1000, false);
        OCCTextField.nativeSetString(1000, "abc");
        idle();
        assertEquals(View.INVISIBLE, field(1000).getVisibility());
        assertEquals("abc", field(1000).getText().toString());
        OCCTextField.nativeSetVisible(1000, true);
        idle();
        assertEquals(View.VISIBLE, field(1000).getVisibility());
    }

    @Test
    public void nativeGetStringReturnsTextFieldHoldsNow() throws InterruptedException {
        OCCTextField.nativeInit(1000, 100, 40, 200, 300);
        OCCTextField.nativeSetString(1000, "abc");
        idle();
        // On the main thread the text is read straight from the view with no idle, so text typed
        // after nativeSetString is what comes back.
        field(1000).setText("typed");
        assertEquals("typed", OCCTextField.nativeGetString(1000));

        field(1000).setText("from GL");
        String[] fromGlThread = new String[1];
        // From another thread, the loop drains the main looper every 10 ms until the thread ends,
        // so any work the call hands to the UI thread can run.
        Thread glThread = new Thread(() -> fromGlThread[0] = OCCTextField.nativeGetString(1000));
        glThread.start();
        while (glThread.isAlive()) {
            idle();
            glThread.join(10);
        }
        assertEquals("from GL", fromGlThread[0]);
    }

    @Test
    public void nativeSetPositionMovesOnlyThatField() {
        OCCTextField.nativeInit(1000, 100, 40, 200, 300);
        OCCTextField.nativeInit(1005, 60, 30, 80, 90);
        // Moving 1000's centre to (500, 100) gives left 500 - 50 = 450 and top screenHeight - 20 -
        // 100. Field 1005 keeps 80 - 30 = 50 and screenHeight - 15 - 90.
        OCCTextField.nativeSetPosition(1000, 500, 100);
        idle();
        assertEquals(450, margins(field(1000)).leftMargin);
        assertEquals(screenHeight - 20 - 100, margins(field(1000)).topMargin);
        assertEquals(50, margins(field(1005)).leftMargin);
        assertEquals(screenHeight - 15 - 90, margins(field(1005)).topMargin);
    }

    @Test
    public void dialogShowsPrefilledMaskedLimitedInputAndOkSendsByIdRange() {
        // Type 1 masks the box as a password, and 5 caps its length, so the prefilled "abc" with
        // "defgh" appended is cut to "abcde". The cursor starts after the prefilled text, at 3.
        AlertDialog dialog = openDialog(1000, "Name", "abc", 1, 5);
        assertEquals("Name", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
        assertEquals("abc", input(dialog).getText().toString());
        assertEquals(3, input(dialog).getSelectionStart());
        assertTrue(input(dialog).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                input(dialog).getInputType());
        input(dialog).append("defgh");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Id 1000 answers through setCocosPlaceHolder and 1007 through setCocosPlaceHolderCameo.
        // The sizes checked below show that 1008, and 1001 with an empty box, send nothing on OK.
        assertEquals("abcde", ShadowOCCTextField.placeHolders.get(1000));
        assertTrue(ShadowOCCTextField.cameoPlaceHolders.isEmpty());

        dialog = openDialog(1007, "Cameo", "x", 0, 10);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("x", ShadowOCCTextField.cameoPlaceHolders.get(1007));

        press(openDialog(1008, "Other", "y", 0, 10), AlertDialog.BUTTON_POSITIVE);
        press(openDialog(1001, "Empty", "", 0, 10), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, ShadowOCCTextField.placeHolders.size());
        assertEquals(1, ShadowOCCTextField.cameoPlaceHolders.size());
    }

    @Test
    public void cancelSendsEmptyOnlyForEmptyBoxAndCloses() {
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        AlertDialog dialog = openDialog(1005, "Cameo", "", 0, 10);
        // Cancel with an empty box still sends an empty string, here to the cameo record for 1005,
        // and closes the dialog; with text in the box, cancel sends nothing.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("", ShadowOCCTextField.cameoPlaceHolders.get(1005));
        assertFalse(dialog.isShowing());

        press(openDialog(1000, "Name", "kept", 0, 10), AlertDialog.BUTTON_NEGATIVE);
        assertNull(ShadowOCCTextField.placeHolders.get(1000));
    }

    @Test
    public void eachOpenDialogAnswersForItsOwnId() {
        // Two dialogs are open at once, and answering the older one must report 1000, not the id
        // of the newest dialog.
        AlertDialog first = openDialog(1000, "Name", "", 0, 10);
        openDialog(1005, "Cameo", "", 0, 10);
        input(first).setText("x");
        press(first, AlertDialog.BUTTON_POSITIVE);
        assertEquals("x", ShadowOCCTextField.placeHolders.get(1000));
        assertTrue(ShadowOCCTextField.cameoPlaceHolders.isEmpty());
    }
}
