/*
 * Builds and shows one reusable message dialog whose title, text, logo, button labels and click
 * actions are all chosen by an integer mode. The two helper entry points store their arguments in
 * static fields and then call showDialog; the click handlers read those fields only when a button
 * is pressed, so they see whatever the latest call stored. A static counter caps Whatsapp shares:
 * it is checked when the text is chosen and again on click, and it is decremented just before each
 * share attempt.
 */
package com.soltevel.zoology_quiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Holds only static state and methods and is never instantiated; every dialog is built fresh by
 * showDialog.
 */
public class CustomDialog {
    /**
     * Shared inputs whose meaning depends on the mode: for practice/real they carry the resource
     * id, answer id and title passed to ExamPage, and for the Whatsapp mode sInput1 is the text
     * that is sent. They are never cleared, so calling showDialog directly reuses the previous
     * values.
     */
    public static String sInput1 = "";
    public static String sInput2 = "";
    public static String sInput3 = "";
    /**
     * Nothing in this class resets the counter. Starting from 6, six confirmed share attempts
     * bring it to 0, after which the dialog shows the limit message and its second button only
     * closes it.
     */
    public static int whatsappSharingLimit = 6;    // remaining Whatsapp shares

    /**
     * Modes 1, 2, 4 and 5 show only the primary button, and that button only closes the dialog.
     */
    public static final int DIALOG_INTERNET_NEEDED 		= 1;
    public static final int DIALOG_PRO_NEEDED 			= 2;
    public static final int DIALOG_PRACTICE_REAL 		= 3;
    public static final int DIALOG_RESUME_NEEDS_INTERNET= 4; // message only mode
    public static final int DIALOG_LAST_QA_REACHED      = 5; // message only mode
    public static final int DIALOG_SHARE_APP            = 6; // share the app with friends
    public static final int DIALOG_FEEDBACK_STARS       = 7; // feedback for  5 stars
    public static final int DIALOG_SHARE_QA_WHATSAPP    = 8; // share the QA via Whatsapp dialog

    public static void showDialog_Whatapp_Share(final Activity activity, String input1) {
        sInput1 = input1;
        CustomDialog.showDialog(activity, DIALOG_SHARE_QA_WHATSAPP);    // sharing the QA using Whatsapp
    }

    /**
     * The fields must be set before showDialog because the button handlers read them later, at
     * click time.
     */
    public static void showDialog_Practice_Real(final Activity activity, String input1, String input2, String input3) {
        sInput1 = input1;
        sInput2 = input2;
        sInput3 = input3;
        CustomDialog.showDialog(activity, DIALOG_PRACTICE_REAL);    // selecting the practice mode or real mode
    }

    /**
     * Inflates the layout, fills the views for the given mode, attaches both click handlers and
     * shows the dialog. An unknown mode returns before show(), so no dialog appears.
     */
    public static void showDialog(final Activity activity, final int mode) {
        // custom dialog
        final Dialog dialog = new Dialog(activity);
        // Android requires window features to be requested before setContentView; reversing these
        // two calls throws at runtime.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_msgdialog);

        // transparent background of dialog
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView 		msgTitle 		= dialog.findViewById(R.id.msgTitle);
        TextView 		msgText 		= dialog.findViewById(R.id.msgText);
        final Button 	dialogButton1 	= dialog.findViewById(R.id.btn1);
        final Button	dialogButton2 	= dialog.findViewById(R.id.btn2);
        ImageView       msgLogo         = dialog.findViewById(R.id.msgLogo);

        // show both buttons or only the primary buttons based on the mode
        if (mode == DIALOG_PRACTICE_REAL || mode == DIALOG_SHARE_APP
                || mode == DIALOG_FEEDBACK_STARS || mode == DIALOG_SHARE_QA_WHATSAPP)
            dialogButton2.setVisibility(View.VISIBLE);
        else
            dialogButton2.setVisibility(View.GONE);

        // ---------------- setup the texts for controls ---------------------------------------
        String title = "";
        String text = "";
        // These defaults survive only where a case does not overwrite them: the Whatsapp case
        // never sets button1Text, so its primary button reads "Not now" and only closes the
        // dialog.
        String button1Text = "Not now";	// primary button
        String button2Text = "Not now";	// secondary button

        // Only the share, rating and Whatsapp cases replace the logo; all other modes keep the
        // image defined in the layout.
        switch(mode) {
            case DIALOG_INTERNET_NEEDED:	// internetRequiredDialog
                title = "Internet required";

                text = "Enable Internet service and try again";
                button1Text = "OK";
                button2Text = "Cancel";
                break;

            case DIALOG_PRO_NEEDED:	// Pro version required
                text = activity.getResources().getString(R.string.MSG_ProStart);
                title = "Upgrade PRO version";
                button1Text = "OK";
                button2Text = "Cancel";
                break;

            case DIALOG_PRACTICE_REAL:	// Practice or Real exam dialog
                title = "Choose the quiz mode";

                text = "Practice mode shows answers & explanations instantly. " + "\nTimed mode starts a timer, real quiz";
                button1Text = "Practice";
                button2Text = "Timed";
                break;

            case DIALOG_RESUME_NEEDS_INTERNET:	// Resume option not available without Internet
                title = activity.getResources().getString(R.string.InternetRequired);

                text = "Upgrade PRO version or enable internet connection";
                button1Text = "OK";
                button2Text = "Cancel";
                break;

            case DIALOG_LAST_QA_REACHED:	// Last QA reached possible for previous page navigation
                title = activity.getResources().getString(R.string.LastQuestion);
                text = activity.getResources().getString(R.string.LastQuestionVisited);
                button1Text = "OK";
                button2Text = "Cancel";
                break;

            case DIALOG_SHARE_APP:
                msgLogo.setImageResource(R.drawable.logo_sharefriends);
                title = "Share app with friends !";
                text = "Spread the goodness. Share link of this app with your dear ones .. ";
                button1Text = "Yes";
                button2Text = "Not now";
                break;

            case DIALOG_FEEDBACK_STARS:
                msgLogo.setImageResource(R.drawable.logo_fivestars);
                title = "Encourage our developers";
                text = "To continue providing good service, please rate our app with FIVE STARS in Playstore\n" +
                        "* * * * *";
                button1Text = "Rate 5 stars";
                button2Text = "Will do later";
                break;

            case DIALOG_SHARE_QA_WHATSAPP:
                msgLogo.setImageResource(R.drawable.logo_sharefriends);
                title = "Share the QA over Whatsapp";
                // Same limit check as in the click handler, so the label and the action agree. At
                // 0 the text switches to the limit message, and the second button then closes the
                // dialog without sharing.
                if (whatsappSharingLimit <= 0) {
                    text = "Limit exceeded. Try again tomorrow !";
                    button2Text = "Try later :(";
                }
                else {
                    text = "Post the QA/ans to your friends and groups, puzzle them !";
                    button2Text = "Yes, Proceed";
                }

                break;

            // Returning here skips setting the texts, attaching the handlers and calling show().
            default:
                // unknown mode, no dialog shown
                return;
        }

        // setting the text on the buttons
        msgTitle.setText(title);
        msgText.setText(text);
        dialogButton1.setText(button1Text);
        dialogButton2.setText(button2Text);

        // ---------------- handlers for button clicks -----------------------------------------

        // Primary OK button for some, Practice for exam mode
        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The primary button acts only for practice/real, rating and share-app; every
                // other mode falls through to cancel().
                if (mode == DIALOG_PRACTICE_REAL) {
                    // start exam in practice mode
                    Intent nextActivity = new Intent(activity, ExamPage.class);
                    // ExamPage receives the same three extras from both buttons; only the "Mode"
                    // value differs, "Practice" here and "Real" from the second button.
                    nextActivity.putExtra("ResourceID", sInput1);
                    nextActivity.putExtra("AnswerID", sInput2);
                    nextActivity.putExtra("Title", sInput3);
                    nextActivity.putExtra("Mode", "Practice");
                    activity.startActivity(nextActivity);
                }
                else if (mode == DIALOG_FEEDBACK_STARS) {
                    // 5 star rating by the user
                    final String appName = activity.getResources().getString(R.string.applink);//application package id
                    // The market: URI is tried first. If no installed app handles it,
                    // ActivityNotFoundException is caught and the web address of the same listing
                    // is opened instead.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                    }
                }
                else if (mode == DIALOG_SHARE_APP) {
                    // share to all
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name) +
                            "  from Example Learning");

                    // The link is built from the same applink string that the rating branch uses,
                    // so both point to the same listing.
                    String shareBody = "I have come across this nice " + activity.getResources().getString(R.string.app_name)
                            + " app and it is good. \nTry it out https://play.google.com/store/apps/details?id="
                            + activity.getResources().getString(R.string.applink);

                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // Wrapping the intent in a chooser makes the user pick the target app on every
                    // share.
                    activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));

                }

                // Runs after every branch, including modes that start nothing, so any press of the
                // primary button closes the dialog.
                dialog.cancel();
            }
        });

        // Secondary button, look for exam mode code for the practice button
        dialogButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second button is visible only in practice/real, share-app, rating and
                // Whatsapp modes. For share-app and rating it does nothing except close the
                // dialog.
                if (mode == DIALOG_PRACTICE_REAL) {
                    // start exam in real mode
                    Intent nextActivity = new Intent(activity, ExamPage.class);
                    nextActivity.putExtra("ResourceID", sInput1);
                    nextActivity.putExtra("AnswerID", sInput2);
                    nextActivity.putExtra("Title", sInput3);
                    nextActivity.putExtra("Mode", "Real");
                    activity.startActivity(nextActivity);
                }
                else if (mode == DIALOG_SHARE_QA_WHATSAPP) {
                    // send the QA link to Whatsapp

                    // no more shares once the limit is used up
                    if (whatsappSharingLimit <= 0)  {
                        // The dialog is closed before returning because the shared cancel() at the
                        // end of the handler is skipped.
                        dialog.cancel();
                        return;
                    }

                    // The share is counted before the launch, so a failed attempt that ends in the
                    // toast still uses one share; for example, 3 becomes 2 even when Whatsapp is
                    // missing.
                    whatsappSharingLimit--;

                    try {
                        //if the intent does not contain the package and category then it will display the list of all the installed
                        //apps that can handle the intent.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, sInput1);
                        sendIntent.setType("text/plain");
                        // Restricting the intent to this package bypasses the chooser. If that app
                        // is not installed, startActivity throws ActivityNotFoundException, which
                        // the broad catch turns into a toast.
                        sendIntent.setPackage("com.whatsapp");
                        activity.startActivity(sendIntent);
                    } catch (Exception e) {
                        //if intent does not work, show toast.
                        Toast.makeText(activity, "Not able to send via Whatsapp now", Toast.LENGTH_SHORT).show();
                    }
                }
                // The shared close for all secondary-button paths, apart from the early return
                // above.
                dialog.cancel();
            }
        });

        // showing the modal custom dialog
        dialog.show();
    }
}
