package com.norvanix.norvanix;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of the README's start command: Robolectric launches HomeScreenActivity as the
 * launcher would (with the contacts provider stand-in registered by AppTestSupport), and this
 * prints what the first screen shows. Not a test; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

    @Test
    public void start() {
        startApp();
        StringBuilder screen = new StringBuilder("\n=== first screen ===\n");
        screen.append("toolbar: ").append(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle()).append('\n');
        TabLayout tabs = activity.findViewById(R.id.tabs);
        screen.append("tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen.append(" [").append(((TextView) tabs.getTabAt(i).getCustomView()).getText()).append(']');
        }
        screen.append("\nkeypad:\n");
        ViewGroup keypad = activity.findViewById(R.id.ll_parent_keypad);
        for (int i = 0; i < keypad.getChildCount(); i++) {
            screen.append(' ').append(texts(keypad.getChildAt(i))).append('\n');
        }
        System.out.println(screen);
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return " " + ((TextView) view).getText();
        }
        StringBuilder line = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                line.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return line.toString();
    }
}
