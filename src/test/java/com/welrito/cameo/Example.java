/*
 * Launches MainActivity and creates fields 1000 and 1005 through the static native* calls. It then
 * drains the main looper so their queued view work runs, and reads field 1000 back. Next it opens
 * a dialog for 1005, types into it and presses OK. Last, it prints the two records that
 * ShadowOCCTextField keeps in place of the native side.
 */
package com.welrito.cameo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.welrito.nativeside.ShadowOCCTextField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does the game's native side's part: launches the game, drives two fields through the static
 * native* calls, answers a dialog and prints what came back. Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The arguments after the id are width, height and centre x, y, with y counted up from the
        // bottom: field 1000 gets left margin 160 - 300/2 = 10 and top margin screen height - 30 -
        // 300.
        OCCTextField.nativeInit(1000, 300, 60, 160, 300);
        OCCTextField.nativeInit(1005, 300, 60, 160, 150);
        OCCTextField.nativeSetString(1000, "player one");
        OCCTextField.nativeSetVisible(1005, true);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("field 1000 holds: " + OCCTextField.nativeGetString(1000));

        // Type 0 gives a plain, unmasked box, and at most 12 characters are kept.
        OCCTextField.nativeOpenDialog(1005, "Your cameo id", "", "", 0, 12);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText("cameo42");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("field 1005 holds: " + OCCTextField.nativeGetString(1005));
        System.out.println("setCocosPlaceHolderCameo got: " + ShadowOCCTextField.cameoPlaceHolders);
        System.out.println("setCocosPlaceHolder got: " + ShadowOCCTextField.placeHolders);
    }
}
