package com.soltevel.zoology_quiz;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ask for practice or timed mode of the app's quiz
        CustomDialog.showDialog_Practice_Real(this, "zoology_questions", "zoology_answers",
                getResources().getString(R.string.app_name));
    }
}
