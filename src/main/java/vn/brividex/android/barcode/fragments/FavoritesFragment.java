package vn.brividex.android.barcode.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import vn.brividex.android.barcode.R;
import vn.brividex.android.barcode.components.FavoritesListAdapter;
import vn.brividex.android.barcode.db.FavoritesDBConnector;
import vn.brividex.android.barcode.db.FavoritesItem;
import vn.brividex.android.barcode.utils.GCheckConstants;
import vn.brividex.android.barcode.utils.GCheckUtil;

/**
 * This class provides the visual representation of favorite items. It
 * contains a ListView object, whose adapter is
 * <code>FavoritesListAdapter</code>.
 */
public class FavoritesFragment extends Fragment {
    private FavoritesListAdapter adapter;

    /*
	 * The listener is used to communicate with the parent activity. If a
	 * specific item of the list is clicked, the item values (namely, the
	 * symbology and the barcode value) will be passed to the activity.
	 */
    public interface FavoritesFragmentListener {
        void onFavoritesItemClick(String symbology, String barcode);
    }

    private FavoritesFragmentListener listener;
    private ListView historyListView;
    private ProgressBar waitingProgressBar;
    private List<FavoritesItem> list;
    private Handler handler;
    private Runnable repeatedTask;
    private Runnable waitingCallback;

    /**
     * The cast fails at attach time, so the click handler can call listener without a check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Make sure the parent activity implements the interaction interface.
        try {
            this.listener = (FavoritesFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() +
                            " must implement FavoritesFragmentListener."
            );
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(
                R.layout.favorites_fragment_layout,
                container,
                false
        );

        historyListView =
                (ListView) rootView.findViewById(R.id.favorites_list_view);
        waitingProgressBar =
                (ProgressBar) rootView.findViewById(R.id.favorites_waiting_indicator);

        // Customize the list view
        list = this.getItems();
        // Built here so the list has an adapter at once; onResume replaces it with freshly loaded
        // data.
        adapter = new FavoritesListAdapter(
                getActivity(),
                R.layout.favorites_item_layout,
                list
        );
        historyListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Set listening to list-item click events. Passing the item's
        // symbology and barcode to the listener.
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id
            ) {
                // getItemAtPosition returns the adapter's FavoritesItem for the clicked row.
                FavoritesItem item =
                        (FavoritesItem) parent.getItemAtPosition(position);
                listener.onFavoritesItemClick(item.getSymbology(),
                        item.getBarcode());
            }
        });

        handler = new Handler();
        // Reposts itself every 60 s until removed in onPause, refreshing only the visible rows'
        // age labels.
        repeatedTask = new Runnable() {
            @Override
            public void run() {
                FavoritesFragment.this.updateTime();
                handler.postDelayed(this, 60 * 1000);
            }
        };

        // Reposts itself every 10 ms while a query runs; onStopQuerying, onExceptionOccurred,
        // onResume and onPause remove it.
        waitingCallback = new Runnable() {
            @Override
            public void run() {
                waitingProgressBar.setProgress(
                        (int) (waitingProgressBar.getProgress()
                                + Math.random() / 100)
                );
                handler.postDelayed(this, 10);
            }
        };

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume so items saved or deleted elsewhere show when the fragment
        // returns.
        list = getItems();
        adapter = new FavoritesListAdapter(
                getActivity(),
                R.layout.favorites_item_layout,
                list
        );
        historyListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Set up a repeated task that updates the time every 60s
        if (list.size() > 0) {
            // Only started when there are rows to refresh; onPause removes it under the same
            // condition.
            handler.postDelayed(repeatedTask, 60 * 1000);
        }

        // Animation related
        if (waitingProgressBar.getVisibility() == View.VISIBLE) {
            // A spinner still visible on resume is hidden and its callback stopped.
            waitingProgressBar.setVisibility(View.GONE);
            handler.removeCallbacks(waitingCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (list.size() > 0) {
            handler.removeCallbacks(repeatedTask);
        }
        // Removed regardless of list size, since a query can be running with an empty list.
        handler.removeCallbacks(waitingCallback);
    }

    /**
     * This method updates the elapsed time for corresponding list items. The
     * <code>FavoritesViewHolder</code> object attached to each item view
     * through <code>getTag()</code> holds the reference of its time view, so
     * time can be updated directly instead of generating whole itemViews
     * again. This method will be triggered every 60s.
     */
    private void updateTime() {
        // Only visible rows exist as children, so child i shows adapter position firstPosition +
        // i.
        int firstPosition = historyListView.getFirstVisiblePosition();
        for (int i = 0; i < historyListView.getChildCount(); i++) {
            View v = historyListView.getChildAt(i);
            FavoritesItem item = adapter.getItem(firstPosition + i);
            // Each row's tag must be a FavoritesViewHolder; any other tag throws
            // ClassCastException here.
            FavoritesListAdapter.FavoritesViewHolder vh = (FavoritesListAdapter.FavoritesViewHolder) v.getTag();
            vh.dateTimeView.setText(item.getElapsedTime());
        }
    }

    /**
     * Starts the spinner callback; onStopQuerying or onExceptionOccurred must follow to stop it.
     */
    public void onStartQuerying() {
        waitingProgressBar.setVisibility(View.VISIBLE);
        handler.postDelayed(waitingCallback, 10);
    }

    public void onExceptionOccurred() {
        waitingProgressBar.setVisibility(View.GONE);
        handler.removeCallbacks(waitingCallback);
        GCheckUtil.createAlertDialog(
                getActivity(),
                getActivity().getResources().getString(R.string.error_title),
                getActivity().getResources().getString(R.string.operation_exception),
                0
        );
    }

    public void onStopQuerying() {
        waitingProgressBar.setVisibility(View.GONE);
        handler.removeCallbacks(waitingCallback);
    }

    /**
     * This function retrieves the saved items from SQLite database.
     *
     * @return a list of favorite items, represented by its model class called
     * <code>FavoritesItem</code>, or an empty list if the query failed
     */
    private List<FavoritesItem> getItems() {
        // A new connector per call; it opens and closes the database itself.
        FavoritesDBConnector dbConnector = new FavoritesDBConnector(getActivity());
        List<FavoritesItem> itemList = new ArrayList<FavoritesItem>();
        try {
            itemList = dbConnector.getItems(GCheckConstants.SAVED);
        } catch (Exception exp) {
            // Do nothing
        }
        return itemList;
    }
}
