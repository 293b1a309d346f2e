package com.fendario.android.lib.cityguide.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.TripIdeaPOIDetailItemAdpadter;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MTripIdea;
import com.fendario.android.lib.cityguide.models.MTripIdeaSection;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

/**
 * A trip idea: its overview, then each of its sections (e.g. morning, afternoon) with a card per
 * place; a card opens the place's details. Opened from TourListActivity with the trip idea's id.
 */
public class TripIdeaActivity extends CGActivity {

    public static final String INTENT_TRIP_IDEA_ID = "intent_trip_idea_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_idea);

        // The caller must pass the id of an existing trip idea, because the title and overview are
        // read from the result without a null check.
        MTripIdea tripIdea = MTripIdea.getById(getIntent().getIntExtra(INTENT_TRIP_IDEA_ID, 0));

        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        header.showHomeButton(this);
        header.setTitle(tripIdea.title);

        ((TextView) findViewById(R.id.overview)).setText(tripIdea.overview);

        ViewGroup sectionsLayout = (ViewGroup) findViewById(R.id.tripIdeaSectionLayout);
        // The sections are loaded here, before mTripIdeaSections is read.
        tripIdea.fetchTripIdeaSections();
        for (MTripIdeaSection section : tripIdea.mTripIdeaSections) {
            // Inflating with attachToRoot false takes the layout params from sectionsLayout; the
            // view is then added explicitly.
            ViewGroup sectionView = (ViewGroup) getLayoutInflater().inflate(R.layout.trip_idea_section_item, sectionsLayout, false);
            ((TextView) sectionView.findViewById(R.id.title)).setText(section.title);
            sectionsLayout.addView(sectionView);

            // Places and their pictures are loaded before the adapter is built, so each card has
            // them when it is drawn.
            section.fetchPointOfInterests();
            for (MPointOfInterest poi : section.mPointOfInterests) {
                poi.fetchPictures();
            }
            // The adapter builds a new card for every call, so the cards are laid out in the
            // scrolling page rather than in a list.
            TripIdeaPOIDetailItemAdpadter adapter = new TripIdeaPOIDetailItemAdpadter(this, section.mPointOfInterests);
            for (int i = 0; i < adapter.getCount(); i++) {
                // Cards go into the section view itself, below its title, in the order of the
                // places.
                sectionView.addView(adapter.getView(i, null, sectionView));
            }
        }
    }
}
