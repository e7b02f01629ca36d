/*
 * Fetches the course list with request XST13000 and no parameters. It unwraps the
 * HomePageCourseRespVo envelope so the caller's DataListCallback receives only the ClassVo list.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.HomePageCourseRespVo;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class CourseHelper extends BaseHttpHelper {
	
	private static final String TAG = CourseHelper.class.getSimpleName();

	//获得课程列表
	public static Subscription getCourseList(final DataListCallback<HomePageCourseRespVo.ClassVo> dataListCallback) {
		return getDataListFirst(null, "XST13000", HomePageCourseRespVo.class, new DataCallback<HomePageCourseRespVo>() {
		    // The list belongs to this callback instance, one per getCourseList call. onSuccessSub
		    // fills it and onSuccessMain hands on the same object, so if onSuccessSub had not run
		    // the caller would get an empty list.
		    List<HomePageCourseRespVo.ClassVo> mList = new ArrayList<>();
			
			@Override
			public void onSuccessSub(HomePageCourseRespVo retInfo) {
			    // A null list in the response gives the caller an empty list, not null.
			    if (retInfo.getList() != null) {
			        for (HomePageCourseRespVo.ClassVo classVo : retInfo.getList()) {
                        mList.add(classVo);
                    }
			    }
	            dataListCallback.onSuccessSub(mList);
			}
			
			@Override
			public void onSuccessMain(HomePageCourseRespVo retInfo) {
				dataListCallback.onSuccessMain(mList);
			}


            @Override
            public void onFail(YGException e) {
                dataListCallback.onFail(e);
            }
        });
	}

}
