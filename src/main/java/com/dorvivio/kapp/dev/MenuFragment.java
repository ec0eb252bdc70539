/*
 * Shows a list fragment filled with twenty identical "Sample List" rows, each drawn by
 * SampleListAdapter with the system search icon.
 */
package com.dorvivio.kapp.dev;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvivio.wodecai.R;

public final class MenuFragment extends ListFragment {
    @Override // android.support.v4.app.ListFragment, android.support.v4.app.Fragment
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment is passed in only to be kept as the adapter's owner.
        SampleListAdapter adapter = new SampleListAdapter(this, getActivity());
        for (int i = 0; i < 20; i++) {
            adapter.add(new SampleListItem(this, "Sample List"));
        }
        setListAdapter(adapter);
    }

    @Override // android.support.v4.app.ListFragment, android.support.v4.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ListFragment binds its adapter to the ListView with id android:id/list, so the en_list
        // layout must contain one.
        return inflater.inflate(R.layout.en_list, null);
    }
}
