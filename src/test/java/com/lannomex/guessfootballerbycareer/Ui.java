package com.lannomex.guessfootballerbycareer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the tests do as a player would: wait, read the screen and the saved game, tap by label. */
final class Ui {
    private Ui() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("game_data_2023", Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** The drawable resource a view's background was made from, 0 for none. */
    static int background(View view) {
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Runs the steps with the data server's documents unreadable. */
    static void withUnreadableDocuments(Runnable steps) {
        System.setProperty(FirebaseFirestore.DOCUMENTS_PROPERTY, "no/such/file.json");
        try {
            steps.run();
        } finally {
            System.clearProperty(FirebaseFirestore.DOCUMENTS_PROPERTY);
        }
    }

    static Class<?> started(Activity activity) {
        return classOf(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the visible view that shows the label, or the view that holds it. */
    static void tap(View root, String label) {
        View view = find(root, label);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** Spells the word on the quiz keyboard. */
    static void type(Activity quiz, String word) {
        for (char letter : word.toCharArray()) {
            tap(quiz.findViewById(R.id.wrap_keyboard_rows), String.valueOf(letter));
        }
    }

    /** The letters standing in the word tiles, '_' for an empty one. */
    static String tiles(Activity quiz) {
        StringBuilder word = new StringBuilder();
        for (int row : new int[]{R.id.mainWordR1, R.id.mainWordR2}) {
            ViewGroup tiles = quiz.findViewById(row);
            for (int i = 0; i < tiles.getChildCount(); i++) {
                String letter = text(((ViewGroup) tiles.getChildAt(i)).getChildAt(0));
                word.append(letter.isEmpty() ? "_" : letter);
            }
        }
        return word.toString();
    }

    static View find(View root, String label) {
        if (root instanceof TextView && text(root).equals(label) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
