/*
 * Exercises the CustomDialog dialogs under Robolectric: the quiz-mode dialog that MainActivity
 * opens at launch, the four message dialogs, sharing the app, the five-star rating and the
 * WhatsApp share. Each test starts from a freshly set-up MainActivity. The helpers show a dialog
 * by mode, read a view's text, and click a button while asserting the dialog closed. They also pop
 * the next intent the activity started, so a null result proves that a click launched nothing. The
 * static whatsappSharingLimit is the one piece of shared state and is reset before every test.
 */
package com.soltevel.zoology_quiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
    private Activity activity;

    @Before
    public void startApp() {
        // The count is static, so it is reset here so that the 6 to 5 drop asserted below starts
        // from a known value whichever test ran first.
        CustomDialog.whatsappSharingLimit = 6;
        // setup() runs the activity through onCreate and resume, so MainActivity's quiz-mode
        // dialog is already showing when each test begins.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Dialog show(int mode) {
        CustomDialog.showDialog(activity, mode);
        // The latest dialog is taken to be the one just shown, so this helper is only used with
        // modes that show a dialog.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Every button, whatever else it does, is expected to dismiss its dialog.
        assertFalse(dialog.isShowing());
    }

    private Intent started() {
        // Started intents are queued and returned one per call, oldest first, with null once none
        // remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertExam(Intent intent, String title, String mode) {
        assertEquals(ExamPage.class.getName(), intent.getComponent().getClassName());
        // A real ExamPage is built from the intent so the extras are checked as displayed, not
        // just as carried.
        ExamPage exam = Robolectric.buildActivity(ExamPage.class, intent).setup().get();
        assertEquals(title, exam.getTitle().toString());
        // ExamPage's content is a single TextView, so it is the first child of the content frame.
        ViewGroup content = exam.findViewById(android.R.id.content);
        assertEquals(mode + " mode", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void startOpensQuizModeDialogAndPracticeOpensExam() {
        // Nothing is shown here; this dialog is the one MainActivity opened in onCreate.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Choose the quiz mode", text(dialog, R.id.msgTitle));
        assertEquals("Practice", text(dialog, R.id.btn1));
        assertEquals("Timed", text(dialog, R.id.btn2));

        click(dialog, R.id.btn1);
        // The title comes from the app_name resource that MainActivity passes in.
        assertExam(started(), "Zoology Quiz", "Practice");
    }

    @Test
    public void quizModeButtonsHandTheQuizToExamPage() {
        // The second button is labelled Timed but hands over Mode "Real", so for i = 1 ExamPage
        // shows "Real mode".
        String[] modes = {"Practice", "Real"};
        int[] buttons = {R.id.btn1, R.id.btn2};
        for (int i = 0; i < 2; i++) {
            // The dialog is shown again on each pass because the previous click closed it.
            CustomDialog.showDialog_Practice_Real(activity, "birds_q", "birds_a", "Birds");
            click(ShadowDialog.getLatestDialog(), buttons[i]);
            Intent intent = started();
            assertEquals("birds_q", intent.getStringExtra("ResourceID"));
            assertEquals("birds_a", intent.getStringExtra("AnswerID"));
            assertEquals(modes[i], intent.getStringExtra("Mode"));
            assertExam(intent, "Birds", modes[i]);
        }
    }

    @Test
    public void messageDialogsShowOnlyOkWhichJustCloses() {
        // All four modes share one layout with btn2 hidden, leaving OK as the only choice.
        int[] modes = {CustomDialog.DIALOG_INTERNET_NEEDED, CustomDialog.DIALOG_PRO_NEEDED,
                CustomDialog.DIALOG_RESUME_NEEDS_INTERNET, CustomDialog.DIALOG_LAST_QA_REACHED};
        String[] titles = {"Internet required", "Upgrade PRO version", "Internet required", "Last question"};
        String[] texts = {"Enable Internet service and try again", activity.getString(R.string.MSG_ProStart),
                "Upgrade PRO version or enable internet connection", activity.getString(R.string.LastQuestionVisited)};
        for (int i = 0; i < modes.length; i++) {
            Dialog dialog = show(modes[i]);
            assertEquals(titles[i], text(dialog, R.id.msgTitle));
            assertEquals(texts[i], text(dialog, R.id.msgText));
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn1).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.btn2).getVisibility());
            click(dialog, R.id.btn1);
            assertNull(started());
        }
    }

    @Test
    public void shareAppSendsStoreLinkThroughChooser() {
        Dialog dialog = show(CustomDialog.DIALOG_SHARE_APP);
        assertNotNull(((ImageView) dialog.findViewById(R.id.msgLogo)).getDrawable());
        click(dialog, R.id.btn1);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("Zoology Quiz"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.soltevel.zoology_quiz"));

        // The second button declines sharing, so only the dialog closes.
        click(show(CustomDialog.DIALOG_SHARE_APP), R.id.btn2);
        assertNull(started());
    }

    @Test
    public void rateFiveStarsOpensStoreAppElseStorePage() {
        click(show(CustomDialog.DIALOG_FEEDBACK_STARS), R.id.btn1);
        // Activity checking is still off here, so the market intent is recorded without needing an
        // app to handle it.
        assertEquals("market://details?id=com.soltevel.zoology_quiz", started().getDataString());

        // no store app on the phone, only a browser
        String page = "https://play.google.com/store/apps/details?id=com.soltevel.zoology_quiz";
        // With checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. Only a browser for the web page is registered, so the market
        // intent fails and the store page must be opened instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        click(show(CustomDialog.DIALOG_FEEDBACK_STARS), R.id.btn1);
        assertEquals(page, started().getDataString());
    }

    @Test
    public void whatsappShareSendsTextAndUsesOneShare() {
        CustomDialog.showDialog_Whatapp_Share(activity, "Which bird can fly backwards?");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Yes, Proceed", text(dialog, R.id.btn2));
        click(dialog, R.id.btn2);
        Intent send = started();
        // The send intent targets the WhatsApp package directly rather than going through a
        // chooser.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("Which bird can fly backwards?", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(started());      // one share screen, not two
        // One share lowers the count from 6 to 5.
        assertEquals(5, CustomDialog.whatsappSharingLimit);
    }

    @Test
    public void whatsappShareStopsWhenSharesUsedUpOrAppMissing() {
        // With no shares left, the dialog shows the limit message, the button starts nothing and
        // the count stays at 0.
        CustomDialog.whatsappSharingLimit = 0;
        CustomDialog.showDialog_Whatapp_Share(activity, "Q");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Limit exceeded. Try again tomorrow !", text(dialog, R.id.msgText));
        click(dialog, R.id.btn2);
        assertNull(started());
        assertEquals(0, CustomDialog.whatsappSharingLimit);

        // WhatsApp not installed
        CustomDialog.whatsappSharingLimit = 1;
        // Nothing is registered for the WhatsApp package, so the send fails and a toast is shown.
        // The share is still counted, taking the limit from 1 to 0.
        shadowOf(activity.getApplication()).checkActivities(true);
        CustomDialog.showDialog_Whatapp_Share(activity, "Q");
        click(ShadowDialog.getLatestDialog(), R.id.btn2);
        assertNull(started());
        assertEquals("Not able to send via Whatsapp now", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CustomDialog.whatsappSharingLimit);
    }

    @Test
    public void unknownModeShowsNoDialog() {
        // Shown dialogs are counted because getLatestDialog would still return the earlier
        // quiz-mode dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        CustomDialog.showDialog(activity, 99);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
