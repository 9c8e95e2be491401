package com.quadatro.user.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.quadatro.user.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J1: the first-launch privacy dialog routes its buttons and its two links to the right listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalPrivacyDialogFragmentTest {
    private final List<String> calls = new ArrayList<>();
    private LocalPrivacyDialogFragment dialog;

    @Before
    public void showDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = LocalPrivacyDialogFragment.newInstance(activity.getString(R.string.procy_argu), "隐私政策");
        dialog.setOnClickArguListener(() -> calls.add("privacy"));
        dialog.setOnClickRegistArguListener(() -> calls.add("register"));
        dialog.setOnConfirmListener(() -> calls.add("confirm"));
        dialog.setOnCancelListener(() -> calls.add("cancel"));
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonsCloseTheDialogAndReportTheChoice() {
        dialog.getDialog().findViewById(R.id.widget_privacy_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[confirm]", calls.toString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void linksOpenTheirAgreements() {
        TextView content = dialog.getDialog().findViewById(R.id.widget_privacy_content);
        Spanned text = (Spanned) content.getText();
        clickWord(content, text, "《用户注册协议》");
        clickWord(content, text, "《隐私政策》");
        assertEquals("[register, privacy]", calls.toString());
        dialog.getDialog().findViewById(R.id.widget_privacy_cancel).performClick();
        assertEquals("[register, privacy, cancel]", calls.toString());
    }

    private static void clickWord(TextView view, Spanned text, String word) {
        int start = text.toString().indexOf(word);
        ClickableSpan[] spans = text.getSpans(start, start + word.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(view);
    }
}
