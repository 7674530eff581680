/*
 * Robolectric tests for two player dialogs. ChooseDialog must show an updated message and report a
 * positive click to its listener while staying open. VolumeDialog must show the volume as a
 * percentage and switch its icon background between the muted and the normal drawable.
 */
package com.dramevel.koo_common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A3: the player's choice dialog and volume/brightness indicator. */
@RunWith(RobolectricTestRunner.class)
public class KooDialogsTest {

    @Test
    public void chooseDialogTellsTheListenerAndStaysOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseDialog d = new ChooseDialog(activity);
        // A one-element array lets the anonymous listener store the result that the test then
        // reads.
        final String[] got = {null};
        d.setListener(new ChooseDialog.ChooseListener() {
            public void onNegativeClick() { got[0] = "no"; }
            public void onPositiveClick() { got[0] = "yes"; }
        });
        d.show();
        d.updateMessage("当前为移动网络，是否继续播放？");
        assertEquals("当前为移动网络，是否继续播放？", ((TextView) d.findViewById(R.id.message_tv)).getText().toString());
        // position_tv is the view whose click the listener reports through onPositiveClick, as the
        // "yes" check shows.
        d.findViewById(R.id.position_tv).performClick();
        assertEquals("yes", got[0]);
        assertTrue(d.isShowing());
    }

    @Test
    public void volumeDialogShowsPercentAndMutedIconAtZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VolumeDialog d = new VolumeDialog(activity, "0");
        d.show();
        d.setVolume(0);
        ImageView icon = (ImageView) d.findViewById(R.id.image_dialog);
        assertEquals("0%", ((TextView) d.findViewById(R.id.tv_value)).getText().toString());
        // getCreatedFromResId gives the drawable resource the background was made from, so the
        // icon is checked without comparing bitmaps.
        assertEquals(R.drawable.player_skin_voice_29_d, shadowOf(icon.getBackground()).getCreatedFromResId());
        d.setVolume(45);
        assertEquals(R.drawable.player_skin_voice_29_n, shadowOf(icon.getBackground()).getCreatedFromResId());
    }
}
