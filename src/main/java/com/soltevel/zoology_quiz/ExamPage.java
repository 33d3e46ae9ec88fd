package com.soltevel.zoology_quiz;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ExamPage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the quiz title and mode handed on by the quiz-mode dialog
        setTitle(getIntent().getStringExtra("Title"));

        TextView modeText = new TextView(this);
        modeText.setText(getIntent().getStringExtra("Mode") + " mode");
        setContentView(modeText);
    }
}
