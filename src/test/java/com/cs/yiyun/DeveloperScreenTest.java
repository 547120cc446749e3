/*
 * Opens the developer screen Test and checks that its btn shows no dialog, while btnPickerC shows
 * an option picker titled "情感状态" whose confirm button toasts the chosen option.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.cs.activity.Test;
import com.tencent.qcloud.tim.uikit.R;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The developer screen Test: it starts (reading province.json) and its buttons open the option picker. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperScreenTest {

    /**
     * Fully qualified because the app's Test class is imported under the same simple name.
     */
    @org.junit.Test
    public void theButtonsOpenTheOptionPicker() {
        Test screen = Screens.open(Test.class);
        screen.findViewById(R.id.btn).performClick();
        // Nothing has shown a dialog in this test yet, so null means btn opened none.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        screen.findViewById(R.id.btnPickerC).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        assertEquals("情感状态", ((TextView) shadowOf(picker).getCustomTitleView()).getText().toString());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the toast posted by the confirm; the untouched picker reports "未婚".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未婚", ShadowToast.getTextOfLatestToast());
    }
}
