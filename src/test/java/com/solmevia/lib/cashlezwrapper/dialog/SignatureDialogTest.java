/*
 * Opens the signature dialog directly and checks three things: saving an empty pad produces no
 * answer and leaves the dialog open, a stroke drawn by @sign is saved as an SVG trimmed to the
 * stroke, and reopening shows the save button again with the progress hidden.
 */
package com.solmevia.lib.cashlezwrapper.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solmevia.db.ReactHostExample.Host;
import com.solmevia.lib.cashlezwrapper.R;
import com.solmevia.lib.cashlezwrapper.model.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class SignatureDialogTest {
    @Test
    public void savesTheStrokeAsTrimmedSvgAndIgnoresAnEmptyPad() throws Exception {
        Host host = new Host();
        // Vector's methods are synchronized, so the listener can add answers from any thread.
        List<Response> answers = new Vector<>();
        SignatureDialogImpl dialog = new SignatureDialogImpl(host.activity, R.style.AppTheme);
        OnCaptureSignatureListener listener = new OnCaptureSignatureListener() {
            public void onCaptureSuccess(Response r) { answers.add(r); }
            public void onCaptureError(Response r) { answers.add(r); }
        };
        dialog.openDialog(listener);
        dialog.findViewById(R.id.btn_signature_save).performClick();
        // A condition that never holds turns this into a 200 ms pause, giving a wrongly sent
        // callback time to arrive before the check.
        host.waitFor(200, () -> false);
        // An empty pad sends neither success nor error, and the dialog stays open.
        assertTrue(answers.isEmpty() && dialog.isDialogShowing());

        host.run("@sign");
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).success);
        assertEquals("Signature captured", answers.get(0).message);
        String svg = answers.get(0).signature;
        // The exact width, height and path data fix the trimming. Any change to the stroke @sign
        // draws, or to how the SVG is cropped, changes these numbers.
        assertTrue(svg, svg.contains("width=\"124\" height=\"29\"")
                && svg.contains("d=\"M2,2c5,4 20,25 30,25 10,0 20,-25 30,-25 10,0 20,25 30,25 10,0 25,-21 30,-25\""));

        dialog.openDialog(listener); // opened again after a capture: it can be saved again
        host.waitFor(100, () -> false);
        // After a capture, reopening must show the save button again and hide the progress,
        // otherwise a second signature could not be saved.
        assertEquals(View.VISIBLE, dialog.mSave.getVisibility());
        assertEquals(View.INVISIBLE, dialog.mProgress.getVisibility());
    }
}
