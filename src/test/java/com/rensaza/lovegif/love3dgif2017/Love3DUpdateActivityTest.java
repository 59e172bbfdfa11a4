/*
 * Robolectric tests for the update screen. The screen reads an update notice and shows it in a
 * dialog that cannot be cancelled, whose button opens the app's store page. Other tests feed
 * malformed notices through AppRun.cacheFeed, or go offline and expect a toast and no dialog.
 */
package com.rensaza.lovegif.love3dgif2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Love3DUpdateActivityTest {
    @Test
    public void showsTheNoticeInADialogWhoseButtonOpensTheStore() {
        Love3DUpdateActivity update = Robolectric.buildActivity(Love3DUpdateActivity.class).setup().get();
        // The dialog appears only after the notice has been read, so the test waits for it.
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("A new version of Love 3D GIF is out. Please update to keep using the app.",
                ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        Button button = dialog.findViewById(R.id.button);
        assertEquals("Update Now", button.getText().toString());
        button.performClick();
        // The store link is the market URI for the app's own package name.
        assertEquals("market://details?id=com.rensaza.lovegif.love3dgif2017",
                shadowOf(update).getNextStartedActivity().getData().toString());
    }

    @Test
    public void noticeWithoutAColonOrWithoutAPackageShowsNoDialog() {
        // Notice parts are split on "****". The first notice has no colon in its text part, and
        // the second has no third part for the package, so neither should produce a dialog.
        for (String notice : new String[]{"No colon****Update Now****com.example", "Update:Text****Update Now"}) {
            // The feed is cached under the URL that updateurl() returns, as JSON of the form
            // {"data":[notice]}.
            AppRun.cacheFeed(new Love3DUpdateActivity().updateurl(), "{\"data\":[\"" + notice + "\"]}");
            Love3DUpdateActivity update = Robolectric.buildActivity(Love3DUpdateActivity.class).setup().get();
            // updateParts is set once the notice has been read. Waiting for it means a dialog, if
            // the notice allowed one, would already be showing.
            AppRun.until(() -> update.updateParts != null);
            AppRun.runAdChains();
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void offlineTellsTheUserAndShowsNoDialog() {
        // With the network off, the screen shows the connection toast and builds no dialog.
        AppRun.goOffline();
        Robolectric.buildActivity(Love3DUpdateActivity.class).setup();
        AppRun.runAdChains();
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
