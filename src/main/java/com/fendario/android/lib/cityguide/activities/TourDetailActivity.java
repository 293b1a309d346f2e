/*
 * Shows the fields of one tour, looked up by the id in INTENT_TOUR_ID, as labelled text lines
 * under a fixed "Coming soon..." header, with a button that opens the tour's map. The tour is
 * loaded once in onCreate, and initView reads it, so initView must run after the lookup.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.views.HeaderView;

public class TourDetailActivity extends CGActivity {
	
		public static final String INTENT_TOUR_ID = "tour_id";
			
	    private MTour mTour;
	

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.tour_detail);
	        
	        // A missing extra yields id 0, which is passed to MTour.getById unchanged.
	        int tourId = getIntent().getIntExtra(INTENT_TOUR_ID, 0);
	        mTour = MTour.getById(tourId); 
	        
	        initView();
	    }

	    
	    private void initView() {
	    	
	    	// header
	    	HeaderView header = (HeaderView) findViewById(R.id.header);
	    	header.setTitle("Coming soon...");
	    	
	    	
	    	TextView title = (TextView) findViewById(R.id.title);
	    	TextView subtitle = (TextView) findViewById(R.id.subtitle);
	    	TextView tips = (TextView) findViewById(R.id.tips);
	    	TextView difficulty = (TextView) findViewById(R.id.difficulty);
	    	TextView duration = (TextView) findViewById(R.id.duration);
	    	TextView length = (TextView) findViewById(R.id.length);
	    	TextView overview = (TextView) findViewById(R.id.overview);
	    	TextView priceTier = (TextView) findViewById(R.id.priceTier);
	    	TextView rating = (TextView) findViewById(R.id.rating);
	    	TextView ratingVotes = (TextView) findViewById(R.id.ratingVotes);
	    	TextView url = (TextView) findViewById(R.id.url);
	    	
	    	// Each line is a label joined to a value by string concatenation, so a null field
	    	// shows as the text "null".
	    	title.setText("title: " + mTour.title);
	    	subtitle.setText("subtitle: " + mTour.subtitle);
	    	tips.setText("tips: " + mTour.tips);
	    	difficulty.setText("difficulty: " + mTour.difficulty);
	    	duration.setText("duration: " + mTour.duration);
	    	length.setText("length: " + mTour.length);
	    	overview.setText("overview: " + mTour.overview);
	    	priceTier.setText("priceTier: " + mTour.priceTier);
	    	rating.setText("rating" + mTour.rating);
	    	ratingVotes.setText("ratingVotes: " + mTour.ratingVotes);
	    	url.setText("url: " + mTour.url);
	    		    	
	        
	    	// map button
	    	Button mapButton = (Button) findViewById(R.id.tourMapButton);
	    	mapButton.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v) {
					Intent mapIntent = new Intent(TourDetailActivity.this, TourMapActivity.class);
					// The key is written literally; it equals INTENT_TOUR_ID and the key
					// TourListActivity uses when opening the same map screen.
					mapIntent.putExtra("tour_id", mTour.tourId);
		    		TourDetailActivity.this.startActivity(mapIntent);
				}
	    	});
	    	
	    }


}
