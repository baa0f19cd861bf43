/*
 * Wires a SchoolFragment's header views. bind looks up each required id in source, casts it where
 * the field has a narrower type and assigns it to the fragment. It also attaches debounced click
 * listeners to the two more links, and these forward to the fragment's onClick. The returned
 * FragmentUnbinder keeps those two link views so that unbind can later detach their listeners.
 */
package com.selrirex.android.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selrirex.android.R;

public class SchoolFragment$$ViewBinder<T extends SchoolFragment> implements ViewBinder<T> {

	@Override
	public Unbinder bind(final Finder finder, final T target,
			Object source) {
		FragmentUnbinder<T> unbinder = createUnbinder(target);

		// findRequiredView fails when an id is absent from source, and the description string
		// names the field in that failure.
		target.imgSchoolHead = finder.castView(finder.findRequiredView(source,
				R.id.imgSchoolHead, "field 'imgSchoolHead'"), R.id.imgSchoolHead,
				"field 'imgSchoolHead'");
		target.txtName = finder.castView(finder.findRequiredView(source,
				R.id.txtName, "field 'txtName'"), R.id.txtName, "field 'txtName'");
		target.txtDescription = finder.castView(finder.findRequiredView(source,
				R.id.txtDescription, "field 'txtDescription'"),
				R.id.txtDescription, "field 'txtDescription'");
		target.listSchoolCalendar = finder.castView(finder.findRequiredView(
				source, R.id.listSchoolCalendar, "field 'listSchoolCalendar'"),
				R.id.listSchoolCalendar, "field 'listSchoolCalendar'");
		target.listSchoolNotice = finder.castView(
				finder.findRequiredView(source, R.id.listSchoolNotice,
						"field 'listSchoolNotice'"), R.id.listSchoolNotice,
				"field 'listSchoolNotice'");
		// These two layouts are plain View fields, so they skip castView.
		target.layoutSchoolCalendar = finder.findRequiredView(source,
				R.id.layoutSchoolCalendar, "field 'layoutSchoolCalendar'");
		target.layoutSchoolNotice = finder.findRequiredView(source,
				R.id.layoutSchoolNotice, "field 'layoutSchoolNotice'");
		target.bannerView = finder.castView(finder.findRequiredView(source,
				R.id.bannerView, "field 'bannerView'"), R.id.bannerView,
				"field 'bannerView'");
		// Both links share target.onClick, which tells them apart by view id.
		unbinder.calendarMoreView = finder.findRequiredView(source, R.id.txtCalendarMore,
				"method 'onClick'");
		// DebouncingOnClickListener drops repeat taps that arrive close together.
		unbinder.calendarMoreView
				.setOnClickListener(new DebouncingOnClickListener() {
					@Override
					public void doClick(View view) {
						target.onClick(view);
					}
				});
		unbinder.noticeMoreView = finder.findRequiredView(source, R.id.txtNoticeMore,
				"method 'onClick'");
		unbinder.noticeMoreView
				.setOnClickListener(new DebouncingOnClickListener() {
					@Override
					public void doClick(View view) {
						target.onClick(view);
					}
				});

		return unbinder;
	}

	/**
	 * Returns a new unbinder holding the target; it is protected, so it can be overridden to
	 * supply another FragmentUnbinder.
	 */
	protected FragmentUnbinder<T> createUnbinder(T target) {
		return new FragmentUnbinder<>(target);
	}

	protected static class FragmentUnbinder<T extends SchoolFragment>
			implements Unbinder {
		private T target;
		View calendarMoreView;
		View noticeMoreView;

		protected FragmentUnbinder(T target) {
			this.target = target;
		}

		@Override
		public void unbind() {
			// A null target means unbind already ran, so a second call does nothing.
			if (target == null) {
				return;
			}
			calendarMoreView.setOnClickListener(null);
			noticeMoreView.setOnClickListener(null);
			target = null;
		}
	}
}
