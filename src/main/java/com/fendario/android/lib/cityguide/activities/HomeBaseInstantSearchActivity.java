/*
 * Lets the user search as they type and pick a home base from points of interest and the user's
 * own places, or add a custom place. Text changes set a pending flag on a background SearchThread
 * and wake it. The thread clears the flag, reads the current text, queries both sources and hands
 * the merged list to the adapter on the UI thread. Picking a row stores it as home base and
 * restarts the parent activity named in the intent. The thread starts in onCreate and is
 * interrupted in onDestroy, and initView locks on it, so it must exist before onStart runs.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.HomeBaseInstantSearchListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.HomeBaseHelper;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.views.HeaderView;
import com.fendario.android.lib.common.helpers.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeBaseInstantSearchActivity extends CGListActivity {
    /**
     * The value is a fully qualified activity class name. It is turned into a class with
     * Class.forName when a row is picked, and it is forwarded to the custom place screen.
     */
    public static final String INTENT_PARENT = "intent_parent";
    
    /**
     * Carries the starting query, and is overwritten with the trimmed text on each edit, so a
     * later onStart refills the field with the last text typed.
     */
    public final static String INTENT_QUERY = "intent_query";
    public final static String INTENT_RESULT_TEXT_QUERY = "intent_result_text_query";
    public final static String INTENT_RESULT_POI_IDS = "intent_result_poi_ids";
    public final static String INTENT_QUERY_TEXT_HINT = "intent_query_hint";
    
    /**
     * Per-source cap: up to 20 points of interest plus up to 20 user places, so a search can list
     * up to 40 rows.
     */
    private final static int LIMIT_SEARCH = 20;
    /**
     * Request code for the custom place screen started from the footer row.
     */
    private final static int RESULT_CHECK_IN = 2;
    
    private HomeBaseInstantSearchListItemAdapter mAdapter;
    
    private AutoCompleteTextView mEditText;
    private String mParentActivity;
    
    private ViewGroup mListFooterView;
    
    private SearchThread mSearchThread;
    
    @Override
    public void onCreate(Bundle savedInstancemState) {
        super.onCreate(savedInstancemState);

        setContentView(R.layout.home_base_instant_search_list);
        System.out.println(getIntent().getData());
        mParentActivity = getIntent().getStringExtra(INTENT_PARENT);
        
        // The thread is started here, before onStart calls initView, which synchronizes on
        // mSearchThread; a null thread there would throw a NullPointerException.
        mSearchThread = new SearchThread();
        mSearchThread.start();
        
        initHeader();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        initSearchEditText();
        initView();
    }
    
    @Override
    protected void onDestroy() {
        if (mSearchThread != null) {
            // Interrupting makes a blocked wait() throw InterruptedException, which ends the
            // thread's loop. If a search is running, the interrupt flag stays set and the next
            // wait() throws.
            mSearchThread.interrupt();
        }
        super.onDestroy();
    }
    

    
    private void initHeader() {
        HeaderView header = (HeaderView) findViewById(R.id.headerLayout_ref);
        mEditText = header.getEditText();
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setFocusable(true);
        mEditText.setSelectAllOnFocus(true);
        mEditText.setHint(R.string.search);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Posting defers the focus request and keyboard to a later pass of the main looper rather
        // than doing it mid-onCreate.
        mEditText.post(new Runnable() {
            
            @Override
            public void run() {
                mEditText.requestFocus();
                KeyboardHelper.show(HomeBaseInstantSearchActivity.this);
            }
        });
        
        Button buttonCancel = header.getLeftButton();
        buttonCancel.setText(getString(R.string.cancel));
        buttonCancel.setVisibility(View.VISIBLE);
        buttonCancel.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
        try {
            // The last row is the footer for adding a custom place
            if ( mListFooterView != null && position == mAdapter.getCount() - 1) {
                // Hands the typed text to the map screen as the name for the new place.
                Intent intent = new Intent(HomeBaseInstantSearchActivity.this,AddCustomPOIMapActivity.class);
                intent.putExtra("INTENT_POI_NAME", mEditText.getText().toString());
                intent.putExtra("INTENT_SHOW_CHECK_IN_BUTTON",false);
                intent.putExtra("INTENT_HOME_BASE_SELECTION",true);
                intent.putExtra("INTENT_HOME_BASE_PARENT",mParentActivity);
                intent.putExtra("INTENT_SHOW_TAP_AND_HOLD_MESSAGE", true);
                intent.putExtra("INTENT_MARKER_RESOURCE_ID", R.drawable.icon_map_marker_with_shadow);
                startActivityForResult(intent,RESULT_CHECK_IN);
            } else {
                // Stores the picked item, then relaunches the parent with CLEAR_TOP, so activities
                // above an existing instance of it in the task are removed.
                HomeBaseHelper.setHomeBase(mAdapter.getItem(position));
                // A missing parent extra makes Class.forName fail. The catch below then only
                // prints the trace, and finish() is skipped.
                Intent intent = new Intent(this,Class.forName(mParentActivity));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                AnalyticsHelper.trackEvent(this, "HomeBaseSelected", "");
            }
            
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }


    
  @SuppressWarnings("unchecked")
private void initView() {
      // Starts empty; rows arrive only through updateList from the search thread. The raw
      // ArrayList is why the unchecked warning is suppressed.
      mAdapter = new HomeBaseInstantSearchListItemAdapter(getApplicationContext(), 0, new ArrayList(),mEditText);
  mAdapter.setItemsBackgroundResourceId(R.drawable.instant_search_clickable_layout);
  mAdapter.setListView(getListView());
  // Inflated without a parent. onListItemClick treats the last adapter position as this footer
  // whenever it is set.
  mListFooterView = (LinearLayout) getLayoutInflater().inflate(R.layout.check_in_list_footer, null);
  mAdapter.setFooterView(mListFooterView);
  setListAdapter(mAdapter);
  
  String query = getIntent().getStringExtra(INTENT_QUERY);
  // initSearchEditText has already run in onStart, so setText also fires afterTextChanged. Both
  // requests set the same boolean, so they usually merge into one search.
  if (query != null && query.length() > 0  ) {
      mEditText.setText(query);
      synchronized (mSearchThread)    {
          mSearchThread.mPending = true;
          mSearchThread.notify();
      }
  }
    }
    
    private void initSearchEditText() {
        mEditText.setOnEditorActionListener(new OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean result = false;
                // A hardware Enter key also counts. For the IME action, event can be null, so the
                // key code is only read when there is an event.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    

                    // Done or Enter closes with RESULT_OK without choosing a home base.
                    setResult(RESULT_OK);
                    finish();
                    
                    result = true;
                }
                return result;
            }
        });
        
        mEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // The pending flag keeps a request made while the thread is still searching,
                    // so one more search of the latest text runs afterwards.
                    synchronized (mSearchThread) {
                        mSearchThread.mPending = true;
                        mSearchThread.notify();
                    }
                    // Writes into this activity's own intent, which initView reads back on the
                    // next onStart.
                    getIntent().putExtra(INTENT_QUERY, mEditText.getText().toString().trim());
                    final ListView listView = getListView();
                    // isShown is also false when an ancestor is hidden; only the list's own
                    // visibility is changed here.
                    if (!listView.isShown()) {
                        listView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                
            }
        });
    }
    
    
    private void updateList(final List<ILocationObject> pois) {
        // doSearch runs on SearchThread, while the adapter must be changed on the UI thread, so
        // the update is posted.
        runOnUiThread(new Runnable() {
            
            @Override
            public void run()
            {
                try {
                    mAdapter.update(pois);
                    
                } 
                catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        });
        
    }
    
    // Waits until notified, then searches for the current text of the edit field
    private class SearchThread extends Thread {
        // Set under this thread's monitor when a search is requested; cleared when it starts.
        private boolean mPending;
        
     public void run() {
            try {
                while (true)
                {
                    synchronized (this)
                    {
                        // Waits until a search is requested; a spurious wakeup waits again.
                        while (!mPending) {
                            wait();
                        }
                        // Cleared before the search, not after. For example, if "caf" is typed
                        // while the "ca" search runs, the flag is set again and one more pass
                        // reads "caf".
                        mPending = false;
                    }
                    
                    // Runs outside the monitor, so the UI thread can set the flag without waiting
                    // for a search to finish.
                    doSearch();
                }
            } catch (InterruptedException e) {
                // Interruption is the only exit from the loop.
                return;
            }
        }
        
        private void doSearch() {
            try {
                // The text is read when the search starts, not when it is requested, so keystrokes
                // typed in between are covered by one search.
                String s = mEditText.getText().toString().trim();
                // After trim the string is never null; empty text posts an empty list, clearing
                // the rows.
                if (s != null && s.length() != 0) {

                    List<ILocationObject> objects = new ArrayList<ILocationObject>();
                    List<MPointOfInterest> pois = MPointOfInterest.search(s, LIMIT_SEARCH, true , true);
                    // Location details are loaded here on the background thread, before the
                    // objects reach the adapter.
                    MPointOfInterest.fetchLocationDetailForPOIs(pois);
                    // Points of interest are added first, then user places, so they keep that
                    // order in the list.
                    for(MPointOfInterest poi : pois) {
                        objects.add(poi);
                    }
                    
                    List<MUserPointOfInterest> userPois = MUserPointOfInterest.search(s, LIMIT_SEARCH);
                    for (MUserPointOfInterest userPoi : userPois) {
                        objects.add(userPoi);
                    }

                    updateList(objects);
                } else {
                    updateList(new ArrayList<ILocationObject>());
                }
            } catch (Exception e) {
                // A failed search prints the trace and leaves the current rows unchanged; the
                // thread keeps waiting for the next request.
                e.printStackTrace();
            }    
        }
    
    }
}
