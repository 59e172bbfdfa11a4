/*
 * Runs the app off a device by driving Robolectric through JUnit from a main method. Host.start
 * resolves the package's launcher activity and then polls. Each round sleeps, advances the main
 * looper by 100 ms and takes the next Intent the current activity started; an Intent that resolves
 * inside this package is launched and becomes the current activity. After sixty rounds with no
 * such launch, it prints the last screen's name and its visible texts and content descriptions.
 */
package com.rensaza.lovegif.love3dgif2017;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app with Robolectric as its host: launches the manifest's launcher activity, runs the
 * main looper while the feeds answer, starts each activity that the app asks for, and prints the
 * screen it reaches. Not a test; run it with the README's start command.
 */
public class Love3DStart {
    public static void main(String[] args) {
        // Running Host under JUnit lets RobolectricTestRunner build the Android environment;
        // failure traces are printed, and the exit code is 0 only on success.
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void start() throws InterruptedException {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = launch(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0), launch);
            // The counter resets on each launch, so the loop ends only after sixty quiet rounds in
            // a row: about 3 s of real sleep and 6 s of looper time since the last screen change.
            for (int quietRounds = 0; quietRounds < 60; quietRounds++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    System.out.println(activity.getClass().getSimpleName() + " asked for " + next);
                    ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                    // Intents for other packages, such as a store link, are printed but not
                    // followed, and they do not reset the counter.
                    if (info != null && info.activityInfo.packageName.equals(launch.getPackage())) {
                        activity = launch(info, next);
                        quietRounds = 0;
                    }
                }
            }
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            printTexts(activity.getWindow().getDecorView());
        }

        private static Activity launch(ResolveInfo info, Intent intent) {
            try {
                // The activity class is loaded by the name in the resolved info and set up with
                // the Intent that asked for it, so it sees that Intent's extras.
                return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                        .setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void printTexts(View view) {
            // A hidden view is skipped together with all its children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // A TextView with text prints its text; any other view, or an empty TextView, prints
            // its content description if it has one.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  text: " + ((TextView) view).getText());
            } else if (view.getContentDescription() != null) {
                System.out.println("  image: " + view.getContentDescription());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
