/*
 * Checks MessageBox end to end: create sets the title, message and cancel text, addButton adds
 * buttons, show displays the dialog once the main looper runs, and every click and dismiss must
 * reach native code in a fixed order, as GameTestCase's shadow records it. It also checks the
 * cancel button's fallback text.
 */
package com.ralvotro.games.deltav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralvotro.android.util.MessageBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class MessageBoxTest extends GameTestCase {
	/**
	 * Shows the box again before each click, since a button click closes the dialog; each idle
	 * delivers the posted show and then the click's callbacks.
	 */
	private void click(int which) {
		MessageBox.show();
		idle();
		assertTrue(MessageBox.getIsVisible());
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	@Test
	public void buttonsReachNativeCode() {
		MessageBox.create("Delta V", "Quit the race?", "No");
		MessageBox.addButton("Yes");
		MessageBox.addButton("Later");

		click(DialogInterface.BUTTON_POSITIVE);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		click(DialogInterface.BUTTON_NEGATIVE);
		click(DialogInterface.BUTTON_NEUTRAL);
		MessageBox.show();
		MessageBox.dismiss();
		idle();

		assertFalse(MessageBox.getIsVisible());
		// Trace: the positive button is "Yes", the first added, giving accept 1 then button 1; the
		// negative is the cancel text "No", giving cancel 0 then button 0; the neutral "Later"
		// gives only button 2; the last show and dismiss give show and dismiss.
		assertEquals(Arrays.asList("show", "accept 1", "button 1", "show", "cancel 0", "button 0",
				"show", "button 2", "show", "dismiss"), nativeCalls);
	}

	@Test
	public void emptyCancelTextGivesOk() {
		MessageBox.create("", "Saved", "");
		MessageBox.show();
		idle();
		assertEquals("OK", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}
}
