/*
 * Connects SearchParkActivity to its layout: bind looks up each view by id, writes it into the
 * activity's package-private fields, and attaches click listeners. Seven of those ids feed clicks
 * into the activity's one onClick, which switches on the view id. Every lookup is required, so a
 * layout without one of these ids fails at bind time. unbind clears the field references after the
 * screen is done with them.
 */
package com.elvetor.boxunparking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.boxunparking.R;

/**
 * Placed in the activity's package so it can write the fields, which have no access modifier.
 */
public class SearchParkActivity$$ViewBinder<T extends SearchParkActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Bound first because initView registers the touch listener on it.
        view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
        // The same View is both stored in the field and given a click listener, as the description
        // string says.
        view = finder.findRequiredView(source, R.id.key_input, "field 'keyInput' and method 'onClick'");
        target.keyInput = finder.castView(view, R.id.key_input, "field 'keyInput'");
        // The debouncing listener drops clicks that come too soon after an accepted one, so a
        // double tap does not open the map search twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.reserve, "field 'reserveView'");
        // Stored as a plain View with no cast, matching the field's declared type.
        target.reserveView = view;
        view = finder.findRequiredView(source, R.id.start_time, "field 'starTimeInput' and method 'onClick'");
        target.starTimeInput = finder.castView(view, R.id.start_time, "field 'starTimeInput'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.end_time, "field 'endTimeInput' and method 'onClick'");
        target.endTimeInput = finder.castView(view, R.id.end_time, "field 'endTimeInput'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Only the group is bound here; onCheckedChanged is attached later by initView, not by
        // this binder.
        view = finder.findRequiredView(source, R.id.menus_bar, "field 'menusBar'");
        target.menusBar = finder.castView(view, R.id.menus_bar, "field 'menusBar'");
        view = finder.findRequiredView(source, R.id.public_park, "field 'publicPark'");
        target.publicPark = finder.castView(view, R.id.public_park, "field 'publicPark'");
        view = finder.findRequiredView(source, R.id.stress_park, "field 'stressPark'");
        target.stressPark = finder.castView(view, R.id.stress_park, "field 'stressPark'");
        view = finder.findRequiredView(source, R.id.private_park, "field 'privatePark'");
        target.privatePark = finder.castView(view, R.id.private_park, "field 'privatePark'");
        view = finder.findRequiredView(source, R.id.history_box, "field 'historyBox'");
        target.historyBox = finder.castView(view, R.id.history_box, "field 'historyBox'");
        view = finder.findRequiredView(source, R.id.history_clear, "field 'historyClear' and method 'onClick'");
        target.historyClear = finder.castView(view, R.id.history_clear, "field 'historyClear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.history_list_view, "field 'historyListView'");
        target.historyListView = finder.castView(view, R.id.history_list_view, "field 'historyListView'");
        view = finder.findRequiredView(source, R.id.result_box, "field 'resultBox'");
        target.resultBox = view;
        view = finder.findRequiredView(source, R.id.result_list_view, "field 'resultListView'");
        target.resultListView = finder.castView(view, R.id.result_list_view, "field 'resultListView'");
        // These three ids are looked up only for their click listener and are not stored in any
        // field.
        view = finder.findRequiredView(source, R.id.search_park_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.do_search, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.key_input_box, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(final T target) {
        target.rootView = null;
        target.keyInput = null;
        target.reserveView = null;
        target.starTimeInput = null;
        target.endTimeInput = null;
        target.menusBar = null;
        target.publicPark = null;
        target.stressPark = null;
        target.privatePark = null;
        target.historyBox = null;
        target.historyClear = null;
        target.historyListView = null;
        target.resultBox = null;
        target.resultListView = null;
    }
}
