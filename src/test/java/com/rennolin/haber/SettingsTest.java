/*
 * Robolectric tests of the settings section: the notification-choice dialog and the rate entry.
 * openChoices clicks the notifications entry and returns the showing AlertDialog. checked() reads
 * that dialog's multi-choice state row by row. Together they let each step of the first test
 * compare the shown choices with what was stored and with what the test server received.
 */
package com.rennolin.haber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.rennolin.haber.activity.MainActivity;
import com.rennolin.haber.fragments.FragmentSettings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

    private static AlertDialog openChoices(View settings) throws Exception {
        settings.findViewById(R.id.settingsNotifications).performClick();
        // The test waits rather than reading the dialog at once. It also requires the latest
        // dialog to be an AlertDialog that is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean[] checked(AlertDialog dialog) {
        ListView items = dialog.getListView();
        boolean[] checked = new boolean[items.getCount()];
        for (int i = 0; i < checked.length; i++) {
            // isItemChecked gives each row's checked state, which is where a multi-choice dialog
            // keeps its choices.
            checked[i] = items.isItemChecked(i);
        }
        return checked;
    }

    /** The version label; choices are shown as stored, stored and sent on "Tamam", kept on "İptal". */
    @Test
    public void notificationChoicesAreStoredAndSent() throws Exception {
        View settings = section(openSection(4, FragmentSettings.class)).getView();
        assertEquals("Uygulama Versiyonu: 1.0", ((TextView) settings.findViewById(R.id.settingsVersion)).getText().toString());

        AlertDialog dialog = openChoices(settings);
        assertEquals("Ekonomi", dialog.getListView().getAdapter().getItem(1).toString());
        assertTrue(java.util.Arrays.equals(new boolean[]{true, true, true, true}, checked(dialog)));
        // Clicking row 1 toggles it off. Rows map to category ids 1 to 4 in order, so the array
        // sent below has id 2 disabled.
        dialog.getListView().performItemClick(null, 1, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Sonuçlar Başarı ile kaydedildi".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the last settings array sent for each device id, parsed from the form
        // field settings.
        JsonArray sent = server.settings(DEVICE_ID);
        assertEquals("[{\"categoryId\":1,\"enabled\":true},{\"categoryId\":2,\"enabled\":false},"
                + "{\"categoryId\":3,\"enabled\":true},{\"categoryId\":4,\"enabled\":true}]", sent.toString());

        dialog = openChoices(settings);
        assertTrue(java.util.Arrays.equals(new boolean[]{true, false, true, true}, checked(dialog)));
        dialog.getListView().performItemClick(null, 0, 0);
        // The neutral button discards the toggle: row 0 is still stored as enabled, and the server
        // still holds the earlier array.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(Helper.getNotificationSettingsFromDB(settings.getContext()).get(0).isEnabled());
        assertEquals(sent, server.settings(DEVICE_ID));

        dialog = openChoices(settings);
        // Failing is set after the dialog is open, so only the save request meets the 500 answer.
        server.setFailing(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Hata".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Rating opens the market app, or the store's web page when no market app is there. */
    @Test
    public void rateOpensStoreOrWebPage() throws Exception {
        MainActivity activity = openSection(4, FragmentSettings.class);
        View rate = section(activity).getView().findViewById(R.id.settingsRate);
        // Until checkActivities is turned on, the shadow records any started intent, so the market
        // link counts as opened.
        rate.performClick();
        assertEquals("market://details?id=com.rennolin.haber", shadowOf(activity).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/details?id=com.rennolin.haber";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "BrowserActivity";
        Application application = RuntimeEnvironment.getApplication();
        // Only the web link resolves, to the browser added here. With checkActivities(true),
        // startActivity throws ActivityNotFoundException for an intent nothing resolves. The
        // market intent therefore fails, and the app is expected to fall back to the web page.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(application).checkActivities(true);
        rate.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(web, opened.getDataString());
    }
}
