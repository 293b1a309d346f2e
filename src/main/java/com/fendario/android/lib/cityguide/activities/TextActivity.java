/*
 * Displays a title and body text taken from the INTENT_TITLE and INTENT_TEXT extras, under a
 * header titled by INTENT_HEADER_TITLE that carries a close button.
 */
package com.fendario.android.lib.cityguide.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

public class TextActivity extends CGActivity {
	public static final String INTENT_HEADER_TITLE = "INTENT_HEADER_TITLE";
	public static final String INTENT_TITLE = "INTENT_TITLE";
	public static final String INTENT_TEXT = "INTENT_TEXT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.text);

        initHeader();
        initView();
    }

    private void initHeader() {
    	String headerTitle = getIntent().getStringExtra(INTENT_HEADER_TITLE);
        HeaderActionBarView header = (HeaderActionBarView)findViewById(R.id.header);
        header.setTitle(headerTitle);

        header.showRightButton();

        Button doneButton = header.getRightButton();
        doneButton.setText(getString(R.string.close));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the tab web view screen, closing here reports RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
    
    private void initView() {
    	
		// Both extras are read as strings and written straight into the title and text views of
		// the layout.
		String title = getIntent().getStringExtra(INTENT_TITLE);
		String text = getIntent().getStringExtra(INTENT_TEXT);
    	
    	TextView titleTextView = (TextView)findViewById(R.id.title);
    	TextView textTextView = (TextView)findViewById(R.id.text);
        
        titleTextView.setText(title);
        textTextView.setText(text);
    }
}
