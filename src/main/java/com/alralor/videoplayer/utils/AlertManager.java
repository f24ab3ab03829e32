/*
 * Builds and shows two kinds of AlertDialog and returns at once; results come back only through
 * the passed callbacks. showRenameDialog shows a full-width text field prefilled with an existing
 * name, calls nameEntered with the trimmed text on Ok, and simply closes on Cancel.
 * alertForUserChoiceMode adds only the buttons whose labels are non-null, and each button calls
 * its own AlertUserChoiceInterface method.
 */
package com.alralor.videoplayer.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alralor.videoplayer.interfaces.AlertInterface;

public class AlertManager {

	public static void showRenameDialog(Context context, String existingName, String title, String message, final AlertInterface alertdialogInterface) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		if (title != null)
			alertDialog.setTitle(title);

		if (message != null)
			alertDialog.setMessage(message);

		final EditText input = new EditText(context);
		if (existingName != null)
			input.setText(existingName);
		// Selects all prefilled text on focus, so typing replaces the old name.
		input.setSelectAllOnFocus(true);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		input.setLayoutParams(lp);
		alertDialog.setView(input);

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {	
						// The text is trimmed, so "  Movies " arrives as "Movies".
						alertdialogInterface.nameEntered(input.getText().toString().trim());	
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Returning is enough here, because the dialog closes itself after any
						// button click.
						return;
					}
				});

		alertDialog.show();

	}
	
	/************************
	 * Alert for User choice.
	 */
	public static void alertForUserChoiceMode(Context context, String title, String message, String positive, String negative, 
			String neutral, final AlertUserChoiceInterface alertUserChoiceInterface) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		if (title != null)
			alertDialog.setTitle(title);

			// Set even when null, unlike the title.
			alertDialog.setMessage(message);

		// A null label leaves that button off the dialog, so a caller passing only positive gets a
		// one-button dialog.
		if(positive != null) {
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positive,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {	
					alertUserChoiceInterface.positiveButtonClicked();
				}
			});
		}
		
		if(negative != null) {
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {	
					alertUserChoiceInterface.negativeButtonClicked();
				}
			});
		}
		if(neutral != null) {
			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutral,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {	
					alertUserChoiceInterface.neutralButtonClicked();
				}
			});
		}
		alertDialog.show();
	}
}
