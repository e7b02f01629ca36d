/*
 * Turns an implementation code plus parameters into an HttpCon JSON call, parses the ResponseBean
 * into one object or a list, and hands scheduling and callback delivery to BaseRxHelper's
 * createObservable and operate. Each request config chooses the HttpCon call, the scheduling slot
 * its attempt gets, and which errors let a later attempt take over. The retry variants pass three
 * configs whose slots come from TIMEOUT_ARRAY. The callback helpers adapt DataCallback or
 * DataListCallback to BaseRequestCallback, and the "first" variants narrow a list to its first
 * element, turning an empty list into RET_NO_DATA. Dummy configs return a given list or parse
 * given JSON without network access.
 */
package com.bratanor.xst.helper;

import com.bratanor.httpclient.HttpCon;
import com.bratanor.httpclient.ResponseBean;
import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.exception.YGException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public abstract class BaseHttpHelper  extends BaseRxHelper {
	/**
     * 普通请求超时时间
	 */
	protected static final int TIMEOUT = 60000;

	/**
	 * RxObservable重复请求的超时时间
	 */
	protected static final int[] TIMEOUT_ARRAY = {5 * 1000, 10 * 1000, 45 * 1000};

	// ---------------------------------- getData -------------------------------------------------

	protected static class HttpDataRequestConfig<V> extends BaseRequestConfig<V> {

		/**
		 * Query parameters, read by doAction only when mediatype is -1 or 1.
		 */
		protected Map<String, String> mParam;

		/**
		 * Object parameters for the pushJson path, set only by the typed constructor.
		 */
		protected Map<String, Object> mParam1;

		protected String mImplCode;

		protected Class<V> mClass;

		/**
		 * -1 marks the string-map constructor; any value other than -1 or 1 switches doAction to
		 * pushJson.
		 */
		protected int mediatype=-1;

		protected HttpDataRequestConfig(Map<String, String> param, String implCode, Class<V> clazz) {
			mParam = param;
			mImplCode = implCode;
			mClass = clazz;
		}

		protected HttpDataRequestConfig(Map<String, Object> param, String implCode, Class<V> clazz,int type) {
			mParam1 = param;
			mImplCode = implCode;
			mClass = clazz;
			mediatype = type;
		}

		@Override
     	public V doAction() throws Exception {
			ResponseBean bean;
			// Example: pushJsonData passes type 2, so this posts mParam1; the default -1 falls
			// through to getJson with mParam.
			if (mediatype!=-1&&mediatype!=1) {
				bean=new ResponseBean(HttpCon.pushJson(mParam1, mImplCode, TIMEOUT));
			}else{
				bean=new ResponseBean(HttpCon.getJson(mParam, mImplCode, TIMEOUT));
			}
			// A parse failure here propagates as an exception, which createObservable checks with
			// needRetry.
			return bean.getObject(mClass);
		}

		@Override
		public int getTimeout() {
			// Read by createObservable as this attempt's slot length before the next config or the
			// closing timer starts.
			return TIMEOUT;
		}

		@Override
		public boolean needRetry(Exception e) {
			// Only no-network and timeout YGExceptions let a later attempt take over; any other
			// failure ends the request at once. On the last attempt this is never consulted, since
			// that attempt always reports its error.
			if (e instanceof YGException) {
				YGException throwable = (YGException) e;
				if (throwable.getType() == YGException.Type.RET_NO_NET
						|| throwable.getType() == YGException.Type.RET_TIMEOUT) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * 直接从网络获取数据
	 */
	protected static <T> Subscription getData(Map<String, String> param, String implCode, Class<T> clazz,
			final DataCallback<T> dataCallback) {
		// Forwards each stage one-to-one, so the caller's methods run on the threads
		// createSubscription picks.
		BaseRequestCallback<T> baseRequestCallback = new BaseRequestCallback<T>() {
			@Override
			public void onSuccessSub(T object) {
				dataCallback.onSuccessSub(object);
			}

			@Override
			public void onSuccessMain(T object) {
				dataCallback.onSuccessMain(object);
			}

			@Override
			public void onFail(YGException e) {
				dataCallback.onFail(e);
			}
		};
		return operate(baseRequestCallback, createDataObservable(param, implCode, clazz));
	}

	protected static <T> Observable<T> createDataObservable(Map<String, String> param, String implCode, Class<T> clazz) {
		// One attempt only: it starts at 0 ms, any failure is reported immediately, and if
		// doAction has not returned by 60000 ms a RET_TIMEOUT error arrives instead.
		return createObservable(new HttpDataRequestConfig<T>(param, implCode, clazz));
	}

	// ---------------------------------- getDataWithRetry ----------------------------------------

	protected static class HttpDataRetryRequestConfig<V> extends HttpDataRequestConfig<V> {

		/**
		 * Index into TIMEOUT_ARRAY; only 0, 1 or 2 are valid, or getTimeout throws
		 * ArrayIndexOutOfBoundsException.
		 */
		private int mReqNo;

		protected HttpDataRetryRequestConfig(Map<String, String> param, String implCode, Class<V> clazz, int reqNo) {
			super(param, implCode, clazz);
			mReqNo = reqNo;
		}
		
		protected HttpDataRetryRequestConfig(Map<String, Object> param, String implCode, Class<V> clazz,int type, int reqNo) {
			super(param, implCode, clazz,type);
			mReqNo = reqNo;
		}

		@Override
		public int getTimeout() {
			// Only the scheduling slot shrinks; the inherited doAction still passes TIMEOUT to
			// HttpCon, so an earlier attempt can keep running and still win if it answers first.
			return TIMEOUT_ARRAY[mReqNo];
		}
	}

	/**
	 * 重复从网络获取数据. 如果超时，在限定的次数内重复发送请求
	 */
	protected static <T> Subscription getDataWithRetry(Map<String, String> param, String implCode, Class<T> clazz,
			final DataCallback<T> dataCallback) {
		BaseRequestCallback<T> baseRequestCallback = new BaseRequestCallback<T>() {
			@Override
			public void onSuccessSub(T object) {
				dataCallback.onSuccessSub(object);
			}

			@Override
			public void onSuccessMain(T object) {
				dataCallback.onSuccessMain(object);
			}

			@Override
			public void onFail(YGException e) {
				dataCallback.onFail(e);
			}
		};
		return operate(baseRequestCallback, createDataObservableWithRetry(param, implCode, clazz));
	}

	protected static <T> Observable<T> createDataObservableWithRetry(Map<String, String> param, String implCode, Class<T> clazz) {
		// All three share one parameter map and run as overlapping attempts on a timer rather than
		// strictly after each failure; whichever emits a value or a final error first decides the
		// outcome.
		return createObservable(
				new HttpDataRetryRequestConfig<T>(param, implCode, clazz, 0),
				new HttpDataRetryRequestConfig<T>(param, implCode, clazz, 1),
				new HttpDataRetryRequestConfig<T>(param, implCode, clazz, 2)
		);
	}

	// ---------------------------------- getDataList ---------------------------------------------

	protected static class HttpDataListRequestConfig<V> extends BaseRequestConfig<List<V>> {

		/**
		 * Same fields and HttpCon branching as HttpDataRequestConfig, but the response body is
		 * parsed as a list of V.
		 */
		protected Map<String, String> mParam;

		protected Map<String, Object> mParam1;

		protected String mImplCode;

		protected Class<V> mClass;
		
		protected int mediatype=-1;

		protected HttpDataListRequestConfig(Map<String, String> param, String implCode, Class<V> clazz) {
			mParam = param;
			mImplCode = implCode;
			mClass = clazz;
		}
		
		protected HttpDataListRequestConfig(Map<String, Object> param, String implCode, Class<V> clazz,int type) {
			mParam1 = param;
			mImplCode = implCode;
			mClass = clazz;
			mediatype = type;
		}

		@Override
		public List<V> doAction() throws Exception {
			ResponseBean bean;
			if (mediatype!=-1&&mediatype!=1) {
				bean=new ResponseBean(HttpCon.pushJson(mParam1, mImplCode, TIMEOUT));
			}else{
				bean=new ResponseBean(HttpCon.getJson(mParam, mImplCode, TIMEOUT));
			}
			// This list is what the first-element wrappers below inspect.
			return bean.getList(mClass);
		}

		@Override
		public int getTimeout() {
			return TIMEOUT;
		}

		@Override
		public boolean needRetry(Exception e) {
			if (e instanceof YGException) {
				YGException throwable = (YGException) e;
				if (throwable.getType() == YGException.Type.RET_NO_NET
						|| throwable.getType() == YGException.Type.RET_TIMEOUT) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * 直接从网络获取数据
	 */
	protected static <T> Subscription getDataList(Map<String, String> param, String implCode, Class<T> clazz,
			final DataListCallback<T> dataListCallback) {
		BaseRequestCallback<List<T>> baseRequestCallback = new BaseRequestCallback<List<T>>() {
			@Override
			public void onSuccessSub(List<T> list) {
				dataListCallback.onSuccessSub(list);
			}

			@Override
			public void onSuccessMain(List<T> list) {
				dataListCallback.onSuccessMain(list);
			}

			@Override
			public void onFail(YGException e) {
				dataListCallback.onFail(e);
			}
		};
		return operate(baseRequestCallback, createDataListObservable(param, implCode, clazz));
	}

	protected static <T> Observable<List<T>> createDataListObservable(Map<String, String> param, String implCode, Class<T> clazz) {
		// Single list attempt with the same 0 ms start and 60000 ms closing timeout as
		// createDataObservable.
		return createObservable(new HttpDataListRequestConfig<T>(param, implCode, clazz));
	}

	// ---------------------------------- getDataListWithRetry ---------------------------------------------

	protected static class HttpDataListRetryRequestConfig<V> extends HttpDataListRequestConfig<V> {

		private int mReqNo;

		protected HttpDataListRetryRequestConfig(Map<String, String> param, String implCode, Class<V> clazz, int reqNo) {
			super(param, implCode, clazz);
			mReqNo = reqNo;
		}

		@Override
		public int getTimeout() {
			return TIMEOUT_ARRAY[mReqNo];
		}
	}

	/**
	 * 重复从网络获取数据. 如果超时，在限定的次数内重复发送请求
	 */
	protected static <T> Subscription getDataListWithRetry(Map<String, String> param, String implCode, Class<T> clazz,
			final DataListCallback<T> dataListCallback) {
		BaseRequestCallback<List<T>> baseRequestCallback = new BaseRequestCallback<List<T>>() {
			@Override
			public void onSuccessSub(List<T> list) {
				dataListCallback.onSuccessSub(list);
			}

			@Override
			public void onSuccessMain(List<T> list) {
				dataListCallback.onSuccessMain(list);
			}

			@Override
			public void onFail(YGException e) {
				dataListCallback.onFail(e);
			}
		};
		return operate(baseRequestCallback, createDataListObservableWithRetry(param, implCode, clazz));
	}

	protected static <T> Observable<List<T>> createDataListObservableWithRetry(Map<String, String> param, String implCode, Class<T> clazz) {
		return createObservable(
				new HttpDataListRetryRequestConfig<T>(param, implCode, clazz, 0),
				new HttpDataListRetryRequestConfig<T>(param, implCode, clazz, 1),
				new HttpDataListRetryRequestConfig<T>(param, implCode, clazz, 2)
		);
	}

	// ---------------------------------- getDataListFirst ----------------------------------------

	/**
	 * 直接从网络获取列表数据，回调取第一个
	 */
	protected static <T> Subscription getDataListFirst(Map<String, String> param, String implCode, Class<T> clazz,
			final DataCallback<T> dataCallback) {
		return getDataList(param, implCode, clazz, new DataListCallback<T>() {
			@Override
			public void onSuccessSub(List<T> list) {
				// The background stage silently skips an empty list or a null first element; only
				// the main-thread stage reports that case.
				if (!ListUtils.isEmpty(list) && list.get(0) != null) {
					dataCallback.onSuccessSub(list.get(0));
				}
			}

			@Override
			public void onSuccessMain(List<T> list) {
				if (!ListUtils.isEmpty(list) && list.get(0) != null) {
					dataCallback.onSuccessMain(list.get(0));
				} else {
					// Calls this wrapper's own onFail so the no-data case reaches
					// dataCallback.onFail like a network error; e.g. an empty list [] yields
					// RET_NO_DATA with the localized no_data text.
					onFail(new YGException(YGException.Type.RET_NO_DATA, EduSunApp.getInstance().getString(R.string.no_data)));
				}
			}

			@Override
			public void onFail(YGException e) {
				dataCallback.onFail(e);
			}
		});
	}

	/**
	 * 重复直接从网络获取列表数据，回调取第一个
	 */
	protected static <T> Subscription getDataListFirstWithRetry(Map<String, String> param, String implCode, Class<T> clazz,
			final DataCallback<T> dataCallback) {
		return getDataListWithRetry(param, implCode, clazz, new DataListCallback<T>() {
			@Override
			public void onSuccessSub(List<T> list) {
				// Same first-element narrowing as getDataListFirst, applied on top of the
				// three-attempt list schedule.
				if (!ListUtils.isEmpty(list) && list.get(0) != null) {
					dataCallback.onSuccessSub(list.get(0));
				}
			}

			@Override
			public void onSuccessMain(List<T> list) {
				if (!ListUtils.isEmpty(list) && list.get(0) != null) {
					dataCallback.onSuccessMain(list.get(0));
				} else {
					onFail(new YGException(YGException.Type.RET_NO_DATA, EduSunApp.getInstance().getString(R.string.no_data)));
				}
			}

			@Override
			public void onFail(YGException e) {
				dataCallback.onFail(e);
			}
		});
	}

	// ---------------------------------- pushJsonData ----------------------------------------

	protected static <T> Subscription pushJsonData(Map<String, Object> param, String implCode, Class<T> clazz,
			final DataCallback<T> dataCallback) {
		// Type 2 is neither -1 nor 1, so doAction takes the pushJson branch with the object map.
		final int type=2;
		// A single config: no retry schedule, so any failure, no-network included, is reported at
		// once.
		HttpDataListRequestConfig httpDataRequestConfig=new HttpDataListRequestConfig<T>(param, implCode, clazz,type);
		
		// Narrows the parsed list to its first element and reports an empty result as RET_NO_DATA,
		// like getDataListFirst.
		final DataListCallback<T> dataListCallback=new DataListCallback<T>() {
			@Override
			public void onSuccessSub(List<T> list) {
				if (!ListUtils.isEmpty(list) && list.get(0) != null) {
					dataCallback.onSuccessSub(list.get(0));
				}
			}

			@Override
			public void onSuccessMain(List<T> list) {
				if (!ListUtils.isEmpty(list) && list.get(0) != null) {
					dataCallback.onSuccessMain(list.get(0));
				} else {
					onFail(new YGException(YGException.Type.RET_NO_DATA, EduSunApp.getInstance().getString(R.string.no_data)));
				}
			}

			@Override
			public void onFail(YGException e) {
				dataCallback.onFail(e);
			}
		};
		// Feeds each stage into the narrowing callback above, which alone talks to dataCallback.
		BaseRequestCallback<List<T>> baseRequestCallback = new BaseRequestCallback<List<T>>() {
			@Override
			public void onSuccessSub(List<T> list) {
				dataListCallback.onSuccessSub(list);
			}

			@Override
			public void onSuccessMain(List<T> list) {
				dataListCallback.onSuccessMain(list);
			}

			@Override
			public void onFail(YGException e) {
				dataListCallback.onFail(e);
			}
		};
		return operate(baseRequestCallback, createObservable(httpDataRequestConfig));
	}
	
	
	// ---------------------------------- getDummyData ----------------------------------------------


	/**
	 * 获取虚拟数据的配置
	 */
	protected static class DummyDataListRequestConfig<V> extends BaseRequestConfig<List<V>> {
		/**
		 * Returned as is when no JSON was given.
		 */
		private List<V> mList;

		private String mJson;

		protected Class<V> mClass;

		protected DummyDataListRequestConfig(List<V> list) {
			mList = list;
		}

		protected DummyDataListRequestConfig(String json, Class<V> clazz) {
			mJson = json;
			mClass = clazz;
		}

		@Override
		public List<V> doAction() throws Exception {
			// JSON takes precedence; each constructor leaves the other source null, so exactly one
			// is set.
			if (mJson != null) {
				ResponseBean responseBean = new ResponseBean(mJson);
				return responseBean.getList(mClass);
			}
			return mList;
		}

		@Override
		public int getTimeout() {
			return TIMEOUT;
		}

		@Override
		public boolean needRetry(Exception e) {
			// Dummy data never retries, and with one config any parse exception is reported
			// straight away.
			return false;
		}
	}

	/**
	 * 直接获取仿真数据
	 */
	protected static <T> Subscription getDummyDataList(List<T> list, final DataListCallback<T> dataListCallback) {
		// Goes through the same createObservable path as network requests, so callbacks fire on
		// the same threads and with the same 60000 ms closing timer.
		DummyDataListRequestConfig<T> config = new DummyDataListRequestConfig<>(list);
		BaseRequestCallback<List<T>> baseRequestCallback = new BaseRequestCallback<List<T>>() {
			@Override
			public void onSuccessSub(List<T> list) {
				dataListCallback.onSuccessSub(list);
			}

			@Override
			public void onSuccessMain(List<T> list) {
				dataListCallback.onSuccessMain(list);
			}

			@Override
			public void onFail(YGException e) {
				dataListCallback.onFail(e);
			}
		};
		return operate(baseRequestCallback, createObservable(config));
	}

	/**
	 * 虚拟列表数据
	 */
	protected static <T> Subscription getDummyDataList(String json, Class<T> clazz, final DataListCallback<T> dataListCallback) {
		DummyDataListRequestConfig<T> config = new DummyDataListRequestConfig<>(json, clazz);
		BaseRequestCallback<List<T>> baseRequestCallback = new BaseRequestCallback<List<T>>() {
			@Override
			public void onSuccessSub(List<T> list) {
				dataListCallback.onSuccessSub(list);
			}

			@Override
			public void onSuccessMain(List<T> list) {
				dataListCallback.onSuccessMain(list);
			}

			@Override
			public void onFail(YGException e) {
				dataListCallback.onFail(e);
			}
		};
		return operate(baseRequestCallback, createObservable(config));
	}
	/**
	 * 获取虚拟数据
	 */
	protected static <T> Subscription getDummyDataListFirst(T data, final DataCallback<T> dataCallback) {
		// A null data still yields a one-element list, which onSuccessMain turns into a
		// RET_NO_DATA failure.
		List<T> list = new ArrayList<>(1);
		list.add(data);
		return getDummyDataList(list, new DataListCallback<T>() {
			@Override
			public void onSuccessSub(List<T> list) {
				if (!ListUtils.isEmpty(list) && list.get(0) != null) {
					dataCallback.onSuccessSub(list.get(0));
				}
			}

			@Override
			public void onSuccessMain(List<T> list) {
				if (!ListUtils.isEmpty(list) && list.get(0) != null) {
					dataCallback.onSuccessMain(list.get(0));
				} else {
					onFail(new YGException(YGException.Type.RET_NO_DATA, EduSunApp.getInstance().getString(R.string.no_data)));
				}
			}

			@Override
			public void onFail(YGException e) {
				dataCallback.onFail(e);
			}
		});
	}
    /**
	 * 获取虚拟数据
	 */
	protected static <T> Subscription getDummyDataListFirst(String json, Map<String, String> param, String implCode, Class<T> clazz ,final DataCallback<T> dataCallback) {
		// Parses json through DummyDataListRequestConfig, then narrows to the first element as the
		// network variants do.
		return getDummyDataList(json,clazz, new DataListCallback<T>() {
			@Override
			public void onSuccessSub(List<T> list) {
				if (!ListUtils.isEmpty(list) && list.get(0) != null) {
					dataCallback.onSuccessSub(list.get(0));
				}
			}

			@Override
			public void onSuccessMain(List<T> list) {
				if (!ListUtils.isEmpty(list) && list.get(0) != null) {
					dataCallback.onSuccessMain(list.get(0));
				} else {
					onFail(new YGException(YGException.Type.RET_NO_DATA, EduSunApp.getInstance().getString(R.string.no_data)));
				}
			}

			@Override
			public void onFail(YGException e) {
				dataCallback.onFail(e);
			}
		});
	}

	// ---------------------------------- callback -------------------------------------------------

	public static class DataCallback<T> {
		/**
		 * 子线程的成功回调，另开线程执行，不过通常不需要
		 * @param t 数据
		 */
		public void onSuccessSub(T t) {
		}

		/**
		 * 主线程的成功回调 通常需要
		 * @param t 数据
		 */
		public void onSuccessMain(T t) {
		}

		/**
		 * 失败回调 通常需要
		 * @param e 错误
		 */
		public void onFail(YGException e) {
		}
	}

	/**
	 * List counterpart of DataCallback; every method is an empty default, so callers override only
	 * the stages they need.
	 */
	public static class DataListCallback<T> {
		/**
		 * 子线程的成功回调，另开线程执行，不过通常不需要
		 * @param list 数据
		 */
		public void onSuccessSub(List<T> list) {
		}

		/**
		 * 主线程的成功回调 通常需要
		 * @param list 数据
		 */
		public void onSuccessMain(List<T> list) {
		}

		/**
		 * 失败回调 通常需要
		 * @param e 错误
		 */
		public void onFail(YGException e) {
		}
	}
	
	public static class OperateCallback {
		/**
		 * 主线程的成功回调 通常需要
		 * @param msg 数据
		 */
		public void onSuccessMain(String msg) {
		}

		/**
		 * 失败回调 通常需要
		 * @param e 错误
		 */
		public void onFail(YGException e) {
		}
	}
}
