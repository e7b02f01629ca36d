/*
 * Binds 24 view fields of a MicroLessonDetailFragment to views found by id in the given source,
 * and clears those fields again. inject looks up each view through the ButterKnife Finder, casts
 * it to the field's type and assigns it. Five of those views also get a debouncing click listener
 * that forwards to the fragment's onClick, which tells them apart by view id. reset sets every
 * bound field back to null. inject needs the fragment's layout to already exist in source, and it
 * can write the fields directly because they are package-private and this class shares the
 * fragment's package.
 */
package com.bratanor.xst.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.widget.ExpandableLinearLayout;
import com.bratanor.widget.flowLayout.TagFlowLayout;
import com.bratanor.xst.R;

public class MicroLessonDetailFragment$$ViewInjector<T extends MicroLessonDetailFragment>
	implements ButterKnife.Injector<T>
{
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source)
	{
		target.tvCourseName = (TextView)finder.castView((View)finder.findRequiredView(
			source, R.id.tv_course_name, "field 'tvCourseName'"), R.id.tv_course_name, "field 'tvCourseName'");
		target.flowLayout = (TagFlowLayout)finder.castView((View)finder.findRequiredView(
			source, R.id.flow_layout, "field 'flowLayout'"), R.id.flow_layout, "field 'flowLayout'");
		// Holds a view that needs both a field and a click listener, so one lookup serves both the
		// cast and the setOnClickListener call.
		View view;
		view = (View)finder.findRequiredView(
			source, R.id.tv_tag_btn, "field 'tvTagBtn'");
		target.tvTagBtn = (TextView)finder.castView(view, R.id.tv_tag_btn, "field 'tvTagBtn'");
		// The debouncing listener drops repeat clicks that arrive before it re-enables itself. A
		// fast double tap on the tag toggle therefore reaches onClick once and toggles the
		// knowledge-point panel only once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.onClick(clicked);
			}
		});
		target.llCoursePoint = (LinearLayout)finder.castView((View)finder.findRequiredView(
			source, R.id.ll_course_point, "field 'llCoursePoint'"), R.id.ll_course_point, "field 'llCoursePoint'");
		// line1 is kept as a plain View, so it needs no castView step.
		target.line1 = (View)finder.findRequiredView(
			source, R.id.line1, "field 'line1'");
		target.lvDocument = (RecyclerView)finder.castView((View)finder.findRequiredView(
			source, R.id.lv_document, "field 'lvDocument'"), R.id.lv_document, "field 'lvDocument'");
		view = (View)finder.findRequiredView(
			source, R.id.iv_document_btn, "field 'ivDocumentBtn'");
		target.ivDocumentBtn = (ImageView)finder.castView(view, R.id.iv_document_btn, "field 'ivDocumentBtn'");
		// A tap on the document arrow reaches onClick's iv_document_btn case, which expands or
		// collapses the document panel.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.onClick(clicked);
			}
		});
		target.llDocument = (LinearLayout)finder.castView((View)finder.findRequiredView(
			source, R.id.ll_document, "field 'llDocument'"), R.id.ll_document, "field 'llDocument'");
		view = (View)finder.findRequiredView(
			source, R.id.tv_room_desc, "field 'tvRoomDesc'");
		target.tvRoomDesc = (TextView)finder.castView(view, R.id.tv_room_desc, "field 'tvRoomDesc'");
		// A tap on tv_room_desc reaches onClick, which opens the lecturer's info page when bean is
		// set.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.onClick(clicked);
			}
		});
		target.tvCoursePrice = (TextView)finder.castView((View)finder.findRequiredView(
			source, R.id.tv_course_price, "field 'tvCoursePrice'"), R.id.tv_course_price, "field 'tvCoursePrice'");
		target.tvSeePerson = (TextView)finder.castView((View)finder.findRequiredView(
			source, R.id.tv_see_person, "field 'tvSeePerson'"), R.id.tv_see_person, "field 'tvSeePerson'");
		target.tvContent = (TextView)finder.castView((View)finder.findRequiredView(
			source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
		target.elCoursePoint = (ExpandableLinearLayout)finder.castView((View)finder.findRequiredView(
			source, R.id.el_course_point, "field 'elCoursePoint'"), R.id.el_course_point, "field 'elCoursePoint'");
		target.tvDesc = (TextView)finder.castView((View)finder.findRequiredView(
			source, R.id.tv_desc, "field 'tvDesc'"), R.id.tv_desc, "field 'tvDesc'");
		target.elDocument = (ExpandableLinearLayout)finder.castView((View)finder.findRequiredView(
			source, R.id.el_document, "field 'elDocument'"), R.id.el_document, "field 'elDocument'");
		target.ivTearcheHead = (ImageView)finder.castView((View)finder.findRequiredView(
			source, R.id.iv_tearche_head, "field 'ivTearcheHead'"), R.id.iv_tearche_head, "field 'ivTearcheHead'");
		target.tvTearcheName = (TextView)finder.castView((View)finder.findRequiredView(
			source, R.id.tv_tearche_name, "field 'tvTearcheName'"), R.id.tv_tearche_name, "field 'tvTearcheName'");
		target.tvSchoolName = (TextView)finder.castView((View)finder.findRequiredView(
			source, R.id.tv_school_name, "field 'tvSchoolName'"), R.id.tv_school_name, "field 'tvSchoolName'");
		target.rlTeacherDesc = (RelativeLayout)finder.castView((View)finder.findRequiredView(
			source, R.id.rl_teacher_desc, "field 'rlTeacherDesc'"), R.id.rl_teacher_desc, "field 'rlTeacherDesc'");
		target.tvCollection = (TextView)finder.castView((View)finder.findRequiredView(
			source, R.id.tv_collection, "field 'tvCollection'"), R.id.tv_collection, "field 'tvCollection'");
		view = (View)finder.findRequiredView(
			source, R.id.rl_collection, "field 'rlCollection'");
		target.rlCollection = (FrameLayout)finder.castView(view, R.id.rl_collection, "field 'rlCollection'");
		// rlCollection is bound as a FrameLayout, and its tap goes to onClick's rl_collection
		// case, which sends the bookmark request.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.onClick(clicked);
			}
		});
		view = (View)finder.findRequiredView(
			source, R.id.bt_detail_buy, "field 'btDetailBuy'");
		target.btDetailBuy = (Button)finder.castView(view, R.id.bt_detail_buy, "field 'btDetailBuy'");
		// A buy tap goes through onClick's bt_detail_buy case, which opens the pay dialog or
		// redraws the button.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.onClick(clicked);
			}
		});
		// btShowMyincome is bound as a TextView and gets no click listener, unlike btDetailBuy.
		target.btShowMyincome = (TextView)finder.castView((View)finder.findRequiredView(
			source, R.id.bt_show_myincome, "field 'btShowMyincome'"), R.id.bt_show_myincome, "field 'btShowMyincome'");
		target.llPayDetailBottom = (LinearLayout)finder.castView((View)finder.findRequiredView(
			source, R.id.ll_pay_detail_bottom, "field 'llPayDetailBottom'"), R.id.ll_pay_detail_bottom, "field 'llPayDetailBottom'");
	}

	/**
	 * Nulls the same 24 fields that inject sets. The click listeners attached in inject are not
	 * detached here.
	 */
	@Override
	public void reset(T target)
	{
		target.tvCourseName = null;
		target.flowLayout = null;
		target.tvTagBtn = null;
		target.llCoursePoint = null;
		target.line1 = null;
		target.lvDocument = null;
		target.ivDocumentBtn = null;
		target.llDocument = null;
		target.tvRoomDesc = null;
		target.tvCoursePrice = null;
		target.tvSeePerson = null;
		target.tvContent = null;
		target.elCoursePoint = null;
		target.tvDesc = null;
		target.elDocument = null;
		target.ivTearcheHead = null;
		target.tvTearcheName = null;
		target.tvSchoolName = null;
		target.rlTeacherDesc = null;
		target.tvCollection = null;
		target.rlCollection = null;
		target.btDetailBuy = null;
		target.btShowMyincome = null;
		target.llPayDetailBottom = null;
	}
}
