/*
 * A horizontal strip of filter presets that either MainActivity or PhotoEditorActivity can host.
 * The arguments give the selected filter index and a source flag. The index sets the adapter's
 * selection and scrolls it into view, and the flag picks which host's listener hears filter taps.
 * onAttach records the host in the matching field.
 */
package com.camera.selfie.nicecamera.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.camera.selfie.nicecamera.MainActivity;
import com.camera.selfie.nicecamera.PhotoEditorActivity;
import com.camera.selfie.nicecamera.R;
import com.camera.selfie.nicecamera.adapter.FilterAdapter;
import com.camera.selfie.nicecamera.app.FilterPresets;

@SuppressLint({"ValidFragment"})
public class FilterFragment extends Fragment {
    private FilterAdapter adapter;
    private int filterIndex;
    private MainActivity mainActivity;
    private PhotoEditorActivity editorActivity;
    private RecyclerView recyclerView;
    // 0 means the MainActivity host, and any other value means the PhotoEditorActivity host.
    private int source;


    public FilterFragment() {
    }

    /**
     * The index and source go into the arguments, so a panel that the framework rebuilds keeps
     * them.
     */
    @SuppressLint({"ValidFragment"})
    public FilterFragment( int idx, int tab_current, int fragmentSource) {
        Bundle arguments = new Bundle();
        arguments.putInt("idx", idx);
        arguments.putInt("source", fragmentSource);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filtermain, container, false);
        // Read directly, so the panel must be made with the three-argument constructor. Missing
        // keys read as 0, which means the first filter and the MainActivity host.
        this.filterIndex = getArguments().getInt("idx");
        this.source = getArguments().getInt("source");
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        this.adapter = new FilterAdapter(this.filterIndex, getActivity(), FilterPresets.filters);
        // Stored as a pending scroll and applied at the first layout, which places the selected
        // filter 250 pixels from the start edge.
        layoutManager.scrollToPositionWithOffset(this.filterIndex, 250);
        this.recyclerView.setLayoutManager(layoutManager);
        // The strip's own size does not depend on the adapter's contents, so changes to the items
        // do not resize it.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        // onAttach sets only the field that matches the host, so source 0 requires a MainActivity
        // host and any other value requires a PhotoEditorActivity host.
        if (this.source == 0) {
            this.adapter.setOnFilterSelectedListener(this.mainActivity.filterChangeListener);
        } else {
            this.adapter.setOnFilterSelectedListener(this.editorActivity.filterListener);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The checks run in order and at most one field is set. The other field stays null for the
        // life of this instance.
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        } else if (context instanceof PhotoEditorActivity) {
            this.editorActivity = (PhotoEditorActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
