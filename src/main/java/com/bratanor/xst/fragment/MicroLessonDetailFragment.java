/*
 * Shows the detail page of one micro lesson and handles buying it, bookmarking it and opening its
 * documents. The lesson object arrives in the fragment arguments, and initData fills the bound
 * views from it. After layout, initEvent measures the knowledge-point tags and the document list
 * and collapses each one to 38dp or 120dp when it is taller. Buying goes through ShowPayDialog,
 * which needs the learnBean balance fetched by getLearnBean, and then a loader with id 33.
 * Bookmarking uses a second loader id, and onLoadFinished updates bean and the UI for both.
 * EventBus events carry the payment status, pay requests from locked documents, and the page last
 * viewed in a preview.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.EventTools;
import com.bratanor.util.ListUtils;
import com.bratanor.util.ObjectUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.ExpandableLinearLayout;
import com.bratanor.widget.flowLayout.FlowLayout;
import com.bratanor.widget.flowLayout.TagAdapter;
import com.bratanor.widget.flowLayout.TagFlowLayout;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.InfoPageActivity;
import com.bratanor.xst.activity.my.MyWalletActivity;
import com.bratanor.xst.activity.publics.ImagePreviewActivity;
import com.bratanor.xst.adapter.MicroLessonDocumentAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.eventbus.MicroLessonPayEvent;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.helper.loader.GetMicroLessonDetialLoader;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.model.GetLearnBeanVo;
import com.bratanor.xst.model.MicroLessonDetailVo;
import com.bratanor.xst.model.request.MicroLessonCollectRequest;
import com.bratanor.xst.model.request.MicroLessonPayRequest;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.bratanor.ygbase.utils.StringUtils;
import com.ypy.eventbus.EventBus;

import java.util.Arrays;

public class MicroLessonDetailFragment extends YGFrameBaseFragment implements View.OnClickListener,
	LoaderManager.LoaderCallbacks<String>, MicroLessonDocumentAdapter.OnItemClickListener
{
	
	/**
	 * Holds the same string as ARG_DETAIL. It names the lesson id extra in the activity result set
	 * when a bookmark is removed.
	 */
	public static final String EXTRA_MICRO_LESSON_ID = "name_key";
	
	private static final String ARG_DETAIL = "name_key";
	
	/**
	 * Stays null when the lesson object has no list entry, and in that case initData stops early.
	 * onClick checks it before the cases that use it.
	 */
	private MicroLessonDetailVo.ListBean bean;
	MicroLessonDetailVo mMicroLessonDetailVo;
	
	TextView tvCourseName;
	TagFlowLayout flowLayout;
	TextView tvTagBtn;
	LinearLayout llCoursePoint;
	View line1;
	RecyclerView lvDocument;
	ImageView ivDocumentBtn;
	LinearLayout llDocument;
	TextView tvRoomDesc;
	TextView tvCoursePrice;
	TextView tvSeePerson;
	TextView tvContent;
	ExpandableLinearLayout elCoursePoint;
	TextView tvDesc;
	ExpandableLinearLayout elDocument;
	ImageView ivTearcheHead;
	TextView tvTearcheName;
	TextView tvSchoolName;
	RelativeLayout rlTeacherDesc;
	TextView tvCollection;
	FrameLayout rlCollection;
	Button btDetailBuy;
	TextView btShowMyincome;
	LinearLayout llPayDetailBottom;
	
	private GetLearnBeanVo learnBeanVo;
	private String learnBeanNum;
	
	Drawable mDrawableTop;
	Drawable mDrawableDown;
	MicroLessonDocumentAdapter mAdapter;
	/**
	 * -1 means no document has been previewed yet, so the first preview of any position starts at
	 * page 0.
	 */
	private int mOldPosition = -1;
	/**
	 * The last preview page, reported through UnreadEvent type 90001. It is reused only when the
	 * same document is opened again.
	 */
	private int itemPos = 0;
	
	/**
	 * 更多： 计算展开和折叠所需要的高度
	 */
	int lvMeasuredHeight;
	int flMeasuredHeight;
	
	/**
	 * Message ids sent after layout and switched on in handleMessage. They decide whether the tag
	 * area and the document list get a collapse toggle.
	 */
	private final int TAG_LAYOUT_FINISH = 1;
	private final int LIST_LAYOUT_FINISH = 2;
	
	/**
	 * initData uses these to fold full-width commas into ASCII commas before splitting the
	 * knowledge points.
	 */
	final String en_comma = ",";
	final String cn_comma = "，";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Reads the lesson that newInstance stored; initData dereferences it without a null check.
		mMicroLessonDetailVo = getArguments().getParcelable(ARG_DETAIL);
	}
	
	@Override
	public void onDestroyView()
	{
		// Matches the register call in initViews, so the event methods below stop receiving once
		// the view is gone.
		EventTools.unregister(this);
		super.onDestroyView();
	}
	
	public static MicroLessonDetailFragment newInstance(MicroLessonDetailVo microLessonDetailVo)
	{
		MicroLessonDetailFragment fragment = new MicroLessonDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_DETAIL, microLessonDetailVo);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void initViews()
	{
		// The arrows are loaded before anything else because the toggle listener in initEvent
		// swaps them onto tvTagBtn. Registering for events after initData means delivered events
		// find the views already filled.
		initDrawable();
		initData();
		EventTools.register(this);
	}
	
	private void initDrawable()
	{
		mDrawableTop = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.ic_arrow_top);
		// setCompoundDrawables draws a drawable only within its bounds, so each arrow is given its
		// minimum size here.
		mDrawableTop.setBounds(0, 0, mDrawableTop.getMinimumWidth(), mDrawableTop.getMinimumHeight());
		mDrawableDown = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.ic_arrow_down);
		mDrawableDown.setBounds(0, 0, mDrawableDown.getMinimumWidth(), mDrawableDown.getMinimumHeight());
	}
	
	@Override
	public void initEvent()
	{
		// 获取到大小 布局中标签的高度，以决定折叠和全展开的状态
		flowLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				flMeasuredHeight = flowLayout.getMeasuredHeight();
				
				mSafeHandler.sendEmptyMessage(TAG_LAYOUT_FINISH);
			}
		});
		
		lvDocument.post(new Runnable()
		{
			@Override
			public void run()
			{
				lvMeasuredHeight = lvDocument.getMeasuredHeight();
				
				mSafeHandler.sendEmptyMessage(LIST_LAYOUT_FINISH);
			}
		});
		
		// Both panels animate expanding and collapsing over 300 ms.
		elCoursePoint.setAnimationDuration(300L);
		elDocument.setAnimationDuration(300L);
		elCoursePoint.setOnToggleExpandListener(new ExpandableLinearLayout.OnToggleExpandListener()
		{
			@Override
			public void onToggleExpand(boolean expanded)
			{
				if (expanded)
				{
					tvTagBtn.setText("");
					tvTagBtn.setCompoundDrawables(null, null, mDrawableTop, null);
				}
				else
				{
					if (flowLayout.getRowCount() != 0)
					{
						if (ListUtils.isArrEmpty(points) == false)
						{
							// The label counts points minus visible rows: with 7 points and a row
							// count of 2, the text becomes 更多5个. When there are no rows or no
							// points, the previous text stays.
							tvTagBtn.setText("更多" + (points.length - flowLayout.getRowCount()) + "个");
						}
					}
					tvTagBtn.setCompoundDrawables(null, null, mDrawableDown, null);
				}
			}
		});
		
		elDocument.setOnToggleExpandListener(new ExpandableLinearLayout.OnToggleExpandListener()
		{
			@Override
			public void onToggleExpand(boolean expanded)
			{
				if (expanded)
				{
					ivDocumentBtn.setImageResource(R.drawable.ic_arrow_top);
				}
				else
				{
					ivDocumentBtn.setImageResource(R.drawable.ic_arrow_down);
				}
			}
		});
	}
	
	private void initData()
	{
		//***************】基本信息**************//
		bean = mMicroLessonDetailVo.getList();
		// Without a list entry, nothing is filled, showContent is not called and points stays
		// null.
		if (bean == null) return;
		tvCourseName.setText(bean.getLessonName());
		
		learnBeanNum = bean.getPrice();
		// Runs after learnBeanNum is assigned because switchBuyButtonUI reads the price from that
		// field.
		switchBuyButtonUI();
		// A price of 0 or below shows 免费. Otherwise the price is followed by 学豆, so "30" gives
		// 30学豆.
		tvCoursePrice.setText(ObjectUtils.convertToDouble(learnBeanNum, 0) <= 0 ? "免费"
			: learnBeanNum + "学豆");
		
		//******************课程介绍******************//
		tvContent.setText(bean.getInstroduction());
		
		// Stays empty if parsing the create time throws, and the viewer line then simply ends
		// after its spacing.
		String time = "";
		try
		{
			time = DateUtil.format(DateUtil.SDF.parse(bean.getCreateTime()), DateUtil.SDF_7);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		String[] gradeNameSplit = bean.getPublishGraName().split(",");
		// A single grade shows views, then grade·subject, then time. More than one grade, such as
		// "G1,G2" splitting into 2, drops the grade and shows only subject and time.
		if (!ListUtils.isArrEmpty(gradeNameSplit) && gradeNameSplit.length <= 1)
		{
			tvSeePerson.setText(bean.getViewNum() + "   " + bean.getPublishGraName() + "·"
				+ bean.getPublishSubName() + "   " + time);
		}
		else
		{
			tvSeePerson
				.setText(bean.getViewNum() + "   " + bean.getPublishSubName() + "    " + time);
		}
		
		//***************教师*****************//
		tvTearcheName.setText(bean.getName());
		tvSchoolName.setText(bean.getSchName() + "   " + bean.getSubject());
		
		//**************课程知识点**************//
		flowLayout.setMaxSelectCount(0);
		
		if (!TextUtils.isEmpty(bean.getPoint()))
		{
			// Points may be separated by ASCII commas, full-width commas or both, and the three
			// branches pick the matching split.
			if (bean.getPoint().contains(",") && !bean.getPoint().contains("，"))
			{
				points = bean.getPoint().split(",");
			}
			else if (bean.getPoint().contains(",") && bean.getPoint().contains("，"))
			{
				//将英文和中文的split弄到同一个数组里面
				String[] en = bean.getPoint().split(",");
				int enLen = en.length;
				
				String[] cn = bean.getPoint().split("，");
				int cnLen = cn.length;
				
				en = Arrays.copyOf(en, enLen + cnLen);
				
				System.arraycopy(cn, 0, en, enLen, cnLen);
				
				// In the mixed case, full-width commas are replaced first, so "a,b，c" becomes
				// "a,b,c" and splits into 3 points.
				points = bean.getPoint().replace(cn_comma, en_comma).split(en_comma);
			}
			else
			{
				// Covers both a full-width-only list and a single point with no separator, which
				// gives a one-element array.
				points = bean.getPoint().split("，");
			}
			
			llCoursePoint.setVisibility(View.VISIBLE);
			
			flowLayout.setAdapter(new TagAdapter<String>(points)
			{
				@Override
				public View getView(FlowLayout parent, int position, String o)
				{
					TextView tv =
						(TextView)LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point, flowLayout, false);
					tv.setText(o);
					return tv;
				}
			});
		}
		else
		{
			// INVISIBLE keeps the section's space, unlike the GONE used when the document list is
			// empty.
			llCoursePoint.setVisibility(View.INVISIBLE);
		}
		
		//*************课程文档**************//
		if (!ListUtils.isEmpty(mMicroLessonDetailVo.getDocList()))
		{
			lvDocument.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
			//解决嵌套滑动问题
			lvDocument.setNestedScrollingEnabled(false);
			// The fragment is passed as the adapter's item listener, so taps on documents arrive
			// in onItemClick.
			mAdapter = new MicroLessonDocumentAdapter(mContext, mMicroLessonDetailVo.getDocList(), MicroLessonDetailFragment.this);
			lvDocument.setAdapter(mAdapter);
			
			llDocument.setVisibility(View.VISIBLE);
		}
		else
		{
			llDocument.setVisibility(View.GONE);
		}
		
		//******************讲课人****************//
		ImageLoaderUtils.displayHead(UIUtils.getContext(), bean.getHeadUrl(), ivTearcheHead, 2);
		//******************显示收藏**************//
		showCollection(bean.getIsCollect());
		//获取学豆
		getLearnBean();
		showContent();
	}
	
	/**
	 * 根据是否是自己上传的课， 以及拿到的课程价格和，已购数量， 课程等信息，决定“购买”按钮的UI样式（文字内容、背景颜色等）
	 */
	private void switchBuyButtonUI()
	{
		//要先判断是自己老师上传的课
		if (bean.getIsOwn() == true)
		{
			//如果是免费课程
			if (ObjectUtils.convertToDouble(learnBeanNum, 0) <= 0)
			{
				btDetailBuy.setVisibility(View.VISIBLE);
				btShowMyincome.setVisibility(View.GONE);
				
				btDetailBuy.setText("免费");
				btDetailBuy.setTextColor(UIUtils.getColor(R.color.color_04A0FA));
				btDetailBuy.setBackgroundColor(UIUtils.getColor(R.color.white));
			}
			else
			{
				btDetailBuy.setVisibility(View.GONE);
				btShowMyincome.setVisibility(View.VISIBLE);
				
				String str = "已购买：" + bean.getBuyNum() + "    已收益：" + bean.getIncome();
				
				// The buy count and the income are also passed on their own, apart from str, so
				// the helper can style those two parts of the text.
				StringUtils.StringInterceptionChange(btShowMyincome,
				                                     new StyleSpan(Typeface.NORMAL),
				                                     str,
				                                     UIUtils.getColor(R.color.color_ff4600),
				                                     UIUtils.dp2px(14),
				                                     bean.getBuyNum() + "",
				                                     bean.getIncome());
				
				btShowMyincome.setTextColor(UIUtils.getColor(R.color.color_333333));
				btShowMyincome.setBackgroundColor(UIUtils.getColor(R.color.white));
			}
		}
		else
		{
			btDetailBuy.setVisibility(View.VISIBLE);
			btShowMyincome.setVisibility(View.GONE);
			
			if (bean.getBuy() == true)
			{
				btDetailBuy.setText("已购买");
				btDetailBuy.setTextColor(UIUtils.getColor(R.color.white));
				btDetailBuy.setBackgroundColor(UIUtils.getColor(R.color.color_d4d4d4));
			}
			else
			{
				if (ObjectUtils.convertToDouble(learnBeanNum, 0) <= 0)
				{
					//课的价格小于等于0的话，显示免费
					btDetailBuy.setVisibility(View.VISIBLE);
					btShowMyincome.setVisibility(View.GONE);
					
					btDetailBuy.setText("免费");
					btDetailBuy.setTextColor(UIUtils.getColor(R.color.color_04A0FA));
					btDetailBuy.setBackgroundColor(UIUtils.getColor(R.color.white));
				}
				else
				{
					//【购买】按钮
					btDetailBuy.setText(learnBeanNum + "学豆/确认支付");
					btDetailBuy.setTextColor(UIUtils.getColor(R.color.white));
					btDetailBuy.setBackgroundColor(UIUtils.getColor(R.color.color_04A0FA));
				}
			}
		}
	}
	
	@Override
	public void onItemClick(int position)
	{
		// For a paid lesson that is neither bought nor owned, no preview opens. A TYPE_TOPAY event
		// is posted instead, and onEventMainThread turns it into the pay dialog.
		if (ObjectUtils.convertToDouble(mMicroLessonDetailVo.getList().getPrice(), 0) > 0
			&& mMicroLessonDetailVo.getList().getBuy() == false
			&& mMicroLessonDetailVo.getList().getIsOwn() == false)
		{
			//付费课程未购买，不能查看
			EventBus.getDefault().post(new MicroLessonPayEvent(MicroLessonPayEvent.Type.TYPE_TOPAY));
		}
		else
		{
			int currentPosition;
			//再次打开同一个文档时，从上次预览的页开始
			if (mOldPosition == position)
				currentPosition = itemPos;
			else
				currentPosition = 0;
			
			//文档没有图片则不预览
			if (ListUtils.isEmpty(mMicroLessonDetailVo.getDocList().get(position).getImgsArray()))
			{
				// Returns before mOldPosition is updated, so a document without images does not
				// change which document resumes at itemPos.
				return;
			}
			
			// Reopening the document opened last resumes at itemPos, while opening a different one
			// starts at page 0.
			ImagePreviewActivity.start(mContext, mMicroLessonDetailVo.getDocList().get(position).getImgsArray()
			                                             .toArray(new String[]{}), currentPosition, 1, null, -1);
			
			mOldPosition = position;
		}
	}
	
	@Override
	public boolean isShowToolBar()
	{
		return false;
	}
	
	/**
	 * The parsed knowledge points. This is null when the lesson has no point text, which is why
	 * readers check isArrEmpty first.
	 */
	String[] points;
	
	@Override
	public void onClick(View v)
	{
		// Receives the clicks from the five listeners set in the injector, told apart by view id.
		switch (v.getId())
		{
			case R.id.tv_room_desc:
				//讲课人详情
				if (bean != null)
					InfoPageActivity.start(mContext, bean.getUserId() + "");
				break;
			case R.id.tv_tag_btn:
				//课程知识点
				elCoursePoint.toggleExpand();
				break;
			case R.id.iv_document_btn:
				//PPT文档
				elDocument.toggleExpand();
				break;
			case R.id.rl_collection:
				//收藏或者取消收藏
				if (bean != null) goCollectMicroLesson(bean.getCollect());
				break;
			case R.id.bt_detail_buy:
				//购买
				if (bean != null && ObjectUtils.convertToDouble(learnBeanNum, 0) > 0)
				{
					if (bean.getBuy() != true)
					{
						//弹出确认支付
						ShowPayDialog();
					}
					else
					{
						//已购买，刷新按钮状态
						switchBuyButtonUI();
					}
				}
				break;
		}
	}
	
	private void showCollection(boolean isCollectMicroLesson)
	{
		// Keeps bean in step with the label, so onLoadFinished reads the current state on the next
		// bookmark result.
		bean.setIsCollect(isCollectMicroLesson);
		
		tvCollection.setSelected(isCollectMicroLesson);
		
		if (isCollectMicroLesson) tvCollection.setText("已收藏");
		else tvCollection.setText("收藏");
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case TAG_LAYOUT_FINISH:
				//知识点收纳
				if (flMeasuredHeight > UIUtils.dp2px(38))
				{
					tvTagBtn.setVisibility(View.VISIBLE);
					elCoursePoint.initExpand(false, UIUtils.dp2px(38));
					
					if (flowLayout.getRowCount() != 0)
						if (ListUtils.isArrEmpty(points) == false)
							tvTagBtn.setText("更多" + (points.length - flowLayout.getRowCount()) + "个");
				}
				else
					tvTagBtn.setVisibility(View.GONE);
				break;
				
			case LIST_LAYOUT_FINISH:
				//文档的收纳
				if (lvMeasuredHeight > UIUtils.dp2px(120))
				{
					ivDocumentBtn.setVisibility(View.VISIBLE);
					elDocument.initExpand(false, UIUtils.dp2px(120));
				}
				else
					ivDocumentBtn.setVisibility(View.GONE);
				break;
			
			default:
				// Other ids go to the base class. The two cases handled here return true.
				return super.handleMessage(msg);
		}
		
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//从钱包返回
		if (requestCode == 100 && resultCode == Activity.RESULT_OK)
		{
			//这里重新获取金额
			getLearnBean();
		}
	}
	
	public void onEventBackgroundThread(UnreadEvent event)
	{
		// Runs on a background thread. Type 90001 carries the preview page as an int, which
		// onItemClick reads later.
		if (event.getType() == 90001)
		{
			itemPos = (int)event.getObject();
		}
	}
	
	public void onEventMainThread(MicroLessonPayEvent event)
	{
		switch (event.getType())
		{
			case TYPE_GETPAYSTATUS:
				// onLoadFinished posts this event after each purchase attempt, and the flag is set
				// only on success.
				if (event.isPayStatus())
				{
					//微课付款成功
					mMicroLessonDetailVo.getList().setIsBuy(true);
				}
				break;
			case TYPE_TOPAY:
				// onItemClick posts this event when a locked document is tapped.
				ShowPayDialog();
				//微课需要先付款
				break;
		}
	}
	
	/**
	 * 显示支付确认框：学豆足够则确认购买，否则提示去钱包充值
	 **/
	private void ShowPayDialog()
	{
		// Without a balance from getLearnBean, no dialog appears.
		if (learnBeanVo == null) return;
		//剩下的金额
		final int needLearnBeanNum = ObjectUtils.convertToDouble(learnBeanVo.getLearnBeanNum(), 0) - ObjectUtils.convertToDouble(learnBeanNum, 0);
		
		final String content = needLearnBeanNum >= 0 ?
		                       ("该微课会花费您" + learnBeanNum + "学豆，确认购买吗?") :
		                       ("您的钱包只有" + learnBeanVo.getLearnBeanNum() + "学豆，请充值");
		
		getYGDialog().setConfirm(content, null, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Confirming pays for the lesson when the balance covers the price. Otherwise it
				// opens the wallet for a result with request code 100.
				if (needLearnBeanNum >= 0)
				{
					payLesson();
				}
				else
				{
					MyWalletActivity.start(MicroLessonDetailFragment.this, true, 100);
				}
			}
		}).show();
	}
	
	private void getLearnBean()
	{
		// On success, the balance is stored for ShowPayDialog and copied into CurrUserData.
		// Failures are ignored, which leaves any earlier value in place.
		addToSubscriptionList(MienHelper.getLearnBean(new BaseHttpHelper.DataCallback<GetLearnBeanVo>()
		{
			@Override
			public void onSuccessMain(GetLearnBeanVo model)
			{
				learnBeanVo = model;
				CurrUserData.getInstance()
				            .setLearnBeanOverage(ObjectUtils.convertToDouble(learnBeanVo.getLearnBeanNum(), 0));
			}
			
			@Override
			public void onFail(YGException e)
			{
			
			}
		}));
	}
	
	private void payLesson()
	{
		//购买微课
		MicroLessonPayRequest request = new MicroLessonPayRequest(bean.getLessonId() + "");
		
		Bundle args = new Bundle();
		args.putParcelable("name_key", request);
		// Id 33 is the purchase case in onCreateLoader and onLoadFinished, and the request travels
		// in args under name_key.
		getLoaderManager().initLoader(33, args, this);
	}
	
	private void goCollectMicroLesson(int collectState)
	{
		//点击收藏微课
		MicroLessonCollectRequest request =
			new MicroLessonCollectRequest(bean.getLessonId() + "", collectState);
		
		Bundle args = new Bundle();
		args.putParcelable("name_key", request);
		getLoaderManager().initLoader(LoaderId.LOADER_MICROLESSON_COLLECT, args, this);
	}
	
	@Override
	protected int tellMeLayout()
	{
		return R.layout.fragment_micro_lesson_detail;
	}
	
	@Override
	public Loader<String> onCreateLoader(int id, Bundle args)
	{
		// Ids other than the two handled ones return null.
		Loader<String> loader = null;
		switch (id)
		{
			case 33:
				//购买微课
				loader = new GetMicroLessonDetialLoader(mContext, id, args);
				break;
			case LoaderId.LOADER_MICROLESSON_COLLECT:
				loader = new GetMicroLessonDetialLoader(mContext, id, args);
				break;
		}
		return loader;
	}
	
	@Override
	public void onLoadFinished(Loader<String> loader, String data)
	{
		// Destroying the loader first lets the next initLoader with the same id build a fresh
		// loader. Otherwise a repeated purchase or bookmark would reuse the finished one.
		getLoaderManager().destroyLoader(loader.getId());
		switch (loader.getId())
		{
			case 33:
				//购买微课
				if (responseFilter(data))
				{
					showYgToast("购买失败", false);
					EventBus.getDefault().post(new MicroLessonPayEvent(MicroLessonPayEvent.Type.TYPE_GETPAYSTATUS, false));
				}
				else
				{
					// Marks the lesson bought before redrawing, so switchBuyButtonUI picks the 已购买
					// style.
					bean.setIsBuy(true);
					showYgToast("购买成功", true);
					switchBuyButtonUI();
					EventBus.getDefault().post(new MicroLessonPayEvent(MicroLessonPayEvent.Type.TYPE_GETPAYSTATUS, true));
				}
				break;
			case LoaderId.LOADER_MICROLESSON_COLLECT:
				//点击收藏微课
				if (responseFilter(data))
				{
					showYgToast("收藏失败", false);
				}
				else
				{
					// getIsCollect still holds the state from before the request, so true here
					// means the bookmark was just removed.
					if (bean.getIsCollect())
					{
						//已经收藏了，现在取消
						showCollection(false);
						
						//把取消收藏的课程id返回
						Intent intent = new Intent().putExtra(EXTRA_MICRO_LESSON_ID, bean.getLessonId());
						// Result 401 carries the removed lesson's id back; adding a bookmark sets
						// RESULT_CANCELED instead.
						getActivity().setResult(401, intent);
					}
					else
					{
						//没被收藏，现在收藏它
						showCollection(true);
						getActivity().setResult(Activity.RESULT_CANCELED);
					}
				}
				break;
		}
	}
	
	/**
	 * No loader data is kept in fields, so there is nothing to release.
	 */
	@Override
	public void onLoaderReset(Loader<String> loader)
	{
	}
}
